/*
 * A wind skill effect that moves through states. In WATING it shows one spinning frame centred on
 * the dragon. gererateEffect plays eight frames once, at 0.08 s each, in GENERATING while the
 * screen darkens; act then switches to a nine-frame loop in READY and pauses the balls; shoot
 * sends it off in a straight line as SHOOTING. While shooting, each act call explodes at most one
 * ball inside its circle through blow. Once it leaves the bounds checked by isOut, the balls
 * resume and the dark overlay fades, after which the effect resets, removes itself and hands
 * control back to the dragon.
 */
package com.zenvonia.zuma.skills;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Circle;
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

public class Wind extends Effect {

	/**
	 * Frame sets by row: row 0 holds one waiting frame, row 1 the eight generating frames, and row
	 * 2 the nine looping frames used from READY on.
	 */
	TextureAtlas.AtlasSprite[][] atlasSprites;
	int level;
	int timer=2;
	/**
	 * Pixels moved per act call while shooting; the step is not scaled by delta.
	 */
	float velocity_x=0;
	float velocity_y=0;
	public final int FREE = -1;
	public final int WATING = 0;
	public final int GENERATING = 1;
	public final int READY = 2;
	public final int SHOOTING = 3;
	public final int BOMB = 4;
	int status = FREE;
	/**
	 * Degrees added to the rotation on each act call; nonzero only while waiting.
	 */
	int velocityR=0;
	/**
	 * Distance in pixels from the dragon's centre at which the wind is held before shooting.
	 */
	int wind_offset=90;
	Sound wait_sound;
	Sound bomb_sound;
	/**
	 * Opacity of the dark overlay, raised while isDark holds and lowered after the wind leaves the
	 * screen.
	 */
	float alpha;
	TextureAtlas atlas;

	public Wind(Dragon dragon,BallListener ballListener) {
		super(dragon,ballListener);
		atlas = Assets.getTextureAtlas("pic/wind.pack");
		initAtlasSprites();
		darkSprite = new Dark();
		darkSprite.setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		darkSprite.setColor(0, 0, 0, 0);
		wait_sound = Assets.getSound("sound/wind_wait.ogg");
		bomb_sound = Assets.getSound("sound/wind_bomb.ogg");
		init();
	}

	public void initAtlasSprites() {

		atlasSprites = new TextureAtlas.AtlasSprite[3][];
		atlasSprites[0] = new TextureAtlas.AtlasSprite[1];
		for (int i = 0; i < atlasSprites[0].length; i++) {
			atlasSprites[0][i] = new TextureAtlas.AtlasSprite(atlas.findRegion("c" + i));
		}
		atlasSprites[1] = new TextureAtlas.AtlasSprite[8];
		for (int i = 0; i < atlasSprites[1].length; i++) {
			atlasSprites[1][i] = new TextureAtlas.AtlasSprite(atlas.findRegion("a" + i));
		}
		atlasSprites[2] = new TextureAtlas.AtlasSprite[9];
		for (int i = 0; i < atlasSprites[2].length; i++) {
			atlasSprites[2][i] = new TextureAtlas.AtlasSprite(atlas.findRegion("b" + i));
		}

	}

	private void init() {
		// The guard is on status, so it also runs on the first call from the constructor, when
		// status is still FREE.
		if (status != WATING) {
			for (int i = 0; i < atlasSprites[1].length; i++) {
				// Both animated sets get a square side of range * 60 + 40, so a range of 2 gives
				// 160 px.
				atlasSprites[1][i].setSize(ActorPref.dragon_effectRange[Dragon.WIND][Record.getDragonLevel(Dragon.WIND)]*60+40,
						ActorPref.dragon_effectRange[Dragon.WIND][Record.getDragonLevel(Dragon.WIND)]*60+40);
			}
			for (int i = 0; i < atlasSprites[2].length; i++) {
				atlasSprites[2][i].setSize(ActorPref.dragon_effectRange[Dragon.WIND][Record.getDragonLevel(Dragon.WIND)]*60+40,
						ActorPref.dragon_effectRange[Dragon.WIND][Record.getDragonLevel(Dragon.WIND)]*60+40);
			}
			ZumaGame.soundHandler.playloop(wait_sound);
			currentF = 0;
			playMode = LOOP;
			setX(dragon.getCenterX() + 20);
			setY(dragon.getCenterY());

			regions = atlasSprites[0];
			totalFrames = regions.length;
			setX(dragon.getCenterX());
			setY(dragon.getCenterY());
			// Centres the single waiting frame on the dragon.
			for (int i = 0; i < regions.length; i++) {
				regions[i].setPosition(getX() - regions[i].getWidth() / 2, getY() - regions[i].getHeight() / 2);
			}

			status = WATING;
			// The waiting frame turns 5 degrees per act call.
			velocityR = 5;
		}
		
	}
	
	@Override
	public void gererateEffect(){
		
			ZumaGame.soundHandler.stopLoop();
			ZumaGame.soundHandler.playloop(bomb_sound);
			velocityR=0;
			setRotation(0);
			playMode = NORMAL;
			totalFrames = 8;
			status = GENERATING;
			currentF = 0;
			stateTime = 0;
			frameDuration = 0.08f;

			// Places the wind on the line from the dragon's centre through the first bullet
			// position, scaling that offset by wind_offset / getOffset_bullet1. With an offset of
			// (30, 40) and getOffset_bullet1 of 50, the wind lands at (54, 72) from the centre.
			setX((dragon.getBullet1_x() - dragon.getCenterX()) / dragon.getOffset_bullet1() * wind_offset + dragon.getCenterX());
			setY((dragon.getBullet1_y() - dragon.getCenterY()) / dragon.getOffset_bullet1() * wind_offset + dragon.getCenterY());
			regions = atlasSprites[1];
			for (int i = 0; i < totalFrames; i++) {
				// Generating frames are anchored at height / 3.5 below the point; draw later
				// re-anchors the current frame at a fifth of its height.
				regions[i].setPosition(getX() - regions[i].getWidth() / 2, getY() - regions[i].getHeight() / 3.5f);
			}
			
			
			// Starts the dark overlay fading in during act.
			isDark=true;
	}
	
	private void blowing(){
		blow(getX(),getY(),velocity_x,velocity_y);
	}

	@Override
	public void act(float delta) {
		
		stateTime += delta;
		if (velocityR != 0) {
			setRotation((getRotation() + velocityR) % 360);
		}
		
		if (isDark) {
			// Alpha rises by delta per call until it reaches 0.5, so it may overshoot by up to one
			// delta.
			if (alpha < 0.5f) {
				alpha += delta;
			}
			darkSprite.setColor(0, 0, 0, alpha);
		}
		
		// Fires once, after the eight generating frames have played in NORMAL mode, and resets
		// stateTime so the nine-frame loop starts at its first frame.
		if(isAnimationFinished(stateTime)&&status==GENERATING){
			frameDuration = 0.08f;
			stateTime = 0;
			status = READY;
			playMode = LOOP;
			currentF = 0;
			// Balls stay paused from here until the wind leaves the screen.
			ballPause();
			regions = atlasSprites[2];
			totalFrames = regions.length;
			for (int i = 0; i < totalFrames; i++) {
				regions[i].setPosition(getX() - regions[i].getWidth() / 2, getY() - regions[i].getHeight() / 5);
			}
			
			ready=true;
	}
		currentF = getKeyFrameIndex(stateTime);
		if (velocity_x != 0 || velocity_y != 0) {
			setX(getX() + velocity_x);
			setY(getY() + velocity_y);
		}
		if(status==SHOOTING){
			blowing();
			// Once past the bounds, the overlay is no longer held and begins to fade.
			if(isOut()){
				isDark=false;
				ballResume();
			}
			if(!isDark){
				alpha-=delta;
				if(alpha>0)
				darkSprite.setColor(0, 0, 0, alpha);
				else if(alpha<=0){
					ballResume();
					dragon.resetEffect();
					reset();
					remove();
					return;
				}
					
			}
		
		}
		super.act(delta);

	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha){
		// The overlay is drawn before the frame so the wind shows above the darkened screen.
		darkSprite.draw(batch, parentAlpha);
		if (status != WATING)
			regions[currentF].setPosition(getX() - regions[currentF].getWidth() / 2,
					getY() - regions[currentF].getHeight() / 5);
		regions[currentF].setRotation(getRotation());
		regions[currentF].draw(batch);
		
	}

	private boolean isOut() {
		// The allowed box is x from -100 to 900 and y from -100 to 500.
		return getX() > 900 || getX() < -100 || getY() > 500 || getY() < -100;
	}
	
	@Override
	public void shoot(float x,float y){
		super.shoot(x, y);
		status=SHOOTING;
		frameDuration=0.08f;	
		// Velocity is the unit direction from the dragon's centre to the target, times 3. A target
		// 300 px right and 400 px up gives a dis of 500 and a velocity of (1.8, 2.4) per act call.
		float dis_x=x-dragon.getCenterX();
		float dis_y=y-dragon.getCenterY();
		float dis=(float) Math.sqrt(dis_x*dis_x+dis_y*dis_y);
		velocity_x=3*dis_x/dis;
		velocity_y=3*dis_y/dis;
		dragon.resetEffect();
	}


	/**
	 * Leaves status unchanged; only the sound, the motion and the ready flag are cleared.
	 */
	public void reset() {
		ZumaGame.soundHandler.stopLoop();
		velocity_x = 0;
		velocity_y = 0;
		ready=false;
		
	}

	@Override
	public void move(float x, float y) {
		// Outside waiting, keeps the wind wind_offset px from the dragon's centre toward the point
		// (x, y).
		if (status != WATING) {
			float dis_x = x - dragon.getCenterX();
			float dis_y = y - dragon.getCenterY();
			float dis = (float) Math.sqrt(dis_x * dis_x + dis_y * dis_y);
			setRotation(0);
			setX(wind_offset * dis_x / dis + dragon.getCenterX());
			setY(wind_offset * dis_y / dis + dragon.getCenterY());
		}
	}
	
	public void blow(float x, float y, float volX, float volY) {
		// The radius is range * 28, for example 56 px for a range of 2, centred on the wind's
		// position.
		Circle circle = new Circle(x, y, ActorPref.dragon_effectRange[Dragon.WIND][Record.getDragonLevel(Dragon.WIND)]*28);
		BaseBall tmpBall = ActorHandler.lastBall;

		// Walks back from lastBall until getPre gives null; balls that are already exploding
		// inside the circle are passed over.
		while (tmpBall != null) {
			// only the first live ball inside the circle is exploded per call
			if (circle.contains(tmpBall.getX(), tmpBall.getY())) {
				
				if (tmpBall.getStatus() != BaseBall.EXPLODE) {
					tmpBall.updateStatus(BaseBall.EXPLODE);
					tmpBall.explode();
					dragon.getAssets().addScore(10);
					break;
				}
			} 
			
			tmpBall = tmpBall.getPre();
		}
	}

}
