/*
 * Controls one static background track, taken from the asset manager by name. play replaces the
 * track only when the name differs from musicName; otherwise it reuses the held Music. Two flags
 * gate resume: it restarts playback only when autoPause and manualPause are both false. play, stop
 * and setPlay each clear manualPause. Playback through play and resume also requires
 * Config.isMusicOn().
 */
package com.zenvonia.zuma.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.data.Config;

public class MusicHandler {
	static private Music music;
	static private String musicName="";
	static private boolean autoPause = false;
	static private boolean manualPause = false;
	/**
	 * 播放指定名称和路径的音乐
	 */
	public static void play(String name, boolean loop) {
		manualPause = false;
		// A name equal to the current one skips the asset lookup. musicName starts as an empty
		// string, so the first call always does the lookup.
		if(!name.equals(musicName)){
			music = Assets.getAssetManager().get(name, Music.class);
			musicName = name;
		}
		try {
			if (music != null) {
				// Passing false does not clear a looping flag set by an earlier call.
				if(loop){
					music.setLooping(true);
				}
				if(Config.isMusicOn()){
					music.play();	
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 暂停音乐
	 */
	public static void pause() {
		Gdx.app.log("music", "pause()");
		try {
			// Pausing happens only when Assets.update() returns true, and resume applies the same
			// check.
			if(Assets.update()){
				if (music != null) {
					music.pause();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 完全停止音乐
	 */
	public static void stop() {
		manualPause = false;
		try {
			if (music != null) {
				music.stop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重新开始，如果此音乐已暂停过
	 */
	public static void resume() {
		if(!autoPause && !manualPause){
			try {
				if(Assets.update()){
					if(Config.isMusicOn()){
						if (music != null) {
							music.play();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		
	}

	/**
	 * 设置某个声音是否播放或停止播放
	 */
	public static void setPlay(boolean play) {
		// Unlike play and resume, this starts or stops the track without checking
		// Config.isMusicOn().
		manualPause = false;
		try {
			if (music != null) {
				if (play) {
					music.play();
				} else {
					music.stop();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setAutoPause(boolean pause){
		autoPause = pause;
	}
	/**
	 * 获取音乐是否正在播放
	 */
	public static boolean isPlaying() {
		try {
			if (music != null) {
				return music.isPlaying() ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static void setManualPause(boolean pause){
		manualPause = pause;
	}
}
