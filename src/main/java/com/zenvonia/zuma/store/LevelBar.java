/*
 * Shows a level as up to five pips over a background strip. The constructor adds the first `level`
 * pips, and upgrade() adds one more, up to five.
 */
package com.zenvonia.zuma.store;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;

public class LevelBar extends Group {

	GameObject levelBg;
	GameObject[] levels;
	TextureAtlas atlas = Assets.getTextureAtlas("pic/store.pack");
	
	int level;
	
	public LevelBar(int level) {
		this.level = level;	
		init();
	}
	
	private void init() {
		levelBg = new GameObject(atlas.findRegion("store-level-bg"));
		levelBg.setPosition(0, 0);
		addActor(levelBg);
		
		levels = new GameObject[5];
		for (int i = 0; i<levels.length; i++) {
			levels[i] = new GameObject(atlas.findRegion("store-level-" + (i+1)));
		}
		
		levels[0].setPosition(3.5f, 4);
		levels[1].setPosition(57, 4);
		levels[2].setPosition(109, 4);
		levels[3].setPosition(160, 4);
		levels[4].setPosition(213, 4);
		// With level 3, levels[0] to levels[2] are added.
		for (int i = 0; i<level; i++) {
			addActor(levels[i]);
		}
	}
	
	/**
	 * Going from 3 to 4 adds levels[3]. At 5 the call does nothing.
	 */
	public void upgrade() {
		if (level < 5) {
			level++;
			addActor(levels[level - 1]);
		}
	}
}
