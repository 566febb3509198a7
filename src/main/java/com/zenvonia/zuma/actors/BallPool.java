/*
 * Builds and recycles BaseBall actors. init loads two atlases, seven explosion frames, a 6 by 20
 * grid of ball frames and 100 pre-built balls, each with its own Explode. obtain reuses the first
 * pooled ball whose status is FREE, resets it, and gives it colour frames, the road and the
 * listener. free detaches a ball from its parent and resets it.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.listener.BallListener;
import com.zenvonia.zuma.maputils.MapLoader;

public class BallPool {

	private TextureAtlas atlas;
	private TextureAtlas gameActorAtlas;

	TextureAtlas.AtlasRegion[] explodeRegions;

	TextureRegion light;
	TextureRegion shadow;
	TextureRegion[][] regions;
	TextureRegion[][] specials;

	BaseBall[] balls;
	Explode[] explodes;

	MapLoader.RoadData road;
	MyAssets assets;
	String path;

	BallListener listener;

	BallHandler handler;

	public BallPool(MyAssets assets, BallHandler handler,BallListener listener,String path) {
		this.assets = assets;
		this.listener = listener;
		this.path = path;
		this.handler  = handler;
		init();

	}


	private void init() {
		atlas = Assets.getTextureAtlas("pic/balls.pack");
		gameActorAtlas = Assets.getTextureAtlas("pic/gameactors.pack");

		explodeRegions = new TextureAtlas.AtlasRegion[7];
		for (int i = 0; i < explodeRegions.length; i++) {
			explodeRegions[i] = gameActorAtlas.findRegion("explode" + i);
		}

		regions = new TextureRegion[6][];
		for (int i = 0; i < 6; i++) {
			regions[i] = new TextureRegion[20];
			for (int j = 0; j < 20; j++) {
				// Names join colour and frame, so colour 1 frame 12 looks up ball112; with colours
				// limited to 0..5, no two pairs share a name.
				regions[i][j] = atlas.findRegion("ball" + i + j);
			}
		}

		shadow = atlas.findRegion("shadow");
		light = atlas.findRegion("light");

		balls = new BaseBall[100];
		explodes = new Explode[100];
		for (int i = 0; i < balls.length; i++) {
			explodes[i] = new Explode(explodeRegions);
			balls[i] = new BaseBall(assets, handler,explodes[i]);
		}
	}

	public BaseBall obtain(byte color) {
		// The road is fetched once the asset manager has loaded it; until then, balls are given a
		// null road.
		if (road == null && Assets.getAssetManager().isLoaded(path)) {
			road = Assets.getAssetManager()
					.get(path, MapLoader.RoadData.class);
		}
		BaseBall tmp = null;
		for (int i = 0; i < balls.length; i++) {
			if (balls[i].getStatus() == BaseBall.FREE) {
				tmp = balls[i];
				break;
			}
		}
		// When no pooled ball is FREE, a new one is made, but it is not stored in the array, so
		// later scans cannot reuse it.
		if (tmp == null) {
			tmp = new BaseBall(assets, handler,new Explode(explodeRegions));
		}
		tmp.reset();
		// color must be 0..5, the rows of regions.
		tmp.initBall(color, regions[color], light,shadow);
		tmp.road = road;
		tmp.setListener(listener);
		return tmp;
	}

	public void free(BaseBall ball) {
		if (ball != null) {
			ball.remove();
			ball.reset();
		}
	}

	/**
	 * Swaps the frames and colour in place without resetting the ball.
	 */
	public void change(BaseBall ball, byte color) {
		ball.regions = regions[color];
		ball.lightRegion = light;
		ball.setColorI(color);
	}

}
