/*
 * A single callback, close, that announces a dialog has been closed.
 */
package com.zenvonia.zuma.listener;

public interface DialogCloseListener {
	/**弹框关闭回掉通知*/
	public void close();
}
