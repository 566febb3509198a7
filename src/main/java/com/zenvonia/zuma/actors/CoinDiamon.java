/*
 * Shows a rising "+N" counter for coins (type 0), diamonds (type 1) or health (any other type).
 * setCoin credits MyAssets at once, and act then counts the shown value up over about 30 frames.
 * When the count ends, the group moves up 500 units over time seconds and removes itself once its
 * y reaches 500.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;

public class CoinDiamon extends Group{
	MyAssets assets;
	GameObject coinObject, plus;
	MyNum mynum;
	int value;
	int offset = 0;
	int times = 30, per = 1;
	TextureAtlas atlas;
	int type;
	private int status = 0;
	private final int ADDING = 0;
	private final int DONE = 1;
	float time = 1.5f;

	public CoinDiamon(MyAssets assets, int type, float time){
		this(assets, type);

		this.time = time;
	}

	public CoinDiamon(MyAssets assets, int type){
		atlas = Assets.getTextureAtlas("pic/ui.pack");
		
		this.assets = assets;
		this.type = type;

		init();
		
	}

	private void init(){
		if(type == 0){
			coinObject = new GameObject(atlas.findRegion("coin"));
		} else if(type == 1){ 
			coinObject = new GameObject(atlas.findRegion("diamon"));
		} else {
			coinObject = new GameObject(atlas.findRegion("health"));
		}
		plus = new GameObject(atlas.findRegion("shuzi-add"));
		mynum = new MyNum();
		mynum.setPosition(100,0);
		plus.setPosition(60,0);
		this.addActor(coinObject);
		this.addActor(mynum);
		this.addActor(plus);
	}
	public int getValue(){
		return value;
	}
	@Override
    public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
	}

	public void setCoin(int num){
		status = ADDING;
		if(type == 0){
			assets.addCoins(num);
		} else if(type == 1){
			assets.addDiamons(num);
		} else {
			assets.addHealth(num);
		}
		this.offset += num;
		// The step is the pending amount divided by 30, with a minimum of 1. For example, 100
		// gives a step of 3, so the count reaches 100 in about 34 frames.
		per = this.offset / times;
		if(per == 0){
			per = 1;
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// status starts equal to ADDING, so a frame run before setCoin finishes at once with value
		// 0 and starts the rise.
		if(status == ADDING){
			if(offset > per){
				value += per;
				offset -= per;
			} else {
				value += offset;
				offset = 0;
				status = DONE;
				this.addAction(Actions.moveTo(this.getX(), this.getY() + 500, time));
			}
			mynum.setValue(value);
		} 
		if(this.getY() >= 500){
			remove();
		}
	}
}
