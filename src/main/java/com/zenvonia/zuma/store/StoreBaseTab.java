/*
 * A store tab that owns an aim highlight and an array of six BaseObject tiles. Each tile's
 * listener calls select(id) on touch down and buy() on a completed release, so select must run
 * before buy. buy() has an empty body here. It is protected, so a subclass can supply one.
 */
package com.zenvonia.zuma.store;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.dialog.ConfirmDialog;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class StoreBaseTab extends StoreTab {

	BaseObject[] objects;

	GameObject aim;

	int objectId;

	ConfirmDialog confirmDialog;

	MyAssets assets;
	
	TextureAtlas atlas;

	public StoreBaseTab(MyAssets assets) {
		this.assets = assets;
		atlas = Assets.getTextureAtlas("pic/store.pack");
		init();
	}

	private void init() {

		objects = new BaseObject[6];

		aim = new GameObject(atlas.findRegion("aim2"));

		aim.setTouchable(Touchable.disabled);
	}

	private void select(int id) {
		objectId = id;
		// The highlight sits 8 left of and 6 below the tile's corner. id indexes objects, so it
		// must be 0-5 and name a filled slot.
		aim.setPosition(objects[id].getX() - 8, objects[id].getY() - 6);
	}

	protected void buy() {
	}

	/**
	 * One purchasable tile. The objectbg layer is drawn beneath bg, and the tile stores its count
	 * (value), price (money) and type. setValue changes only value and money.
	 */
	public static class BaseObject extends Group {

		TextureAtlas atlas;

		int id;
		StoreBaseTab tab;
		GameObject bg, objectbg;
		GameObject light;

		int value;
		float money;
		int type;

		public BaseObject(int id, TextureAtlas.AtlasRegion region, TextureAtlas.AtlasRegion objectRegion, int coinNum, float money,
				StoreBaseTab tab, int type) {

			bg = new GameObject(region);
			objectbg = new GameObject(objectRegion);
			// objectbg is stretched to bg's size and the group takes the same size. Both layers
			// and the touch area then share the same bounds.
			objectbg.setSize(bg.getWidth(), bg.getHeight());
			
			setSize(bg.getWidth(), bg.getHeight());
			
			this.id = id;
			this.tab = tab;

			value = coinNum;
			this.money = money;
			this.type = type;
			
			init();
		}

		private void init() {

			Label.LabelStyle style_white = new Label.LabelStyle();
			style_white.font = BitmapFontUtils.getFont_ERASBDMI();
			
			Label.LabelStyle style_yellow = new Label.LabelStyle();
			style_yellow.font = BitmapFontUtils.getFont_ERASBDMI();
			style_yellow.fontColor = new Color(1.0f, 0.8509804f, 0.14901961f, 1);
			
			// objectbg is added first so that bg draws over it.
			addActor(objectbg);
			addActor(bg);
			
			// The listener reports to the owning tab using this tile's id. Releasing only buys
			// when ButtonListener's isTouched flag survives super.touchUp.
			addListener(new ButtonListener(this, false) {
				
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					tab.select(id);
					return super.touchDown(event, x, y, pointer, button);
				}

				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					if (isTouched)
						tab.buy();
				}
			});
		}

		public void setValue(int num, float mon) {
			this.value = num;
			this.money = mon;
		}

	}

}
