/*
 * Plays a one-shot frame animation as a scene2d actor, with each frame an atlas sprite shown for
 * 0.05 s. act picks the frame from the elapsed time and draw renders that one sprite. Once the
 * time runs past the last frame, the actor detaches from its parent and zeroes its clock and
 * status, so it can be added again and replay. Callers place it with updatePosition.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Explode extends Actor {

	float stateTime;
	int currentF = 0;
	TextureAtlas.AtlasSprite[] sprites;
	float frameDuration;
	private int status;
	private int totalFrames;//总帧数
	public Explode(TextureAtlas.AtlasRegion[] frames) {
		sprites = new TextureAtlas.AtlasSprite[frames.length];
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = new TextureAtlas.AtlasSprite(frames[i]);
		}
		frameDuration = 0.05f;
		currentF = 0;
		totalFrames = frames.length;
	}
	@Override
	public void act(float delta) {
		
		// The frame and the finish check both use the time from before this tick's delta, so the
		// first act after a reset shows frame 0.
		currentF = getKeyFrameIndex(stateTime);
		if (isAnimationFinished(stateTime)) {//过完
			reset();
		}

		stateTime += delta;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		sprites[currentF].draw(batch);
	}
	public void updatePosition(float x,float y){
		
		setX(x);
		setY(y);
		for (int i = 0; i < sprites.length; i++) {
			sprites[i].setPosition(getX() - sprites[currentF].getWidth() / 2, getY() - sprites[currentF].getHeight() / 2);
		}
	}
	public void reset() {
		remove();
		status = 0;
		stateTime = 0f;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getKeyFrameIndex (float stateTime) {
		int frameNumber;
		int i;
		if (totalFrames == 1)
			 i =  0;
		else{
			 frameNumber = (int)(stateTime / frameDuration);
			 
				i =  Math.min(totalFrames - 1, frameNumber);
			
		}
		return i;
	}
	public boolean isAnimationFinished (float stateTime) {
		int frameNumber = (int)(stateTime / frameDuration);
		// With 6 frames, the animation counts as finished once stateTime / 0.05 reaches 6, that is
		// at 0.30 s.
		return totalFrames - 1 < frameNumber;
	}
}
