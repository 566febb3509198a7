/*
 * Shows the endless-mode game-over prompt: a countdown during which the player can pay coins or
 * diamonds to continue, and after it a result screen that credits a coin reward. act() drives
 * everything from the status field. Status 0 counts down, status 1 freezes the timer while a
 * confirm or store dialog is open, and status 2 is the final result view built by lose(). The
 * dialog grows in on show() and shrinks on close(), and act() removes it once it has shrunk.
 */
package com.zenvonia.zuma.dialog;

import com.ad.ADHandler;
import com.ad.MyFlurry;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zenvonia.zuma.actors.Dark;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.handler.MissionHandler;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.ConfirmListener;
import com.zenvonia.zuma.listener.DialogCloseListener;
import com.zenvonia.zuma.listener.PauseDialogListener;
import com.zenvonia.zuma.store.StoreDialog;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class EndlessLoseDialog extends BaseDialog{

	GameObject saveme;
	GameObject menu,restart;
	GameObject title;
	GameObject money;
	/**
	 * Seconds left on the save-me countdown, reset to 6 by show(); only decreases while status is
	 * 0.
	 */
	float stateTime = 6;
	int timer = 0;
	int status = 0;//0=counting down,1=halted,2=lost
	/**
	 * Price of continuing, paid in coins on the first loss and in diamonds afterwards.
	 */
	int value;
	Label timerLabel;
	Label moneyValue;
	PauseDialogListener listener;
	MyAssets assets;
	Group savemeGroup;
	boolean showad =false;
	MissionHandler handler;
	private int loseTimes;
	Label scoreLabel,coin;
	private int coinVal;
	/**
	 * Coins credited by lose(); coinVal counts up toward this for the on-screen tally.
	 */
	private int gainedCoin;
	Label diamonLabel;
	int waves;
	Label wavesLabel;
	public EndlessLoseDialog(MissionHandler handler,PauseDialogListener listener,
			MyAssets assets, int times,int waves) {
		this.listener = listener;
		this.assets = assets;
		this.handler = handler;
		loseTimes = times;
		setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		setOrigin(getWidth()/2, getHeight()/2);
		atlas = Assets.getTextureAtlas("pic/gameactors.pack");
		uiAtlas = Assets.getTextureAtlas("pic/ui.pack");
		this.waves = waves;
		init();
	}
	
	private void init(){
		darkBg = new Dark();
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBD();
		style.fontColor = Var.YELLOW;
		timerLabel = new Label("",style);
		timerLabel.setFontScale(1.2f);
		timerLabel.setAlignment(Align.center);
		
		saveme = new GameObject(atlas.findRegion("pause-saveme"));
		savemeGroup = new Group();
		savemeGroup.setSize(saveme.getWidth(), saveme.getHeight());
		savemeGroup.setOrigin(savemeGroup.getWidth()/2,savemeGroup.getHeight()/2);
		savemeGroup.addActor(saveme);
		
		title = new GameObject(atlas.findRegion("pause-gameover"));
		title.setPosition((Var.SCREEN_WIDTH-title.getWidth())/2, 260);
		
		menu = new GameObject(atlas.findRegion("pause-menu"));
		menu.setPosition(250, 135);
		restart = new GameObject(atlas.findRegion("pause-restart"));
		restart.setPosition(475, 135);
		// Menu and restart are positioned here but not added until lose(), so during the countdown
		// only the timer and the save-me group are visible.
		savemeGroup.setPosition((Var.SCREEN_WIDTH- saveme.getWidth())/2, 170);
		timerLabel.setPosition(400, 135);
		//money value group
		if(loseTimes<1)
			money = new GameObject(uiAtlas.findRegion("coin"));
		else
			money = new GameObject(uiAtlas.findRegion("diamon"));
		money.setPosition(44, 33);
		Label.LabelStyle style1 = new Label.LabelStyle();
		style1.font = BitmapFontUtils.getFont_ERASBDMI();
		style1.fontColor = Var.YELLOW;
		// First loss costs 800 coins; later ones cost loseTimes+4 diamonds, e.g. loseTimes 2 gives
		// 6 diamonds.
		if(loseTimes==0)
			value = 800;
		else
			value = loseTimes+4;
		moneyValue = new Label(value+"",style1);
		moneyValue.setFontScale(1.18f);
		moneyValue.setPosition(140, 40);
		savemeGroup.addActor(money);
		savemeGroup.addActor(moneyValue);
		
		addActor();
		initListener();
	}
	private void addActor(){
		addActor(timerLabel);
		addActor(savemeGroup);
	}
	private void initListener(){
		//save me
		savemeGroup.addListener(new ButtonListener(savemeGroup){
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// isTouched is set by the ButtonListener base in super.touchUp; the action only
				// runs when the release counts as a press.
				if (!isTouched)
					return;
				boolean flag;
				if(loseTimes<1){
					flag = assets.cutCoins(value);
					MyFlurry.onLevelFailedSaveme(handler.getSceneId(), handler.getLevelId(), 0, value);
				}else{
					flag = assets.cutDiamons(value);
					MyFlurry.onLevelFailedSaveme(handler.getSceneId(), handler.getLevelId(), 1, value);
				}
				// The cut methods return whether the balance covered the price; on failure nothing
				// is charged here and the player is offered the store.
				if(flag){
					listener.saveme();
				}else{
					dialog = new ConfirmDialog("Your money is not\n Enough");
					// Freezes the countdown so the player cannot lose while reading the prompt.
					status = 1;
					((ConfirmDialog)dialog).setListener(new ConfirmListener(){
						@Override
						public void confirmed() {
							dialog.remove();
							// The store replaces the confirm dialog in the same dialog field; tag
							// 3 is applied when the price is in diamonds.
							dialog = new StoreDialog(  2, assets);
							dialog.setCloseListener(new DialogCloseListener(){
								@Override
								public void close() {
									// Closing the store resumes the countdown from where it
									// stopped.
									status = 0;
								}
							});
							if(loseTimes>0){
								((StoreDialog)dialog).changeTag(3);
							}
							addActor(dialog);
							status = 1;
						}
						@Override
						public void cancled() {
							// Cancelling resumes the countdown with the timer value it had.
							status=0;
						}
					});
					addActor(dialog);
				}
			}
		});
		//menu
		menu.addListener(new ButtonListener(menu){
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if(isTouched)
					listener.loseMenu();
			}
		});
		//restart
		restart.addListener(new ButtonListener(restart){
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if(isTouched)
					listener.loseRestart();
			}
		});
		
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		// The timer shows int(stateTime), so starting at 6 it reads 5 almost at once and hits 0
		// after about five seconds.
		if(status==0)stateTime -=delta;
		timer = (int) stateTime;
		// Counts the coin label up by 10 per frame, clamped so it ends exactly on gainedCoin.
		if(status==2&&coinVal<gainedCoin){
			coinVal+=10;
			if(coinVal>gainedCoin)coinVal = gainedCoin;
			coin.setText("Coins:          "+coinVal);
		}
		timerLabel.setText(timer+"");
		// Status goes to 1 before lose() sets 2; either way this branch cannot fire twice.
		if(timer==0&&status==0){
			status = 1;
			lose();
		}
		// close() shrinks the dialog toward 0.1, so it is detached once the scale passes 0.2.
		if(getScaleX()<=0.2f){
			remove();
		}
		// The full-screen ad is shown once, only after the result view exists and the grow-in
		// animation has reached full scale.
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
		stateTime = 6f;
		setScale(0.2f);
		addAction(Actions.scaleTo(1, 1, 0.2f));
	}
	/**
	 * Swaps the countdown view for the result view, credits the reward and resets
	 * Config.pauseTimes.
	 */
	private void lose(){
		status = 2;
		saveme.remove();
		timerLabel.remove();
		savemeGroup.remove();
		addActor(menu);
		addActor(title);
		addActor(restart);
		
		Label.LabelStyle style = new Label.LabelStyle();
		
		style.font = BitmapFontUtils.getFont_ERASBDMI();
		style.fontColor = Var.YELLOW;
		
		scoreLabel = new Label("Score:          "+assets.getScore(), style);
		scoreLabel.setPosition(300, 230);
		scoreLabel.setFontScale(0.8f);
		
		wavesLabel = new Label("Best Waves: "+waves,style);
		wavesLabel.setPosition(300, 200);
		wavesLabel.setFontScale(0.8f);
		
		// Reward is 16.3 coins per wave plus 100, capped at 500: 10 waves gives 263, and 25 waves
		// gives 507, which is capped to 500.
		gainedCoin = (int) (waves*16.3f)+100;
		if(gainedCoin>500)gainedCoin = 500;
		assets.addCoins(gainedCoin);
		coin = new Label("Coins:          "+coinVal,style);
		coin.setPosition(300, 170);
		coin.setFontScale(0.8f);
		
		// Moved lower than their countdown positions to leave room for the three result labels.
		menu.setPosition(250, 100);
		restart.setPosition(475, 100);
		addActor(scoreLabel);
		addActor(wavesLabel);
		addActor(coin);
		showad = true;
		Config.pauseTimes =0;

		ADHandler.showFeatureAd();
	}
	
	/**
	 * Callers can read status to tell whether the player is still deciding (0 or 1) or has lost
	 * (2).
	 */
	public int getStatus() {
		return status;
	}
	
	@Override
	public void close() {
		super.close();
		// The shrink drives the removal check in act().
		addAction(Actions.scaleTo(0.1f, 0.1f,0.1f));
		ADHandler.closeFeatureAd();
	}
	/**
	 * Removes a confirm or store dialog left open, only when it is still attached.
	 */
	public void closeDialog(){
		if(dialog!=null&&dialog.getParent()!=null)
			dialog.remove();
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
}
