/*
 * Full-screen exit confirmation dialog built on BaseDialog, with yes, no and more-games buttons
 * taken from the menu atlas. Construction sizes it to the screen, then init lays the buttons out.
 * They go in a low row when a feature ad is ready and ads are on, and in a raised row otherwise. A
 * full-screen close callback moves them to the raised row. Config.showDaliyDialog is cleared while
 * the dialog is open and restored on close, so the daily login dialog stays hidden meanwhile.
 */
package com.ad;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.actors.Dark;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.dialog.BaseDialog;
import com.zenvonia.zuma.listener.ButtonListener;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.fullscreen.Resources;

public class ExitDialog extends BaseDialog {
	ZumaGame game;
	TextureAtlas atlas;
	GameObject yesBtn;
	GameObject noBtn;
	GameObject moregamesBtn;
	GameObject label;
		
	public ExitDialog(ZumaGame game) {
		this.game = game;
		atlas = Assets.getTextureAtlas("pic/menu.pack");
		setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		setOrigin(getWidth() / 2f, getHeight() / 2f);
		init();
	}
	
	private void init() {
		// Keeps the daily dialog from being shown while this one is up; close() sets the flag back
		// to true.
		Config.showDaliyDialog = false;
		darkBg = new Dark();
		yesBtn = new GameObject(atlas.findRegion("exit-yes"));
		noBtn = new GameObject(atlas.findRegion("exit-no"));
		moregamesBtn = new GameObject(atlas.findRegion("exit-moregames"));
		label = new GameObject(atlas.findRegion("exit-label"));
		label.setPosition((Var.SCREEN_WIDTH - label.getWidth()) / 2f, 400);
		// With a ready feature ad and ads on, the label stays at y=400 and the buttons sit at
		// y=20, ordered yes, more games, no from the left.
		if(ADHandler.isFeatureAdReady() && Config.isShowAd()){
			yesBtn.setPosition(150, 20);
			moregamesBtn.setPosition(350, 20);
			noBtn.setPosition(550, 20);
		} else {
			label.setPosition(label.getX(), 300);
			yesBtn.setPosition(150, 130);
			noBtn.setPosition(550, 130);
			moregamesBtn.setPosition(350, 130);
		}
		addActor(label);
		addActor(yesBtn);
		addActor(noBtn);
		addActor(moregamesBtn);
		initListener();
		
		// Routes the Android back key to the game instead of letting it leave the activity.
		Gdx.input.setCatchBackKey(true);
		
		// When the full-screen ad closes, every element moves to the same raised layout used when
		// no ad was ready.
		Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {
			
			@Override
			public void onFullSCreenClosed() {
				label.setPosition(label.getX(), 300);
				yesBtn.setPosition(150, 130);
				noBtn.setPosition(550, 130);
				moregamesBtn.setPosition(350, 130);
				Log.e("FullScreenCallBack", "FullScreen Closed!");
			}
		});
	}
	
	private void initListener() {
		yesBtn.addListener(new ButtonListener(yesBtn) {
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// isTouched is read only after super.touchUp has run, so the base listener's view
				// of the touch decides whether the game finishes.
				if(super.isTouched)
					game.finish();
			};
		});
		noBtn.addListener(new ButtonListener(noBtn) {
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if(super.isTouched){
					close();
					// Re-asserts back-key capture after the dialog is gone.
					Gdx.input.setCatchBackKey(true);
				}
			};
		});
		moregamesBtn.addListener(new ButtonListener(moregamesBtn) {
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Unlike the yes and no buttons, this action runs on every touch-up, before the
				// base handling and without an isTouched check.
				ADHandler.moregamesHandler();
				super.touchUp(event, x, y, pointer, button);
			};
		});
	}
	
	public void act(float delta) {
		super.act(delta);
	}
	
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void close() {
		// Restores the daily dialog flag, closes through BaseDialog, dismisses any full-screen
		// small ad, then detaches from the stage.
		Config.showDaliyDialog = true;
		super.close();
		ADHandler.closeFullScreenSmallAd();
		remove();
	}
}
