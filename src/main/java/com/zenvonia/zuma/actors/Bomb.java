/*
 * Plays a one-shot explosion of six atlas frames shown 0.1 s each, centred on the given point and
 * sized from ball type 2's effect range at its current level. The constructor hands the sound to
 * the game's sound handler. act picks the frame for the elapsed time, and once the last frame has
 * run it sets status to -1 and removes the actor.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.data.ActorPref;
import com.zenvonia.zuma.data.Record;

public class Bomb extends Actor{
	public int status = -1;
	float frameDuration;//每帧视图时间
	float stateTime;//记录动画经过的时间
	TextureRegion region;
	TextureAtlas atlas = Assets.getTextureAtlas("pic/gameactors.pack");
	Sound bomb_sound;
	int currentF;
	TextureAtlas.AtlasSprite[] sprites = new TextureAtlas.AtlasSprite[6];
	//精灵集合
	int totalFrames;//总共的影像帧数
	/**
	 * @param x, 爆炸中心的位置x
	 * @param y, 爆炸中心的位置y
	 */
	public Bomb(float x, float y){
		for(int i = 0;i<sprites.length;i++){
			sprites[i] = new TextureAtlas.AtlasSprite(atlas.findRegion("bomb" + i));
		}

		totalFrames = sprites.length;
		bomb_sound = Assets.getSound("sound/bomb.ogg");
		init();
		// The side length is range*80+20, so a range of 1 gives a 100x100 square. The sprites must
		// be filled before this call, because the overridden setSize resizes each one.
		setSize(ActorPref.ball_effectRange[2][Record.getBallLevel(2)] * 80.f + 20.f,
				ActorPref.ball_effectRange[2][Record.getBallLevel(2)] * 80.f + 20.f);
		// Half the size is subtracted so that (x,y) lands at the centre, which is why the size is
		// set first.
		setPosition(x - getWidth() / 2, y - getHeight() / 2);
	}
	/**
	 * 用于初始化爆炸，播放音效并设置帧数和播放时间
	 */
	private void init(){
		if(bomb_sound != null) {
			ZumaGame.soundHandler.add(bomb_sound);
		}
		stateTime = 0;
		currentF = 0;
		status = 0;
		frameDuration = 0.1f;
	}
	/**
	 * 播放状态过程实施
	 * @param delta， 上个画面时间改变量
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
		currentF = getKeyFrameIndex(stateTime);
		if(isAnimationFinished(stateTime)){
			status = -1;
			remove();//动画结束后移除
			stateTime = 0;
		}
	}
	/**
	 * 渲染当前帧
	 * @param batch， 控制渲染帧
	 * @param parentAlpha， 父级透明度
	 */
	@Override
    public void draw(SpriteBatch batch, float parentAlpha) {
		sprites[currentF].draw(batch);
	}

	public void reset(){

	}
	/**不同图片间的改变，在状态过程实施方法中使用
	 ***/
	public int getKeyFrameIndex(float stateTime){
		int frame;
		if(this.totalFrames == 1){
			frame = 0;
		} else {
			int frameNumber = (int)(stateTime/frameDuration);
			// The index is clamped to the last frame, so a late tick draws frame 5 rather than
			// indexing past the array.
			frame = Math.min(totalFrames - 1, frameNumber);
		}
		return frame;
	}
	/**爆炸动画是否播放完
	 *@param stateTime 爆炸状态的时间
	 */
	public boolean isAnimationFinished(float stateTime){
		int frameNumber = (int)(stateTime/frameDuration);
		// This is true once the frame number exceeds 5; with six frames of 0.1 s, that is from a
		// stateTime of 0.6 s on.
		return totalFrames - 1 < frameNumber;
	}
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
		for(int i = 0;i<sprites.length;i++){
			sprites[i].setSize(width,height);
		}

	}

	@Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
		for(int i = 0;i<sprites.length;i++){
			sprites[i].setPosition(x, y);
		}
	}
}
