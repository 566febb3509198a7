/*
 * Laser beam animation that follows the dragon in two phases. At construction it plays a 12-frame
 * charge animation at 0.1 s per frame, which holds its last frame and sets ready after 1.2 s. fire
 * switches to a 10-frame beam at 0.06 s per frame. After 0.6 s the beam resets its status to -1
 * and leaves the stage. Every act moves the actor to the dragon's laser point and applies the
 * actor's rotation to the current frame. The public status field is polled by the owner to detect
 * the end of the beam.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.assets.Assets;

public class Laster extends Actor {

	TextureRegion region;
	Dragon dragon;

	TextureAtlas.AtlasSprite[] regions;

	int totalFrames; // 总帧数
	int currentF;
	float frameDuration = 0;
	TextureAtlas atlas;

	float stateTime;
	Animation animation;
	TextureRegion currentRegion;

	Sound gen_sound;

	Sound bomb_sound;
	TextureAtlas.AtlasSprite[][] atlasSprites;

	public int status = -1;
	private final int NORMAL = 0, LOOP = 1;

	int playMode = NORMAL;

	private boolean ready = false;
	private final int READY = 0;
	private final int FIRE = 1;

	public int type = 0;

	public Laster(Dragon dragon) {

		this.dragon = dragon;
		this.atlas = Assets.getTextureAtlas("pic/gameactors.pack");
		initSprites();
		gen_sound = Assets.getSound("sound/laster_gen.ogg");
		bomb_sound = Assets.getSound("sound/laster_bomb.ogg");
		init();

	}

	private void init() {
		ZumaGame.soundHandler.add(gen_sound);
		stateTime = 0;
		status = READY;
		regions = atlasSprites[0];
		currentF = 0;
		totalFrames = regions.length;
		frameDuration = 0.1f;
		playMode = NORMAL;
	}

	private void initSprites() {
		atlasSprites = new TextureAtlas.AtlasSprite[2][];
		atlasSprites[0] = new TextureAtlas.AtlasSprite[12];
		for (int i = 0; i < atlasSprites[0].length; i++) {
			atlasSprites[0][i] = new TextureAtlas.AtlasSprite(atlas.findRegion("lastera" + i));
		}
		atlasSprites[1] = new TextureAtlas.AtlasSprite[10];
		for (int i = 0; i < atlasSprites[1].length; i++) {
			atlasSprites[1][i] = new TextureAtlas.AtlasSprite(atlas.findRegion("lasterb" + i));
			// Each beam frame is stretched to 700×70, and its origin is set to (35, 35), so
			// rotation pivots near the left end of the beam rather than its centre.
			atlasSprites[1][i].setSize(700, 70);
			atlasSprites[1][i].setOrigin(atlasSprites[1][i].getHeight() / 2, atlasSprites[1][i].getHeight() / 2);
		}
	}

	@Override
	public void act(float delta) {

		super.act(delta);

		stateTime += delta;
		// stateTime keeps growing after the charge ends, so ready stays true until setReady clears
		// it and restarts the clock.
		if (status == READY && isAnimationFinished(stateTime)) {
			ready = true;
		}
		// reset sets status to -1 and detaches the actor. In the same tick, currentF wraps to
		// frame 0 under LOOP mode, because 10 % 10 is 0.
		if (status == FIRE && isAnimationFinished(stateTime)) {
			reset();
			remove();
		}
		currentF = getKeyFrameIndex(stateTime);

		setX(dragon.laster_x);
		setY(dragon.laster_y);

		regions[currentF].setRotation(getRotation());
		if (status == READY) {

			regions[currentF].setPosition(getX() - regions[currentF].getWidth() / 2,
					getY() - regions[currentF].getHeight() / 2);
			
		} else {
			// The beam is shifted by half its height on both axes, so its pivot point (35, 35)
			// lands exactly on the actor position.
			regions[currentF].setPosition(getX() - regions[currentF].getHeight() / 2,
					getY() - regions[currentF].getHeight() / 2);
		}

	}

	public void fire() {

		ZumaGame.soundHandler.add(bomb_sound);
		regions = atlasSprites[1];
		totalFrames = regions.length;
		status = FIRE;
		frameDuration = 0.06f;
		for (int i = 0; i < regions.length; i++) {
			regions[i].setPosition(getX() - 40, getY() - regions[i].getHeight() / 2);
		}
		stateTime = 0f;
		playMode = LOOP;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {

		// After fire swaps to the 10-frame array, currentF can still hold a charge index of 10 or
		// 11 until the next act, and this bound check skips drawing it.
		if (currentF < regions.length)
			regions[currentF].draw(batch);

	}

	public void reset() {

		status = -1;
		remove();
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
		stateTime = 0f;
	}

	// 获得关键帧索引
	public int getKeyFrameIndex(float stateTime) {
		int frameNumber;
		int i;
		if (totalFrames == 1)
			i = 0;
		else {
			frameNumber = (int) (stateTime / frameDuration);

			switch (playMode) {
			case NORMAL:
				// NORMAL holds the last frame: with 12 frames at 0.1 s, stateTime 1.5 gives frame
				// 15, clamped to 11. LOOP wraps instead: with 10 frames at 0.06 s, stateTime 0.65
				// gives 10 % 10, which is 0.
				i = Math.min(totalFrames - 1, frameNumber);
				break;
			case LOOP:
				i = frameNumber % totalFrames;
				break;
			default:
				i = Math.min(totalFrames - 1, frameNumber);
			}
		}
		return i;
	}

	// 判断动画是否播放完成
	public boolean isAnimationFinished(float stateTime) {
		int frameNumber = (int) (stateTime / frameDuration);
		return totalFrames - 1 < frameNumber;
	}

	/**
	 * Places the actor 40 units from the dragon centre toward (x, y). The point must differ from
	 * that centre, because dis divides both offsets.
	 */
	public void move(float x, float y) {

		float dis_x = x - dragon.getCenterX();
		float dis_y = y - dragon.getCenterY();
		float dis = (float) Math.sqrt(dis_x * dis_x + dis_y * dis_y);
		setX(dragon.getCenterX() + 40 * dis_x / dis);
		setY(dragon.getCenterY() + 40 * dis_y / dis);
	}

}
