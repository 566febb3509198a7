/*
 * A group sized to the atlas region named by the given prefix plus "bg". Its position and size
 * setters copy the same values onto that background sprite so the two stay aligned. expand makes
 * it visible and sets expanded, while disExpand only clears the flag and leaves visibility alone.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

//滚动条控件
public class Scroll extends Group {
	int scrollW = 1;
	int scrollH = 1;
	
	TextureAtlas atlas;
	String name;
	/**
	 * Stays -1 until expand sets it to 0.
	 */
	int status = -1;
	boolean horizon;
	float duration;
	boolean expanded = false;

	TextureAtlas.AtlasSprite scrollBg;

	public Scroll(TextureAtlas atlas, String name, float duration,
			boolean horizon) {
		this.atlas = atlas;
		this.name = name;
		this.horizon = horizon;
		this.duration = duration;

		// A prefix of "menu" loads the region "menubg", and that region's width and height become
		// the group's size.
		scrollBg = new TextureAtlas.AtlasSprite(atlas.findRegion(name + "bg"));
		setWidth(scrollBg.getWidth());
		setHeight(scrollBg.getHeight());
	}
	
	public void act(float delta) {
		super.act(delta);
	}

	public void setPosition(float x, float y) {
		scrollBg.setX(x);
		scrollBg.setY(y);
		super.setPosition(x, y);
	}

	@Override
	public void setX(float x) {
		scrollBg.setX(x);
		super.setX(x);
	}

	@Override
	public void setY(float y) {
		scrollBg.setY(y);
		super.setY(y);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		scrollBg.setSize(width, height);
	}

	public void expand() {
		setVisible(true);
		status = 0;
		expanded = true;
	}

	public void disExpand() {
		expanded = false;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	
	@Override
	public void clear() {
		super.clear();
	}
}
