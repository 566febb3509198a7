/*
 * A screen-shake skill effect: once triggered, it jitters the stage camera around the screen
 * centre while zooming in, and at random ticks explodes a random ball in the chain for score.
 * gererateEffect takes the dragon's stage camera and calls set, which fixes amplitude and zoom.
 * act then calls shake every gap seconds and check after each camera update, and check restores
 * the camera and removes the effect once amplitude has counted down to zero. Strength comes from
 * the dragon's effect range for this skill at its current level, read once in init.
 */
package com.zenvonia.zuma.skills;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.actors.ActorHandler;
import com.zenvonia.zuma.actors.BallHandler;
import com.zenvonia.zuma.actors.Dark;
import com.zenvonia.zuma.actors.Dragon;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.data.ActorPref;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.listener.BallListener;

import java.util.Random;

public class Shake extends Effect {
	public static int LEVEL=1;

	GameObject sprite;
	GameObject wind;
	private float value;

	int amplitude = 0;
	int rounds = 0;
	int FREE = -1;
	int SHAKING = 1;
	int WAITING = 0;
	/**
	 * Status is FREE between effects and SHAKING while one runs; act does camera work only when it
	 * is not FREE.
	 */
	int status = FREE;
	int direction;
	/**
	 * Divisor for the chance of an explosion on each shake tick: the first tick always fires
	 * because nextInt(1) is 0, and each hit raises it, so later explosions grow rarer.
	 */
	int power = 1;
	/**
	 * Screen centre that the camera oscillates around.
	 */
	float widthR = Var.SCREEN_WIDTH / 2;
	float heightR = Var.SCREEN_HEIGHT / 2;
	Stage stage;
	private OrthographicCamera camera;
	TextureAtlas atlas;
	private float scale = 1.0f;
	boolean flag = true;
	float stateTime;
	/**
	 * Seconds between shake ticks.
	 */
	float gap = 0.04f;
	BallHandler ballHandler;
	float sound_time;
	Sound bomb_sound;
	
	Random random;

	public Shake(Dragon dragon, TextureAtlas atlas, BallHandler ballHandler,BallListener ballListener) {
		super(dragon,ballListener);
		this.ballHandler = ballHandler;
		random = new Random();
		darkSprite = new Dark();
		darkSprite.setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		darkSprite.setColor(0, 0, 0, 0);
		bomb_sound = Assets.getSound("sound/shake_bomb.ogg");
		sprite = new GameObject(atlas.findRegion("shake"));
		init();
	}

	private void init() {
		sprite.setPosition(dragon.getCenterX() - sprite.getWidth() / 2, dragon.getCenterY() - sprite.getHeight() / 2);
		// value sets the amplitude in set and the sprite's scale limits in act.
		value = ActorPref.dragon_effectRange[Dragon.SHAKE][Record.getDragonLevel(Dragon.SHAKE)];
	}

	@Override
	public void gererateEffect() {
		// Ignored while a shake is running, so a second trigger cannot restart the amplitude or
		// the zoom.
		if (status != SHAKING) {
			stage = dragon.getStage();
			camera = (OrthographicCamera) stage.getCamera();
			ready = false;
			status = SHAKING;
			set();
			shoot(0, 0);
		}

	}

	private void set() {
		// The shake amplitude in pixels is the truncated effect range, and the first zoom crops 4
		// px of height per unit. For example, value 5 gives amplitude = 5 and a viewport 20 px
		// shorter, with the width scaled to keep the screen's aspect ratio.
		amplitude = (int) value;
		rounds = 2;
		camera.viewportHeight = Var.SCREEN_HEIGHT - (amplitude * 4);
		camera.viewportWidth = Var.SCREEN_WIDTH * camera.viewportHeight / Var.SCREEN_HEIGHT;
		ZumaGame.soundHandler.add(bomb_sound);
	}

	@Override
	public void act(float delta) {

		// Scale grows by 0.02 per call until it reaches value / 4, then drops by 0.1 * value per
		// call until it is 0.8 or below, and then grows again. With value 5 it climbs from 1.0 to
		// about 1.26 and falls to about 0.76 in one step.
		if (flag && scale < value / 4) {
			scale += 0.02f;
		} else if (scale >= value / 4) {
			flag = false;
		}
		if (!flag && scale > 0.8) {
			scale -= 0.1f * value;
		} else if (scale <= 0.8) {
			flag = true;
		}
		sprite.setScale(scale, scale);
		if (status != FREE) {
			stateTime += delta;
			sound_time += delta;
			// The sound repeats only on a tick, and only once more than 3 s have passed since it
			// last played.
			if (stateTime >= gap) {
				stateTime = 0;
				shake();
				if (sound_time > 3) {
					ZumaGame.soundHandler.add(bomb_sound);
					sound_time = 0;
				}
			}
			// update applies the position and viewport that shake just set.
			camera.update();
			check();
		}

	}

	private void shake() {
		// One amplitude step takes 9 ticks: 8 moves (4 directions, twice, counted down in rounds)
		// and 1 tick that lowers amplitude and narrows the zoom. At a gap of 0.04 s, amplitude = 5
		// lasts 45 ticks, about 1.8 s.
		if (amplitude > 0) {
			if (rounds > 0) {
				switch (direction) {
				case 0:
					camera.position.set(widthR, heightR + amplitude, 0);
					break;
				case 1:
					camera.position.set(widthR + amplitude, heightR + amplitude, 0);
					break;
				case 2:
					camera.position.set(widthR + amplitude, heightR - amplitude, 0);
					break;
				case 3:
					camera.position.set(widthR - amplitude, heightR - amplitude, 0);
					break;
				default:
					break;
				}
				direction++;
				if (direction > 3) {
					direction = 0;
					rounds--;
				}
			} else {
				amplitude--;
				rounds = 2;
				camera.viewportHeight = Var.SCREEN_HEIGHT - (amplitude * 2);
				camera.viewportWidth = Var.SCREEN_WIDTH * camera.viewportHeight / Var.SCREEN_HEIGHT;
				
			}
			if (random.nextInt(power) == 0) {
				shakeEffect();
				power++;
			}
		}
	}

	private void check() {

		// Reached on the tick after the last decrement brings amplitude to zero; puts the camera
		// back to the full, centred screen and hands control back to the dragon.
		if (status != FREE && amplitude == 0) {
			camera.position.set(Var.SCREEN_WIDTH / 2, Var.SCREEN_HEIGHT / 2, 0);
			camera.viewportHeight = Var.SCREEN_HEIGHT;
			camera.viewportWidth = Var.SCREEN_WIDTH;
			power = 1;
			status = FREE;
			remove();
			bomb_sound.stop();
			dragon.resetEffect();
		}
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha){
		// The sprite is drawn first so the dragon appears on top of it.
		sprite.draw(batch, parentAlpha);
		dragon.draw(batch, parentAlpha);
	}

	public void shakeEffect() {
		if(ActorHandler.lastBall!=null){
		// Picks a step count from 0 to getBallNums() - 1 and walks that many balls back along
		// getPre from lastBall.
		int temp = random.nextInt(ballHandler.getBallNums());
		BaseBall tmpBall = ActorHandler.lastBall;
		for (int i = 0; i < temp; i++) {
			tmpBall = tmpBall.getPre();
		}
		// Balls already at EXPLODE are skipped, so one ball is never exploded or scored twice.
		if (tmpBall.getStatus() != BaseBall.EXPLODE) {
			tmpBall.updateStatus(BaseBall.EXPLODE);
			tmpBall.explode();
			 dragon.getAssets().addScore(10);
		}
		}
	}

}
