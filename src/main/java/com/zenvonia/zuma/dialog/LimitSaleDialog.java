/*
 * Offers dragon 4 at half its diamond price for a limited time, with a countdown that closes the
 * dialog when it runs out. The constructor reads the saved level of dragon id. init builds the
 * art, the sale button, a disabled full-price button crossed by a red line, and a TimerHandler
 * that writes the remaining time into timeLabel. Buying goes through updateLevel, which either
 * unlocks the dragon and hands over to a DragonUpdateDialog or opens a ConfirmDialog that leads to
 * the store.
 */
package com.zenvonia.zuma.dialog;

import com.ad.MyFlurry;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.actors.TextButton;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.data.ActorPref;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Data;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.ConfirmListener;
import com.zenvonia.zuma.listener.TimerListener;
import com.zenvonia.zuma.store.DragonUpdateDialog;
import com.zenvonia.zuma.store.StoreDialog;
import com.zenvonia.zuma.utils.BitmapFontUtils;
import com.zenvonia.zuma.utils.TimerHandler;

public class LimitSaleDialog extends BaseDialog {
	GameObject bg, dragonShow, redline;
	GameObject title, timeLeft;

	TextButton button, button_old;

	Label name, statement, timeLabel;
	long leftTime;
	/**
	 * A level of 0 means dragon id is still locked; unLockDragon sets it to 1.
	 */
	int id, level;
	MyAssets assets;
	TextureAtlas atlas;

	ActorPref pref;
	TimerHandler timerHandler;
	/**
	 * Given to timerHandler, so the end of the countdown closes the offer the same way the close
	 * button does.
	 */
	TimerListener timerListener = new TimerListener() {
		
		@Override
		public void timeout() {
			LimitSaleDialog.this.close();
		}
	};

	public LimitSaleDialog(int id, MyAssets assets, long lefttime) {
		setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		atlas = Assets.getTextureAtlas("pic/ui.pack");
		this.assets = assets;
		this.id = id;
		leftTime = lefttime;
		level = Record.getDragonLevel(id);
		init();
	}

	private void init() {
		Label.LabelStyle style = new Label.LabelStyle(), style_mi = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBD();
		style_mi.font = BitmapFontUtils.getFont_ERASBDMI();
		// Resets the scale on the font object that getFont_ERASBD returns; each label then shrinks
		// its own text with setFontScale.
		style.font.setScale(1);

		name = new Label("Now you can get the dragon\n at half price", style);
		name.setFontScale(0.36f);
		name.setPosition(290, 200);

		statement = new Label("", style_mi);
		statement.setText("(As the controller of Air, Keith can cast a \n\n"
				+ " tornado to crush anything in front of him.)");
		statement.setPosition(290, 180);
		statement.setFontScale(0.6f);

		bg = new GameObject(atlas.findRegion("dialogBg2"));
		closeX.setPosition(695, 410);
		bg.setSize(678, 381);
		bg.setPosition((Var.SCREEN_WIDTH - bg.getWidth()) / 2, (Var.SCREEN_HEIGHT - bg.getHeight()) / 2);

		dragonShow = new GameObject(atlas.findRegion("limittimeoffer-dragon"));
		dragonShow.setPosition(112, 130);

		title = new GameObject(atlas.findRegion("limittimeoffer"));
		title.setPosition(260, 348);

		timeLeft = new GameObject(atlas.findRegion("limittimeoffer-timeleft"));
		timeLeft.setPosition(290, 310);

		// half price for dragon 4
		button = new TextButton(1);
		button.setStr("" + ActorPref.dragon_money[4][0] / 2);
		button.setPosition(482, 90);
		button.setScale(1.5f, 1.5f);

		// full price, struck through by the red line
		button_old = new TextButton(3);
		button_old.setPosition(295, 90);
		button_old.setTouchable(Touchable.disabled);
		button_old.setStr("" + ActorPref.dragon_money[4][0]);
		
		Label.LabelStyle style2 = new Label.LabelStyle();
		style2.font = BitmapFontUtils.getFont_ERASBD();
		style2.fontColor = Var.YELLOW;
		timeLabel = new Label("", style2);
		timeLabel.setWidth(200);
		timeLabel.setAlignment(Align.bottom, Align.left);
		timeLabel.setFontScale(0.35f);
		timeLabel.setPosition(440, 313);
		timerHandler = new TimerHandler(leftTime, timeLabel, timerListener, true);
		
		redline = new GameObject(atlas.findRegion("redline"));
		redline.setSize(redline.getWidth(), 50);
		// Placed 9 below button_old and 50 high so that the line crosses the old price.
		redline.setPosition(button_old.getX(), button_old.getY() - 9);

		addActor(bg);
		addActor(title);
		addActor(timeLeft);
		addActor(timeLabel);
		addActor(dragonShow);
		addActor(button);
		addActor(button_old);
		addActor(redline);
		addActor(name);
		addActor(statement);

		initListener();
		setBgCloseEnable(true);

		MyFlurry.onShowTimeLimitSale();
	}

	private void initListener() {
		button.addListener(new ButtonListener(button) {
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Buys only after a completed touch on the button, and only while the dragon is
				// locked, the one case that updateLevel() charges for.
				if(level == 0 && isTouched)
					updateLevel();
			}
		});
	}

	public void act(float delta) {
		super.act(delta);
		// close scales the dialog to 0.1, below this 0.2 threshold, so the dialog is removed right
		// after the shrink.
		if(getScaleX() < 0.2f)
			remove();
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	private void updateLevel() {
		// Charges half of dragon 4's first price; a false return takes the not-enough branch.
		boolean flag = assets.cutDiamons(ActorPref.dragon_money[4][0] / 2);
		if (flag) {
			if(level == 0) {
				unLockDragon();

				Config.setLimitSale(false);
				// On success the DragonUpdateDialog goes on the stage, closeListener is told, and
				// this dialog is removed at once without the shrink animation.
				getStage().addActor(new DragonUpdateDialog(4, null, assets));
				if(closeListener != null)
					closeListener.close();
				remove();
			} 
		} else {
			// Kept in dialog so that close() dismisses this prompt before the offer itself.
			dialog = new ConfirmDialog("Your money is not\n Enough");
			((ConfirmDialog)dialog).setListener(new CoinNotEnough());
			addActor(dialog);
		}
	}

	private void unLockDragon() {
		// Saving level 1 makes the button listener's level == 0 check fail, so a second purchase
		// cannot start.
		level = 1;
		Record.saveDragonLevel(id, level);
		button.remove();
		button_old.remove();
		Config.setDragonId(4);
		// Cancelling stops the countdown from calling close after the purchase.
		if(timerHandler != null)
			timerHandler.cancel();
		redline.remove();
		Data.addData(Data.WIND_MASTER);
		Data.addData(Data.DRAGON_MASTER);
		
		MyFlurry.onBuyTimeLimitSale();
	}

	public void close() {
		// A child dialog still on the stage is closed first, so one close request dismisses only
		// the top layer.
		if(dialog != null && dialog.getParent() != null) {
			dialog.close();
		} else {
			if(closeListener != null)
				closeListener.close();
			this.addAction(Actions.scaleTo(0.1f, 0.1f, 0.1f));
			if(timerHandler != null)
				timerHandler.cancel();
		}
	}

	public void show() {
		super.show();
	}
	
	class CoinNotEnough implements ConfirmListener {

		@Override
		public void confirmed() {
			// Stored in dialog and added to the stage, so while the store is open, close() closes
			// the store instead of the offer.
			dialog = new StoreDialog(3, assets);
			getStage().addActor(dialog);
		}

		@Override
		public void cancled() {
		}
	}


}
