/*
 * Store tab that lists the six special balls in a grid of BallObject rows, two columns by three
 * rows. Each row's button calls showUpgradeDialog with its index. That method opens a
 * BallUpdateDialog with a zoom-in, and closing the dialog refreshes the matching row and clears
 * the dialog flag. Only the first row receives the teach handler. LockButton is a separate actor
 * that draws one of two atlas sprites depending on its locked flag.
 */
package com.zenvonia.zuma.store;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.balls.BombBall;
import com.zenvonia.zuma.balls.DestoryerBall;
import com.zenvonia.zuma.balls.LasterBall;
import com.zenvonia.zuma.balls.LightBall;
import com.zenvonia.zuma.balls.ReserveBall;
import com.zenvonia.zuma.balls.SlowBall;
import com.zenvonia.zuma.listener.DialogCloseListener;
import com.zenvonia.zuma.listener.ShopDialogListener;
import com.zenvonia.zuma.listener.StoreListener;

public class BallTab extends StoreTab {
	public interface StoreObjectListener
	{
		public void upgrade(int id);
	}
	
	BallObject[] objects;
	
	BaseBall[] balls;
	BallUpdateDialog update;
	MyAssets assets;
	StoreListener listener;
	TextureAtlas atlas = Assets.getTextureAtlas("pic/store.pack");

	GameObject aim;
	
	UpgradeTeachHandler teachHandler;
	
	public BallTab(MyAssets assets, StoreListener listener)
	{
		this.assets = assets;
		this.listener = listener;

		init();
	}
	
	private void init()
	{
		// The array index is the ball id used by the rows, by Record and by Config.ballTag, so
		// this order must match the switch in BallUpdateDialog.BallShowObject.
		balls = new BaseBall[6];
		balls[0] = new LasterBall(assets, null);
		balls[1] = new DestoryerBall(assets, null);
		balls[2] = new BombBall(assets, null);
		balls[3] = new ReserveBall(assets, null);
		balls[4] = new SlowBall(assets, null);
		balls[5] = new LightBall(assets, null);
		
		objects = new BallObject[6];
		
		// Row i and column j give index i*2+j. For example, index 3 (i=1, j=1) lands at x 407.5, y
		// 204: rows step down 96 from y 300 and columns sit 300 apart.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 2; j++) {
				balls[i * 2 + j].updateStatus(BaseBall.EXHITITION);
				objects[i * 2 + j] = new BallObject(i * 2 + j, listener, balls[i * 2 + j], assets);
				objects[i * 2 + j].setPosition(107.5f + j * 300, 300 - i * 96);
				this.addActor(objects[i * 2 + j]);
				objects[i * 2 + j].setListener(new StoreObjectListener() {
					@Override
					public void upgrade(int id) {
						showUpgradeDialog(id);
					}
				});
			}
		}
		
		aim = new GameObject(atlas.findRegion("aim2"));
		aim.setSize(310, 92);
	}
	
	public void showUpgradeDialog(final int id)
	{
		// A new dialog is built on each open, so it reads the level currently saved for that ball.
		update = new BallUpdateDialog(id, listener, assets);
		update.setCloseListener(new DialogCloseListener() {
			@Override
			public void close() {
				// unLock reads the saved level again, so a row whose ball reached level 5 switches
				// its button to Detail.
				objects[id].unLock();
				isDialog = false;
			}
		});
		// Starting at 0.2 keeps the dialog at the 0.2 threshold, not below it, so its act does not
		// remove it; it then grows to full size over 0.15 seconds.
		update.setScale(0.2f);
		// The scale origin is the tab's centre, computed from the tab's position and size.
		update.setOrigin(this.getX() + this.getWidth() / 2, this.getY() + this.getHeight() / 2);
		update.addAction(Actions.scaleTo(1, 1, 0.15f));
		this.addActor(update);
		isDialog = true;
	}
	
	public void setTeachHandler(UpgradeTeachHandler teachHandler)
	{
		this.teachHandler = teachHandler;
		// Only the first row runs the upgrade tutorial.
		objects[0].setTeachHandler(teachHandler);
	}
	
	@Override
	public void close() {
		super.close();
		// Closing the tab also closes an open upgrade dialog. update holds the last dialog opened,
		// so the parent check skips one that has already been removed.
		if (update != null && update.getParent() != null) {
			update.close();
		}
	}
	
	public static class LockButton extends Actor
	{
		TextureAtlas.AtlasSprite unlockedSprite, lockedSprite;
		ShopDialogListener listener;
		boolean locked;
		int id;
		
		public LockButton(int id, TextureAtlas.AtlasRegion unlockRegion, TextureAtlas.AtlasRegion lockedRegion) {
			if (unlockRegion != null) {
				this.unlockedSprite = new TextureAtlas.AtlasSprite(unlockRegion);
			}
			if (lockedRegion != null) {
				this.lockedSprite = new TextureAtlas.AtlasSprite(lockedRegion);
			}
			this.id = id;
		}
		
		/**
		 * The sprites draw at their own coordinates, so every position or size change of the actor
		 * is copied to both sprites.
		 */
		@Override
		public void setPosition(float x, float y) {
			super.setPosition(x, y);
			if (unlockedSprite != null) {
				unlockedSprite.setPosition(x, y);
			}
			if (lockedSprite != null) {
				lockedSprite.setPosition(x, y);
			}
		}
		
		@Override
		public void setSize(float width, float height) {
			super.setSize(width, height);
			if (unlockedSprite != null) {
				unlockedSprite.setSize(width, height);
			}
			if (lockedSprite != null) {
				lockedSprite.setSize(width, height);
			}
		}
		
		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			// The sprite for the current state must have been created from a non-null region,
			// since the sprite for that state is drawn without a check.
			if (locked) {
				lockedSprite.draw(batch);
			} else {
				unlockedSprite.draw(batch);
			}
		}
	}
}
