/*
 * Builds the map's achievement button from a sprite, a yellow count label and the
 * AchievementDialog that the button opens. check() makes the dialog refresh itself and then copies
 * the dialog's count of waiting rewards onto the label. It runs once at construction and again
 * each time the dialog closes, so the count follows rewards taken inside the dialog. The dialog is
 * created once and added to the stage again on each tap, and isShowing treats it as open while it
 * has a parent.
 */
package com.zenvonia.zuma.achievements;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.dialog.AchievementDialog;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.DialogCloseListener;
import com.zenvonia.zuma.utils.BitmapFontUtils;

/**
 * The map's achievement button: it opens the achievement dialog and shows how many rewards are
 * waiting.
 */
public class AchievementBtn extends Group {
	GameObject sprite;
	Label count;
	AchievementDialog dialog;

	public AchievementBtn(MyAssets assets) {
		sprite = new GameObject(Assets.getTextureAtlas("pic/map.pack").findRegion("xg-bottom-002"));
		setSize(sprite.getWidth(), sprite.getHeight());
		addActor(sprite);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBDMI();
		style.fontColor = Var.YELLOW;
		count = new Label("", style);
		count.setFontScale(0.6f);
		// The label's offsets count from the group's size, so they depend on setSize having been
		// called from the sprite first: 20 px in from the right edge and 25 px down from the top.
		count.setPosition(getWidth() - 20, getHeight() - 25);
		addActor(count);

		dialog = new AchievementDialog(assets);
		dialog.setCloseListener(new DialogCloseListener() {
			@Override
			public void close() {
				// Re-reading on close lowers the count after rewards are taken in the dialog.
				check();
			}
		});
		check();

		sprite.addListener(new ButtonListener(sprite) {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// The tap opens the dialog only when the listener's isTouched flag still holds
				// after its own touchUp has run.
				if (isTouched) {
					getStage().addActor(dialog);
					dialog.show();
				}
			}
		});
	}

	public boolean isShowing() {
		return dialog.getParent() != null;
	}

	public void close() {
		dialog.close();
	}

	/**
	 * Refreshes the dialog's items and the count of rewards waiting.
	 */
	public void check() {
		dialog.check();
		int n = dialog.getNewAchiNums();
		// The label stays empty at zero, so 2 waiting shows "2" and 0 shows nothing.
		count.setText(n > 0 ? "" + n : "");
	}
}
