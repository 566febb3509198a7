/*
 * Hands out Point labels from five prebuilt ones that share one font style, and falls back to
 * building a new Point when none of the five is FREE.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class PointPool{
	Point[] points;
	BitmapFont font;
	Label.LabelStyle style;

	public PointPool() {
		init();
	}

	private void init() {
		font = BitmapFontUtils.getFont_ERASBDMI();
		style = new Label.LabelStyle();
		style.font = font;

		points = new Point[5];
		for (int i = 0; i < points.length; i++) {
			points[i] = new Point("", style);
		}
	}

	public Point obtain() {
		Point point = null;
		for (int i = 0; i < points.length; i++) {
			// With no break the last FREE entry wins, and a Point built below is not stored in the
			// array.
			if (points[i].getStatus()==Point.FREE) {
				point = points[i];
			}
		}
		if (point == null) {
			point = new Point("", style);
			Gdx.app.log("point", "new Point");
		}
		return point;
	}
}
