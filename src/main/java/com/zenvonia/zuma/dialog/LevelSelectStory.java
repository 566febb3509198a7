/*
 * Shows a pop-up grid of level thumbnails for the handler's current scene and lets the player pick
 * one to start. The constructor switches the handler to mode 0 and reads the scene. init then
 * decides which levels are open and which one is highlighted, lays the cells four to a row inside
 * a scroll pane, and shows an ad. A tap on a cell goes through levelSelect, which asks the handler
 * to accept the level before it moves the highlight and calls the listener's start.
 */
package com.zenvonia.zuma.dialog;

import com.ad.ADHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.handler.MissionHandler;
import com.zenvonia.zuma.listener.GameListener;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class LevelSelectStory extends BaseDialog {

	GameObject bg;
	TextureAtlas uiAtlas, levelAtlas;
	ScrollPane levelPan;
	Table levelTable;
	LevelObject[] levels;
	int unLockedLevel;
	/**
	 * 1-based id of the highlighted level; init, show and levelSelect all index levels with it.
	 */
	private int levelId = 1;
	MissionHandler handler;
	int sceneId;
	GameListener listener;

	public LevelSelectStory(MissionHandler handler, GameListener listener) {
		uiAtlas = Assets.getTextureAtlas("pic/ui.pack");
		this.handler = handler;
		handler.setMode(0);
		sceneId = handler.getSceneId();
		this.listener = listener;
		// init reads handler and sceneId, so it must run after both are assigned.
		init();

	}

	private void init() {
		unLockedLevel = handler.getUnLockedLevelId();
		// A scene earlier than the unlocked scene is finished, so all of its levels open and the
		// selection starts at level 1. Scenes 1 and 4 hold 10 levels and the others hold 20. In
		// the current scene the newest unlocked level is highlighted.
		if(sceneId < handler.getUnLockedSceneId()) {
			if(sceneId != 1 && sceneId != 4)
				unLockedLevel = 20;
			else 
				unLockedLevel = 10;
			levelId = 1;
		}else {
			levelId = unLockedLevel;
		}
		bg = new GameObject(uiAtlas.findRegion("dialogBg2"));
		bg.setSize(678, 381);
		bg.setPosition((Var.SCREEN_WIDTH - bg.getWidth()) / 2,
				(Var.SCREEN_HEIGHT - bg.getHeight()) / 2);

		ScrollPane.ScrollPaneStyle panStyle = new ScrollPane.ScrollPaneStyle();
		levelTable = new Table();
		if(sceneId != 1 && sceneId != 4) 
			levels = new LevelObject[20];
		else 
			levels = new LevelObject[10];
		// four levels per row
		for(int j = 0; j < levels.length; j += 4) {
			
			levels[j] = new LevelObject(sceneId, j + 1);
			levelTable.add(levels[j]).width(160).height(100);
			// Each check stops before writing past the array. With 10 levels, the pass at j = 8
			// adds levels 9 and 10 and then breaks at j + 2 = 10, so the last row has two cells
			// and no row() call.
			if(j+1 >= levels.length)
				break;
			levels[j+1] = new LevelObject(sceneId, j + 2);
			levelTable.add(levels[j+1]).width(160).height(100);
			if(j+2 >= levels.length)
				break;
			levels[j+2] = new LevelObject(sceneId, j + 3);
			levelTable.add(levels[j + 2]).width(160).height(100);
			if(j+3 >= levels.length) 
				break;
			levels[j+3] = new LevelObject(sceneId, j + 4);
			levelTable.add(levels[j + 3]).width(160).height(100);
			levelTable.row();
		}
		// Slot j holds level j + 1, so an unLockedLevel of 3 opens levels 1 to 3.
		for(int j = 0; j < levels.length; j++) {
			if (j < unLockedLevel)
				levels[j].setUnLocked(true);
			else 
				levels[j].setUnLocked(false);
		}

		levelPan = new ScrollPane(levelTable, panStyle);
		levelPan.setSize(680, 338);
		levelPan.setPosition(66, 72);

		baseX = bg.getX();
		baseY = bg.getY();
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBDMI();
		style.fontColor = Var.YELLOW;
		closeX.setPosition(694, 408);
		if(levelId < 1) 
			Gdx.app.error(this.getClass().getName() + "init() ", "levelId: " + levelId);
		levels[levelId - 1].setSelected(true);
		addActor(bg);
		addActor(levelPan);
		setBgCloseEnable(true);

		ADHandler.showFeatureAd();
	}

	@Override
	public void close() {
		// Shrinks the dialog to 0.2 over 0.1 s, and act removes it once the scale reaches that
		// value.
		this.addAction(Actions.scaleTo(0.2f, 0.2f, 0.1f));
		ADHandler.closeFeatureAd();
	}

	@Override
	public void show() {
		super.show();
		// Starting at 0.3 keeps the scale above act's 0.2 removal threshold during the pop-in.
		this.setScale(0.3f);
		ADHandler.showFeatureAd();
		this.addAction(Actions.scaleTo(1f, 1f, 0.25f, Interpolation.swingOut));
		// Only the 20-level scenes scroll. Five rows of 100 make 500, taller than the 338-high
		// pane, while 10 levels need only three rows, or 300.
		if(sceneId == 0 || sceneId == 2 || sceneId == 3) {
			Action action = Actions.run(new Runnable() {
				
				@Override
				public void run() {
					levelPan.setScrollY(400 - levels[Math.min(levelId, levels.length - 1)].getY());
				}
			});
			// The 0.1 s delay runs the scroll after the dialog is shown, so the cells have
			// positions to read.
			addAction(Actions.sequence(Actions.delay(0.1f), action));
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if(this.getScaleX() <= 0.2f) 
			this.remove();
	}

	class LevelObject extends WidgetGroup {
		GameObject bg, sprite;
		boolean selected;
		GameObject sceneLight,lock;
		int sceneId, levelId;
		TextureAtlas atlas;
		boolean unLocked;
		Label LV;

		public LevelObject(int scene, int levelNumber) {
			this.sceneId = scene;
			this.levelId = levelNumber;
			atlas = Assets.getTextureAtlas("pic/levels.pack");
			bg = new GameObject(atlas.findRegion("endless-dakuang-06"));
			bg.setPosition(-3, -3);
			addActor(bg);

			// The thumbnail region name is the scene's tag from Config.sceneTag followed by the
			// level number.
			sprite = new GameObject(atlas.findRegion(Config.sceneTag[sceneId] + levelId));
			sprite.setSize(146, 87);
			addActor(sprite);

			sceneLight = new GameObject(atlas.findRegion("endless-dakuang-05"));
			sceneLight.setPosition(-9.52f, -8.4f);
			addListener(new InputListener() {
				float startX, startY;
				// Stays true from touchDown only until a drag of 15 or more, so touchUp selects a
				// level only for a tap.
				boolean isDown = false;
				@Override	
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					startX = x;
					startY = y;
					isDown = true;
					return true;
				}
				
				// a drag of 15 or more cancels the tap
				@Override
				public void touchDragged(InputEvent event, float x, float y,
						int pointer) {
					if (Math.abs(x - startX) >= 15 || Math.abs(y - startY) >= 15) 
						isDown = false;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					if(isDown) 
						levelSelect(levelId);
				}
			});
		}
		
		/**
		 * Each call adds a new label, and a lock overlay when the level is locked, instead of
		 * replacing earlier ones; init calls it once per cell.
		 */
		public void setUnLocked(boolean unLocked) {
			this.unLocked = unLocked;
			Label.LabelStyle style = new Label.LabelStyle();
			style.font = BitmapFontUtils.getFont_ERASBD();
			if(!unLocked) {
				lock = new GameObject(atlas.findRegion("level-lock"));
				lock.setPosition(-4, -4);
				
				addActor(lock);
				style.fontColor = Var.GRAY;
			}else {
				style.fontColor = Var.YELLOW;
			}
			LV = new Label("lv." + levelId, style);
			LV.setSize(100, 50);
			LV.setAlignment(Align.right);
			LV.setFontScale(0.36f);
			LV.setPosition(43, 50);
			LV.setTouchable(Touchable.disabled);
			addActor(LV);
		}
		
		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
			if(selected) {
				this.addActor(sceneLight);
			} else {
				sceneLight.remove();
			}
		}
	}

	public void levelSelect(int id) {
		// Ignores a touch that ends a scroll of the pane. handler.setLevelId must also return
		// true, or nothing changes and start is not called.
		if(!levelPan.isDragging()) {
			if(handler.setLevelId(id)) {
				levelId = id;
				// Clears every highlight before setting the new one, so only one cell stays lit.
				for(int i = 0; i < levels.length; i++)
					levels[i].setSelected(false);
				levels[levelId - 1].setSelected(true);
				listener.start();
			}
		}
	}

	public void setListener(GameListener listener) {
		this.listener = listener;
	}
}
