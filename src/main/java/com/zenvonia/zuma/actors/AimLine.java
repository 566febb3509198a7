/*
 * A GameObject drawn from a single atlas region, adding nothing of its own.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class AimLine extends GameObject {

	public AimLine(TextureAtlas.AtlasRegion region) {
		super(region);
	}
	
}
