/*
 * A modal dialog that sells energy in two packs. Touching a pack moves the aim highlight onto it,
 * and releasing that same press calls buy(). buy() asks assets for 3 diamonds for 1 health or 12
 * for 5, then closes. If assets refuse, it opens a ConfirmDialog, and confirming that opens
 * StoreDialog on tab 3. When assets report a nonzero left time, a TimerHandler drives a countdown
 * label and timerListener refreshes or removes it. close() first dismisses any attached child
 * dialog, and only a later call shrinks this dialog, which act() then removes.
 */
package com.zenvonia.zuma.store;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.dialog.BaseDialog;
import com.zenvonia.zuma.dialog.ConfirmDialog;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.ConfirmListener;
import com.zenvonia.zuma.listener.TimerListener;
import com.zenvonia.zuma.utils.BitmapFontUtils;
import com.zenvonia.zuma.utils.TimerHandler;

public class HealthDialog extends BaseDialog {

	MyAssets assets;
	GameObject bg;

	GameObject[] energy;

	GameObject aim;

	float baseX, baseY;
	
	int selectId;
	BaseDialog dialog;
	
	Label title, timeLabel, timePre, statement;
	
	TimerHandler timerHandler;
	
	/**
	 * On each timeout it re-reads the left time from assets. A value of 1000 or less counts as
	 * finished, so both labels go and the timer stops. Otherwise the fresh value is handed back to
	 * the handler. A NullPointerException there removes the labels instead of propagating.
	 */
	TimerListener timerListener = new TimerListener() {

		@Override
		public void timeout() {
			long leftTime = assets.getLeftTime();
			if (leftTime <= 1000L) {
				timeLabel.remove();
				timePre.remove();
				timerHandler.cancel();
			} else {
				try {
					timerHandler.setLeftTime(leftTime);
				} catch (NullPointerException e) {
					e.printStackTrace();
					if (timeLabel != null)
						timeLabel.remove();
					if (timePre != null)
						timePre.remove();
				}
			}
		}
	};

	public HealthDialog(MyAssets assets) {
		// atlas and uiAtlas are inherited fields. They must be set before init(), which looks up
		// regions in both.
		atlas = Assets.getTextureAtlas("pic/store.pack");
		uiAtlas = Assets.getTextureAtlas("pic/ui.pack");
		this.assets = assets;
		init();
	}

	private void init() {
		bg = new GameObject(uiAtlas.findRegion("dialogBg1"));
		// The dialog takes bg's size, and bg is centred on screen. For a screen width of 800, x =
		// (800 - 490) / 2 = 155. Every later position is an offset from baseX/baseY.
		bg.setSize(490, 299);
		setSize(bg.getWidth(), bg.getHeight());
		bg.setPosition((Var.SCREEN_WIDTH - bg.getWidth()) / 2, (Var.SCREEN_HEIGHT - bg.getHeight()) / 2);
		baseX = bg.getX();
		baseY = bg.getY();

		// This puts the inherited close button near bg's top-right corner, 446 of 490 across and
		// 277 of 299 up.
		closeX.setPosition(baseX + 446f, baseY + 277f);

		energy = new GameObject[2];
		energy[0] = new GameObject(atlas.findRegion("energy-001"));
		energy[0].setPosition(baseX + 35, baseY + 60f);
		energy[1] = new GameObject(atlas.findRegion("energy-002"));
		energy[1].setPosition(baseX + 253, baseY + 60f);

		// Selection happens on touch down, before super runs. Purchase happens on touch up, and
		// only while ButtonListener's isTouched flag is still set after super.touchUp.
		energy[0].addListener(new ButtonListener(energy[0], false) {

			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				select(0);
				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched)
					buy();
			}
		});
		
		energy[1].addListener(new ButtonListener(energy[1], false) {

			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				select(1);
				return super.touchDown(event, x, y, pointer, button);
			}

			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched)
					buy();
			}
		});

		addActor(bg);
		addActor(energy[0]);
		addActor(energy[1]);
		
		setBgCloseEnable(true);
		
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBDMI();
		style.fontColor = Var.YELLOW;
		title = new Label("Energy", style);
		title.setFontScale(1.2f);
		title.setPosition(baseX + 180f, baseY + 224);
		addActor(title);
		
		// The text starts empty. The TimerHandler built with this label below supplies it.
		timeLabel = new Label("", style);
		timeLabel.setFontScale(0.7f);
		timeLabel.setWidth(100);
		timeLabel.setPosition(baseX + 352f, baseY + 165);
		
		timePre = new Label("You will recover 1 energy in: ", style);
		timePre.setFontScale(0.65f);
		timePre.setPosition(baseX + 70f, baseY + 146f);
		
		statement = new Label("Get more energy now ", style);
		statement.setFontScale(0.7f);
		statement.setPosition(baseX + 121f, baseY + 186f);
		addActor(statement);

		// aim is not added here. select() adds it on the first touch, and re-adding an actor
		// appends it last, so the highlight always draws above the packs.
		aim = new GameObject(atlas.findRegion("aim2"));
		aim.setSize(213, 83);
		
		// This lets the highlight overlap a pack without taking the touches meant for that pack.
		aim.setTouchable(Touchable.disabled);
		
		// The countdown is built only for a nonzero left time. Otherwise timerHandler stays null,
		// which close() checks for.
		if (assets.getLeftTime() != 0) {
			addActor(timePre);
			timerHandler = new TimerHandler(assets.getLeftTime(), timeLabel, timerListener, false);
			addActor(timeLabel);
		}
		// This pre-positions the highlight on pack 0, matching selectId's default of 0.
		aim.setPosition(energy[0].getX() - 5, energy[0].getY() - 6);
	}

	private void select(int id) {
		addActor(aim);
		selectId = id;
		aim.setPosition(energy[id].getX() - 5, energy[id].getY() - 6);
	}

	/**
	 * Pack 0 costs 3 for 1 health; any other id costs 12 for 5. A refusal stores the ConfirmDialog
	 * in dialog so that close() targets it first.
	 */
	private void buy() {
		if (selectId == 0) {
			// if enough money;
			// cut diamons.
			if (assets.cutDiamons(3)) {
				assets.addHealth(1);
				close();
			} else {
				dialog = new ConfirmDialog("You don't have\n enough money");
				((ConfirmDialog) dialog).setListener(new CoinNotEnough());
				addActor(dialog);
			}
		} else {
			if (assets.cutDiamons(12)) {
				assets.addHealth(5);
				close();
			} else {
				dialog = new ConfirmDialog("You don't have\n enough money");
				((ConfirmDialog) dialog).setListener(new CoinNotEnough());
				addActor(dialog);
			}
		} 
	}

	@Override
	public void act(float delta) {
		// close() shrinks the dialog to 0 over 0.2 s. The dialog is removed as soon as its scale
		// reaches 0.2 or less.
		super.act(delta);
		if (getScaleX() <= 0.2f)
			remove();
	}

	@Override
	public void close() {
		// If a child dialog is still attached, only that one closes. A second close() then shrinks
		// this dialog and cancels any countdown.
		if (dialog != null && dialog.getParent() != null)
			dialog.close();
		else {
			addAction(Actions.scaleTo(0, 0, 0.2f));
			if (timerHandler != null)
				timerHandler.cancel();
		}
	}

	@Override
	public void show() {
		super.show();
		// Starting at 0.3 stays above the 0.2 removal threshold in act(), so the grow animation is
		// not cut off.
		setScale(0.3f);
		addAction(Actions.scaleTo(1, 1, 0.25f, Interpolation.swingOut));
	}

	/**
	 * Confirming swaps the "not enough money" prompt for a StoreDialog opened at index 3. In
	 * StoreDialog that index is the DiamonTab group.
	 */
	class CoinNotEnough implements ConfirmListener {

		@Override
		public void confirmed() {
			dialog.close();
			dialog = new StoreDialog(3, assets);
			dialog.show();
			addActor(dialog);
		}

		@Override
		public void cancled() {

		}
	}

}
