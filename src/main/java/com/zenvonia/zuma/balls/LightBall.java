/*
 * Lighting special ball: exploding it runs the base explosion first, then counts a special-ball
 * use and calls listener.addLight(). It sets no EXPLODE status itself, unlike the other special
 * balls in this package.
 */
package com.zenvonia.zuma.balls;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zenvonia.zuma.actors.BallHandler;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.data.Data;
import com.zenvonia.zuma.listener.BallListener;

public class LightBall extends BaseBall {

	public LightBall(MyAssets assets, BallHandler stage) {
		super(assets, stage, null);
		TextureRegion tmp = atlas.findRegion("ball-1-5");
		regions = tmp.split(45, 45)[0];
		type = LIGHT_TYPE;
	}

	public LightBall(BaseBall copyObject, BallListener listener) {
		super(copyObject);
		this.listener = listener;
		TextureRegion tmp = atlas.findRegion("ball-" + color + "-5");
		if (tmp != null)
			regions = tmp.split(45, 45)[0];
		type = LIGHT_TYPE;
	}

	protected void updateCurrentFrame() {
		currentF = getKeyFrameIndex(stateTime, 10, 0.1f);
	}

	@Override
	public void explode() {
		explodeStatic();
		super.explode();
		Data.addData(Data.SPECIAL_BALLS);
		// The listener call comes after super.explode(), the reverse of the order in LasterBall.
		listener.addLight();
	}

}
