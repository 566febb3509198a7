/*
 * libGDX root game that creates shared services at start and streams in the first assets. create
 * builds the data, assets, shared Random and a SoundHandler running on its own thread. It then
 * queues the loading atlas and menu music and creates the mission and limit-sale handlers. render
 * polls Assets.update each frame until loading is done, then sets LoadScreen once.
 */
package com.zenvonia.zuma;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zenvonia.zuma.activity.DoodleGame;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.data.Data;
import com.zenvonia.zuma.handler.LimitSaleHandler;
import com.zenvonia.zuma.handler.MissionHandler;
import com.zenvonia.zuma.screen.LoadScreen;
import com.zenvonia.zuma.utils.BitmapFontUtils;
import com.zenvonia.zuma.utils.SoundHandler;

import java.util.Random;

public class ZumaGame extends Game {
	DoodleGame activity;
	private static SpriteBatch batch;
	private static Random random;
	public static SoundHandler soundHandler;
	public Data data;
	
	boolean loaded = false;
	MyAssets myAssets;
	
	private MissionHandler missionHandler;
	LimitSaleHandler limitSaleHandler;

	public ZumaGame(){}
	public ZumaGame(DoodleGame activity) {
		this.activity = activity;
	}

	/**
	 * Creates the shared batch lazily on first use; dispose() nulls it, so a later call makes a
	 * fresh one.
	 */
	public static SpriteBatch getSpriteBatch() {
		if (batch == null) {
			batch = new SpriteBatch();
		}
		return batch;
	}
	
	/**
	 * Returns null until create() has run.
	 */
	public static Random getRandom(){
		return random;
	}

	@Override
	public void create() {
		data = new Data();
		myAssets = new MyAssets();
		random = new Random();
		soundHandler = new SoundHandler();
		new Thread(soundHandler).start();
		
		Gdx.input.setCatchBackKey(true);
		
		Assets.loadTextureAtlas("pic/loading.pack");
		Assets.loadBgMusic("music/menu.ogg");
		
		missionHandler = new MissionHandler(myAssets);
		
		limitSaleHandler = new LimitSaleHandler();
	}

	@Override
	public void render() {
		if (!loaded) {
			// The loaded flag ensures LoadScreen is created only once, on the first frame where
			// loading reports done.
			if (Assets.update()) {
				loaded = true;
				setScreen(new LoadScreen(this));
			}
		}
		// Runs every frame, including while loading is still in progress.
		super.render();
	}

	private void timeDelay() {
	}

	@Override
	public void dispose() {
		super.dispose();
		Assets.dispose();
		BitmapFontUtils.dispose();
		// Stops the sound thread started in create().
		soundHandler.stop();
		if (batch != null) {
			batch.dispose();
			batch = null;
		}
	}
	
	public MyAssets getMyAssets() {
		return myAssets;
	}
	
	public MissionHandler getMissionHandler() {
		return missionHandler;
	}

	public void setMissionHandler(MissionHandler missionHandler) {
		this.missionHandler = missionHandler;
	}
	
	/**
	 * Works only for instances built with the activity constructor; the no-argument constructor
	 * leaves activity null.
	 */
	public void finish() {
		activity.finish();
	}
	
	public LimitSaleHandler getLimitSaleHandler(){
		return limitSaleHandler;
	}
}
