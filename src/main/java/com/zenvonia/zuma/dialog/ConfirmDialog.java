/*
 * Shows a centred prompt with the caller's text and fixed Buy and Cancle buttons, popping in by
 * scale and shrinking away when dismissed. Either button reports to the optional ConfirmListener
 * and then closes the dialog. close() shrinks the dialog and notifies the optional
 * DialogCloseListener, and act removes the dialog once its scale reaches 0.2.
 */
package com.zenvonia.zuma.dialog;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.actors.TextButton;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.ConfirmListener;
import com.zenvonia.zuma.listener.DialogCloseListener;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class ConfirmDialog extends BaseDialog {
	GameObject bg;
	TextButton yes;
	TextButton no;
	Label label;
	ConfirmListener listener;
	DialogCloseListener closeListener;

	/**
	 * The label is built before init() because init positions it and adds it as a child.
	 */
	public ConfirmDialog(String text) {
		atlas = Assets.getTextureAtlas("pic/ui.pack");
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBDMI();
		style.fontColor = Var.YELLOW;
		label = new Label(text, style);
		label.setAlignment(Align.center, Align.center);
		label.setSize(300, 200);
		label.setFontScale(0.9f);
		// With touch disabled, taps on the text reach the actors beneath instead of being absorbed
		// by the label.
		label.setTouchable(Touchable.disabled);
		init();
		this.setBgCloseEnable(true);
	}

	private void init() {

		bg = new GameObject(atlas.findRegion("dialogBg1"));
		bg.setSize(392, 239);
		bg.setPosition((Var.SCREEN_WIDTH - bg.getWidth()) / 2,
				(Var.SCREEN_HEIGHT - bg.getHeight()) / 2);
		baseX = bg.getX();
		baseY = bg.getY();
		addActor(bg);
		yes = new TextButton(2);
		no = new TextButton(2);
		yes.setStr("Buy");
		no.setStr("Cancle");
		yes.setPosition(baseX + 60, baseY + 60);
		no.setPosition(baseX + 230, baseY + 60);
		label.setPosition(baseX + 30, baseY);
		// This overrides the centred alignment set in the constructor.
		label.setAlignment(Align.top);
		addActor(yes);
		addActor(no);
		addActor(label);

		this.setOrigin(getWidth() / 2, getHeight() / 2);

		closeX.setPosition(baseX + 350, baseY + 220);

		yes.addListener(new ButtonListener(yes) {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					// The listener is optional; without one, the button only closes the dialog.
					if (ConfirmDialog.this.listener != null) {
						ConfirmDialog.this.listener.confirmed();
					}
					ConfirmDialog.this.close();
				}
			}
		});

		no.addListener(new ButtonListener(no) {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					if (ConfirmDialog.this.listener != null) {
						ConfirmDialog.this.listener.cancled();
					}
					ConfirmDialog.this.close();
				}
			}
		});
	}

	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	public void setText() {
	}

	@Override
	public void close() {
		// Does not call super.close(). It shrinks the dialog to 0.2 in 0.1 seconds, which act
		// treats as the signal to remove it.
		this.addAction(Actions.scaleTo(0.2f, 0.2f, 0.1f));
		if (closeListener != null) closeListener.close();
	}

	@Override
	public void show() {
		super.show();
		// Starting at 0.3 rather than 0.2 keeps act's removal check from firing while the dialog
		// opens.
		this.setScale(0.3f);
		this.addAction(Actions.scaleTo(1f, 1f, 0.25f, Interpolation.swingOut));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Scale only falls to 0.2 through close(), so this detaches the dialog when that shrink
		// completes.
		if (this.getScaleX() <= 0.2) {
			this.remove();
			System.out.println("Confirm dialog remove");
		}
	}

	@Override
	public void setCloseListener(DialogCloseListener listener) {
		closeListener = listener;
	}
}
