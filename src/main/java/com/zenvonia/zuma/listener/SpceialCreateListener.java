/*
 * A single callback that receives a newly created special LightBall.
 */
package com.zenvonia.zuma.listener;

import com.zenvonia.zuma.balls.LightBall;

public interface SpceialCreateListener {
	/**特殊球生成回调*/
	public void created(LightBall ball);
}
