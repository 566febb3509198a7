/*
 * Shop callbacks, each passing an int value for a ball, coin, diamond or dragon-fragment
 * selection.
 */
package com.zenvonia.zuma.listener;

public interface ShopDialogListener {
	/**球*/
	public void ballSelect(int value);
	/**金币*/
	public void coinSelect(int value);
	/**钻石*/
	public void diamonSelect(int value);
	/**恐龙碎片*/
	public void dragonSelect(int value);
}
