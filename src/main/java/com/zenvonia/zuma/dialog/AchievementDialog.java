/*
 * Builds a scrolling list of 37 achievement rows, each 105 units tall, and slides it in from
 * above. The constructor parks the group at y 500. show() moves it to 0 over 0.3 s and, after 0.1
 * s, scrolls to the first finished row that check() found. close() moves it back up, and act()
 * removes it once it passes y 480. Because it starts at y 500, show() has to run before its first
 * act() on a stage, or the group is removed at once.
 */
package com.zenvonia.zuma.dialog;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zenvonia.zuma.achievements.AchievementItem;
import com.zenvonia.zuma.achievements.Achievements;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.assets.Var;

/**
 * 成就对话框
 */
public class AchievementDialog extends BaseDialog {

	GameObject bg;
	GameObject title;
	ScrollPane pane;
	Table table;
	AchievementItem[] items;
	int newAchiNums = 0;
	int firstId = 0;
	TextureAtlas atlas;
	TextureAtlas uiAtlas;
	MyAssets assets;

	public AchievementDialog(MyAssets assets) {
		setPosition(0, 500);
		this.assets = assets;
		atlas = Assets.getTextureAtlas("pic/map.pack");
		uiAtlas = Assets.getTextureAtlas("pic/ui.pack");
		setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		setOrigin(getWidth() / 2, getHeight() / 2);
		init();
	}

	private void init() {
		bg = new GameObject(uiAtlas.findRegion("dialogBg2"));
		bg.setSize(652, 383);
		title = new GameObject(atlas.findRegion("zuma-a-sample-001-001"));
		bg.setPosition((Var.SCREEN_WIDTH - bg.getWidth()) / 2, 25);
		title.setPosition((Var.SCREEN_WIDTH - title.getWidth()) / 2, 375);

		items = new AchievementItem[37];

		ScrollPane.ScrollPaneStyle panStyle = new ScrollPane.ScrollPaneStyle();
		table = new Table();

		pane = new ScrollPane(table, panStyle);
		pane.setSize(600, 334);
		pane.setPosition(112, 50);

		Achievements data = new Achievements();
		for (int i = 0; i < items.length; i++) {
			items[i] = new AchievementItem(i, data, assets);

			// Indices 0–20 keep their own record id, and each later block of four maps onto ids
			// 6–9. For example, 21, 25, 29 and 33 all become 6, and 24 becomes 9.
			if (i > 20 && i <= 24) {
				items[i].setRecordId(i - 15);
			} else if (i > 24 && i <= 28) {
				items[i].setRecordId(i - 19);
			} else if (i > 28 && i <= 32) {
				items[i].setRecordId(i - 23);
			} else if (i > 32 && i <= 36) {
				items[i].setRecordId(i - 27);
			} else {
				items[i].setRecordId(i);
			}

			table.add(items[i]).width(600).height(105);
			table.row();

		}

		check();

		// Positioned before setBgCloseEnable adds closeX to the group.
		closeX.setPosition(baseX + 696, baseY + 384);
		addActor(bg);
		addActor(title);
		addActor(pane);
		setBgCloseEnable(true);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Only reached on the way out: the close slide heads for 500, and the group is dropped
		// once it passes 480, before the move ends.
		if (getY() > 480) {
			remove();
		}
	}

	@Override
	public void show() {
		super.show();

		addAction(Actions.moveTo(0, 0, 0.3f, Interpolation.sineOut));

		Action action = Actions.run(new Runnable() {
			@Override
			public void run() {
				// Uses the same 105 as the cell height, e.g. firstId 3 scrolls to 315.
				pane.setScrollY(firstId * 105);
			}
		});
		addAction(Actions.sequence(Actions.delay(0.1f), action));
	}

	@Override
	public void close() {
		super.close();
		addAction(Actions.moveTo(0, 500, 0.3f, Interpolation.sineIn));

	}

	public int getNewAchiNums() {
		return newAchiNums;
	}

	/**
	 * Re-evaluates every item, counts those done and records the index of the first one. If none
	 * is done, firstId falls back to 0, so show() scrolls to the top.
	 */
	public void check() {
		newAchiNums = 0;
		firstId = -1;
		for (int i = 0; i < items.length; i++) {
			items[i].check();
			if (items[i].isDone()) {
				newAchiNums++;

				if (firstId == -1) {
					firstId = i;
				}
			}
		}
		if (firstId == -1) {
			firstId = 0;
		}
	}

}
