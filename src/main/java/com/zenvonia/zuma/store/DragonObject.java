/*
 * Builds one store card for a single dragon: a picture showing locked or unlocked art according to
 * the saved level, a dark strip carrying the dragon's name, and a text button below the card. Taps
 * on the picture and on the button are passed on by id to a DragonTab.DragonObjectListener that
 * the owner sets after construction; picture taps are ignored while it is null. Each frame, act
 * may start the upgrade tutorial once, using an UpgradeTeachHandler and a
 * BallTab.StoreObjectListener that are also set from outside.
 */
package com.zenvonia.zuma.store;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zenvonia.zuma.actors.Dark;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.actors.TextButton;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.dialog.BaseDialog;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.StoreListener;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class DragonObject extends Group {
	DragonUpdateDialog update;
	DragonTab.DragonObjectListener dragonObjectListener;
	BallTab.StoreObjectListener objectListener;
	MyAssets assets;

	byte dragonId;
	StoreListener listener;

	TextureAtlas atlas;
	TextureAtlas.AtlasRegion unlockedRegion;
	TextureAtlas.AtlasRegion lockedRegion;
	GameObject dragon;
	TextButton button;
	Dark dark;
	Label name;

	BaseDialog dialog;
	UpgradeTeachHandler teachHandler;

	public DragonObject(byte id, StoreListener listener, MyAssets assets) {
		this.assets = assets;
		dragonId = id;
		this.listener = listener;
		atlas = Assets.getTextureAtlas("pic/store.pack");
		unlockedRegion = atlas.findRegion("dragon" + id);
		// unlockedRegion is shown once the dragon's level is above 0, and lockedRegion while the level is
		// still 0.
		lockedRegion = atlas.findRegion("dragonl" + id);
		dragon = new GameObject(lockedRegion);
		// setSize is overridden below to resize the picture as well, so this call needs dragon
		// created on the line before and sizes both to 114 by 246.
		this.setSize(114, 246);
		button = new TextButton(2);
		dark = new Dark();

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBD();
		name = new Label("", style);
		name.setFontScale(0.45f);
		name.setText(Config.dragonTag[dragonId]);
		name.setAlignment(Align.center);
		dark.setSize(getWidth(), 70);
		// The name is centred horizontally on the card, at x 57 for its 114-wide size.
		name.setPosition(getWidth() / 2, 215);
		// The 70-high strip spans y 180 to 250, behind the name drawn at y 215.
		dark.setPosition(0, 180);

		addActor(dragon);
		addActor(dark);
		addActor(name);
		addActor(button);
		if (Record.getDragonLevel(id) > 0) {
			dragon.changeSprite(unlockedRegion);
		}
		init();
	}

	private void init() {
		initBtn();
		// The picture already measures 114 by 246 here, so the card keeps that size.
		this.setSize(dragon.getWidth(), dragon.getHeight());
		dragon.addListener(new ButtonListener(dragon, false) {

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// isTouched is kept by ButtonListener and gates the callback on a completed tap.
				if (isTouched && dragonObjectListener != null) {
					dragonObjectListener.dragonSelect(dragonId);
				}
			}
		});
		button.addListener(new ButtonListener(button) {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					dragonObjectListener.upgrade(dragonId);
				}
			}
		});

	}

	/**
	 * Label rules: at level 0 the button says "Unlock", except dragon 0, which says "Upgrade";
	 * level 5 says "Detail"; any other level says "Upgrade". For example, dragon 3 at level 2
	 * shows "Upgrade". The method is called again from unLock so the label follows a saved level
	 * change.
	 */
	private void initBtn() {
		button.setPosition(5, -41f);
		if (Record.getDragonLevel(dragonId) == 0) {
			if (dragonId != 0) {
				button.setStr("Unlock");
			} else {
				button.setStr("Upgrade");
			}
		} else if (Record.getDragonLevel(dragonId) == 5) {
			button.setStr("Detail");
		} else {
			button.setStr("Upgrade");
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// Start the dragon upgrade tutorial once this object is fully shown
		if (getScaleX() >= 1 && !Config.isFinishDragonStoretour() && teachHandler != null
				&& getParent().isVisible()
				&&teachHandler.getType()==1) {
			// The flag is set before the handler runs, so later frames fail the check and the
			// tutorial starts only once; it also needs a handler of type 1 and a visible parent.
			Config.setFinishDragonStoretour(true);
			teachHandler.upgrade(this, objectListener);
		}
	}
	
	/**
	 * Keeps the picture the same size as the card whenever the card is resized.
	 */
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		dragon.setSize(width, height);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	/**
	 * Called by DragonTab after an upgrade dialog closes; it re-reads the saved level for the
	 * label, switches to the unlocked art and restores the 114 by 246 size.
	 */
	public void unLock() {
		initBtn();
		dragon.changeSprite(unlockedRegion);
		dragon.setSize(114, 246);
	}

	public void setDragonObjectListener(DragonTab.DragonObjectListener dragonObjectListener) {
		this.dragonObjectListener = dragonObjectListener;
	}

	public void setTeachHandler(UpgradeTeachHandler teachHandler) {
		this.teachHandler = teachHandler;
	}
	public void setObjectListener(BallTab.StoreObjectListener objectListener) {
		this.objectListener = objectListener;
	}
}
