/*
 * Destroyer special ball: exploding it counts a special-ball use and runs the base explosion. It
 * then walks the chain backwards from ActorHandler.lastBall and explodes every ball of its own
 * colour that is not already exploding, scoring 10 for each.
 */
package com.zenvonia.zuma.balls;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zenvonia.zuma.actors.ActorHandler;
import com.zenvonia.zuma.actors.BallHandler;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.data.Data;
import com.zenvonia.zuma.listener.BallListener;

public class DestoryerBall extends BaseBall {

	public DestoryerBall(MyAssets assets, BallHandler stage) {
		super(assets, stage, null);
		TextureRegion tmp = atlas.findRegion("ball-1-1");
		regions = tmp.split(45, 45)[0];
		type = SAME_TYPE;
	}

	public DestoryerBall(BaseBall copyObject, BallListener listener) {
		super(copyObject);
		this.listener = listener;
		// The copy constructor picks the sheet for the copied colour, and skips the split when the
		// atlas has no matching region.
		TextureRegion tmp = atlas.findRegion("ball-" + color + "-1");
		if (tmp != null)
			regions = tmp.split(45, 45)[0];
		type = SAME_TYPE;
	}

	protected void updateCurrentFrame() {
		currentF = getKeyFrameIndex(stateTime, 10, 0.1f);
	}

	@Override
	public void explode() {
		// Set before the scan so the getStatus() != EXPLODE test skips this ball.
		status = EXPLODE;
		Data.addData(Data.SPECIAL_BALLS);
		explodeStatic();
		super.explode();
		this.setName("haha");

		// explode every remaining ball of the same colour
		BaseBall tmpBall = ActorHandler.lastBall;
		while (tmpBall != null) {
			// Colours are compared through getColorI(); a matched special ball runs its own
			// explode() in turn.
			if (tmpBall.getColorI() == getColorI() && tmpBall.getStatus()!=EXPLODE) {
				// Marked before its explode() and its predecessor read first, so nested scans skip
				// it and this walk resumes from the saved link.
				tmpBall.status = EXPLODE;
				BaseBall exlodeBall = tmpBall;
				tmpBall = tmpBall.getPre();
				assets.addScore(10);
				exlodeBall.explode();
				continue;
			}
			tmpBall = tmpBall.getPre();
		}
	}

}
