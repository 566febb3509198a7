/*
 * Game-over overlay that first offers a paid continue with a countdown, then switches to a lost
 * screen with menu and restart buttons. The constructor builds every actor but attaches only the
 * countdown label and the save-me group; lose() later swaps them for the title, menu and restart
 * images. The status field gates the countdown in act(): 0 counts down, 1 pauses while a confirm
 * or store dialog is up, 2 marks the lost screen, and -1 marks a sale or upgrade dialog opened
 * from it. Nested dialogs reset status through their close callbacks, and show() must run to reset
 * the timer and play the opening scale.
 */
package com.zenvonia.zuma.dialog;

import com.ad.ADHandler;
import com.ad.MyFlurry;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zenvonia.zuma.actors.Dark;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.handler.LimitSaleHandler;
import com.zenvonia.zuma.handler.MissionHandler;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.ConfirmListener;
import com.zenvonia.zuma.listener.DialogCloseListener;
import com.zenvonia.zuma.listener.PauseDialogListener;
import com.zenvonia.zuma.store.BallUpdateDialog;
import com.zenvonia.zuma.store.DragonUpdateDialog;
import com.zenvonia.zuma.store.StoreDialog;
import com.zenvonia.zuma.store.UpgradeRemind;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class LoseDialog extends BaseDialog {
	GameObject title;
	GameObject saveme;
	GameObject menu;
	GameObject restart;
	/**
	 * Seconds left to take the paid continue; show() resets it to 6 and act() lowers it only while
	 * status is 0.
	 */
	float stateTime = 6f;
	int timer = 0;
	int status = 0;
	Group savemeGroup;
	Label timerLabel;
	Label diamonLabel;
	/**
	 * Set by lose() once Config.pauseTimes has reached 2; act() consumes it after the dialog
	 * reaches full scale.
	 */
	boolean showad = false;
	int waves;
	
	PauseDialogListener listener;
	BaseDialog dialog;
	MyAssets assets;
	MissionHandler handler;
	LimitSaleHandler limitSaleHandler;
	
	GameObject money;
	Label moneyValue;
	/**
	 * Price of the continue, charged in coins or diamonds depending on loseTimes.
	 */
	int value;
	private int loseTimes;
	
	public LoseDialog(MissionHandler handler, PauseDialogListener listener, MyAssets assets, int losetimes, int waves, LimitSaleHandler limitSaleHandler) {
		this.listener = listener;
		this.assets = assets;
		this.handler = handler;
		this.limitSaleHandler = limitSaleHandler;
		this.loseTimes = losetimes;
		
		setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
        setOrigin(getWidth() / 2, getHeight() / 2);
        atlas = Assets.getTextureAtlas("pic/gameactors.pack");
        uiAtlas = Assets.getTextureAtlas("pic/ui.pack");
        this.waves = waves;
        init();
	}
	
	private void init() {
		darkBg = new Dark();
		
		LabelStyle labelstyle = new LabelStyle();
		labelstyle.font = BitmapFontUtils.getFont_ERASBD();
		labelstyle.fontColor = Var.YELLOW;
		
		timerLabel = new Label("", labelstyle);
		timerLabel.setFontScale(1.2f);
		timerLabel.setAlignment(Align.center);
		
		saveme = new GameObject(atlas.findRegion("pause-saveme"));
		
		savemeGroup = new Group();
		savemeGroup.setSize(saveme.getWidth(), saveme.getHeight());
		savemeGroup.setOrigin(savemeGroup.getWidth() / 2, savemeGroup.getHeight() / 2);
		savemeGroup.addActor(saveme);
		
		title = new GameObject(atlas.findRegion("pause-gameover"));
		title.setPosition((Var.SCREEN_WIDTH - title.getWidth()) / 2, 240);
		
		menu = new GameObject(atlas.findRegion("pause-menu"));
		menu.setPosition(250, 140);
		restart = new GameObject(atlas.findRegion("pause-restart"));
		restart.setPosition(475, 140);
		
		savemeGroup.setPosition((Var.SCREEN_WIDTH - saveme.getWidth()) / 2, 170);
		timerLabel.setPosition(400, 135);
		
		// the first save costs coins, later ones cost diamonds
		if(loseTimes<1)
			money = new GameObject(uiAtlas.findRegion("coin"));
		else 
			money = new GameObject(uiAtlas.findRegion("diamon"));
		money.setPosition(44, 33);
		
		LabelStyle moneyStyle = new LabelStyle();
		moneyStyle.font = BitmapFontUtils.getFont_ERASBDMI();
		moneyStyle.fontColor = Var.YELLOW;
		// Price is 800 coins when loseTimes is 0, otherwise loseTimes + 4 diamonds, so with
		// loseTimes 1 the continue costs 5 and with loseTimes 2 it costs 6.
		if(loseTimes == 0)
			value = 800;
		else 
			value = (loseTimes + 4);
		moneyValue = new Label("" + value, moneyStyle);
		moneyValue.setFontScale(1.18f);
		moneyValue.setPosition(140, 40);
		
		savemeGroup.addActor(money);
		savemeGroup.addActor(moneyValue);

		// Menu, title and restart stay detached until lose() runs, so they are not drawn and
		// receive no touches during the countdown.
		addActor();
		initListener();
		
	}

	private void addActor() {
		addActor(timerLabel);
		
		addActor(savemeGroup);
	}
	
	private void initListener() {
		
		savemeGroup.addListener(new ButtonListener(savemeGroup) {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				if (!isTouched)
					return;
				// cutCoins/cutDiamons report whether the deduction succeeded; the analytics call
				// logs currency type 0 for coins or 1 for diamonds with the price, whether or not
				// the purchase goes through.
				boolean bought;
				if(loseTimes<1){
					bought = assets.cutCoins(value);
					MyFlurry.onLevelFailedSaveme(handler.getSceneId(), handler.getLevelId(), 0, value);
				} else {
					bought = assets.cutDiamons(value);
					MyFlurry.onLevelFailedSaveme(handler.getSceneId(), handler.getLevelId(), 1, value);
				}
					
				if(bought){
					listener.saveme();					
				}else{
					dialog = new ConfirmDialog("Your money is not\n Enough");
					// Status 1 freezes the countdown in act() while the player decides.
					status = 1;
					((ConfirmDialog)dialog).setListener(new ConfirmListener() {
						
						@Override
						public void confirmed() {
							dialog.remove();
							// The store replaces the confirm dialog; its close callback sets
							// status back to 0, so the countdown resumes and the player must tap
							// save-me again to spend what was bought.
							dialog = new StoreDialog(2, assets);
							dialog.setCloseListener(new DialogCloseListener() {
								
								@Override
								public void close() {
									status = 0;
								}
							});
							if(loseTimes>0)
								((StoreDialog)dialog).changeTag(3);
							addActor(dialog);
							status = 1;
						}
						
						@Override
						public void cancled() {
							// Declining resumes the countdown from where it stopped.
							status = 0;
						}
					});
					addActor(dialog);
				}
			}
		});
		
		menu.addListener(new ButtonListener(menu) {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				if(isTouched){
					listener.loseMenu();
				}
			}
		});
		
		restart.addListener(new ButtonListener(restart) {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				if(isTouched){
					listener.loseRestart();
				}
			}
		});
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if(status == 0)
			stateTime -= delta;
		// The cast truncates, so 5.98 shows 5 and any value below 1, including a negative one,
		// gives 0; the player therefore sees about five seconds counting down.
		timer = (int) stateTime;
		timerLabel.setText("" + timer);
		if(timer == 0&&status==0){
			// Setting status first keeps this branch from firing again on later frames; lose()
			// then moves it to 2 or -1.
			status = 1;
			lose();
		}
		// close() shrinks toward 0.1, so the dialog detaches itself once that shrink passes 0.2.
		if(getScaleX()<=0.2f){
			remove();
		}
		
		// Requiring scale exactly 1 delays the full-screen ad until the opening scaleTo has
		// finished.
		if(showad&&getScaleX()==1){
			ADHandler.showBigAd();
			showad = false;
		}
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void show() {
		// A fresh six-second countdown each time, while the dialog grows from 0.2 to full size
		// over 0.2 seconds.
		stateTime = 6f;
		setScale(0.2f);
		addAction(Actions.scaleTo(1, 1, 0.2f));
	}
	
	private void lose(){
		MyFlurry.onLevelFailed(handler.getSceneId(), handler.getLevelId());
		status = 2;
		saveme.remove();
		timerLabel.remove();
		savemeGroup.remove();
		
		addActor(menu);
		addActor(title);
		addActor(restart);
		
		// Config.losetimes is a global counter, separate from the loseTimes field that prices the
		// continue; it drives the upgrade reminder below.
		Config.losetimes++;
		// The limit-sale offer appears at most once, because showLimit is saved false right after;
		// while it is open status is -1 and its close callback returns it to 2.
		boolean showflag = Record.getBoolean("showLimit",true);
		if(showflag&&limitSaleHandler.isShowLimitSale()){
			dialog=new LimitSaleDialog(4, assets, limitSaleHandler.getLeftTime());
			dialog.setCloseListener(new DialogCloseListener() {
				@Override
				public void close() {
					status = 2;
				}
			});
			addActor(dialog);
			dialog.show();

			status=-1;
			Record.save("showLimit", false);
		}else if(Config.losetimes>=2){
			UpgradeRemind upgradeRemind = new UpgradeRemind(assets);
			upgradeRemind.setPosition(801, 100);
			upgradeRemind
					.setListener(new UpgradeRemind.UpgradeRemindListener() {

						@Override
						public void showUpgradeDialog(int type, int id) {
							if (type == 0) {
								dialog = new DragonUpdateDialog(id, null, assets) {
									@Override
									public boolean remove() {
										LoseDialog.this.status = 2;
										super.remove();

										return true;
									}
								};
								// Added to the stage rather than this group, so the upgrade dialog
								// is not scaled with this one and stays attached if this dialog is
								// removed; its remove override puts status back to 2.
								getStage().addActor(dialog);
								dialog.show();
							} else {
								dialog = new BallUpdateDialog(id, null, assets) {
									@Override
									public boolean remove() {
										LoseDialog.this.status = 2;
										super.remove();

										return true;
									}
								};
								getStage().addActor(dialog);
								dialog.show();
							}
							// Status -1 marks the upgrade dialog as open until its remove()
							// restores 2.
							status = -1;
						}
					});
			addActor(upgradeRemind);
			upgradeRemind.show();
			Config.losetimes=0;
		}
		// Two or more pauses defer a full-screen ad to act() and reset the pause count.
		if(Config.pauseTimes>=2){
			showad=true;
			Config.pauseTimes=0;
		}
		// The feature ad is shown on every loss; close() hides it again.
		ADHandler.showFeatureAd();
	}
	

	/**
	 * Lets callers tell the countdown, paused, lost and side-dialog states apart using the codes
	 * above.
	 */
	public int getStatus() {
		return status;
	}
	
	@Override
	public void close() {
		super.close();
		// The shrink ends at 0.1, below the 0.2 threshold at which act() detaches the dialog.
		addAction(Actions.scaleTo(0.1f, 0.1f, 0.1f));
		ADHandler.closeFeatureAd();
	}

	/**
	 * Detaches the most recently opened nested dialog if it is still attached.
	 */
	public void closeDialog() {
		if(dialog!=null&&dialog.getParent()!=null)
			dialog.remove();
	}
	
	public void setStatus(int status){
		this.status = status;
	}
}
