package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor that draws a nine-patch stretched to its size, starting at the patch's natural size.
 */
public class NinePatchActor extends Actor {
	NinePatch patch;

	public NinePatchActor(NinePatch patch) {
		this.patch = patch;
		setSize(patch.getTotalWidth(), patch.getTotalHeight());
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		patch.draw(batch, getX(), getY(), getWidth(), getHeight());
		batch.setColor(Color.WHITE);
	}
}
