/*
 * A single callback, timeout, that reports a timer has expired.
 */
package com.zenvonia.zuma.listener;

public interface TimerListener {
	
	public void timeout();
	
}
