/*
 * Plays a transformation effect on a ball. Four triangle sprites spin, fade in and shrink around
 * the ball one after another, and once the last has shrunk away the ball is turned into a special
 * ball of the given type. act keeps the triangles on the ball and drops the effect if the ball
 * loses its parent. draw advances the animation and then calls check, which builds the special
 * ball, queues the change sound and removes the effect.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.balls.BombBall;
import com.zenvonia.zuma.balls.DestoryerBall;
import com.zenvonia.zuma.balls.LasterBall;
import com.zenvonia.zuma.balls.LightBall;
import com.zenvonia.zuma.balls.ReserveBall;
import com.zenvonia.zuma.balls.SlowBall;
import com.zenvonia.zuma.listener.BallListener;
import com.zenvonia.zuma.listener.SpceialCreateListener;
import com.zenvonia.zuma.utils.TeachHandler;

public class TriangleEffect extends Actor {
	private Triangle[] sprite;
	/**
	 * Marks which triangles have started; each starts only once the one before it has shrunk
	 * enough.
	 */
	boolean[] ifDraw = new boolean[4];
	TextureAtlas atlas;
	BaseBall ball;
	final short rot = 5;
	final float scl = 0.01f;
	float alpha = 0;
	byte type;
	BallListener listener;
	TeachHandler handler;
	SpceialCreateListener specialListener;
	Sound change_sound;

	public TriangleEffect(BaseBall ball, byte type, BallListener listener) {
		this.ball = ball;
		this.type = type;
		this.listener = listener;
		atlas = Assets.getTextureAtlas("pic/gameactors.pack");
		change_sound = Assets.getSound("sound/ball_change.ogg");
		init();
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		for (int i = 0; i < sprite.length; i++) {
			if (ifDraw[i]) {
				float rotation = sprite[i].getRotation();
				// Each step runs once per draw call rather than per delta: 5 degrees of turn, 0.02
				// alpha and 0.01 scale per frame.
				sprite[i].setRotation((rotation + rot) % 360f);
				float a = sprite[i].getColor().a;
				if (a < 1) {
					a += 0.02f;
					sprite[i].setColor(1, 1, 1, a);
				}

				// Scale falls from 1 to 0.3 in about 70 frames; after that the triangle is no
				// longer drawn and its scale stops changing.
				if (sprite[i].getScale() > 0.3f) {
					sprite[i].scale(-scl);
					sprite[i].draw(batch);
				}
			} else {
				if (i == 0) {
					ifDraw[i] = true;
				} else {
					// 1 minus 0.815 is 0.185, so each triangle starts about 19 frames after the
					// one before it.
					if (sprite[i - 1].getScale() <= 0.815f) {
						ifDraw[i] = true;
					}
				}
			}
		}
		check();
	}

	private void check() {
		// While the ball is ROTATING the triangles stay hidden and this test repeats every frame
		// until the status changes.
		if (sprite[sprite.length - 1].getScale() <= 0.3 && ball.getStatus() != BaseBall.ROTATING) {
			switch (type) {
			case BaseBall.LASTER_TYPE:
				new LasterBall(ball, listener);
				break;
			case BaseBall.SAME_TYPE:
				new DestoryerBall(ball, listener);
				break;
			case BaseBall.BOMB_TYPE:
				new BombBall(ball, listener);
				break;
			case BaseBall.BACK_TYPE:
				new ReserveBall(ball, listener);
				break;
			case BaseBall.SLOW_TYPE:
				new SlowBall(ball, listener);
				break;
			case BaseBall.LIGHT_TYPE:
				new LightBall(ball, listener);
				break;
			}
			// The sound and removal happen even when type matches no case, and then no new ball is
			// built.
			ZumaGame.soundHandler.add(change_sound);
			remove();
		}
	}

	private void init() {
		TextureRegion region = atlas.findRegion("triangle");
		sprite = new Triangle[4];
		for (int i = 0; i < sprite.length; i++) {
			sprite[i] = new Triangle(region);
			sprite[i].setSize(region.getRegionWidth(), region.getRegionHeight());
			// Pivot y is width/2 times tan 30°, the centre of an equilateral triangle with that
			// side measured from its base, so each triangle turns about its middle.
			sprite[i].setOrigin(sprite[i].getWidth() / 2.0f,
					sprite[i].getWidth() / 2f * (float) Math.tan(Math.PI / 6));
		}
		ifDraw[0] = true;
	}

	public void act(float delta) {
		super.act(delta);
		if (ball.getParent() == null) {
			remove();
		}
		for (int i = 0; i < sprite.length; i++) {
			sprite[i].setPosition(ball.getX(), ball.getY());
		}
	}

	public void clear() {
		super.clear();
	}

	public void setHandler(TeachHandler handler) {
		this.handler = handler;
	}
	public void setSpecialListener(SpceialCreateListener specialListener){
		this.specialListener = specialListener;
	}

	class Triangle {
		float x, y;
		float alpha;
		float originX, originY;
		float width, height;
		TextureRegion region;
		float rotate = 0;
		float scale = 1;
		Color color;

		public Triangle(TextureRegion region) {
			this.region = region;
			this.color = new Color(1, 1, 1, 0);
		}

		public Color getColor() {
			return color;
		}

		public void setColor(int r, int g, int b, float a) {
			this.color.set(r, g, b, a);
		}

		public void setOrigin(float x, float y) {
			originX = x;
			originY = y;
		}

		void scale(float amount) {
			scale += amount;
		}

		public void setPosition(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public void setSize(float width, float height) {
			this.width = width;
			this.height = height;
		}

		public void setRotation(float degrees) {
			rotate = degrees;
		}

		public float getRotation() {
			return rotate;
		}

		public float getScale() {
			return scale;
		}

		public float getWidth() {
			return width;
		}

		public float getHeight() {
			return height;
		}

		public void draw(SpriteBatch batch) {
			Color temp = batch.getColor();
			batch.setColor(color);
			// The region is placed so the pivot lands on the ball's position, and it is drawn at
			// twice the scale, shrinking from 2x to 0.6x of the region size.
			batch.draw(region, x - originX, y - originY, originX, originY,
					width, height, scale * 2, scale * 2, rotate);
			batch.setColor(temp);
		}
	}
}
