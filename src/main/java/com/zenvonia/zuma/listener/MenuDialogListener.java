/*
 * Menu dialog callbacks: play pressed, and the daily coins claimed with their amount.
 */
package com.zenvonia.zuma.listener;

public interface MenuDialogListener {
	/**开始游戏 */
	public void playTouched();
	/**每日第一次弹出并领取的金币 */
	public void daliyGained( int VAlue);
}
