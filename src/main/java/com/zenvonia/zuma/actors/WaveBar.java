/*
 * Shows wave progress in one of two styles. Mode 1 draws a "Waves: n" label; any other mode draws
 * an energy bar that fills one segment per wave, with up to ten marker balls along it. setPosition
 * lays out both styles and sets the segment width, and addWav advances the count.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.utils.BitmapFontUtils;

//关卡中的波数控件
public class WaveBar {
	private int currentWav = 0;
	float scale, energy_bar_width;
	
	float x, y;
	int energy_bar_length;
	int energy_value;

	int wavs;
	int mode;
	float interval = 0;
	
	Label label;
	TextureAtlas.AtlasSprite[] markBalls;
	TextureAtlas.AtlasSprite energy_bar;
	TextureAtlas.AtlasSprite energy_bar_bg;

	TextureAtlas atlas;

	public WaveBar(int wavs, int mode) {
		atlas = Assets.getTextureAtlas("pic/ui.pack");
		this.wavs = wavs;
		this.mode = mode;
		init();
	}

	private void init() {
		// The cap also sets the segment count, so a 15-wave level fills the bar in tenths and is
		// full after 10 waves.
		if (wavs > 10) {
			wavs = 10;
		}
		markBalls = new TextureAtlas.AtlasSprite[wavs];
		for (int i = 0; i < markBalls.length; i++) {
			markBalls[i] = new TextureAtlas.AtlasSprite(
					atlas.findRegion("wave-007"));
		}

		energy_bar_bg = new TextureAtlas.AtlasSprite(
				atlas.findRegion("wave-006"));

		energy_bar = new TextureAtlas.AtlasSprite(atlas.findRegion("wave-005"));
		// batch.draw uses the region width, so a width of 0 starts the bar empty.
		energy_bar.setRegionWidth(0);

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBDMI();

		if (mode == 1) {
			label = new Label("Waves: 1", style);
			label.setFontScale(0.75f);
		}
	}

	public void draw(SpriteBatch batch, float parentAlpha) {
		if (mode == 1) {
			label.draw(batch, parentAlpha);
		} else {
			energy_bar_bg.draw(batch, parentAlpha);
			batch.draw(energy_bar, energy_bar.getX(), energy_bar.getY());
			for (int i = 0; i < markBalls.length; i++) {
				markBalls[i].draw(batch, parentAlpha);
			}
		}
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;

		if (mode == 1) {
			label.setPosition(50+x, 20+y);
		}
		energy_bar_bg.setPosition(x + 63, y + 30);
		energy_bar.setPosition(x + 63, y + 30);
		
		float width = energy_bar_bg.getWidth();
		// With a 300-pixel background and 5 waves, interval is 60, markers sit at x+115, x+175 and
		// so on, and after two waves the bar is 120 wide.
		interval = wavs > 1 ? width/wavs : width;
		
		for (int i = 0; i < markBalls.length; i++) {
			markBalls[i].setPosition(x+ 55+(i+1) * interval , y + 25);
		}
	}

	public void addWav() {
		currentWav++;
		if (mode == 1) {
			label.setText("Waves: " + (currentWav + 1));
		} else {
			// interval is 0 until setPosition runs, so calling this earlier leaves the bar empty.
			energy_bar.setRegionWidth((int) (Math.min(currentWav, wavs)*interval));
		}
	}
}
