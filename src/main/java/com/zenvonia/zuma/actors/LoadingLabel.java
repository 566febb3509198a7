package com.zenvonia.zuma.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;

import java.util.Timer;
import java.util.TimerTask;

/** 加载标签 */
public class LoadingLabel extends Label {

	int step;
	Timer timer = new Timer(true);

	public LoadingLabel(String text, LabelStyle style) {
		super(text, style);
		setSize(200, 100);
		TimerTask task = new TimerTask() {
			
			@Override
			public void run() {
				
				// Cycles one, two, three dots. The first tick is at 200 ms, then every 500 ms; the
				// text changes on the render thread, which also draws the label.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						if (step == 0)
							setText("Loading .");
						else if (step == 1)
							setText("Loading ..");
						else
							setText("Loading ...");
						step++;
						step = step % 3;
					}
				});
			}
		};
		timer.schedule(task, 200, 500);
		// 左对齐
		setAlignment(Align.left);
	}
	
	@Override
	public boolean remove() {
		// A cancelled Timer cannot be rescheduled. After removal the label stops animating for
		// good.
		timer.cancel();
		return super.remove();
	}

}
