/*
 * A store row for one special ball: a background, the ball in exhibition mode, a name label and an
 * action button. Touching the button sends this row's ball id to the StoreObjectListener given
 * through setListener, so that listener must be set before the first touch. The button reads
 * "Detail" at level 5 and "Upgrade" below it. unLock reads the saved level again once the upgrade
 * dialog closes. When a teach handler is attached, act starts the upgrade tutorial once.
 */
package com.zenvonia.zuma.store;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.actors.TextButton;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.StoreListener;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class BallObject extends Group {
	TextureAtlas atlas;
	GameObject bg;
	TextButton button;
	BaseBall ball;
	Label nameLabel, levelLabel;
	MyAssets assets;
	/**
	 * Index into Config.ballTag and the saved ball levels; BallTab passes the row's grid position,
	 * 0 to 5.
	 */
	int ballId;
	BallTab.StoreObjectListener listener;

	UpgradeTeachHandler teachHandler;
	
	BallUpdateDialog update;

	public BallObject(int id, StoreListener listener, BaseBall ball,
			MyAssets assets) {
		this.assets = assets;
		this.ballId = id;
		atlas = Assets.getTextureAtlas("pic/store.pack");
		this.ball = ball;
		init();
	}

	private void init() {
		bg = new GameObject(atlas.findRegion("objectBg"));
		bg.setSize(287, 79);
		// The group takes the background's 287 by 79 size so its bounds match the visible row.
		this.setSize(bg.getWidth(), bg.getHeight());
		ball.setPosition(22.5f, 14);
		this.addActor(bg);
		this.addActor(ball);

		button = new TextButton(2);
		button.setPosition(176, 7);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBD();

		nameLabel = new Label("", style);
		nameLabel.setFontScale(0.3f);
		nameLabel.setText(Config.ballTag[ballId]);
		nameLabel.setAlignment(Align.left);
		nameLabel.setPosition(102, 59);

		levelLabel = new Label("", style);
		levelLabel.setFontScale(0.3f);
		levelLabel.setPosition(102, 15);

		this.addActor(nameLabel);
		this.addActor(levelLabel);

		this.addActor(button);

		initBtn();

		button.addListener(new ButtonListener(button) {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Only a release that ButtonListener has marked as touched opens the upgrade.
				if (isTouched) {
					listener.upgrade(ballId);
				}
			}
		});
	}
	
	private void initBtn()
	{
		// Level 5 is the highest level, so there the row offers details instead of an upgrade.
		if (Record.getBallLevel(ballId) == 5) {
			button.setStr("Detail");
		} else {
			button.setStr("Upgrade");
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);

		// The tutorial starts only when this row is at full scale, its tab is visible and the
		// handler is of type 0. The finished flag is set before the call so later frames do not
		// start it again.
		if (this.getScaleX() >= 1.0f && !Config.isFinishStoretour()
				&& teachHandler != null && this.getParent().isVisible() && teachHandler.getType() == 0) {
			Config.setFinishStoretour(true);
			teachHandler.upgrade(button, listener);
		}
	}

	public void unLock() {
		initBtn();
	}

	public void setListener(BallTab.StoreObjectListener listener) {
		this.listener = listener;
	}

	public void setTeachHandler(UpgradeTeachHandler teachHandler) {
		this.teachHandler = teachHandler;
	}
}
