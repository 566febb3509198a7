/*
 * Bomb special ball: on explode it marks itself exploding, counts a special-ball use, drops a Bomb
 * actor at its position and then explodes the other chain balls whose centres fall inside a circle
 * sized by the bomb's upgrade level. The stage constructor always uses colour 1's sheet, while the
 * copy constructor picks the sheet for the copied colour.
 */
package com.zenvonia.zuma.balls;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.utils.Pools;
import com.zenvonia.zuma.actors.ActorHandler;
import com.zenvonia.zuma.actors.BallHandler;
import com.zenvonia.zuma.actors.Bomb;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.data.ActorPref;
import com.zenvonia.zuma.data.Data;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.listener.BallListener;

public class BombBall extends BaseBall {

	public BombBall(MyAssets assets, BallHandler stage) {
		super(assets, stage, null);
		TextureRegion tmp;
		tmp = atlas.findRegion("ball-1-2");
		// split(45, 45)[0] keeps the first row of 45-pixel tiles as the animation frames.
		regions = tmp.split(45, 45)[0];
		type = BOMB_TYPE;
	}

	public BombBall(BaseBall copyObject, BallListener listener) {
		super(copyObject);
		this.listener = listener;
		TextureRegion tmp;
		tmp = atlas.findRegion("ball-" + color + "-2");
		// findRegion gives null when the atlas has no sheet for this colour, and the split is then
		// skipped.
		if (tmp != null)
			regions = tmp.split(45, 45)[0];
		type = BOMB_TYPE;
	}

	@Override
	public void explode() {
		status = EXPLODE;
		explodeStatic();
		Data.addData(Data.SPECIAL_BALLS);
		Bomb bomb = new Bomb(getX(), getY());
		if (getStage() != null)
			getStage().addActor(bomb);
		super.explode();
		// Runs after super.explode() with status already EXPLODE, so a chained bomb scanning back
		// over this ball passes it by.
		bombCheck();
	}

	protected void updateCurrentFrame() {
		currentF = getKeyFrameIndex(stateTime, 10, 0.1f);
	}

	// explodes every ball whose centre lies inside the blast circle
	private void bombCheck() {
		Circle circle = Pools.obtain(Circle.class);
		circle.setPosition(getX(), getY());
		// Radius is the table entry times 28; for example an entry of 2.2 gives 61.6.
		circle.setRadius(ActorPref.ball_effectRange[BOMB_TYPE][Record.getBallLevel(BOMB_TYPE)]* 28.0f);
		BaseBall tmpBall = ActorHandler.lastBall;
		BaseBall exlodeBall;
		while (tmpBall != null) {
			// EXPLODE means the ball is already exploding, so no ball is exploded twice.
			if (tmpBall.status != EXPLODE
					&& circle.contains(tmpBall.getX(), tmpBall.getY())) {
				exlodeBall = tmpBall;
				// The predecessor is read before explode(), so the walk resumes from a link saved
				// before the hit ball is processed; a caught BombBall runs its own bombCheck,
				// chaining blasts.
				tmpBall = tmpBall.getPre();
				exlodeBall.status=EXPLODE;
				exlodeBall.explode();
				assets.addScore(10);
				continue;
			}
			tmpBall = tmpBall.getPre();
		}
		Pools.free(circle);
	}

}
