/*
 * The main store dialog, with four tab buttons over four content groups: DragonTab, BallTab,
 * CoinTab and DiamonTab. changeTag() keeps exactly one group visible and its tab drawn, starting
 * from the constructor's id. close() first closes any sub-dialog open in the ball or dragon tab.
 * Only when none is open does it shrink the dialog and notify the close listener, and act()
 * removes it once it has shrunk. setTeachHandler() passes its handler on to the ball and dragon
 * tabs.
 */
package com.zenvonia.zuma.store;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.dialog.BaseDialog;
import com.zenvonia.zuma.listener.DialogCloseListener;
import com.zenvonia.zuma.listener.StoreListener;

public class StoreDialog extends BaseDialog implements StoreListener{

	GameObject bg;
	
	GameObject dragonFrame;

	GameObject tabsBg;
	GameObject[] tabs;

	Group[] groups;
	
	MyAssets assets;
	
	int currentTab;
	
	UpgradeTeachHandler teachHandler;

	DialogCloseListener closeListener;
	
	TextureAtlas uiAtlas; 
	
	boolean confirmClose = false;
	
	public StoreDialog(int id, MyAssets assets) {
		atlas = Assets.getTextureAtlas("pic/store.pack");
		uiAtlas = Assets.getTextureAtlas("pic/ui.pack");
		// id indexes tabs and groups, so it must be 0-3.
		currentTab = id;
		this.assets = assets;
		init();
	}

	public StoreDialog(int id, MyAssets assets, boolean confirmClose) {
		this(id, assets);
		this.confirmClose = confirmClose;
	}
	
	private void init() {
		bg = new GameObject(uiAtlas.findRegion("store-bg"));
		bg.setSize(Var.storeBgW, Var.storeBgH);
		bg.setPosition((Var.SCREEN_WIDTH - bg.getWidth()) / 2, (Var.SCREEN_HEIGHT - bg.getHeight()) / 2 - 20);

		addActor(bg);

		// tabs
		tabsBg = new GameObject(atlas.findRegion("store-tabs-bg"));
		// The tab strip uses fixed coordinates, while bg is centred 20 below the middle.
		tabsBg.setPosition(82f, 399f);

		addActor(tabsBg);
		
		setBgCloseEnable(true);
		
		// position close button.
		closeX.setPosition(680f, 390f);

		groups = new Group[4];
		groups[0] = new DragonTab(assets, this);
		groups[1] = new BallTab(assets, this);
		groups[2] = new CoinTab(assets);
		groups[3] = new DiamonTab(assets);

		tabs = new GameObject[4];
		for (int i = 0; i < 4; i++) {
			tabs[i] = new GameObject(atlas.findRegion("tab" + i));
			// Tabs step 108 apart: x is 66, 174, 282 and 390.
			tabs[i].setPosition(66 + i * 108, 399f);
			// Every tab and group starts hidden. The lines after the loop reveal only currentTab.
			tabs[i].setDrawable(false);
			tabs[i].addListener(new TabInputListener(i));

			addActor(tabs[i]);

			addActor(groups[i]);
			groups[i].setVisible(false);
		}

		tabs[currentTab].setDrawable(true);
		groups[currentTab].setVisible(true);

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (getScaleX() <= 0.2f)
			remove();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// The scale origin is the left edge at two-thirds of the height, so the shrink in close()
		// pivots there. A height of 480 gives an origin y of 320.
		setOrigin(0, getHeight() * 2 / 3);
	}

	class TabInputListener extends InputListener {
		int id;

		public TabInputListener(int id) {
			this.id = id;
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// This switches tabs on press. InputListener.touchDown returns false by default, so
			// this listener gets no touchUp for the press.
			changeTag(id);
			return super.touchDown(event, x, y, pointer, button);
		}

		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
		}

	}

	@Override
	public void close() {
		// A visible tab with an open sub-dialog closes only that sub-dialog, and the ball tab is
		// checked before the dragon tab. The casts depend on the group order built in init().
		if (groups[1].isVisible() && ((BallTab) groups[1]).isDialog)
			((BallTab) groups[1]).close();
		else if (groups[0].isVisible() && ((DragonTab) groups[0]).isDialog)
			((DragonTab) groups[0]).close();
		else {
			addAction(Actions.scaleTo(0, 0, 0.2f));
			if (closeListener != null)
				closeListener.close();
		}
	}

	@Override
	public void changeTag(int id) {
		// Everything is hidden first, so only the chosen tab and group end up showing.
		for (int i = 0; i < 4; i++) {
			groups[i].setVisible(false);
			tabs[i].setDrawable(false);
		}

		groups[id].setVisible(true);
		tabs[id].setDrawable(true);

		currentTab = id;
	}

	@Override
	public void setCloseListener(DialogCloseListener closeListener) {
		this.closeListener = closeListener;
	}
	
	/**
	 * The handler is stored here and also given to BallTab and DragonTab, found at indices 1 and
	 * 0.
	 */
	public void setTeachHandler(UpgradeTeachHandler teachHandler) {
		this.teachHandler = teachHandler;
		
		((BallTab)groups[1]).setTeachHandler(teachHandler);
		((DragonTab)groups[0]).setTeachHandler(teachHandler);
	}

}
