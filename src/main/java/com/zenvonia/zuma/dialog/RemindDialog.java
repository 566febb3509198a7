/*
 * Message popup with a dragon image over a centred background, a gray text label and a close
 * button, optionally with a Rate button. Each constructor builds the label before calling init(),
 * which places every part relative to the background's corner (baseX, baseY). The dialog removes
 * itself in act() either 0.2 seconds after Rate is pressed or once close() has shrunk it to 0.2.
 */
package com.zenvonia.zuma.dialog;

import com.ad.ADHandler;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.actors.TextButton;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.ConfirmListener;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class RemindDialog extends BaseDialog {
	boolean showButton = false;
	/**
	 * Set by the Rate button; act() then removes the dialog once statetime passes 0.2.
	 */
	boolean delaycloseDialog = false;
	
	TextButton button;
	GameObject dragon;
	GameObject bg;
	Label label;
	TextureAtlas uiAtlas;

	/**
	 * Accumulates every frame but is only compared while delaycloseDialog is set.
	 */
	float statetime;
	ConfirmListener listener;
	
	public RemindDialog(String text) {
		this.atlas = Assets.getTextureAtlas("pic/ui.pack");
		LabelStyle labelStyle = new LabelStyle();
		labelStyle.font = BitmapFontUtils.getFont_ERASBDMI();
		labelStyle.fontColor = Var.GRAY;
		label = new Label(text, labelStyle);
		label.setFontScale(0.8f);
		label.setSize(340, 220);
		label.setAlignment(Align.center, Align.center);
		this.init();
	}
	
	public RemindDialog(String text , boolean showButton) {
		this.atlas = Assets.getTextureAtlas("pic/ui.pack");
		LabelStyle labelStyle = new LabelStyle();
		labelStyle.font = BitmapFontUtils.getFont_ERASBDMI();
		labelStyle.fontColor = Var.GRAY;
		label = new Label(text, labelStyle);
		label.setFontScale(0.8f);
		label.setSize(340, 220);
		label.setAlignment(Align.center);
		this.showButton=showButton;
		this.init();
	}
	
	/**
	 * Delegates to the one-argument constructor, then replaces its 0.8 font scale.
	 */
	public RemindDialog(String text, float scale){
		this(text);
		label.setFontScale(scale);
	}
	
	private void init() {
		dragon = new GameObject(atlas.findRegion("dragon-001"));
		bg = new GameObject(atlas.findRegion("dialogBg1"));
		bg.setSize(400, 244);
		// Centred horizontally and 20 units below the vertical centre; every later position is an
		// offset from this corner.
		bg.setPosition((Var.SCREEN_WIDTH - bg.getWidth()) / 2, (Var.SCREEN_HEIGHT - bg.getHeight()) / 2 - 20);
		baseX = bg.getX();
		baseY = bg.getY();
		
		dragon.setPosition(baseX-110, baseY + 150);
		
		addActor(bg);
		addActor(dragon);
		label.setPosition(baseX+26, baseY + 20);
		addActor(label);
		setOrigin(getWidth()/2, getHeight()/2);

		closeX.setPosition(baseX + 360, baseY + 230);
		addActor(closeX);
		
		if(showButton){
			button = new TextButton(2);
			button.setStr("Rate");
			button.setScale(1.2f, 1.2f);
			button.setPosition(baseX + 145, baseY + 40);
			addActor(button);
			// Raises the label by 17 to leave room for the button below it.
			label.setY(baseY + 37);
			button.addListener(new ButtonListener(button) {
				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer,
						int button) {
					ADHandler.rate();
					Config.setRatetimes(61);
					super.touchUp(event, x, y, pointer, button);
					// close shortly after the rate button is pressed
					delaycloseDialog = true;
					// Resetting statetime makes the 0.2-second delay in act() count from this
					// press.
					statetime = 0;
				}
			});
		}
		closeX.addListener(new ButtonListener(closeX, false) {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
				if(isTouched){
					remove();
				}
			}
		});
	}

	public void setListener(ConfirmListener listener) {
		this.listener = listener;
		// Also centres the label on both axes, which the two-argument constructor does not.
		label.setAlignment(Align.center, Align.center);
	}

	public void setText(String text) {
		label.setText(text);
	}

	@Override
	public void close() {
		System.out.println("close");
		// Does not call super.close(); the shrink ends exactly at 0.2, the threshold at which
		// act() removes the dialog.
		addAction(Actions.scaleTo(0.2f, 0.2f, 0.1f));
	}

	@Override
	public void show() {
		super.show();
		// Grows from 0.3 to full size over 0.25 seconds, overshooting slightly with swingOut.
		setScale(0.3f);
		addAction(Actions.scaleTo(1, 1, 0.25f,Interpolation.swingOut));
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		statetime+=delta;
		if(delaycloseDialog){
			if(statetime>0.2){
				remove();
			}
		}
		// Detaches the dialog at the end of the close() shrink.
		if(getScaleX()<=0.2f){
			remove();
		}
	}
}
