/*
 * A floating score label: once init places it, it rises 30 pixels over half a second, then removes
 * itself and marks itself FREE so PointPool can hand it out again.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class Point extends Label{
	static final int FREE = 0;
	static final int USING = 1;
	float stateTime;
	private int status;
	int value;

	public Point(CharSequence text, LabelStyle style) {
		super(text, style);
	}
	//初始化点数及行为
	public void init(int value, float x, float y){
		setX(x);
		setY(y);
		// USING keeps PointPool from returning this label until act resets it; stateTime is zeroed
		// so each reuse gets its full half second.
		status = USING;
		stateTime = 0;
		setText(value+"");
		addAction(Actions.moveTo(getX(), getY()+30, 0.5f));
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	public int getStatus() {
		return status;
	}
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
		if(stateTime>=0.5f){
			reset();
		}
	}
	private void reset() {
		remove();
		status = FREE;
	}
}
