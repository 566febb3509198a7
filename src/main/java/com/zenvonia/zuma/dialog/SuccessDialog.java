/*
 * Shows the level-complete screen: title, score, best score, an animated coin count, and menu,
 * restart and next buttons that pass taps to a PauseDialogListener. init() works out the earned
 * coins and credits them to MyAssets once, while act() only counts the shown number up after the
 * opening light effect. init() also advances the rate counter in Config and may open a
 * RemindDialog on top, which isHasDialog() reports and closeOtherDialog() dismisses. show() scales
 * the dialog in and schedules ads, close() shrinks it, and act() removes it once it has shrunk to
 * 0.2 or below.
 */
package com.zenvonia.zuma.dialog;

import com.ad.ADHandler;
import com.badlogic.gdx.Gdx;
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
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.PauseDialogListener;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class SuccessDialog extends BaseDialog {

	/**
	 * May be null; each button checks it before passing the tap on.
	 */
	PauseDialogListener listener;

	Group menuGroup;
	GameObject light;

	GameObject menu;
	GameObject restart;

	GameObject next;
	GameObject title;
	Label score;
	Label bestScore;

	Label coins;

    /**
     * gainedCoin is the total awarded, and coinVal is the number on screen that climbs toward it.
     */
    private int gainedCoin = 0;
    private int coinVal = 0;

	private int levelId;
	private int sceneId;

	float stateTime;

	boolean showad = false;	

	boolean hasDialog;
	RemindDialog rateDialog;

	MyAssets assets;
	public SuccessDialog(PauseDialogListener listener,MyAssets assets, int levelId, int sceneId) {
		
		this.listener = listener;
		setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		// Pivots the show and close scale animations around the screen center.
		setOrigin(getWidth() / 2, getHeight() / 2);

		atlas = Assets.getTextureAtlas("pic/gameactors.pack");
		this.assets = assets;
		this.levelId = levelId;
		this.sceneId = sceneId;

		init();
    }

	private void init() {
		status = 0;
		menuGroup = new Group();
		menuGroup.setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);

		darkBg = new Dark();

		menu = new GameObject(atlas.findRegion("pause-menu"));
		menu.setPosition(180, 70);

		restart = new GameObject(atlas.findRegion("pause-restart"));
		restart.setPosition(360, 70);

		next = new GameObject(atlas.findRegion("pause-next"));
		next.setPosition(535, 70);

		title = new GameObject(atlas.findRegion("pause-success"));
		title.setPosition((Var.SCREEN_WIDTH - title.getWidth()) / 2, 230);

		light = new GameObject(atlas.findRegion("guang1"));
		// Turns 90 degrees over 1 s, then fades over 0.2 s; act() removes it shortly after the
		// turn ends.
		light.addAction(Actions.sequence(Actions.rotateTo(90, 1), Actions.fadeOut(0.2f)));

		light.setOrigin(light.getWidth() / 2, light.getHeight() / 2);
		light.setPosition((Var.SCREEN_WIDTH - light.getWidth()) / 2,
				(Var.SCREEN_HEIGHT - light.getHeight()) / 2 + 30);

		
		//-------------score----------------------//
		Label.LabelStyle style = new Label.LabelStyle();

		style.font = BitmapFontUtils.getFont_ERASBDMI();
		style.fontColor = Var.YELLOW;

		// For example, a score of 1000 gives (int)(30) + 190 = 220 coins.
		gainedCoin = (int)(0.03f * assets.getScore()) + 190;
		// Credited right away, while the label starts at 0 and counts up in act().
		assets.addCoins(gainedCoin);


		score = new Label("Score:          " + assets.getScore() , style);
		score.setPosition(300, 210);
		score.setFontScale(0.8f);

		bestScore = new Label("Best Score: " + assets.getBestScore() , style);
		bestScore.setPosition(300, 180);
		bestScore.setFontScale(0.8f);

		coins = new Label("Coins:          " + coinVal, style);
		coins.setPosition(300, 150);
		coins.setFontScale(0.8f);

		menuGroup.addActor(title);
		menuGroup.addActor(menu);
		menuGroup.addActor(restart);
		menuGroup.addActor(next);

		menuGroup.addActor(score);
		menuGroup.addActor(bestScore);
		menuGroup.addActor(coins);

		addActor();
		initListener();

		// On level 10 of scene 4 there is no next level, so the next button is dropped and the
		// other two are spread across its space.
		if(levelId == 10 && sceneId == 4){
			next.remove();
			menu.setPosition(250, 70);
			restart.setPosition(475, 70);
		}

		// The counter stops growing at 70.
		if( com.zenvonia.zuma.data.Config.getRatetimes() < 70 ) {
            com.zenvonia.zuma.data.Config.addRatetimes();
        }

		// Tested after the increment, so the rating prompt appears on the 5th, 10th, 20th and 60th
		// counted success.
		if(com.zenvonia.zuma.data.Config.getRatetimes() == 5
        	|| com.zenvonia.zuma.data.Config.getRatetimes() == 10
                || com.zenvonia.zuma.data.Config.getRatetimes() == 20
                || com.zenvonia.zuma.data.Config.getRatetimes() == 60){
            rateDialog = new RemindDialog("Would you like to give us\na five star rating?\nIt will help us a lot." , true);
            addActor(rateDialog);
            rateDialog.show();
            hasDialog = true;
        }
	}

	private void addActor() {
		// The light is added first so it is drawn behind the menu group.
		addActor(light);
		addActor(menuGroup);
	}

	private void initListener() {
		menu.addListener(new ButtonListener(menu) {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Passes the tap on only when ButtonListener's isTouched flag is set after its own
				// touchUp handling.
				if (isTouched && listener != null)
					listener.successMenu();
			}
		});

		restart.addListener(new ButtonListener(restart) {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched && listener != null)
					listener.successRestart();
			}
		});

		next.addListener(new ButtonListener(next) {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched && listener != null)
					listener.nextPress();
			}
		});
	}

	public void act(float delta) {
		super.act(delta);

		stateTime += delta;

		// Removes the light after its one-second turn; the upper bound limits the call to the
		// frames just after that point.
		if (stateTime > 1 && stateTime < 1.1f) {
			light.remove();
		} 

        // Adds 10 per frame after the first second and clamps to the total, e.g. with 215 the
        // count goes 200, 210, then 215.
        if(stateTime > 1 && coinVal < gainedCoin){
            coinVal += 10;
            if(coinVal > gainedCoin){
                coinVal = gainedCoin;
            }
            coins.setText("Coins:          " + coinVal);
        }

        // show() starts at 0.2, which already passes the scale test; the 0.8 s guard waits until
        // the 0.3 s scale-up is long over.
        if(stateTime > 0.8 && getScaleX() <= 0.2f){
            remove();
        }

        // scaleTo ends at exactly 1, so the full-screen ad waits until the dialog is fully open.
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
        Gdx.app.log("Config" , "pausetimes: " + com.zenvonia.zuma.data.Config.pauseTimes);

        // Every second counted pause turns on the full-screen ad and resets the count.
        if (com.zenvonia.zuma.data.Config.pauseTimes >= 2) {
            showad = true;
            com.zenvonia.zuma.data.Config.pauseTimes = 0;
        }
        ADHandler.showFeatureAd();
	}

	@Override
	public void close() {
		addAction(Actions.scaleTo(0.1f, 0.1f, 0.1f));
        ADHandler.closeFeatureAd();
	}

	/**
	 * rateDialog exists only when init() opened the rating prompt, so this expects that case.
	 */
	public void closeOtherDialog(){
		hasDialog = false;
		rateDialog.remove();
	}

	public boolean isHasDialog(){
		// A prompt still attached to a parent counts as open, whatever the flag says.
		if(rateDialog != null && rateDialog.getParent() != null){
			return true;
		}
		return hasDialog;
	}
}
