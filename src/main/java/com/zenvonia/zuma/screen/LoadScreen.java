/*
 * Shows a loading image while Assets loads resources, then opens MenuScreen. The constructor
 * starts Assets.loadResource; each render draws the stage and moves on only once loading is done
 * and at least 5 seconds have passed. It then loads MyAssets and disposes itself, which unloads
 * the loading atlas.
 */
package com.zenvonia.zuma.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;

public class LoadScreen extends ScreenAdapter {
	private ZumaGame game;
	TextureAtlas atlas;
	Stage stage;
	GameObject bg;
	float stateTime;
	public LoadScreen(ZumaGame game) {
		this.game = game;
		
		stage = new Stage(Var.SCREEN_WIDTH,Var.SCREEN_HEIGHT);
		
		atlas = Assets.getTextureAtlas("pic/loading.pack");
		bg = new GameObject(atlas.findRegion("loading"));
		stage.addActor(bg);
		Assets.loadResource();
		
	}
	
	@Override
	public void show() {
		super.show();
	}
	@Override
	public void render(float delta) {
		Gdx.gl10.glClearColor(0, 0, 0, 1);
		Gdx.gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
		stateTime += Gdx.graphics.getDeltaTime();
		stage.act();
		stage.draw();
		
		// Assets.update() is evaluated first, so loading keeps advancing every frame during the
		// 5-second minimum.
		if(Assets.update()&&stateTime>=5){
			game.getMyAssets().load();
			game.setScreen(new MenuScreen(game));
			dispose();
		}
	}
	
	@Override
	public void dispose() {
		atlas = null;
		stage.dispose();
		stage = null;
		bg = null;
		Assets.unload("pic/loading.pack");
	}
}
