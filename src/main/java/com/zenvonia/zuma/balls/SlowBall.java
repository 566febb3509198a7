/*
 * Slow-down special ball: on explode it marks itself exploding, counts a special-ball use, then
 * calls listener.slow() before the base explosion. The stage constructor always takes colour 1's
 * sheet. The copy constructor takes the sheet for the copied colour and skips the split when the
 * atlas lacks one.
 */
package com.zenvonia.zuma.balls;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zenvonia.zuma.actors.BallHandler;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.data.Data;
import com.zenvonia.zuma.listener.BallListener;

public class SlowBall extends BaseBall {

	public SlowBall(MyAssets assets, BallHandler stage) {
		super(assets, stage, null);
		TextureRegion tmp = atlas.findRegion("ball-1-4");
		regions = tmp.split(45, 45)[0];
		type = SLOW_TYPE;
	}

	public SlowBall(BaseBall copyObject, BallListener listener) {
		super(copyObject);
		this.listener = listener;
		TextureRegion tmp = atlas.findRegion("ball-" + color + "-4");
		if (tmp != null)
			regions = tmp.split(45, 45)[0];
		type = SLOW_TYPE;
	}

	@Override
	protected void updateCurrentFrame() {
		currentF = getKeyFrameIndex(stateTime, 10, 0.1f);
	}

	@Override
	public void explode() {
		// EXPLODE is set first, as in the other special balls, so chain scans treat this ball as
		// already exploding.
		status = EXPLODE;
		explodeStatic();
		Data.addData(Data.SPECIAL_BALLS);
		listener.slow();
		super.explode();
	}

}
