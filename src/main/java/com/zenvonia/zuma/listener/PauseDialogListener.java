package com.zenvonia.zuma.listener;

/**
 * Pause, success and fail dialog actions, with one callback per button.
 */
public interface PauseDialogListener {
	/**暂停返回菜单 */
	public void pauseMenu();
	/**暂停重来 */
	public void pauseRestart();
	/**成功重来 */
	public void successRestart();
	/**成功返回菜单 */
	public void successMenu();
	/**失败重来 */
	public void loseRestart();
	/**失败返回 */
	public void loseMenu();
	/**下一关 */
	public void nextPress();
	/**继续出发 */
	public void resumePress();
	/**退出到选关 */
	public void challangeMenu();
	/**救我复活*/
	public void saveme();
}
