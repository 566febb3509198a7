/*
 * Groups an energy bar, a wave counter and a score label under one heads-up actor. The wave bar
 * and score label are drawn from this actor's draw. The energy bar is added to the same parent as
 * a separate actor when this one is parented, and it is removed together with this one.
 * setPosition lays out all three relative to one anchor.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zenvonia.zuma.assets.MyAssets;

public class InfoBar extends Actor {
	
	WaveBar wavBar;
	DragonEnergyBar dragonBar;
	MyAssets assets;
	ScoreLabel scoreLabel;
	
	public InfoBar(MyAssets assets, Dragon dragon, int wavs, int mode) {
		this.assets = assets;
		dragonBar = new DragonEnergyBar(assets, dragon);
		wavBar = new WaveBar(wavs, mode);
		scoreLabel = new ScoreLabel(assets);
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		
		super.draw(batch, parentAlpha);
		wavBar.draw(batch, parentAlpha);
		scoreLabel.draw(batch, parentAlpha);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		dragonBar.setPosition(x - 5, y);
		wavBar.setPosition(x + 400, y);
		scoreLabel.setPosition(x + 270, y + 20);
	}
	
	public void addWave() {
		
		wavBar.addWav();
	}
	
	@Override
	protected void setParent(Group parent) {
		
		super.setParent(parent);
		// scene2d also calls setParent with null when the actor is detached, so this check keeps
		// the energy bar from being added to nothing.
		if (parent != null) {
			parent.addActor(dragonBar);
		}
	}
	
	@Override
	public boolean remove() {
		
		dragonBar.remove();
		return super.remove();
	}
	
}
