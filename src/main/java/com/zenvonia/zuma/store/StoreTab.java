/*
 * Base group for store tabs. It has an isDialog flag and an overridable close() with an empty
 * body.
 */
package com.zenvonia.zuma.store;

import com.badlogic.gdx.scenes.scene2d.Group;

public class StoreTab extends Group{
	
	boolean isDialog = false;
	
	public void close() {
		
	}
	
}
