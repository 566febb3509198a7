/*
 * Couples a scene2d actor with one atlas sprite. Each overridden transform, size, origin and
 * colour setter updates the actor and then copies the value onto the sprite, so the sprite draws
 * where the actor's state says. The sprite may be null, as after the no-argument constructor;
 * setters then change only the actor and draw skips it. draw reapplies the actor colour every
 * frame and can be turned off with setDrawable. changeSprite swaps the image but keeps the current
 * transform.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class GameObject extends Actor {
	
	TextureAtlas.AtlasSprite sprite;
	private boolean drawable = true;
	
	public GameObject(){}
	
	public GameObject(TextureAtlas.AtlasRegion region) {
		sprite = new TextureAtlas.AtlasSprite(region);
		setSize(sprite.getWidth(), sprite.getHeight());
	}
	
	/**
	 * Only size and origin are copied into this actor's own fields; its position, rotation and
	 * scale stay at the Actor defaults until they are set.
	 */
	public GameObject(GameObject obj){
		sprite = new TextureAtlas.AtlasSprite(obj.sprite);
		setSize(obj.getWidth(), obj.getHeight());
		setOrigin(obj.getOriginX(), obj.getOriginY());
	}

	/**
	 * The sprite colour is taken from the actor every frame, so colour changes made directly on
	 * the sprite are overwritten here.
	 */
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (drawable) {
			if(sprite != null) {
				sprite.setColor(getColor());
				sprite.draw(batch, parentAlpha);
			}
		}
	}
	
	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		if (sprite != null)
			sprite.setSize(width, height);
	}
	
	@Override
	public void setPosition(float x, float y) {
		
		super.setPosition(x, y);
		if (sprite != null) {
			sprite.setPosition(x, y);
		}
	}
	
	@Override
	public void setHeight(float height) {
		super.setHeight(height);
		if (sprite != null)
			sprite.setSize(sprite.getWidth(), height);
	}
	
	@Override
	public void setX(float x) {

		super.setX(x);
		if (sprite != null)
			sprite.setX(x);
	}
	
	@Override
	public void setY(float y) {
		
		super.setY(y);
		if (sprite != null)
			sprite.setY(y);
	}
	
	@Override
	public void scale(float scale) {
		
		super.scale(scale);
		if (sprite != null)
			sprite.scale(scale);
	}
	
	@Override
	public void setOrigin(float originX, float originY) {
		super.setOrigin(originX, originY);
		if (sprite != null)
			sprite.setOrigin(originX, originY);
	}
	
	@Override
	public void rotate(float amountInDegrees) {
		
		super.rotate(amountInDegrees);
		if (sprite != null)
			sprite.rotate(amountInDegrees);
	}
	
	public void setDrawable(boolean drawable) {
		
		this.drawable = drawable;
	}
	
	@Override
	public void setScale(float scaleX, float scaleY) {
		
		super.setScale(scaleX, scaleY);
		if (sprite != null)
			sprite.setScale(scaleX, scaleY);
	}
	
	@Override
	public void setColor(Color color) {
		
		super.setColor(color);
		if (sprite != null)
			sprite.setColor(color);
	}
	
	@Override
	public void setColor(float r, float g, float b, float a) {
		
		super.setColor(r, g, b, a);
		if (sprite != null)
			sprite.setColor(r, g, b, a);
	}
	
	@Override
	public void setRotation(float degrees) {
		
		super.setRotation(degrees);
		if (sprite != null)
			sprite.setRotation(degrees);
	}
	
	/**
	 * Rather than adding the amounts a second time on the sprite, this copies the actor's
	 * resulting scale, so both end with equal values.
	 */
	@Override
	public void scale(float scaleX, float scaleY) {
		
		super.scale(scaleX, scaleY);
		if (sprite != null)
			sprite.setScale(getScaleX(), getScaleY());
	}
	
	/**
	 * The new sprite gets the actor's rotation, colour, scale and position, but not its size or
	 * origin, so it keeps the region's own dimensions.
	 */
	public void changeSprite(TextureAtlas.AtlasRegion newSprite) {
		TextureAtlas.AtlasSprite temp = new TextureAtlas.AtlasSprite(newSprite);
		temp.setRotation(getRotation());
		temp.setColor(getColor());
		temp.setScale(getScaleX(), getScaleY());
		temp.setPosition(getX(), getY());
		sprite = temp;
	}
	
	/**
	 * Requires a non-null sprite, because it is dereferenced without a check.
	 */
	public void setAlpha(float alpha) {
		
		getColor().a = alpha;
		sprite.getColor().a = alpha;
	}
}
