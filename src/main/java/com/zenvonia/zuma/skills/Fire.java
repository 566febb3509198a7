/*
 * Runs a fire skill for the dragon as a stage machine kept in status. The constructor loads the
 * atlas, sounds and frame sets and enters WATING. gererateEffect starts GENERATING, and act
 * switches to READY when that animation ends. shoot sends the sprite toward a point, and act calls
 * bomb once the sprite is within 20 units of it. bomb clears balls in a circle scaled by the
 * static value, then act fades the dark overlay and removes the actor. Each stage swaps regions,
 * totalFrames, currentF and frameDuration, and places the new frames around the dragon's centre.
 */
package com.zenvonia.zuma.skills;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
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

public class Fire extends Effect {
	/**
	 * Effect size factor, loaded by init from ActorPref for the dragon's current fire level; it
	 * sizes the aim sprite, the explosion frames and the blast circle.
	 */
	public static float value;
	public static int LEVEL=1;
	
	/**
	 * Opacity of the dark overlay: act raises it by delta while isDark, then lowers it after the
	 * explosion and removes the skill when it reaches zero.
	 */
	float alpha;	
	
	TextureAtlas.AtlasSprite[][] atlasSprites;
	
	int timer = 2;
	float velocity_x = 0;
	float velocity_y = 0;
	private float bombX;
	private float bombY;

	//Status
	public final int FREE =-1; 
	public final int WATING =0; 
	public final int GENERATING =1; 
	public final int READY = 2;
	public final int SHOOTING = 3;	
	public final int BOMB = 4;	
	/**
	 * Stage of the skill, moving WATING, GENERATING, READY, SHOOTING, BOMB and back to FREE
	 * through reset.
	 */
	int status =FREE; 
	
	float fireGrade = (float)0.3;
	TextureAtlas atlas;
	
	Sound bomb_sound;
	Sound ready_sound;
	Sound gen_sound;
	Sound wait_sound;
	
	public Fire(Dragon dragon,BallListener ballListener) {
		super(dragon,ballListener);
		atlas = Assets.getTextureAtlas("pic/fire.pack");
		aim = new Sprite(atlas.findRegion("aim"));
		initAtlasSprites();
		darkSprite = new Dark();
		darkSprite.setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		darkSprite.setColor(0,0,0, 0);
		
		bomb_sound = Assets.getSound("sound/fire_bomb.ogg");
		ready_sound = Assets.getSound("sound/fire_ready.ogg");
		gen_sound = Assets.getSound("sound/fire_gen.ogg");
		wait_sound = Assets.getSound("sound/fire_wait.ogg");
		
		init();
	}

	public void initAtlasSprites() {
		// Frame sets by stage: 0 waiting (4 frames), 1 generating (14), 2 ready (5), 3 shooting
		// (5), 4 explosion (7).
		atlasSprites = new AtlasSprite[5][];
		
		atlasSprites[0] = new AtlasSprite[4];
		for(int i =0;i<atlasSprites[0].length;i++) {
			atlasSprites[0][i] = new AtlasSprite(atlas.findRegion("a"+i));
		}
		
		atlasSprites[1] = new AtlasSprite[14];
		for(int i =0;i<atlasSprites[1].length;i++) {
			atlasSprites[1][i] = new AtlasSprite(atlas.findRegion("b"+i));
		}
		
		atlasSprites[2] = new AtlasSprite[5];
		for(int i =0;i<atlasSprites[2].length;i++) {
			atlasSprites[2][i] = new AtlasSprite(atlas.findRegion("c"+i));
		}
		atlasSprites[3] = new AtlasSprite[5];
		for(int i =0;i<atlasSprites[3].length;i++) {
			atlasSprites[3][i] = new AtlasSprite(atlas.findRegion("d"+i));
		}
		atlasSprites[4] = new AtlasSprite[7];
		for(int i =0;i<atlasSprites[4].length;i++) {
			atlasSprites[4][i] = new AtlasSprite(atlas.findRegion("e"+i));
		}
		
	}
	
	private void init() {
		value = ActorPref.dragon_effectRange[Dragon.FIRE][Record.getDragonLevel(Dragon.FIRE)];		
		
		for(int i=0;i<atlasSprites[4].length;i++) {
			// Explosion frames span the blast diameter plus a margin: with value 1.5 each side is
			// 1.5*80+20 = 140.
			atlasSprites[4][i].setSize(value*40*2+20, value*40*2+20);
		}
		aim.setSize(60 * value, 60 * value);
		ZumaGame.soundHandler.playloop(wait_sound);
		// status starts as FREE, so the constructor's call always takes this branch and shows the
		// looping waiting set.
		if(status!=WATING) {
			currentF = 0;
			playMode = LOOP;
			setX(dragon.getCenterX()-24);
			setY(dragon.getCenterY());
			boolean setWH = true;
			regions = atlasSprites[0];
			totalFrames = regions.length;
			for (int i = 0; i < regions.length; i++) {
				if(setWH) {
					setHeight(regions[currentF].getHeight());
					setWidth(regions[currentF].getWidth());
					setWH = false;
				}
				regions[i].setPosition(getX() - getWidth() / 2, getY() - getHeight() / 2);
				// The origin moves right by the same 24 the actor moved left, so rotation pivots
				// on the dragon's centre: left edge X-w/2 plus w/2+24 lands on X+24, the centre;
				// later stages pair offsets 12 and 30 the same way.
				regions[i].setOrigin(regions[i].getWidth() / 2+24, regions[i].getOriginY());
			}
			status = WATING;
		}
	}

	@Override
	public void gererateEffect() {
		// NORMAL play runs the 14-frame set once, so act can detect its end and switch to READY.
		playMode = NORMAL;
		
		ZumaGame.soundHandler.stopLoop();
		ZumaGame.soundHandler.add(gen_sound);
		
		status = GENERATING;
		currentF = 0;	
		stateTime = 0;		
		frameDuration = 0.08f;		
		
		setX(dragon.getCenterX() + 12);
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
			regions[i].setPosition(getX() - getWidth() / 2, getY() - getHeight() / 2);
			regions[i].setOrigin(regions[i].getWidth() / 2-12, regions[i].getOriginY());
		}
		
		// Starts the overlay fade-in in act; the aim is drawn at 60% opacity.
		isDark = true;
		aim.setColor(1, 1, 1, 0.6f);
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
			if (alpha < 0.5f) {
				alpha += delta;
			}
			darkSprite.setColor(0, 0, 0, alpha);
		}
		// Generation finished: switch to the looping ready set 30 units ahead of the dragon, with
		// the actor origin set so it turns about the dragon's centre.
		if (isAnimationFinished(stateTime) && status == GENERATING) {
			ZumaGame.soundHandler.playloop(ready_sound);
			frameDuration = 0.08f;
			stateTime = 0;
			playMode = LOOP;
			currentF = 0;
			regions = atlasSprites[2];
			totalFrames = regions.length;		
			setX(dragon.getCenterX() + 30);
			setY((dragon.getCenterY()));
			boolean setWH = true;
			for (int i = 0; i < totalFrames; i++) {
				if(setWH) {
					setHeight(regions[currentF].getHeight());
					setWidth(regions[currentF].getWidth());
					setWH = false;
				}
				regions[i].setPosition(getX() - getWidth() / 2, getY() - getHeight() / 2);
				regions[i].setOrigin(regions[i].getWidth() / 2-30, regions[i].getOriginY());
			}
			status = READY;
			setOrigin(getWidth() / 2-30, getHeight()/2);
		}
		// currentF still holds the previous act's frame here; only the 14-frame generating set has
		// an index 7, so balls pause and ready is set midway through generation.
		if(currentF == 7) {
			setX(dragon.getCenterX() + 30+30);
			setY((dragon.getCenterY()));			
			setOrigin(getWidth() / 2-30, getHeight()/2);
			ballPause();
			ready = true;			
		}
		currentF = getKeyFrameIndex(stateTime);
		// The explosion keeps the rotation of 0 that bomb sets; every other stage turns with the
		// dragon.
		if (status != BOMB) {
			setRotation(dragon.getRotation());	
		}	
		// Velocity is non-zero only after shoot; the sprite moves by a fixed step each act and the
		// current frame follows it.
		if (velocity_x != 0 || velocity_y != 0) {
			setX(getX() + velocity_x);
			setY(getY() + velocity_y);
			regions[currentF].setPosition(getX() - getWidth()/ 2, getY()- getHeight() / 2);
		}
		if (ifBomb()) {
			bomb();
		}
		// Once the explosion set ends, the overlay fades at one unit per second; when it is gone
		// the balls resume and the skill resets and leaves the stage, skipping super.act.
		if (status == BOMB) {
			if (isAnimationFinished(stateTime))
				isDark = false;
			if (!isDark) {
				alpha-=delta;
				if(alpha>0) {
					darkSprite.setColor(0, 0, 0, alpha);
				}else if(alpha<=0) {
					ballResume();
					dragon.resetEffect();
					reset();
					remove();
					return ;
				}
			}
		}
		super.act(delta);
	}

	private boolean ifBomb() {
		// True only while SHOOTING and within 20 units of the target on both axes, a 40-unit
		// square around it.
		float dis_x = Math.abs(getX() - bombX);
		float dis_y = Math.abs(getY() - bombY);
		return status == SHOOTING && dis_x <= 20 && dis_y <= 20;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// The overlay is drawn before the dragon and the current frame, so both stay bright;
		// during BOMB the explosion frame disappears when its animation ends while the overlay
		// fades.
		regions[currentF].setRotation(getRotation());
		darkSprite.draw(batch, parentAlpha);
		super.draw(batch, parentAlpha);
		dragon.draw(batch, parentAlpha);
		
		if (status == BOMB) {			
			if (!isAnimationFinished(stateTime))
				regions[currentF].draw(batch);
		} else {
			regions[currentF].draw(batch);
		} 
		if(aimDraw) {
			aim.draw(batch);
		}
	}

	@Override
	public void shoot(float x,float y) {
		super.shoot(x,y);
		this.bombX = x;
		this.bombY = y;
		playMode = NORMAL;
		status = SHOOTING;
		currentF = 0;
		stateTime = 0;
		frameDuration = 0.06f;
		setX(dragon.getCenterX() + 30);
		setY((dragon.getCenterY()));
		regions = atlasSprites[3];
		totalFrames = regions.length;		
		boolean setWH = true;
		for (int i = 0; i < totalFrames; i++) {
			if(setWH) {
				setHeight(regions[currentF].getHeight());
				setWidth(regions[currentF].getWidth());
				setWH = false;
			}
			regions[i].setPosition(getX() - getWidth() / 2, getY() - getHeight() / 2);
			regions[i].setOrigin(regions[i].getWidth() / 2-24, regions[i].getOriginY());		
		}

		// The unit direction times 20: a target 60 right and 80 up gives dis 100 and a velocity of
		// (12, 16) per act.
		float dis_x = x - getX();
		float dis_y = y - getY();
		float dis = (float) Math.sqrt(dis_x * dis_x + dis_y * dis_y);
		velocity_x = 20 * dis_x / dis;
		velocity_y = 20 * dis_y / dis;
	}

	public void reset() {
		currentF = 0;
		// 4 matches the waiting set's length; FREE lets a later init show the waiting set again.
		totalFrames = 4;
		status = FREE;
		darkSprite.setColor(0, 0, 0, 0);
		ready = false;
	}

	public void bomb() {
		// Stops whichever loop is playing before the explosion sound.
		ZumaGame.soundHandler.stopLoop();
		ZumaGame.soundHandler.add(bomb_sound);
		velocity_x = 0;
		velocity_y = 0;
		// Damage is applied once, at the sprite's current position, before the frames switch.
		bomb(getX(), getY());
		
		playMode = NORMAL;
		status = BOMB;
		currentF = 0;
		stateTime = 0;
		frameDuration = 0.06f;
		
		regions = atlasSprites[4];
		totalFrames = regions.length;		
		setRotation(0);
		boolean setWH = true;
		for (int i = 0; i < totalFrames; i++) {
			if(setWH) {
				setHeight(regions[currentF].getHeight());
				setWidth(regions[currentF].getWidth());
				setWH = false;
			}
			regions[i].setPosition(getX() - getWidth() / 2, getY() - getHeight() / 2);		
		}
		
		// The dragon is released now, while act keeps running the explosion and the fade.
		dragon.resetEffect();
	}

	public void bomb(float x, float y) {
		Circle circle = Pools.obtain(Circle.class);
		// The blast radius is value*28, so value 1.5 covers 42 units around the point.
		circle.set(x, y, value * 28);
		BaseBall checkBall = ActorHandler.lastBall;

		Array<BaseBall> array = Pools.obtain(Array.class);
		// Walks the whole chain from ActorHandler.lastBall through getPre. Balls whose position
		// lies inside the circle are collected. Every other ball is set STATIC, or, while in
		// INSERT, gets STATIC as the status to take afterwards.
		while (checkBall != null) {
			if (circle.contains(checkBall.getX(), checkBall.getY())) {			
				array.add(checkBall);
			} else {
				if(checkBall.getStatus()==BaseBall.INSERT) {
					checkBall.resumeStatus = BaseBall.STATIC;
				}else {
					checkBall.updateStatus(BaseBall.STATIC);
				}				
			}
			checkBall = checkBall.getPre();
		}
		// Every ball in the circle counts, even one already at EXPLODE. For example, 6 balls give
		// 60.
		dragon.getAssets().addScore(array.size * 10);
		Pools.free(circle);

		if (array.size > 0) {
			// explodeStatic is called on the first ball collected, the one nearest lastBall in the
			// chain.
			array.get(0).explodeStatic();
		}
		for (int i = 0; i < array.size; i++) {
			BaseBall ball = array.get(i);			
			// Skips balls already at EXPLODE, so none explodes twice.
			if (ball.getStatus() != BaseBall.EXPLODE) {
				ball.updateStatus(BaseBall.EXPLODE);
				ball.explode();
			}
		}
		// Cleared before returning to the pool so the pooled array keeps no ball references.
		array.clear();
		Pools.free(array);
	}
}
