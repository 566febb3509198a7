/*
 * Runs an ice skill as a stage machine like the fire skill, but with no projectile. The
 * constructor loads four frame sets and sounds and enters WATING, and gererateEffect plays the
 * generating set. act then turns that into READY with a fading light. shoot moves the skill and
 * calls bomb, which freezes every ball and centres a screen-wide animation and the dragon on the
 * screen. act removes the skill once the level's duration has passed since the freeze; balls pause
 * about one second after READY and resume at removal.
 */
package com.zenvonia.zuma.skills;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.actors.ActorHandler;
import com.zenvonia.zuma.actors.Dark;
import com.zenvonia.zuma.actors.Dragon;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.data.ActorPref;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.listener.BallListener;

public class Ice extends Effect {
	public static int LEVEL = 1;
	public static  int VALUE = 4;
		
	float alpha;
	
	TextureAtlas.AtlasSprite[][] atlasSprites;

	int timer = 2;
	float velocity_x = 0;
	float velocity_y = 0;
	float bomb_x;
	float bomb_y;
	AtlasSprite light;
	/**
	 * True from READY until the light has faded; while set, act lowers icealpha and draw shows the
	 * light sprite.
	 */
	boolean flag;

	// Status
	public final int FREE = -1;
	public final int WATING = 0;
	public final int GENERATING = 1;
	public final int READY = 2;
	public final int BOMB = 3;
	public final int ALPAHCHANGE = 8;

	int status = FREE;
	/**
	 * Ice declares its own isDark and aimDraw, used by this class's act, draw and overridden
	 * accessors instead of the inherited ones.
	 */
	boolean isDark = false;
	float icealpha = 1;
	boolean aimDraw = false;

	TextureAtlas atlas;
	TextureRegion iceRegion;
	Sprite iceSprite;
	
	Sound ready_sound;
	Sound gen_sound;
	Sound bomb_sound;

	public Ice(Dragon dragon,BallListener ballListener) {
		super(dragon,ballListener);
		atlas = Assets.getTextureAtlas("pic/ice.pack");
		initAtlasSprites();
		darkSprite = new Dark();
		darkSprite.setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		darkSprite.setColor(0, 0, 0, 0);
		
		ready_sound = Assets.getSound("sound/ice_ready.ogg");
		gen_sound = Assets.getSound("sound/ice_gen.ogg");
		bomb_sound = Assets.getSound("sound/ice_bomb.ogg");
		
		init();
	}

	private void initAtlasSprites() {
		// Frame sets by stage: 0 waiting (6 frames), 1 generating (7), 2 ready (2), 3 freeze burst
		// (15).
		atlasSprites = new AtlasSprite[4][];

		atlasSprites[0] = new AtlasSprite[6];
		for (int i = 0; i < atlasSprites[0].length; i++) {
			atlasSprites[0][i] = new AtlasSprite(atlas.findRegion("a" + i));
		}
		atlasSprites[1] = new AtlasSprite[7];
		for (int i = 0; i < atlasSprites[1].length; i++) {
			atlasSprites[1][i] = new AtlasSprite(atlas.findRegion("b" + i));
		}
		atlasSprites[2] = new AtlasSprite[2];
		for (int i = 0; i < atlasSprites[2].length; i++) {
			atlasSprites[2][i] = new AtlasSprite(atlas.findRegion("c" + i));
		}
		atlasSprites[3] = new AtlasSprite[15];
		for (int i = 0; i < atlasSprites[3].length; i++) {
			atlasSprites[3][i] = new AtlasSprite(atlas.findRegion("d" + i));
		}
	}

	private void init() {		
		if (status != WATING) {				
			// Looping is set on the sound instance id that play returns; gererateEffect stops it.
			ready_sound.setLooping(ready_sound.play(), true);
			currentF = 0;
			playMode = LOOP;
			setX(dragon.getCenterX() - 48);
			setY(dragon.getCenterY());
			boolean setWH = true;
			regions = atlasSprites[0];
			totalFrames = regions.length;
			for (int i = 0; i < regions.length; i++) {
				if (setWH) {
					setHeight(regions[currentF].getHeight());
					setWidth(regions[currentF].getWidth());
					setWH = false;
				}
				regions[i].setPosition(getX() - getWidth() / 2, getY() - getHeight() / 2);
				// An offset of 48 to the left and an origin 48 right of centre keep the pivot on
				// the dragon's centre.
				regions[i].setOrigin(regions[i].getWidth() / 2 + 48, regions[i].getOriginY());
			}
			status = WATING;
			setRotation(dragon.getRotation());
		}
	}

	@Override
	public void gererateEffect() {
		ready_sound.stop();
		ZumaGame.soundHandler.add(gen_sound);
		
		playMode = NORMAL;
		status = GENERATING;
		currentF = 0;
		stateTime = 0;
		frameDuration = 0.08f;
		
		int spriteOffset = -40;
		setX(dragon.getCenterX() + spriteOffset);
		setY((dragon.getCenterY()));
		boolean setWH = true;
		regions = atlasSprites[1];
		totalFrames = regions.length;
		for (int i = 0; i < totalFrames; i++) {
			if(setWH) {
				setHeight(regions[currentF].getHeight());
				setWidth(regions[currentF].getWidth());
				setWH = false;
			}
			// Frames 0-3 sit 40 left of the dragon with origin w/2+40, and frames 4 onward sit 50
			// right with origin w/2-50, so either way the pivot is the dragon's centre; the
			// actor's X ends at the +50 position that the ready set reuses.
			if (i >= 4) {
				spriteOffset = 50;
				setX(dragon.getCenterX() + spriteOffset);
			}
			regions[i].setPosition(getX() - getWidth() / 2, getY() - getHeight() / 2);
			regions[i].setOrigin(regions[i].getWidth() / 2 - spriteOffset, regions[i].getOriginY());
		}
		isDark = true;
		iceSprite = new Sprite();
	}

	@Override
	public boolean isReady() {
		return ready;
	}

	@Override
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public float getStateTime() {		
		return stateTime;
	}

	public void setStateTime(float stateTime) {
		this.stateTime = stateTime;
	}

	@Override
	public void act(float delta) {
		stateTime += delta;
		if (isDark) {
			if (alpha < 0.6f) {
				alpha += delta;
			}
			darkSprite.setColor(0, 0, 0, alpha);
		}
		// The ready set is placed at the actor's current X, left at centre+50 by gererateEffect;
		// its first frame becomes the light.
		if (status == GENERATING && isAnimationFinished(stateTime)) {
			status = READY;
			regions = atlasSprites[2];
			totalFrames = regions.length;
			int spriteOffset = 50;
			for (int i = 0; i < totalFrames; i++) {				
				regions[i].setPosition(getX() - getWidth() / 2, getY() - getHeight() / 2);	
				regions[i].setOrigin(regions[i].getWidth() / 2 - spriteOffset, regions[i].getOriginY());
			}
			light = regions[0];
			flag = true;
			ready = true;
		}
		setRotation(dragon.getRotation());
		// icealpha drops by delta per act, so about one second after READY it clamps to 0 and the
		// balls pause.
		if (flag) {
			if (icealpha >= 0.0f) {
				icealpha -= delta;
			}
			if (icealpha < 0.0f) {
				icealpha = 0;
				ballPause();
				flag = false;
			}
		}
		super.act(delta);
		currentF = getKeyFrameIndex(stateTime);
		setRotation(dragon.getRotation());

		// After the burst animation, the overlay fades while alpha is positive; bomb reset
		// stateTime, so removal comes once the level's ICE duration has passed since the freeze,
		// whatever the fade has reached.
		if (status == BOMB) {
			if (isAnimationFinished(stateTime))
				isDark = false;
			if (!isDark) {
				if (alpha > 0) {					
					darkSprite.setColor(0, 0, 0, alpha);
					alpha -= delta;
				}
				if (stateTime>=ActorPref.dragon_duration[Dragon.ICE][Record.getDragonLevel(Dragon.ICE)]) {
					ballResume();
					dragon.resetEffect();
					reset();
					remove();
				}
			}
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		regions[currentF].setRotation(getRotation());
		super.draw(batch, parentAlpha);
		// The overlay is drawn before the dragon and the current frame, so those stay bright.
		darkSprite.draw(batch, parentAlpha);
		
		dragon.draw(batch, parentAlpha);
		
		if (status == BOMB) {
			// The burst is drawn unrotated and disappears when its animation ends.
			regions[currentF].setRotation(0);
			if (!isAnimationFinished(stateTime))
				regions[currentF].draw(batch);
		} else {
			regions[currentF].draw(batch);
			if (flag) {
				light.setRotation(getRotation());
				light.setColor(1, 1, 1, icealpha);
				light.draw(batch);
			}
		}
	}

	@Override
	public boolean isAimDraw() {
		return aimDraw;
	}

	@Override
	public void setAimDraw(boolean aimDraw) {
		this.aimDraw = aimDraw;
	}

	@Override
	public void shoot(float x, float y) {
		super.shoot(x, y);
		// Ice has no flight: it moves to the target and freezes at once.
		move(x, y);
		bomb();
	}

	public void reset() {
		currentF = 0;
		totalFrames = 4;
		ready = false;
		stateTime = 0;
		darkSprite.setColor(0, 0, 0, 0);
		isDark = false;
		icealpha = 1;
	}

	public void bomb() {
		// The dragon is released first; act still runs the burst and the timer to removal.
		dragon.resetEffect();
		
		ZumaGame.soundHandler.add(bomb_sound);
		
		velocity_x = 0;
		velocity_y = 0;
		// freeze acts on every ball in the chain, wherever the skill stands.
		freeze(getX(), getY());
		playMode = NORMAL;
		status = BOMB;
		currentF = 0;
		stateTime = 0;
		frameDuration = 0.08f;
		// The burst is a screen-width square centred on the screen, and the dragon moves there
		// too; alpha restarts at 0, so the overlay fades in again until the 15-frame burst ends
		// after 15*0.08 = 1.2 seconds.
		setX(Var.SCREEN_WIDTH / 2);
		setY(Var.SCREEN_HEIGHT / 2);
		dragon.move(getX(), getY());
		alpha = 0;
		regions = atlasSprites[3];
		totalFrames = regions.length;
		setWidth(Var.SCREEN_WIDTH);
		setHeight(Var.SCREEN_WIDTH);
		for (int i = 0; i < totalFrames; i++) {
			regions[i].setSize(Var.SCREEN_WIDTH, Var.SCREEN_WIDTH);
			regions[i].setPosition(getX() - getWidth() / 2, getY() - getHeight() / 2);
		}
	}

	public void freeze(float x, float y) {
		BaseBall tmpBall = ActorHandler.lastBall;
		while (tmpBall != null) {
			// Each ball gets freeze with a random 0 or 1.
			tmpBall.freeze(ZumaGame.getRandom().nextInt(2));
			tmpBall = tmpBall.getPre();
		}
	}

}
