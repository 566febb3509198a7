/*
 * Draws a non-negative int as a row of digit images from the ui atlas, 32 pixels apart and without
 * leading zeros. setValue splits the number into nine digits once, and draw reads that array every
 * frame.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvonia.zuma.assets.Assets;

public class MyNum extends Actor{
	TextureAtlas.AtlasRegion[] nums;
	TextureAtlas atlas;

	int value;
	int[] numSplit;
	int max = 100000000;

	public MyNum(int value) {
		this.atlas = Assets.getTextureAtlas("pic/ui.pack");
		init();
		setValue(value);
	}

	public MyNum() {
		this(0);
	}

	private void init() {
		nums = new TextureAtlas.AtlasRegion[10];
		numSplit = new int[9];
		for(int i=0;i<nums.length;i++){
			nums[i] = atlas.findRegion("shuzi-" + i);
		}
	}

	public void setValue(int value) {
		this.value = value;
		int temp = value;
		int max = 100000000;
		// The divisor runs from 100000000 down to 1, so 305 becomes 0,0,0,0,0,0,3,0,5, most
		// significant digit first.
		for(int i=0;i<numSplit.length;i++){
			numSplit[i] = temp/max;
			temp -= numSplit[i]*max;
			max /= 10; 
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = batch.getColor();
		batch.setColor(color.r, color.g, color.b, parentAlpha);
		boolean ifdraw = false;
		int offset = 0;
		// The last digit is always drawn, so 0 shows as one "0".
		for(int i=0;i<numSplit.length;i++){
			if(ifdraw||numSplit[i]!=0){
				ifdraw = true;
			}else if(i!=numSplit.length-1){
				continue;
			}
			//末位数或者ifdraw情况下均可绘制
			if(ifdraw||i==numSplit.length-1){
				// offset counts only drawn digits, so 305 puts its 3 at x+0, its 0 at x+32 and its
				// 5 at x+64.
				batch.draw(nums[numSplit[i]], getX()+offset*32, getY());
				offset ++;
			}
		}
		batch.setColor(color);
	}
}
