/*
 * Base actor for dragon skills. It holds the dragon and a ball listener and maps elapsed time to
 * animation frame indexes. It also tracks ready and aim flags, turns toward a target point, and
 * pauses or resumes balls through the listener.
 */
package com.zenvonia.zuma.skills;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvonia.zuma.actors.Dark;
import com.zenvonia.zuma.actors.Dragon;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.listener.BallListener;

public class Effect extends Actor{
	Sprite aim;
	TextureAtlas.AtlasSprite[] regions;
	Dragon dragon;
	Dark darkSprite;
	int playMode;
 
	public  volatile int special_ball_num;//特殊技能消耗的珠子
	int currentF, totalFrames;
	float frameDuration = 0.1f, stateTime;  
	final int NORMAL = 0;
	final int LOOP = 1;
	public boolean ready = false;
	boolean aimDraw = false,isDark = false;
	public Effect(Dragon dragon,BallListener listener) {
		this.dragon = dragon;
		this.listener = listener;
		
	}



	/**
	 * The index is stateTime / frameDuration, truncated. NORMAL, and any unknown mode, clamps it
	 * to the last frame, while LOOP wraps it. For example, 0.35s with 3 frames gives 3, which
	 * becomes 2 in NORMAL or 0 in LOOP.
	 */
	public int getKeyFrameIndex(float stateTime) {
		 
		int frameNumber;
		if(totalFrames == 1 ){
			frameNumber = 0;
		}else{
			 frameNumber = (int) (stateTime / frameDuration);
			switch (playMode) {
			case NORMAL:
				frameNumber = Math.min(totalFrames - 1, frameNumber);
				break;
			case LOOP:
				frameNumber = frameNumber % totalFrames;
				break;
			default:
				frameNumber = Math.min(totalFrames - 1, frameNumber);
			}
		}
		
		return frameNumber;
	}

	public void setListener(BallListener listener) {
		this.listener = listener;
	}

	BallListener listener;

	/**
	 * True once time passes the last frame; for example, 3 frames at 0.3s gives index 3, which is
	 * greater than 2.
	 */
	public boolean isAnimationFinished(float stateTime) {
		int frameNumber = (int) (stateTime / frameDuration);
		return totalFrames - 1 < frameNumber;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void shoot(float tx, float ty) {

		aimDraw = false;
		ready = false;
		
	}
	public boolean isAimDraw() {
		return aimDraw;
	}

	public void setAimDraw(boolean aimDraw) {
		this.aimDraw = aimDraw;
	}
	public void gererateEffect(){
		
	}
	public Sprite getAim() {
		return aim;
	}
	 /**
	  * atan of |dy|/|dx| gives 0 to 90 degrees, which is then mapped to the target's quadrant.
	  * Up-left at 45 degrees becomes 135, and down-right becomes 315. When x equals getX(), the
	  * division gives infinity and atan yields 90.
	  */
	 public void move(float x, float y) {

			double tempX = Math.abs(x - getX());
			setRotation((float) (180 * Math.atan(Math.abs(y - getY()) / tempX) / Math.PI));
			if (x - getX() > 0) {
				if (y - getY() > 0) {//第1、2
				} else {//第四、3 )
					
					setRotation(360-getRotation());
						
				}
			} else {//
				if (y - getY() > 0) {// 第2
					setRotation( 180 - getRotation());
				} else {//第三
					setRotation(getRotation()+180);
				}
			}
			 
	 }
	 public void ballPause(){
		 // Pauses the balls by setting their move status to STATIC through the listener.
		 listener.changeMoveStatus(BaseBall.STATIC);
	 }
	 public void ballResume(){
		 listener.ballResume();
	 }
	 
}
