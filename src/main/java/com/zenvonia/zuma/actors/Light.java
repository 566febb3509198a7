/*
 * Lightning attack with a looping charge ball and a one-shot beam. init starts the looping charge
 * sound and centres the three ball frames 30 units right of the dragon's centre. Those frames loop
 * at 0.1 s and are drawn every frame. fire switches to five double-size beam frames at 0.09 s
 * each, placed so they rotate about the dragon's centre. When the beam ends, status goes back to
 * READY. If finish was called, the actor instead resets, leaves the stage and stops the loop.
 * updateScale stretches the beam to a target distance.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.assets.Assets;

public class Light extends Actor {

	TextureAtlas atlas;
	TextureAtlas.AtlasSprite[][] regions;
	TextureAtlas.AtlasSprite[] currentRegions;
	int currentF;
	float stateTime;	
	int totalFrames;
	float frameDuration;
	
	Dragon dragon;
	
	Animation lightBallAni;
	int lightBallF;
	
	public int status = -1;
	public final int READY = 0, FIRE = 1;
	
	Sound gen_sound;
	Sound fire_sound;
	
	public int type = 0;
	float scale = 1;
	
	boolean finished = false;
	public Light(Dragon dragon, TextureAtlas atlas) {
		
		this.atlas = atlas;
		this.dragon = dragon;
		
		initSprites();
		
		gen_sound = Assets.getSound("sound/light_gen.ogg");
		fire_sound = Assets.getSound("sound/light_bomb.ogg");
	}
	
	public void initSprites() {
		
		regions = new TextureAtlas.AtlasSprite[2][];
		
		
		regions[0] = new TextureAtlas.AtlasSprite[3];
		for (int i = 0; i < regions[0].length; i++) {
			regions[0][i] = new TextureAtlas.AtlasSprite(atlas.findRegion("a" + i));
			// The pivot sits 30 units left of each ball frame's centre. Since the frames are
			// centred 30 units right of the dragon centre, they rotate about the dragon centre.
			regions[0][i].setOrigin(regions[0][i].getWidth() / 2 - 30, regions[0][i].getOriginY());
		}
		lightBallAni = new Animation(0.1f, regions[0]);
		lightBallAni.setPlayMode(Animation.LOOP);
		
		
		regions[1] = new TextureAtlas.AtlasSprite[5];
		for (int  i = 0; i < regions[1].length; i++) {
			regions[1][i] = new TextureAtlas.AtlasSprite(atlas.findRegion("b" + i));
			regions[1][i].setSize(regions[1][i].getWidth() * 2, regions[1][i].getHeight() * 2);
			// An origin x of -30 puts the pivot 30 units left of the beam's left edge. fire places
			// that edge at dragon centre + 30, so the beam also swings about the dragon centre.
			regions[1][i].setOrigin(-30, regions[1][i].getHeight() / 2);
		}
	}
	
	public void init() {
		
		stateTime = 0;
		finished = false;
		light();
	}
	
	private void light() {
		
		ZumaGame.soundHandler.stopLoop();
		ZumaGame.soundHandler.playloop(gen_sound);
		
		setX(dragon.getCenterX() + 30);
		setY(dragon.getCenterY());
		
		for (int i = 0; i < regions[0].length; i++) {
			regions[0][i].setPosition(getX() - regions[0][i].getWidth() / 2, getY() - regions[0][i].getHeight() / 2);
		}
	}
	
	@Override
	public void act(float delta) {
		
		super.act(delta);
		stateTime += delta;
		if (status == FIRE)
			currentF = getKeyFrameIndex(stateTime, totalFrames, frameDuration, false);
		// Before the first fire, frameDuration and totalFrames are both 0. The float division then
		// gives infinity or NaN, and the check is true either way, so the first act after init
		// sets status to READY. After a fire, the check holds from 0.45 s onward until the next
		// fire restarts the clock.
		if (isAnimationFinished(stateTime, totalFrames)) {
			if (finished)
				reset();
			else {
				status = READY;
			}
		}
		// The ball animation keeps running during the beam, using its own frame count and a fixed
		// 0.1 s per frame.
		lightBallF = getKeyFrameIndex(stateTime, regions[0].length, 0.1f, true);
		regions[0][lightBallF].setRotation(getRotation());
	}
	
	public void updateScale(float dis) {
		
		// Requires fire to have run first, so that currentRegions is set. For example, a 200-unit
		// frame and dis 460 give a scale of 460 / 230 = 2.0. Results below 0.05 fall back to 1.
		scale = dis / (currentRegions[currentF].getWidth() + 30);
		if (scale < 0.05f)
			scale = 1;
		for (int i = 0; i < currentRegions.length; i++) {
			currentRegions[i].setScale(scale, 1.0f);
		}
		
	}
	public void fire(float x, float y) {
		
		ZumaGame.soundHandler.add(fire_sound);
		setX(dragon.getCenterX() + 30);
		currentRegions = regions[1];
		totalFrames = currentRegions.length;
		for (int i = 0; i < currentRegions.length; i++)
			currentRegions[i].setPosition(getX(), getY() - currentRegions[i].getHeight() / 2);
		status = FIRE;
		stateTime = 0f;
		frameDuration = 0.09f;
		currentF = 0;
		
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		
		regions[0][lightBallF].draw(batch);
		if (status == FIRE) {
			currentRegions[currentF].setRotation(getRotation());
			currentRegions[currentF].draw(batch);
		}
	}
	
	public void reset() {
		
		status = -1;
		remove();
		ZumaGame.soundHandler.stopLoop();
	}
	
	// 获得关键帧索引
	public int getKeyFrameIndex(float stateTime, int totalFrames, float frameDuration, boolean loop) {
		int frameNumber;
		int i;
		if (totalFrames == 1)
			i = 0;
		else {
			// With 3 frames at 0.1 s and stateTime 0.45, the frame number is 4. A looped animation
			// shows 4 % 3 = 1, and a non-looped one shows min(2, 4) = 2.
			frameNumber = (int) (stateTime / frameDuration);
			if (!loop)
				i = Math.min(totalFrames - 1, frameNumber);
			else
				i = frameNumber % totalFrames;
		}
		return i;
	}
	
	// 判断动画是否播放完成
	public boolean isAnimationFinished(float stateTime, int totalFrames) {
		int frameNumber = (int) (stateTime / frameDuration);
		return totalFrames - 1 < frameNumber;
	}
	
	public float distance(float x1, float y1, float x2, float y2) {
		float disx = x1 - x2;
		float disy = y1 - y2;
		return (float) Math.sqrt(disx * disx + disy * disy);
	}
	
	public void finish() {
		
		finished = true;
		
	}
	
}
