/*
 * Runs the world-map screen: a stage with the map group, resource bar and buttons for the
 * challenge, store, endless-level, dragon-store and limited-sale dialogs. show() builds the stage
 * and input. init() wires the buttons and, on entry, may open the endless selector, a limited-sale
 * offer or a store tutorial, and check() announces a newly unlocked area. Starting a level or
 * going back calls out(), which sets OUTING, blocks touches and fades out. render() then waits for
 * Assets to finish loading and switches to GameScreen or MenuScreen according to nextScreen.
 * Dialog close listeners call update() to refresh the dragon icon, sale button and achievements.
 */
package com.zenvonia.zuma.screen;

import com.ad.ADHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.achievements.AchievementBtn;
import com.zenvonia.zuma.actors.Dark;
import com.zenvonia.zuma.actors.Dragon;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.actors.LoadingLabel;
import com.zenvonia.zuma.actors.MapGroup;
import com.zenvonia.zuma.actors.MapScreenBar;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Data;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.dialog.BaseDialog;
import com.zenvonia.zuma.dialog.ChallengeDialog;
import com.zenvonia.zuma.dialog.ConfirmDialog;
import com.zenvonia.zuma.dialog.LevelSelectDialog;
import com.zenvonia.zuma.dialog.LimitSaleDialog;
import com.zenvonia.zuma.dialog.RemindDialog;
import com.zenvonia.zuma.handler.MissionHandler;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.ConfirmListener;
import com.zenvonia.zuma.listener.DialogCloseListener;
import com.zenvonia.zuma.listener.GameListener;
import com.zenvonia.zuma.store.HealthDialog;
import com.zenvonia.zuma.store.StoreDialog;
import com.zenvonia.zuma.store.UpgradeTeachHandler;
import com.zenvonia.zuma.utils.BitmapFontUtils;
import com.zenvonia.zuma.utils.MusicHandler;

public class MapScreen extends BaseScreen{
	
	TextureAtlas atlas,uiAtlas;
	Stage stage;
	float stateTime;
	
	
	//状态定义。
	final byte NORMAL = 0;
	final byte OUTING  = 1;
	final byte TEACHING  = 2;
	/**
	 * render() acts on OUTING and keyback() ignores the back key in OUTING and TEACHING; update()
	 * and the tutorial finish listeners set NORMAL again.
	 */
	byte status = NORMAL;
	/**
	 * Target used while OUTING: 0 opens MenuScreen, any other value GameScreen; startGame sets 1,
	 * the back paths set 0.
	 */
	int nextScreen = 0;
	
	
	GameObject back,challenge,store,endless,dragon,limitSale;
	/**
	 * dialog holds whichever dialog opened last; remindDialog and healthDialog come from
	 * startGame's energy prompt and are closed first by keyback.
	 */
	BaseDialog dialog,remindDialog,healthDialog ;
	
	MissionHandler handler;
	
	MapGroup mapgoup;
	MapScreenBar bar;
	Dark dark;
	/**
	 * Shared by the map group, challenge and level-select dialogs so each can start a level
	 * through startGame.
	 */
	GameListener gameListener = new GameListener() {
		@Override
		public void start() {
			startGame();
		}
	};
	
	
	Label loadingLabel;
	AchievementBtn achievement;
	UpgradeTeachHandler teachhandler;
	
	/**
	 * Only id 0 resets the mission mode; another id keeps the current mode, so mode 1 reopens the
	 * endless selector in init.
	 */
	public MapScreen(ZumaGame game,int id) {
		super(game);
		handler = game.getMissionHandler();
		if(id==0){
			handler.setMode(0);
		}
	}
	
	@Override
	public void show() {
		
		// The stage is built on each show using the game's shared SpriteBatch, and dispose()
		// disposes it.
		stage = new Stage(Var.SCREEN_WIDTH,Var.SCREEN_HEIGHT,false,ZumaGame.getSpriteBatch());
		init();
		
		multiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(multiplexer);
		
		check();
		ADHandler.closeFeatureAd();
	}
	
	private void init() {
		uiAtlas = Assets.getTextureAtlas("pic/ui.pack");
		atlas = Assets.getTextureAtlas("pic/map.pack");
		
		// Added before the map group, so the 60% overlay draws beneath it.
		dark = new Dark();
		mapgoup = new MapGroup(gameListener,handler);
		dark.setColor(1, 1, 1, 0.6f);
		stage.addActor(dark);
		stage.addActor(mapgoup);
		
		bar = new MapScreenBar(game.getMyAssets(),new AssetsBarListener() {
			@Override
			public void showStoreDialog(int id) {
				showStore(id);
			}
		});
		
		bar.setPosition(100, 425);
		stage.addActor(bar);
		
		back = new GameObject(atlas.findRegion("back"));
		back.setPosition(10, 405);
		stage.addActor(back);
		back.addListener(new ButtonListener(back){
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Menu assets start loading before out(), so render can switch once
				// Assets.update() reports them done.
				Assets.loadMenu();
				out();
				nextScreen = 0;
				stage.getRoot().addAction(Actions.fadeOut(0.3f));
			}
		});
		
		MusicHandler.play("music/menu.ogg", true);
		
		challenge = new GameObject(atlas.findRegion("xg-bottom-003"));
		challenge.setPosition(20,220);
		stage.addActor(challenge);
		challenge.addListener(new ButtonListener(challenge){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				if(isTouched){
					super.touchUp(event, x, y, pointer, button);
					
					// On close, update() refreshes the dragon icon, sale button and achievements
					// and sets status back to NORMAL.
					dialog = new ChallengeDialog(handler,gameListener);
					dialog.setCloseListener(new DialogCloseListener() {
						
						@Override
						public void close() {
							update();
						}
					});
					
					stage.addActor(dialog);
					dialog.show();
				}
			}
		});
		
		store = new GameObject(atlas.findRegion("xg-bottom-001"));
		store.setPosition(20,140);
		stage.addActor(store);
		store.addListener(new ButtonListener(store){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				if(isTouched){
					super.touchUp(event, x, y, pointer, button);
					showStore(1);
				}
			}
		});
		
		endless = new GameObject(atlas.findRegion("xg-bottom-004"));
		endless.setPosition(650, 25);
		stage.addActor(endless);
		endless.addListener(new ButtonListener(endless){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				if(isTouched){
					showEndlessDialog();
				}
			}
			
		});
		
		
		
		// The region name is built from the current dragon id; changeDragon rebuilds the same name
		// after the store may have changed it.
		dragon = new GameObject(uiAtlas.findRegion("xg-bottom-dragon-"+Config.getDragonId()));
		dragon.setPosition(3,10);
		dragon.addListener(new ButtonListener(dragon){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				if(isTouched){
					showStore(0);
				}
			}
		});
		stage.addActor(dragon);
		
		
		
		
		achievement = new AchievementBtn(game.getMyAssets());
		stage.addActor(achievement);
		achievement.setPosition(20, 300);
		
		// Config.setLimitSale records whether the sale button exists, and update() removes the
		// button once that flag reads false.
		if(game.getLimitSaleHandler().isShowLimitSale()){
			limitSale = new GameObject(atlas.findRegion("xg-bottom-001c"));
			limitSale.setPosition(150, 25);
			stage.addActor(limitSale);
			limitSale.addListener(new ButtonListener(limitSale){
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					if(isTouched){
						dialog = new LimitSaleDialog(4, game.getMyAssets(), game.getLimitSaleHandler().getLeftTime());
						dialog.setCloseListener(new DialogCloseListener() {
							@Override
							public void close() {
								update();
							}
						});
						dialog.show();
						stage.addActor(dialog);
					}
				};
			});
			Config.setLimitSale(true);
		}else{
			Config.setLimitSale(false);
		}

		// In mode 1 the level selector opens directly. Otherwise the sale dialog opens only when
		// this is not the first visit, showLimitDialog is set and the sale is on, and it then
		// clears showLimitDialog. In every other case teach() may start a tutorial.
		if(handler.getMode()==1){
			showEndlessDialog();
		}else{
			if(!Config.isFirstInMapscreen()&&Config.showLimitDialog&&game.getLimitSaleHandler().isShowLimitSale()){
				dialog = new LimitSaleDialog(4, game.getMyAssets(), game.getLimitSaleHandler().getLeftTime());
				dialog.setCloseListener(new DialogCloseListener() {
					@Override
					public void close() {
						update();
					}
				});
				dialog.show();
				stage.addActor(dialog);
				Config.showLimitDialog = false;
			}else{
				teach();
			}
			// On the first visit, showLimitDialog is cleared along with the first-visit flag, so
			// the sale check above needs the flag set again before it can pass.
			if(Config.isFirstInMapscreen()){
				Config.setFirstInMapscreen(false);
				Config.showLimitDialog = false;
			}
			
			
		}
		
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBDMI();
		
		// Drawn with parent alpha 1, so it stays fully visible while the stage root fades out;
		// render adds it only once OUTING lasts past 0.6 s.
		loadingLabel = new LoadingLabel("", style){
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				super.draw(batch, 1);
			}
		};
		loadingLabel.setPosition(600, 20);
	}

	
	private void changeDragon(){
		dragon.changeSprite(uiAtlas.findRegion("xg-bottom-dragon-"+Config.getDragonId()));
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl10.glClearColor(0, 0, 0, 1);
		Gdx.gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		stateTime += delta;
		
		stage.act();
		stage.draw();
		
		switch (status) {
		case TEACHING:

			break;
		case OUTING:
			// stateTime is checked first, so Assets.update() is not even called until 0.5 s after
			// out(), which lets the 0.3 s fade finish first.
			if(stateTime>0.5f&&Assets.update()){
				if(nextScreen==0){
					game.setScreen(new MenuScreen(game));
				}else{
					game.setScreen(new GameScreen(game));
				}
				dispose();
			}else if(stateTime > 0.6){
				stage.addActor(loadingLabel);
			}
			break;
			
		}
	}
	
	@Override
	public void dispose() {
		// Progress is saved first, then the atlas references are dropped and the map screen's
		// assets unloaded.
		Data.saveData();
		stage.dispose();
		atlas = null;
		uiAtlas = null;
		
		Assets.unLoadMapScreen();
	}
	
	/**
	 * When onEnterLevel() returns true, game assets for the handler's mission start loading and
	 * the screen fades out toward GameScreen. Otherwise a confirm dialog says energy is short, and
	 * confirming opens the HealthDialog.
	 */
	public void startGame(){
		if(game.getMyAssets().onEnterLevel()){
			nextScreen = 1;
			Assets.loadGame(handler);
			out();
			stage.getRoot().addAction(Actions.fadeOut(0.3f));
			ADHandler.closeFeatureAd();
		}else{
			remindDialog = new ConfirmDialog("Energy is not enough");
			stage.addActor(remindDialog);
			((ConfirmDialog)remindDialog).setListener(new ConfirmListener() {
				@Override
				public void confirmed() {
					remindDialog.remove();
					healthDialog = new HealthDialog(game.getMyAssets());
					stage.addActor(healthDialog);
				}
				
				@Override
				public void cancled() {
					remindDialog.remove();
				}
			});
		}
	}
	
	@Override
	protected void keyback() {
		// Back is ignored while OUTING or TEACHING. Otherwise back closes one open
		// layer at a time in this order, and leaves for the menu only when none is open.
		if(status==OUTING||status==TEACHING){
			return;
		}
		super.keyback();
		
		if(healthDialog!=null&&healthDialog.getParent()!=null){
			healthDialog.close();
			return;
		}
		if(remindDialog!=null&&remindDialog.getParent()!=null){
			remindDialog.close();
			return;
		}
		if(dialog!=null&&dialog.getParent()!=null){
			dialog.close();
			return;
		}else if(achievement.isShowing()){
			achievement.close();
			return;
		}else if(mapgoup.isShowing()){
			mapgoup.close();
			return;
		}else if(bar.isShowing()){
			bar.close();
			return;
		}
		Assets.loadMenu();
		out();
		nextScreen = 0;
		stage.getRoot().addAction(Actions.fadeOut(0.3f));
	}
	private void showEndlessDialog() {
		dialog = new LevelSelectDialog(handler){
			@Override
			public void close() {
				super.close();
			}
		};
		stage.addActor(dialog);
		dialog.show();
		((LevelSelectDialog)dialog).setListener(gameListener);
		
	}
	
	/**
	 * id picks the store page: the store button passes 1, the dragon icon 0, and the bar passes
	 * its own id.
	 */
	public void showStore(int id){
		dialog = new StoreDialog(id,game.getMyAssets());
		dialog.setCloseListener(new DialogCloseListener() {
			@Override
			public void close() {
				update();
			}
		});
		stage.addActor(dialog);
		dialog.show();
	}
	
	/**
	 * Same as showStore, but the teachhandler created by teach() is attached to the store dialog.
	 */
	public void upgradeTeach(int id){
		dialog = new StoreDialog(id,game.getMyAssets());
		((StoreDialog)dialog).setTeachHandler(teachhandler);
		dialog.setCloseListener(new DialogCloseListener() {
			@Override
			public void close() {
				update();
			}
		});
		stage.addActor(dialog);
		dialog.show();
	}
	
	/**
	 * Touches are blocked and stateTime restarts, so render's 0.5 s and 0.6 s checks count from
	 * here; callers start the loading and the fade.
	 */
	private void out(){
		status = OUTING;
		stage.getRoot().setTouchable(Touchable.disabled);
		stateTime = 0;
	}
	

	/**
	 * Runs after the store, challenge and sale dialogs close: the dragon may have changed, and the
	 * sale button goes once Config.isLimitSale() is false.
	 */
	private void update(){
		changeDragon();
		
		if(!Config.isLimitSale()&&limitSale!=null){
			limitSale.remove();
		}
		
		achievement.check();
		status = NORMAL;
	}
	
	
	/**
	 * The new-scene flag is cleared as soon as the dialog is added, so it shows once per new area;
	 * a finished game swaps in the closing text.
	 */
	private void check() {
		if(game.getMissionHandler().isNewScene()){
			RemindDialog remind = new RemindDialog("Area finished! New area unlocked.\n Continue your adventure now!", 0.6f);
			if(game.getMissionHandler().isFinishGame()){
				remind.setText("Awesome! You have finished all\nlevels. We hope you enjoyed\nthe game! Thank you!");
			}
			stage.addActor(remind);
			remind.show();
			game.getMissionHandler().setNewScene(false);
			remind.setCloseListener(new DialogCloseListener() {
				@Override
				public void close() {
					achievement.check();
					
				}
			});
		}
	}
	/**
	 * Lets MapScreenBar ask the screen to open a store page; init routes it to showStore.
	 */
	public interface AssetsBarListener{
		void showStoreDialog(int id);
	}
	/**
	 * Starts at most one tutorial. The store tour runs when the main tour is done, the store tour
	 * is not, and coins are at least 1000. Otherwise the dragon tour runs with 5000 or more coins,
	 * no dragon tour yet and SHAKE at level 0. For example, 1200 coins with only the main tour
	 * done gives the store tour, while 6000 coins with the store tour done gives the dragon tour.
	 * Status becomes TEACHING, which blocks back until a finish listener sets NORMAL.
	 */
	private void teach(){
		if(Config.isFinishTour()&&(!Config.isFinishStoretour())&&game.getMyAssets().getCoins()>=1000){
			teachhandler = new UpgradeTeachHandler(stage, new UpgradeTeachHandler.TeachfinishListener() {
				@Override
				public void teachfinish() {
					status = NORMAL;
				}
			},0);
			teachhandler.openStore(store,this,1);
			status = TEACHING;
		}else if(game.getMyAssets().getCoins()>=5000&&(!Config.isFinishDragonStoretour())&&Record.getDragonLevel(Dragon.SHAKE)==0){
			teachhandler = new UpgradeTeachHandler(stage, new UpgradeTeachHandler.TeachfinishListener() {
				@Override
				public void teachfinish() {
					status = NORMAL;
				}
			},1);
			teachhandler.openStore(dragon,this,0);
			status = TEACHING;
		}
	}
	
}
