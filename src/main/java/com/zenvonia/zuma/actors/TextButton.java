/*
 * Builds a button group from one of five atlas images chosen by type index, with a centred brown
 * caption. A lock image is overlaid when the button is disabled or marked full, and adding it goes
 * together with turning off touch input. Position changes re-place the caption relative to the
 * button.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.utils.BitmapFontUtils;

//关卡控件使用button,这里是在原有button上加层描述
public class TextButton extends Group {
	boolean enable;

	int type;
	float textWidth, textHeight;
	GameObject sprite;
	String str = "";
	Label text;
	GameObject lock;

	/**
	 * Indexed by type, so a value outside 0 to 4 throws when the sprite is looked up.
	 */
	private final String[] TYPE = { "button-coin", "button-diamon",
			"button-none", "bottom-diamon", "button-health" };

	TextureAtlas atlas;

	public TextButton(int type) {
		this.type = type;

		atlas = Assets.getTextureAtlas("pic/ui.pack");
		sprite = new GameObject(atlas.findRegion(TYPE[type]));
		lock = new GameObject(atlas.findRegion("button-lock"));
		setSize(sprite.getWidth(), sprite.getHeight());

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBDMI();
		style.fontColor = Var.BROWN;
		text = new Label("", style);
		text.setFontScale(0.65f);

		text.setAlignment(Align.center);

		addActor(sprite);
		addActor(text);
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	public void setStr(String value) {
		this.str = value;
		text.setText(value);
		text.setAlignment(Align.center);
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		if (type == 2) {
			// The caption is centred horizontally at y 15, and types other than 2 shift it 10
			// right; width 200 and text width 60 give 70 for type 2 and 80 otherwise.
			text.setPosition((getWidth() - text.getWidth()) / 2f, 15);
		} else {
			text.setPosition((getWidth() - text.getWidth()) / 2f + 10, 15);
		}
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
		if (enable) {
			lock.remove();
			setTouchable(Touchable.enabled);
		} else {
			addActor(lock);
			setTouchable(Touchable.disabled);
		}
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		sprite.setSize(width, height);
	}

	public void setFontScale(float scale) {
		text.setFontScale(scale);
		text.setAlignment(Align.center);
		// The 15 and 2 pixel nudge adds to the current spot, so repeated calls keep shifting the
		// caption and a later setPosition undoes it.
		text.setPosition(text.getX() + 15, text.getY() + 2);
	}

	@Override
	public void setOrigin(float originX, float originY) {
		super.setOrigin(originX, originY);
		sprite.setOrigin(originX, originY);
	}

	public void setLevelFull() {
		addActor(lock);
		this.setTouchable(Touchable.disabled);
		sprite.changeSprite(atlas.findRegion("button-none"));
		// type is left unchanged, so a later setPosition still applies the 10 pixel shift for the
		// old type.
		text.setPosition((getWidth() - text.getWidth()) / 2f, 15);
	}

	public void changeType(int type) {
		this.type = type;
		sprite.changeSprite(atlas.findRegion(TYPE[type]));
	}
}
