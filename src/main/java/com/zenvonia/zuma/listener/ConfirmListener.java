/*
 * Callback pair for a confirm prompt: confirmed on accept and cancled on cancel.
 */
package com.zenvonia.zuma.listener;

public interface ConfirmListener {
	/** 确定 */
	public void confirmed();
	/** 取消 */
	public void cancled();
}
