/*
 * Laser special ball: on explode it marks itself exploding, counts a special-ball use and calls
 * listener.addLaster() before the base explosion. Its animation passes 6 to getKeyFrameIndex where
 * the other special balls pass 10.
 */
package com.zenvonia.zuma.balls;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zenvonia.zuma.actors.BallHandler;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.data.Data;
import com.zenvonia.zuma.listener.BallListener;

public class LasterBall extends BaseBall {

	public LasterBall(MyAssets assets, BallHandler stage) {
		super(assets, stage, null);
		TextureRegion tmp;
		tmp = atlas.findRegion("ball-1-0");
		regions = tmp.split(45, 45)[0];
		type = LASTER_TYPE;
	}

	public LasterBall(BaseBall copyObject, BallListener listener) {
		super(copyObject);
		this.listener = listener;
		TextureRegion tmp;
		tmp = atlas.findRegion("ball-" + color + "-0");
		if (tmp != null)
			regions = tmp.split(45, 45)[0];
		type = LASTER_TYPE;
	}

	protected void updateCurrentFrame() {
		currentF = getKeyFrameIndex(stateTime, 6, 0.1f);
	}

	@Override
	public void explode() {
		status = EXPLODE;
		explodeStatic();
		Data.addData(Data.SPECIAL_BALLS);
		// listener here is the one given to the copy constructor.
		listener.addLaster();
		super.explode();
	}

}
