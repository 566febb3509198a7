package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A nine-patch placed by an anchor: the point given to draw is where the anchor falls, as a share
 * of the drawn size. The anchor is the centre unless set.
 */
public class MyNinePatch extends NinePatch {
	float anchorX = 0.5f;
	float anchorY = 0.5f;

	public MyNinePatch(TextureRegion region, int left, int right, int top, int bottom) {
		super(region, left, right, top, bottom);
	}

	public void setAnchorX(float anchorX) {
		this.anchorX = anchorX;
	}

	@Override
	public void draw(SpriteBatch batch, float x, float y, float width, float height) {
		super.draw(batch, x - anchorX * width, y - anchorY * height, width, height);
	}
}
