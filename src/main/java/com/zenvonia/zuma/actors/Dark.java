/*
 * A full-screen dark overlay whose alpha is stepped once per frame. fadein ramps alpha from 0 to
 * 1. fadeout ramps it from 1 to 0 and then removes the actor. With no fade running, act just
 * reapplies the current alpha.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;

public class Dark extends Actor{
	float alpha = 1;
	public byte status = 0;
	byte FADEOUT = -1;
	byte FADEIN = 1;
	AtlasSprite sprite;
	public Dark(){
		sprite = new AtlasSprite(Assets.getTextureAtlas("pic/ui.pack").findRegion("dark"));
		setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		sprite.setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		setColor(1,1,1,0.8f);
	}
	@Override
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r,g,b,a);
        sprite.setColor(r,g,b,a);
        this.alpha = a;
    }
	@Override
	public void act(float delta) {
		if(status == FADEOUT){
        	if(alpha > 0){
                // Each act call moves alpha by 0.03 regardless of delta, so a full fade takes
                // about 34 frames, and the result is clamped to 0..1.
                alpha -= 0.03f;
                if(alpha < 0){
                	alpha = 0;

                }
        	} else {
                status = 0;
                remove();
            }
        } else if(status == FADEIN){
            if(alpha < 1){
                alpha += 0.03f;
                if(alpha > 1){
                	alpha = 1;
                }
            } else {
                status = 0;
            }
        }
		// Every frame retints the sprite black at the current alpha, replacing the white tint set
		// by the constructor or setAlpha.
		setColor(0, 0, 0, alpha);
	}

	public void fadeout(){
        alpha = 1;
        status = FADEOUT;
    }

    public void fadein(){
        alpha = 0;
        status = FADEIN;
    }

    public void setAlpha(float alpha){
    	this.alpha = alpha;
    	// This white tint only lasts until the next act call turns it black.
    	setColor(1,1,1,alpha);
    }

	@Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        sprite.draw(batch, parentAlpha);
	}

    public AtlasSprite getSprite(){
        return sprite;
    }
    
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        sprite.setSize(width, height);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        sprite.setPosition(x, y);
    }
}
