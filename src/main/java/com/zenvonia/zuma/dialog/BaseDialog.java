/*
 * Provides the shared shell for full-screen dialogs: a screen-sized invisible actor that catches
 * background taps, a close button, and a dark layer drawn under all children each frame. close()
 * passes the request to the dialog held in the dialog field while that one is still attached, and
 * otherwise to the registered close listener. Subclasses override close() and show() for their own
 * animations.
 */
package com.zenvonia.zuma.dialog;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.zenvonia.zuma.actors.Dark;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.DialogCloseListener;

public class BaseDialog extends Group {
	protected TextureAtlas atlas;
	/**
	 * Field initializers run before the constructor body, so init() can already load the close
	 * button from this atlas.
	 */
	protected TextureAtlas uiAtlas = Assets.getTextureAtlas("pic/ui.pack");
	Actor close;// 点击背景关闭按钮

	protected GameObject closeX;

	protected Dark darkBg;
	BaseDialog dialog;
	int status;

	protected DialogCloseListener closeListener;

	
	float baseX, baseY;

	public BaseDialog() {
		setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		init();
	}


	private void init() {
		close = new Actor();
		close.setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);

		darkBg = new Dark();
		closeX = new GameObject(uiAtlas.findRegion("close"));

		addActor(close);

	}

	@Override
	public void act(float delta) {
		super.act(delta);

	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		darkBg.draw(batch, parentAlpha);
		super.draw(batch, parentAlpha);
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);

	}

	public void setBgCloseEnable(boolean val) {
		// Each call with true adds another pair of listeners, so one tap then runs close() once
		// per call. Passing false clears only the background listeners and leaves closeX in place.
		if (val) {
			close.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					return true;

				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					// Dispatches to the subclass override, so a tap anywhere on the background
					// runs that dialog's own close animation.
					close();
				}
			});

			addActor(closeX);
			closeX.addListener(new ButtonListener(this, false) {

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					if (isTouched) {
						BaseDialog.this.close();
					}
				}

			});
		} else {
			close.getListeners().clear();
		}
	}

	public void close() {

		if (dialog != null && dialog.getParent() != null) {
			dialog.close();
		} else {
			if (closeListener != null) {
				closeListener.close();
			}
		}
	}

	public void show() {

	}

	public void setCloseListener(DialogCloseListener closeListener) {
		this.closeListener = closeListener;
	}

}
