/*
 * Builds one row of the achievement dialog for item id: the table gives its target and coin reward
 * by that id, while its text and progress come from the Data counter recordId. recordId defaults
 * to 0, so setRecordId has to be called before check for rows that follow another counter. The
 * claimed flag starts from Record; claim sets it, saves it, pays the coins and runs check again.
 * check writes the text, the progress capped at the target, and the button's state.
 */
package com.zenvonia.zuma.achievements;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.actors.TextButton;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.data.Data;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.utils.BitmapFontUtils;

/**
 * One row of the achievement dialog: its text, the progress of its Data counter and the button
 * that takes the reward once. A taken reward is kept in Record.
 */
public class AchievementItem extends Group {
	int id;
	int recordId;
	boolean claimed;
	Achievements data;
	MyAssets assets;
	Label text;
	Label progress;
	TextButton button;

	public AchievementItem(int id, Achievements data, MyAssets assets) {
		this.id = id;
		this.data = data;
		this.assets = assets;
		// The key uses the item id and not the counter, so the tiers that share one counter each
		// keep their own flag.
		claimed = Record.getBoolean("achievement" + id, false);
		setSize(600, 105);

		GameObject bg = new GameObject(Assets.getTextureAtlas("pic/store.pack").findRegion("objectBg"));
		bg.setSize(590, 95);
		addActor(bg);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBDMI();
		style.fontColor = Var.YELLOW;
		text = new Label("", style);
		text.setFontScale(0.6f);
		text.setPosition(20, 50);
		progress = new Label("", style);
		progress.setFontScale(0.5f);
		progress.setPosition(20, 15);
		addActor(text);
		addActor(progress);

		button = new TextButton(0);
		button.setStr("" + data.rewards[id]);
		// This centres the button vertically in the 95 px background.
		button.setPosition(420, (95 - button.getHeight()) / 2);
		button.addListener(new ButtonListener(button) {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// isDone is false once claimed is set, so a second tap on the same row pays
				// nothing.
				if (isTouched && isDone()) {
					claim();
				}
			}
		});
		addActor(button);
	}

	private void claim() {
		claimed = true;
		Record.save("achievement" + id, true);
		assets.addCoins(data.rewards[id]);
		check();
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	/**
	 * Re-reads the counter: a reached target opens the button until the reward is taken.
	 */
	public void check() {
		int target = data.targets[id];
		// The target fills a %d in the text, so "Crush %d marbles" with 100 gives "Crush 100
		// marbles"; Java's format ignores the extra argument for texts that have no %d.
		text.setText(String.format(data.texts[recordId], target));
		// The counter is capped at the target: a counter at 2000 under a target of 500 shows
		// "500/500".
		progress.setText(Math.min(Data.getData(recordId), target) + "/" + target);
		if (claimed) {
			button.setLevelFull();
			button.setStr("Done");
		} else {
			button.setEnable(isDone());
		}
	}

	/**
	 * Reached and not yet taken.
	 */
	public boolean isDone() {
		// A reward counts as new when the counter has reached the target and the reward is not yet
		// taken.
		return !claimed && Data.getData(recordId) >= data.targets[id];
	}
}
