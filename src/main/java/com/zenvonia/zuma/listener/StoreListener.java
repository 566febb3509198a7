/*
 * A single callback, changeTag, that switches to and selects the given store tab value.
 */
package com.zenvonia.zuma.listener;

public interface StoreListener {
	/**切换并选中 */
	public void changeTag(int value);
}
