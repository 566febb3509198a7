/*
 * Shows a daily challenge panel that slides down from above the screen and offers one level and a
 * coin reward, both of which change once per calendar day. On construction the inner
 * ChallangeHandler compares the stored update time with the clock. init then either reloads the
 * saved scene, level, reward and done flag from Record, or on a new day draws fresh ones from the
 * MissionHandler and saves them. Tapping go passes the reward and level id to the MissionHandler
 * and calls the GameListener's start. show and close animate the dialog's y between 0 and 500, and
 * act detaches it once it rises above 480.
 */
package com.zenvonia.zuma.dialog;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.handler.MissionHandler;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.GameListener;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class ChallengeDialog extends BaseDialog {
	TextureAtlas uiAtlas;
	GameObject bg;
	GameObject go;
	GameObject label;
	GameObject rewardLabel;
	GameObject level;
	GameObject coin;
	GameObject level_bg;

	Label statement;
	Label reward;
	Label doneLabel;

	GameListener listener;
	MissionHandler missionHandler;
	ChallangeHandler challangehandler;
	float baseX;
	float baseY;
	boolean done;

	int sceneId;
	int levelId;

	TextureAtlas levelAtlas;

	private int rewardValue;

	public byte status;

	/**
	 * The handler must exist before init() runs, because init reads its isChangeLevel result to
	 * decide whether to reload the stored challenge or replace it.
	 */
	public ChallengeDialog(MissionHandler missionHandler, GameListener listener) {
		atlas = Assets.getTextureAtlas("pic/map.pack");
		uiAtlas = Assets.getTextureAtlas("pic/ui.pack");
		this.setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		this.missionHandler = missionHandler;
		this.listener = listener;
		challangehandler = new ChallangeHandler();
		init();
		initListener();
	}

	private void init() {

		missionHandler.setMode(2);
		done = Record.getBoolean("challangeDone", false);
		sceneId = Record.getChallengeSeceneId();
		levelId = Record.getChallengeLevelId();
		// Saved values are loaded first. On a day that keeps the same challenge they are what the
		// dialog shows, and the reward is 160 when none has been saved.
		rewardValue = Record.getInt("challangeReward", 160);

		// a new day picks a new random level and a reward between 100 and 199
		if (challangehandler.isChangeLevel()) {
			missionHandler.randomLevel();
			sceneId = missionHandler.getSceneId();
			levelId = missionHandler.getLevelId();
			// The new scene and level ids are persisted so later openings on the same day rebuild
			// this challenge instead of drawing again.
			storeMissionId();
			Record.save("challangeDone", false);
			rewardValue = ZumaGame.getRandom().nextInt(200);
			while (rewardValue < 100) {
				rewardValue = ZumaGame.getRandom().nextInt(200);
			}
			Record.save("challangeReward", rewardValue);
			done = false;
		}
		// This runs in both cases, so the MissionHandler's scene matches the one shown whether it
		// was loaded or newly drawn.
		missionHandler.setSceneId(sceneId);
		// Starts the dialog at y = 500, off the top of the screen, so show() can slide it down to
		// 0.
		this.setPosition(0, 500);

		bg = new GameObject(uiAtlas.findRegion("dialogBg2"));
		bg.setSize(678, 381);
		bg.setPosition((Var.SCREEN_WIDTH - bg.getWidth()) / 2, 30);
		baseX = bg.getX();
		baseY = bg.getY();
		level_bg = new GameObject(atlas.findRegion("zuma-dailyc-maps"));
		level_bg.setPosition(baseX + 50, baseY + 170);
		// Moves the origin to the top-right corner, replacing the centre set by the setSize
		// override. This only matters for scaling or rotation, which this dialog's own actions do
		// not use.
		this.setOrigin(getWidth(), getHeight());

		levelAtlas = Assets.getTextureAtlas("pic/levels.pack");
		// The atlas region name is the scene's tag with the level number appended, so levelId 4
		// gives the tag followed by "4". sceneId must be a valid index into Config.sceneTag.
		level = new GameObject(levelAtlas.findRegion(Config.sceneTag[sceneId] + levelId));
		level.setSize(level_bg.getWidth() - 10, level_bg.getHeight() - 10);
		level.setPosition(baseX + 55, baseY + 175);

		label = new GameObject(atlas.findRegion("zuma-dailyc-title"));
		label.setPosition(360, 320);
		go = new GameObject(atlas.findRegion("zuma-dailyc-go"));
		go.setPosition(baseX + 450, baseY + 48);
		rewardLabel = new GameObject(atlas.findRegion("zuma-dailyc-reward"));
		rewardLabel.setPosition(baseX + 50, 80);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBDMI();
		statement = new Label("", style);
		statement.setFontScale(0.7f);
		statement.setAlignment(Align.left);
		style.fontColor = Var.YELLOW;
		reward = new Label("" + rewardValue, style);
		statement.setText("Every day we select a level for\n" + "you. Challenge yourself, sharpen\n"
				+ "your skills and win your reward\n" + "now!");
		statement.setPosition(366, 260);
		doneLabel = new Label("", style);
		doneLabel.setFontScale(0.7f);
		doneLabel.setText("Achieved. Check here\n" + "tomorrow");
		doneLabel.setPosition(366, 100);
		reward.setPosition(rewardLabel.getX() + 120, rewardLabel.getY() + 13);

		coin = new GameObject(uiAtlas.findRegion("coin"));
		coin.setPosition(baseX + 65, baseY + 58);

		closeX.setPosition(baseX + 640, baseY + 365);
		addActor(close);

		addActor(bg);
		addActor(level_bg);
		addActor(level);

		// Only an unfinished challenge gets the go button. Once it is done, the "check tomorrow"
		// text takes its place, so no start can be triggered from this dialog.
		if (!done) {
			addActor(go);
		} else {
			addActor(doneLabel);
		}
		addActor(label);

		addActor(statement);
		addActor(rewardLabel);
		addActor(reward);
		addActor(coin);
		setBgCloseEnable(true);
	}

	private void initListener() {
		go.addListener(new ButtonListener(go) {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// The reward and level are handed over and the game started only when the
				// ButtonListener reports the release as a press of go.
				if (isTouched) {
					ChallengeDialog.this.missionHandler.setGainedCoin(ChallengeDialog.this.rewardValue);
					ChallengeDialog.this.missionHandler.setLevelId(ChallengeDialog.this.levelId);
					ChallengeDialog.this.listener.start();
				}
			}
		});
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Detaches the dialog once it has slid above y = 480, which is the direction close()
		// drives it.
		if (this.getY() > 480) {
			this.remove();
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// Re-centres the origin whenever the size changes.
		this.setOrigin(getWidth() / 2, getHeight() / 2);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
	}

	public byte getStatus() {
		return status;
	}

	@Override
	public void close() {
		super.close();
		// Slides back up to y = 500 over 0.3 seconds, and act removes the dialog on the way.
		this.addAction(Actions.moveTo(0, 500, 0.3f, Interpolation.sineIn));
	}

	@Override
	public void show() {
		this.addAction(Actions.moveTo(0, 0, 0.3f, Interpolation.sineOut));
	}

	private void storeMissionId() {
		Record.saveChallengeLevelId(levelId);
		Record.saveChallengeSeceneId(sceneId);
	}

	/**
	 * Decides once, at construction, whether the daily challenge should be replaced, and records
	 * the time of each replacement under challengeUpdateTime.
	 */
	public class ChallangeHandler {
		private boolean changeLevel = true;
		private long updateTime;
		private long currentTime;
		private int startDay;
		private int endDay;

		public ChallangeHandler() {
			currentTime = System.currentTimeMillis();
			updateTime = Record.getLong("challengeUpdateTime", currentTime);
			// Counts whole days since the epoch, with 1000*60*60*24 = 86,400,000 ms per day. A
			// stored time 10.9 days in gives day 10 and a current time 11.1 days in gives day 11,
			// so the challenge changes. The day boundary is midnight UTC.
			startDay = (int) (updateTime / (1000 * 60 * 60 * 24));
			endDay = (int) (currentTime / (1000 * 60 * 60 * 24));
			init();
		}

		private void init() {
			// Any later day means a new challenge. Saving the current time makes later openings on
			// that same day compare equal and keep the challenge.
			if (endDay - startDay > 0) {
				changeLevel = true;
				Record.save("challengeUpdateTime", Long.valueOf(currentTime));
			} else {
				changeLevel = false;
			}
			// no stored time yet: first run
			if (updateTime == currentTime) {
				// With no saved value, getLong returns currentTime as its default, so the day
				// check above saw equal days. Forcing true here makes the first run still draw a
				// challenge.
				Record.save("challengeUpdateTime", Long.valueOf(currentTime));
				changeLevel = true;
			}
		}

		public boolean isChangeLevel() {
			return changeLevel;
		}
	}
}
