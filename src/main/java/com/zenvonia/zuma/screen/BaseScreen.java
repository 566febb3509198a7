/*
 * Base screen that gives every subclass an input multiplexer whose first processor turns BACK and
 * ESCAPE key-ups into a keyback call. It also pauses and resumes the music together with the
 * screen.
 */
package com.zenvonia.zuma.screen;

import android.util.Log;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.utils.MusicHandler;

public class BaseScreen extends ScreenAdapter {

	protected ZumaGame game;

	protected InputMultiplexer multiplexer;
	
	protected InputAdapter backAdapter = new InputAdapter() {
		@Override
		public boolean keyUp(int keycode) {
			if(keycode==Keys.BACK){
				keyback();
			}
			if(keycode==Keys.ESCAPE){
				keyback();
			}
			// Returning true for every key consumes all key-up events, so processors added after
			// this one never see them.
			return true;
		}
	};

	public BaseScreen(ZumaGame g) {
		game = g;
		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(backAdapter);
	}

	/**
	 * Does nothing by default; subclasses override it to handle the back key.
	 */
	protected void keyback() {

	}

	public void pause() {
		super.pause();
		MusicHandler.pause();
		Log.d("BaseScreen", "pause");
	}

	public void resume() {
		super.resume();
		MusicHandler.resume();
		Log.d("BaseScreen", "resume");
	}
}
