/*
 * Reverse special ball, typed BACK_TYPE: on explode it marks itself exploding, counts a
 * special-ball use and calls listener.back() before the base explosion. Its frames come from the
 * first 45-pixel row of sheet 3 for its colour.
 */
package com.zenvonia.zuma.balls;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zenvonia.zuma.actors.BallHandler;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.data.Data;
import com.zenvonia.zuma.listener.BallListener;

public class ReserveBall extends BaseBall {

	public ReserveBall(MyAssets assets, BallHandler stage) {
		super(assets, stage, null);
		TextureRegion tmp;
		tmp = atlas.findRegion("ball-1-3");
		regions = tmp.split(45, 45)[0];
		type = BACK_TYPE;
	}

	public ReserveBall(BaseBall copyObject, BallListener listener) {
		super(copyObject);
		this.listener = listener;
		TextureRegion tmp;
		tmp = atlas.findRegion("ball-" + color + "-3");
		if (tmp != null)
			regions = tmp.split(45, 45)[0];
		type = BACK_TYPE;
	}

	@Override
	protected void updateCurrentFrame() {
		currentF = getKeyFrameIndex(stateTime, 10, 0.1f);
	}

	@Override
	public void explode() {
		status = EXPLODE;
		explodeStatic();
		Data.addData(Data.SPECIAL_BALLS);
		// Called before super.explode(), so the listener runs while status is EXPLODE but before
		// the base explosion.
		listener.back();
		super.explode();
	}

}
