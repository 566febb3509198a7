/*
 * Store tab that lays out five DragonObject cards in a row, with an "aim" frame around the dragon
 * chosen in Config. A tap on a card either moves the choice or opens a DragonUpdateDialog on the
 * tab's parent. When that dialog closes, update re-reads the chosen dragon from Config and
 * refreshes its card. A new dialog is built only when none exists or the last one has left the
 * stage.
 */
package com.zenvonia.zuma.store;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.dialog.BaseDialog;
import com.zenvonia.zuma.listener.DialogCloseListener;
import com.zenvonia.zuma.listener.StoreListener;

public class DragonTab extends StoreTab {
	DragonUpdateDialog update;

	final int FREE = 0;
	final int DRAGONSHOW = 1;

	int status;
	DragonObject[] dragons;
	GameObject aim;
	TextureAtlas atlas;
	private int selectId;

	float dragonX = 20;
	float dragonY = 83;

	MyAssets assets;
	StoreListener listener;
	UpgradeTeachHandler teachHandler;

	float stateTime = 0;

	public DragonTab(MyAssets assets, StoreListener listener) {
		this.listener = listener;
		this.assets = assets;

		atlas = Assets.getTextureAtlas("pic/store.pack");

		init();
	}

	private void init() {
		// Config.getDragonId must lie in 0 to 4, because it indexes dragons when placing the aim.
		selectId = Config.getDragonId();
		aim = new GameObject(atlas.findRegion("aim1"));
		dragons = new DragonObject[5];
		for (byte i = 0; i < dragons.length; i++) {
			dragons[i] = new DragonObject(i, listener, assets);
			dragons[i].setDragonObjectListener(new DragonObjectListener() {
				@Override
				public void dragonSelect(int id) {
					change(id);
				}

				@Override
				public void upgrade(int id) {
					showUpgradeDialog(id);
				}
			});
			// Cards sit 119.7 apart starting at x 102.5, so card 4 is at 581.3; all share y 129.
			dragons[i].setPosition(102.5f + i * 119.7f, 129);
			dragons[i].setObjectListener(new BallTab.StoreObjectListener() {
			
				@Override
				public void upgrade(int id) {
					showUpgradeDialog(id);
				}
			});
			addActor(dragons[i]);
		}

		aim.setSize(135, 268);
		aim.setTouchable(Touchable.disabled);
		// The frame is about 22 larger than a 114 by 246 card in each direction, so the 11 offset
		// centres it around the card.
		aim.setPosition(dragons[selectId].getX() - 11, dragons[selectId].getY() - 11);
		addActor(aim);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
	}

	/**
	 * Tapping the selected card opens its dialog. Another unlocked card becomes the chosen dragon
	 * and gets the aim. A locked card opens the dialog and leaves the aim where it was. In every
	 * branch selectId takes the tapped id, so tapping a locked card a second time opens the dialog
	 * again through the first branch.
	 */
	private void change(int id) {
		if (id == selectId) {
			showUpgradeDialog(id);
		} else {
			if (Record.getDragonLevel(id) > 0) {
				Config.setDragonId(id);
				aim.setPosition(dragons[id].getX() - 11, dragons[id].getY() - 11);
			} else {
				showUpgradeDialog(id);
			}
			selectId = id;
		}
	}

	private void showUpgradeDialog(int id) {
		// The dialog removes itself once its close animation shrinks it, so getParent() being null
		// means it is finished and may be replaced.
		if (update == null || update.getParent() == null) {
			update = new DragonUpdateDialog(id, listener, assets);
			update.setCloseListener(new DialogCloseListener() {

				@Override
				public void close() {
					update();
					isDialog = false;
				}
			});

			// The dialog grows from 0.2 to full scale in 0.15 s around the tab's centre; its act
			// removes it only while the scale is below 0.2.
			update.setScale(0.2f);
			update.setOrigin(getX() + getWidth() / 2, getY() + getHeight() / 2);
			update.addAction(Actions.scaleTo(1, 1, 0.15f));
			if (getParent() != null) {
				getParent().addActor(update);
			}
			// isDialog stays true until the close listener above resets it, and closing by tapping
			// the parent's background is turned off meanwhile.
			isDialog = true;
			((BaseDialog) getParent()).setBgCloseEnable(false);
		}
	}

	/**
	 * The dialog may have changed the chosen dragon in Config, for instance by opening or
	 * upgrading an unlocked dragon, so the aim and card follow that saved value.
	 */
	private void update() {
		selectId = Config.getDragonId();
		aim.setPosition(dragons[selectId].getX() - 11, dragons[selectId].getY() - 11);
		dragons[selectId].unLock();
	}

	@Override
	public void close() {
		super.close();
		// Closing the tab also closes an open upgrade dialog.
		if (update != null && update.getParent() != null) {
			update.close();
		}
	}

	public static interface DragonObjectListener {
		public void dragonSelect(int id);

		public void upgrade(int id);
	}
	public void setTeachHandler(UpgradeTeachHandler teachHandler) {
		this.teachHandler = teachHandler;
		// Only card 1 receives the handler, so only that card can start the tutorial.
		dragons[1].setTeachHandler(teachHandler);
	}
}
