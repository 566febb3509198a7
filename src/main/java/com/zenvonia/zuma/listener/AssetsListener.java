/*
 * A single callback, energyFull, that reports when energy has become full.
 */
package com.zenvonia.zuma.listener;

public interface AssetsListener {
	/**精力满通知*/
	public void energyFull();
}
