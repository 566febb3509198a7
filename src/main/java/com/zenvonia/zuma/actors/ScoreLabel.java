/*
 * Keeps a "Score: n" text in step with the score by registering a listener on MyAssets that
 * rewrites the label, starting from Score: 0. It is not an actor, so its owner must position it
 * and call draw each frame.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.utils.BitmapFontUtils;

//实现关卡界面中的分数绘制功能
public class ScoreLabel {
	Label label;
	int value;
	MyAssets assets;

	public ScoreLabel(final MyAssets assets) {
		this.assets = assets;
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBDMI();
		label = new Label("Score: " + 0, style);
		label.setFontScale(0.8f);

		assets.setScoreListener(new ScoreListener() {
			@Override
			public void scoreChange(int val) {
				label.setText("Score: " + val);
			}
		});
	}
	
	public void draw(SpriteBatch batch, float parentAlpha) {
		label.draw(batch, parentAlpha);
	}

	public void setPosition(float x, float y) {
		label.setPosition(x, y);
	}

	public interface ScoreListener {
		public void scoreChange(int value);
	}
}
