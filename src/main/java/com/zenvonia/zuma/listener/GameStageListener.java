/*
 * Callbacks for a stage outcome: success, lose, and showing the success dialog.
 */
package com.zenvonia.zuma.listener;

public interface GameStageListener {

	/** 成功回调 */
	public void success();
	/** 失败回调 */
	public void lose();
	/** 成功弹窗 */
	public void showSuccessdialog();
}
