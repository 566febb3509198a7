/*
 * Fires a fan of laser beams from the dragon, each paired with a hidden bullet ball that travels
 * in the same direction. The constructor builds every laser up front and adds them as children, so
 * they charge in step. isReady reports the state of laser 0 only. fire spawns the extra balls,
 * aims each laser and ball around the dragon's rotation, starts every beam and locks the dragon's
 * rotation. act removes the group and unlocks rotation once laser 0 has reset itself.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.data.ActorPref;
import com.zenvonia.zuma.data.Record;

public class LasterHandler extends Group {

	
	Laster[] lasters;
	Dragon dragon;
	
	int num ;
	int lasterSpeed = 50;
	
	BaseBall[] balls;
	public LasterHandler(Dragon dragon) {
		
		this.dragon = dragon;
		// num must be at least 1, because the extra-ball array has num - 1 slots. The last laser
		// uses the dragon's own bullet.
		num = (int) ActorPref.ball_effectRange[0][Record.getBallLevel(0)];
		lasters = new Laster[num];
		balls = new BaseBall[num - 1];
		init();
	}
	

	private void init() {
		
		for (int i = 0; i < num; i++) {
			lasters[i] = new Laster(dragon);
			addActor(lasters[i]);
		}
	}
	
	public void fire(float x, float y) {
		
		float[] rotation = new float[num];
		
		dragon.bullet1.updateStatus(BaseBall.HIDEN);
		for (int i = 0; i < num - 1; i++) {
			balls[i] = dragon.handler.newInstance((byte) 0);
			balls[i].updateStatus(BaseBall.BULLET);
			balls[i].updateStatus(BaseBall.HIDEN);
			balls[i].setPosition(dragon.getBullet1_x(), dragon.getBullet1_y());
			dragon.bulletList.add(balls[i]);
			dragon.handler.addBall2BulletGroup(balls[i]);
		}
		float tmpRotation = dragon.getRotation();
		// The branches below can overwrite this entry. For num 3 with rotation 90, the angles are
		// 75, 105 and 90. For num 2 the last entry ends at rotation + 6. For counts other than 1
		// to 4, the earlier entries stay 0.
		rotation[num - 1] = tmpRotation;
		if (num == 1)
			rotation[0] = tmpRotation;
		else if (num == 2) {
			rotation[0] = tmpRotation - 6;
			rotation[1] = tmpRotation + 6;
		} else if (num == 3) {
			rotation[0] = tmpRotation - 15;
			rotation[1] = tmpRotation + 15;
		} else if (num == 4) {
			rotation[0] = tmpRotation - 24;
			rotation[1] = tmpRotation - 8;
			rotation[2] = tmpRotation + 8;
			rotation[3] = tmpRotation + 24;
		}
		for (int i = 0; i < num - 1; i++) {
			lasters[i].setRotation(rotation[i]);
			// Degrees are converted to radians before the velocity is split: rotation 0 gives (50,
			// 0) and rotation 90 gives about (0, 50).
			double temp = rotation[i] / 180f * Math.PI;
			balls[i].velocity.set(lasterSpeed * (float) Math.cos(temp),
					lasterSpeed * (float) Math.sin(temp));
		}
		{
			double temp = rotation[num - 1] / 180f * Math.PI;
			dragon.bullet1.velocity.set(lasterSpeed * (float) Math.cos(temp),
					lasterSpeed * (float) Math.sin(temp));
			lasters[num-1].setRotation(rotation[num - 1]);
		}
	
		for (int i = 0; i < num; i++) {
			lasters[i].fire();
		}
		dragon.setRoratable(false);
	}
	public void move() {

	}


	public boolean isReady() {
		return lasters[0].isReady();
	}

	@Override
	public boolean remove() {
		
		return super.remove();
	}

	@Override
	public void act(float delta) {
		
		super.act(delta);
		if (lasters[0].status == -1) {
			remove();
			dragon.setRoratable(true);
		}
	}
}
