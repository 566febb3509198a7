/*
 * Pause overlay with menu, restart and resume buttons, each forwarding a completed touch to the
 * matching PauseDialogListener method. The dialog grows in through show() and shrinks out through
 * close(), and act() detaches it once its scale falls to 0.2 or below, which the close shrink to
 * 0.1 reaches.
 */
package com.zenvonia.zuma.dialog;

import com.ad.ADHandler;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zenvonia.zuma.actors.Dark;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.PauseDialogListener;

public class PauseDialog extends BaseDialog {
	GameObject title;
	GameObject menu;
	GameObject restart;
	GameObject resume;
	PauseDialogListener listener;
	MyAssets assets;
	
	public PauseDialog(PauseDialogListener listener, MyAssets assets) {
		this.listener = listener;
		this.assets = assets;
		
		setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
        setOrigin(getWidth() / 2, getHeight() / 2);
        atlas = Assets.getTextureAtlas("pic/gameactors.pack");
        setScale(0.3f);
        init();
	}

	private void init() {
		darkBg = new Dark();

		menu = new GameObject(atlas.findRegion("pause-menu"));
		menu.setPosition(220, 140);
		restart = new GameObject(atlas.findRegion("pause-restart"));
		restart.setPosition(365, 140);
		resume = new GameObject(atlas.findRegion("pause-resume"));
		resume.setPosition(505, 140);
		title = new GameObject(atlas.findRegion("pause-pause"));
		title.setPosition((Var.SCREEN_WIDTH - title.getWidth()) / 2, 225);

		addActor();
		initListener();
	}
	
	private void addActor() {
		addActor(title);
		addActor(menu);
		addActor(restart);
		addActor(resume);
	}
	
	private void initListener() {
		menu.addListener(new ButtonListener(menu) {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				// Only a release that ButtonListener marks as touched triggers the action; the
				// same check guards restart and resume.
				if(isTouched){
					listener.pauseMenu();
				}
			}
		});
		restart.addListener(new ButtonListener(restart) {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				if(isTouched){
					listener.pauseRestart();
				}
			}
		});
		resume.addListener(new ButtonListener(resume) {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				if(isTouched){
					listener.resumePress();
				}
			}
		});
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Catches the end of the close() shrink so the dialog leaves the stage by itself.
		if(getScaleX()<=0.2f){
			remove();
		}
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void show() {
		// Restarts at 0.2 and, with swingOut, overshoots full size before settling at 1 after 0.3
		// seconds.
		setScale(0.2f);
		addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut));
	}
	
	@Override
	public void close() {
		super.close();
		// Shrinking to 0.1 passes the removal threshold in act(); both ads are hidden along with
		// the dialog.
		addAction(Actions.scaleTo(0.1f, 0.1f, 0.1f));
		ADHandler.closeFullScreenSmallAd();
		ADHandler.closeFeatureAd();
	}
	
	
}
