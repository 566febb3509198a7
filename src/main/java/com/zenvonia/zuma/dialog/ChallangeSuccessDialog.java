/*
 * Shows the result screen after a challenge is won: score, bonus, a coin total that counts up, and
 * menu and next buttons that forward to the PauseDialogListener. Construction already stores the
 * challenge as done, credits the coins through MyAssets and calls Data.addData, so these happen
 * even if the dialog is never shown. show() scales the group up from 0.2 and may flag an ad.
 * close() shrinks the group to 0.1. act() drives the light, the coin counter, the removal and the
 * deferred ad.
 */
package com.zenvonia.zuma.dialog;

import com.ad.ADHandler;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenvonia.zuma.actors.Dark;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Data;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.PauseDialogListener;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class ChallangeSuccessDialog extends BaseDialog {
	Group menuGroup;
	GameObject title, next, menu;
	GameObject light;
	PauseDialogListener listener;
	Label score, bestScore, coins;
	private int gainedCoin = 0;
	private int coinVal = 0;
	boolean showad;
	float stateTime;
	MyAssets assets;
	private int challangeGainedVal;

	public ChallangeSuccessDialog(PauseDialogListener listener, MyAssets assets, int challangeGainVal) {
		this.listener = listener;
		this.challangeGainedVal = challangeGainVal;
		setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		setOrigin(getWidth() / 2, getHeight() / 2);
		atlas = Assets.getTextureAtlas("pic/gameactors.pack");
		this.assets = assets;
		init();
	}

	private void init() {
		status = 0;
		Record.save("challangeDone", true);
		menuGroup = new Group();
		menuGroup.setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		darkBg = new Dark();
		menu = new GameObject(atlas.findRegion("pause-menu"));
		menu.setPosition(250, 70);
		next = new GameObject(atlas.findRegion("pause-next"));
		next.setPosition(475, 70);

		title = new GameObject(atlas.findRegion("pause-success"));
		title.setPosition((Var.SCREEN_WIDTH - title.getWidth()) / 2, 230);

		light = new GameObject(atlas.findRegion("guang1"));
		// Rotates for 1 s, then fades for 0.2 s; act() removes it partway through the fade.
		light.addAction(Actions.sequence(Actions.rotateTo(90, 1), Actions.fadeOut(0.2f)));
		light.setOrigin(light.getWidth() / 2, light.getHeight() / 2);
		light.setPosition((Var.SCREEN_WIDTH - light.getWidth()) / 2, (Var.SCREEN_HEIGHT - light.getHeight()) / 2 + 30);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBDMI();
		style.fontColor = Var.YELLOW;
		// The reward is 3% of the score, truncated, plus 190 plus the bonus. For example, score
		// 1000 with bonus 50 gives 30 + 190 + 50 = 270.
		gainedCoin = (int) (assets.getScore() * 0.03f) + 190 + challangeGainedVal;

		score = new Label("Score:          " + assets.getScore(), style);
		score.setPosition(300, 210);
		score.setFontScale(0.8f);

		bestScore = new Label("Bonus :       " + challangeGainedVal, style);
		// The full amount is credited here at once; the Coins label only animates toward it.
		assets.addCoins(gainedCoin);
		bestScore.setPosition(300, 180);
		bestScore.setFontScale(0.8f);

		coins = new Label("Coins:          " + coinVal, style);
		coins.setPosition(300, 150);
		coins.setFontScale(0.8f);

		menuGroup.addActor(title);
		menuGroup.addActor(menu);
		menuGroup.addActor(next);
		menuGroup.addActor(score);
		menuGroup.addActor(bestScore);
		menuGroup.addActor(coins);
		addActor();
		initListener();
		Data.addData(Data.DALIY_CHALLENGE_TIMES);
	}

	private void addActor() {
		addActor(light);
		addActor(menuGroup);
	}

	private void initListener() {
		menu.addListener(new ButtonListener(menu) {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					if (listener != null) {
						listener.challangeMenu();
					}
				}
			}
		});
		next.addListener(new ButtonListener(next) {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					if (listener != null) {
						listener.nextPress();
					}
				}
			}
		});

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;

		// The 0.1 s window limits removal to the first frames after 1 s. stateTime and the light's
		// actions advance on the same act() calls.
		if (stateTime > 1f && stateTime < 1.1f) {
			light.remove();
		}
		// Adds one coin per frame, so a reward of 270 coins takes 270 frames to count.
		if (stateTime > 1f && coinVal < gainedCoin) {
			coinVal++;
			coins.setText("Coins:          " + coinVal);
		}

		// The 0.8 s guard stops removal while the group is still at its opening 0.2 scale. After
		// close(), the group goes once the shrink passes 0.2.
		if (stateTime > 0.8 && getScaleX() <= 0.2f) {
			remove();
		}
		if (showad && getScaleX() == 1) {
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
		setScale(0.2f);
		addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut));

		// Once Config.pauseTimes reaches 2, it is reset and the big ad is deferred until act()
		// sees the scale reach 1.
		if (Config.pauseTimes >= 2) {
			showad = true;
			Config.pauseTimes = 0;
		}
		ADHandler.showFeatureAd();
	}

	@Override
	public void close() {
		// Does not call the base close(), so no close listener runs; removal is left to act().
		addAction(Actions.scaleTo(0.1f, 0.1f, 0.1f));
		ADHandler.closeFeatureAd();
	}

}
