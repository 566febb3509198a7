/*
 * A single callback, start, that signals the game is beginning.
 */
package com.zenvonia.zuma.listener;

public interface GameListener {
	/**游戏开始 */
	public void start();
}
