/*
 * Runs the main menu: it loads the menu atlas, starts the looping menu music, builds image buttons
 * on a scene2d stage and fades that stage in. A three-state status drives the screen. In PREPARE
 * the buttons ignore presses, NORMAL is idle, and OUTING waits for the next screen's assets. Play
 * starts asset loading and a fade-out, then calls out(). Render then switches to MapScreen or
 * GameScreen and disposes this screen. Back-key handling depends on which ad, login dialog or menu
 * dialog is currently open.
 */
package com.zenvonia.zuma.screen;

import com.ad.ADHandler;
import com.ad.ExitDialog;
import com.ad.LoginHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Data;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.dialog.BaseDialog;
import com.zenvonia.zuma.dialog.HelpDialog;
import com.zenvonia.zuma.dialog.SettingDialog;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.MenuDialogListener;
import com.zenvonia.zuma.utils.MusicHandler;

public class MenuScreen extends BaseScreen implements
		MenuDialogListener {
	GameObject bg, name, help, setting,rate, play, moregames, redDot;
	Stage stage;
	LoginHandler loginHandler;
	BaseDialog dialog;
	float stateTime;
	boolean loaded = false;
	TextureAtlas atlas;
	//状态
	private final byte PREPARE = -1, NORMAL = 0, OUTING = 1;
	/**
	 * Starts in PREPARE so every button's touchDown rejects presses until render moves to NORMAL;
	 * only out() sets OUTING.
	 */
	byte status = PREPARE;
	/**下一个界面*/
	private int nextScreen = 0;
	boolean inited = false;
	public MenuScreen(ZumaGame game) {
		super(game);
		stage = new Stage(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT, false,
				ZumaGame.getSpriteBatch());
		// Catching the back key stops the platform's default back action, so the press can be
		// handled by keyback instead.
		Gdx.input.setCatchBackKey(true);
		init();
	}

	/**初始化*/
	private void init() {
	 
		atlas = Assets.getTextureAtlas("pic/menu.pack");
		MusicHandler.play("music/menu.ogg", true);
		initSprites();
		// The root starts fully transparent so the fadeIn below animates it from alpha 0 to 1 over
		// 0.2 seconds.
		stage.getRoot().getColor().a = 0; // 角色的透明度

		stage.getRoot().addAction(Actions.fadeIn(0.2f)); // 淡入
	}

	@Override
	public void show() {
		Config.showDaliyDialog = true;// 显示每日登陆
		// The stage joins the shared input multiplexer so the button listeners receive touches.
		multiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(multiplexer);
		// The big ad shows only while the logging-in flag is false, and the flag is set right
		// after, so later calls to show() skip it.
		if(!Config.isLoggingin()){
			//大图显示一次
			ADHandler.showBigAd();
			Config.setLoggingin(true);
		}
		// On a first install there is no red dot and no login handler. Render's PREPARE check then
		// passes at once because loginHandler is null. The flag is cleared below, so the next
		// show() takes this branch.
		if (!Config.isFirstInstall()) {
			// The dot appears only while the more-games click count is zero; the moregames button
			// increments that count and removes the dot.
			if (Config.getMoregametimes() == 0){//没有点击过.显示新的提示	
				stage.addActor(this.redDot);//新功能提示
			}
			loginHandler = new LoginHandler(game.getMyAssets(), stage); // 登陆
		}
		
		 
		Config.setFirstInstall(false);
		ADHandler.closeFeatureAd();
	}

 
	/**
	 * Positions are fixed stage coordinates, except the title, which is centred horizontally at x
	 * = (SCREEN_WIDTH - width) / 2. The red dot is created here but added only by show().
	 */
	private void initSprites() {
		this.bg = new GameObject(atlas.findRegion("bg"));
		this.name = new GameObject(atlas.findRegion("name"));
		this.name.setPosition((Var.SCREEN_WIDTH - this.name.getWidth()) / 2,
				293);
		this.help = new GameObject(atlas.findRegion("help"));
		this.help.setPosition(580, 20);
		this.setting = new GameObject(atlas.findRegion("setting"));
		this.setting.setPosition(676, 20);
		
		this.rate = new GameObject(atlas.findRegion("rate"));
		this.rate.setPosition(71, 20);
		this.play = new GameObject(atlas.findRegion("play"));
		this.moregames = new GameObject(atlas.findRegion("moregames"));
		this.play.setPosition(304, 158);
		this.moregames.setPosition(326, 65);
		this.redDot = new GameObject(atlas.findRegion("reddot"));
		this.redDot.setPosition(447,113);
		addActors();
		initListeners();
	}

	/**
	 * Add order is draw order, so the background goes first and is drawn behind every other actor.
	 */
	private void addActors() {
		stage.addActor(this.bg);
		stage.addActor(this.help);
		stage.addActor(this.setting);
	 
		stage.addActor(this.name);
		stage.addActor(this.rate);
		stage.addActor(this.play);
		stage.addActor(this.moregames);
	}

	/**
	 * Every touchDown returns false during PREPARE. A scene2d listener only receives touchUp for a
	 * press it accepted in touchDown, so the action cannot fire early. Each action runs only when
	 * ButtonListener's isTouched is true after super.touchUp.
	 */
	public void initListeners() {
		play.addListener(new ButtonListener(play) {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(status == PREPARE ){
					return false;
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					playTouched();
				}
			}
		});
		moregames.addListener(new ButtonListener(moregames) {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(status == PREPARE ){
					return false;
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					// Counting the click and removing the dot keeps show() from adding the dot
					// again.
					Config.addMoregametimes();
					redDot.remove();
					ADHandler.moregamesHandler();
				}
				
			}
		});
		setting.addListener(new ButtonListener(setting) {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(status == PREPARE ){
					return false;
				}
				return super.touchDown(event, x, y, pointer, button);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					// The dialog is kept in the field so keyback can close it while it is still on
					// the stage.
					dialog = new SettingDialog();
					stage.addActor(dialog);
					dialog.show();
				}
			}
		});
		help.addListener(new ButtonListener(help) {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(status == PREPARE ){
					return false;
				}
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					dialog = new HelpDialog();
					stage.addActor(dialog);
					dialog.show();
				}
			}
		});
		
	rate.addListener(new ButtonListener(rate) {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(status == PREPARE ){
					return false;
				}
				return super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					ADHandler.rate();
				}
			}
		});
	}

	@Override
	public void render(final float delta) {
		stateTime += delta;
		Gdx.gl10.glClearColor(0, 0, 0, 1);
		Gdx.gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
		 
		switch (status) {
			case PREPARE:
				// PREPARE ends once any one holds: there is no login handler, the login dialog is
				// showing, or stateTime passes 1 second.
				if (loginHandler == null || loginHandler.isDialogShow() || stateTime > 1 ) {
					status = NORMAL;
				} 
				
				break;
			case NORMAL:
				break;
			case OUTING:
				// out() resets stateTime to 0, so this waits at least 0.3 seconds to match the
				// fade-out. It then polls Assets.update() every frame until it returns true.
				if (stateTime >= 0.3) {
					if(Assets.update()){
						if (nextScreen == 0) {
							game.setScreen(new MapScreen(game, 0));
						} else{
							game.setScreen(new GameScreen(game));
						}
						Config.setShowBigAd(true);
						dispose();
						// Returning here skips act and draw on the stage that dispose just
						// released.
						return;
					}
				}
				break;
		} 
		// 更新舞台上的事件. 这是告诉角色自行移动和处理碰撞等.
		stage.act();
		draw();
	}

	public void draw() {
		// 画出舞台上的一切.
		stage.draw();
	}

	@Override
	public void daliyGained(int value) {
		Record.saveCoins(Record.getCoins() + value);
	}

	@Override
	public void dispose() {
		Config.showDaliyDialog = false;
		Data.saveData();
		stage.dispose();
		atlas = null;
	    Assets.unload("pic/menu.pack");
	}

	@Override
	public void playTouched() {
		// Until the tutorial is done, play goes straight into it.
		if (Config.isFinishTour()) {
			Assets.loadMapScreen();
		} else {
			nextScreen = 1;
			Assets.loadGame(game.getMissionHandler());
		}
		stage.addAction(Actions.fadeOut(0.3f));
		out();
	}

	@Override
	protected void keyback() {
		if (status == NORMAL) {
			if(ADHandler.isBigAdShow()){
				if (dialog != null && dialog.getParent() != null) {// 关闭设置对话框
					dialog.close();
				} else {
					ADHandler.closeBigAd();
				}
			}else if (loginHandler != null && loginHandler.isDialogShow()) {// 登陆弹出框.相应返回键
				loginHandler.gain();
			} else {
				if (dialog != null && dialog.getParent() != null) {// 关闭设置对话框
					dialog.close();
				} else {
					dialog = new ExitDialog(game);
					stage.addActor(dialog);
					dialog.show();
					ADHandler.showSmallAd();
				}
			}
		} 
	}

	private void out( ) {
		status = OUTING;
		stateTime = 0;
	 
		// Disabling touch on the root blocks every button while the screen fades out and loads.
		stage.getRoot().setTouchable(Touchable.disabled);
	}
}
