/*
 * Builds a modal level picker with five scene cards in a scrolling column on the left and, for
 * each scene, a grid of level tiles in a scroll pane on the right, three tiles per row. Lock
 * states and the first selection come from the MissionHandler's unlocked scene and level. Picking
 * a scene swaps the grid and calls levelSelect, which highlights a tile and reloads the best score
 * from Record. A draggable knob and the level pane's act keep each other in step through one scale
 * factor. The start button writes the choice back into the handler and calls the GameListener,
 * which setListener must supply first.
 */
package com.zenvonia.zuma.dialog;

import com.ad.ADHandler;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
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
import com.zenvonia.zuma.actors.MyNinePatch;
import com.zenvonia.zuma.actors.NinePatchActor;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.handler.MissionHandler;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.GameListener;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class LevelSelectDialog extends BaseDialog{
	GameObject bg;

	GameObject bglineH;
	GameObject bgline;
	GameObject dragon;
	Label score;
	Label statement;
	int scoreVal;

	GameObject startGame;
	GameObject scroll;

	NinePatchActor prograssBarBg;
	MyNinePatch myPathBg;
	ScrollPane levelPan, scenePan;
	/**
	 * One table per scene; sceneSelect hands the chosen one to levelPan.
	 */
	Table[] levelTable;
	Table sceneTable;
	GameListener listener;
	SceneObject[] scenes;
	/**
	 * Indexed [scene][level - 1]; scenes 1 and 4 hold 10 levels, the others 20.
	 */
	LevelObject[][] levels;
	int sceneId;
	/**
	 * Level numbers are 1-based, and 0 means no level is chosen.
	 */
	private int levelId = 0;
	TextureAtlas uiAtlas;
	MissionHandler handler;
	
	public LevelSelectDialog(MissionHandler handler) {
		atlas = Assets.getTextureAtlas("pic/levels.pack");
		uiAtlas = Assets.getTextureAtlas("pic/ui.pack");
		this.handler = handler;
		handler.setMode(1);
		init();
	}

	private void init() {
		dragon = new GameObject(uiAtlas.findRegion("xg-bottom-dragon-"
				+ Config.getDragonId()));
		dragon.setPosition(81, 67);

		bg = new GameObject(uiAtlas.findRegion("dialogBg2"));
		bg.setSize(678, 381);
		bg.setPosition((Var.SCREEN_WIDTH - bg.getWidth()) / 2,
				(Var.SCREEN_HEIGHT - bg.getHeight()) / 2);

		bgline = new GameObject(uiAtlas.findRegion("level-bg-line-v"));
		bgline.setSize(bgline.getWidth(), 347.4f);
		bgline.setPosition(bg.getX() + 138, bg.getY() + 18);

		bglineH = new GameObject(uiAtlas.findRegion("level-bg-line-h"));
		bglineH.setSize(643, bglineH.getHeight());
		bglineH.setPosition(78, 177);

		scenes = new SceneObject[5];
		ScrollPane.ScrollPaneStyle panStyle = new ScrollPane.ScrollPaneStyle();
		sceneTable = new Table();
		scenePan = new ScrollPane(sceneTable, panStyle);
		scenePan.setSize(125, 220);
		scenePan.setPosition(80, 190);
		for (int i = 0; i < scenes.length; i++) {
			scenes[i] = new SceneObject(i);
			sceneTable.add(scenes[i]).width(123).height(52);
			sceneTable.row();
		}

		levelTable = new Table[5];
		levels = new LevelObject[5][];
		levels[0] = new LevelObject[20];
		levels[1] = new LevelObject[10];
		levels[2] = new LevelObject[20];
		levels[3] = new LevelObject[20];
		levels[4] = new LevelObject[10];
		for (int i = 0; i < levels.length; i++) {
			levelTable[i] = new Table();
			// Fills three tiles per pass and ends the row, breaking once the next index reaches
			// the length; for 10 levels the passes start at 0, 3, 6 and 9, and the last row holds
			// only lv.10.
			for (int j = 0; j <= levels[i].length; j += 3) {
				levels[i][j] = new LevelObject(i, j + 1);
				levelTable[i].add(levels[i][j]).width(160).height(100);

				if (j + 1 >= levels[i].length) {
					break;
				}
				levels[i][j + 1] = new LevelObject(i, j + 2);
				levelTable[i].add(levels[i][j + 1]).width(160).height(100);
				if (j + 2 >= levels[i].length) {
					break;
				}
				levels[i][j + 2] = new LevelObject(i, j + 3);
				levelTable[i].add(levels[i][j + 2]).width(160).height(100);
				levelTable[i].row();
			}
		}
		// Every scene below the unlocked one is fully open; in the unlocked scene only indices
		// below unlockedLevel - 1 open, so unlocked scene 2 with level 5 opens lv.1 to lv.4 there.
		for (int i = 0; i < levels.length; i++) {
			for (int j = 0; j < levels[i].length; j++) {
				if (i < handler.getUnLockedSceneId()) {
					levels[i][j].setUnLocked(true);
				} else if (i == handler.getUnLockedSceneId()&&j<handler.getUnLockedLevelId()-1) {
					levels[i][j].setUnLocked(true);
				}else{
					levels[i][j].setUnLocked(false);
				}
			}
		}
		// At scene 4 level 10 the rule above would leave the final tile locked, so it is opened
		// here.
		if(handler.getUnLockedSceneId()==4&&handler.getUnLockedLevelId()==10){
			levels[4][9].setUnLocked(true);
		}

		levelPan = new ScrollPane(levelTable[0], panStyle) {
			@Override
			public void act(float delta) {
				super.act(delta);
				// Moves the knob to 370 - scrollY / 2.7056, clamped to 185..370; a scrollY of 0
				// puts it at the top (370).
				if (370 - levelPan.getScrollY() / 2.7056f > 185
						&& 370 - levelPan.getScrollY() / 2.7056f <= 370) {
					scroll.setY(370 - levelPan.getScrollY() / 2.7056f);
				} else if (370 - levelPan.getScrollY() / 2.7056f <= 185) {
					scroll.setY(185);
				} else {
					scroll.setY(370);
				}
			}
		};
		levelPan.setSize(490, 223);
		levelPan.setPosition(220, 188);

		// The first selection is the highest open level; when the unlocked level is the first of
		// its scene, that scene has nothing open, so the previous scene's last level is used
		// instead.
		sceneId = handler.getUnLockedSceneId();
		levelId = handler.getUnLockedLevelId()-1;
		
		if(levelId==9&&sceneId==4){
			levelId=10;
		}
		
		// Example: unlocked scene 2, level 1 gives levelId 0, so sceneId becomes 1 and levelId 10,
		// the length of that scene's array.
		if (sceneId > 0 && levelId == 0) {
			sceneId--;
			if(sceneId!=1&&sceneId!=4){
				levelId=20;
			}else{
				levelId=10;
			}
				
		}
		baseX = bg.getX();
		baseY = bg.getY();

		startGame = new GameObject(atlas.findRegion("endless-start"));
		startGame.setPosition(570, 85);
		startGame.addListener(new ButtonListener(startGame) {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					// Starts only when a real level is chosen; levelId 0 means nothing is
					// selected.
					if (levelId>0&&sceneId>=0) {
						handler.setSceneId(sceneId);
						handler.setLevelId(levelId);
						listener.start();
					}
				}
			}
		});

		scroll = new GameObject(atlas.findRegion("endless-jdt-002"));
		scroll.setPosition(708, 302);

		myPathBg = new MyNinePatch(atlas.findRegion("endless-jdt-001"), 0, 0,
				9, 9);
		myPathBg.setAnchorX(0);
		prograssBarBg = new NinePatchActor(myPathBg);
		prograssBarBg.setHeight(227);
		prograssBarBg.setPosition(710, 302);

		scroll.addListener(new MoveListener(scroll));

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBDMI();
		style.fontColor = Var.YELLOW;

		// The score label exists only when a level is selected; setScore later reuses it.
		if (levelId != 0) {
			scoreVal = Record.getBestScore(sceneId, levelId);
			score = new Label("Best Score: " + scoreVal, style);
			score.setPosition(230, 95);
		}
		
		statement = new Label("Finish this level in Story Mode to unlock.", style);
		statement.setFontScale(0.76f);
		statement.setPosition(243, 95);

		closeX.setPosition(694, 408);

		// sceneSelect leaves sceneId alone when it already equals id, so levelSelect must follow
		// it to highlight the first tile.
		sceneSelect(sceneId);
		levelSelect(levelId);
		addActor(bg);
		addActor(bglineH);
		addActor(bgline);
		addActor(prograssBarBg);
		addActor(scroll);
		addActor(scenePan);
		addActor(levelPan);
		addActor(dragon);
		if(levelId!=0)addActor(score);
		setBgCloseEnable(true);
		// Without a selection the start button is replaced by the unlock hint.
		if (levelId != 0) {
			addActor(startGame);
		}else{
			addActor(statement);
		}
		ADHandler.showFeatureAd();
	}

	@Override
	public void close() {
		addAction(Actions.scaleTo(0.2f, 0.2f, 0.1f));
		ADHandler.closeFeatureAd();
	}

	@Override
	public void show() {
		super.show();
		setScale(0.3f);
		ADHandler.showFeatureAd();
		addAction(Actions.scaleTo(1, 1, 0.25f, Interpolation.swingOut));
		Action action = Actions.run(new Runnable() {
			@Override
			public void run() {
				if (levelId != 0) {
					if(sceneId==1||sceneId==4){
						levelPan.setScrollY(300 - (levels[sceneId][levelId - 1].getY()));
					}else{
						levelPan.setScrollY(600 - (levels[sceneId][levelId - 1].getY()));
					}
					
				}
			}
		});
		this.addAction(Actions.sequence(Actions.delay(0.1f), action));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (getScaleX() <= 0.2f) {
			this.remove();
		}
	}

	/**
	 * Always swaps in the grid and highlight, even for a locked scene, but changes sceneId and the
	 * selection only for a different scene at or below the unlocked one: the unlocked scene
	 * selects its highest open level, and any earlier scene selects lv.1.
	 */
	public void sceneSelect(int id) {
		for (int i = 0; i < scenes.length; i++) {
			scenes[i].setSelected(false);
		}
		levelPan.setWidget(levelTable[id]);
		scenes[id].setSelected(true);
		levelPan.setScrollY(0);
		if(sceneId!=id&&id<=handler.getUnLockedSceneId()){
			sceneId=id;
			 if(sceneId==handler.getUnLockedSceneId()){
				 levelSelect(handler.getUnLockedLevelId()-1);
			 }else{
				 levelSelect(1);
			 }
		}
	}

	public void levelSelect(int id) {
		// Level 0 selects nothing and only drops the score label.
		levelId=id;
		if(levelId==0){
			if(score!=null){
				score.remove();
			}
		}else{
			for (int i = 0; i < levels[sceneId].length; i++) {
				levels[sceneId][i].setSelected(false);
			}
			// Converts the 1-based level number to the tile index.
			if(levelId>0)levels[sceneId][levelId-1].setSelected(true);
			setScore();
		}
	}

	/**
	 * One level tile; lId is the 1-based level number and sId the scene index.
	 */
	class LevelObject extends WidgetGroup {
		GameObject bg, lock, sprite, sceneLight;
		boolean selected, unLocked;
		int lId, sId;
		TextureAtlas atlas;
		Label LV;

		public LevelObject(int scene, int levelNumber) {
			sId = scene;
			lId = levelNumber;
			atlas = Assets.getTextureAtlas("pic/levels.pack");
			uiAtlas = Assets.getTextureAtlas("pic/ui.pack");
			bg = new GameObject(atlas.findRegion("endless-dakuang-06"));
			bg.setPosition(-3, -3);
			addActor(bg);
			sprite = new GameObject(atlas.findRegion(Config.sceneTag[sId]
					+ lId));
			sprite.setSize(146, 87);
			addActor(sprite);

			sceneLight = new GameObject(atlas.findRegion("endless-dakuang-05"));
			sceneLight.setPosition(-9.52f, -8.4f);

			addListener(new ButtonListener(this, false) {
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					// Only open tiles can be chosen; the tile is looked up through its own scene
					// and level.
					if (isTouched&&levels[sId][lId-1].isUnLocked()) {
						levelSelect(lId);
					}
				}
			});

		}

		/**
		 * Locked tiles get a lock overlay and a gray label, and open ones get a yellow label with
		 * any lock removed; each call also adds a new "lv." label.
		 */
		public void setUnLocked(boolean unLocked) {
			this.unLocked = unLocked;
			Label.LabelStyle style=new Label.LabelStyle();
			style.font=BitmapFontUtils.getFont_ERASBD();
			if(!unLocked){
				lock = new GameObject(atlas.findRegion("level-lock"));
				lock.setPosition(-4, -4);
				addActor(lock);
				style.fontColor=Var.GRAY;
			}else{
				style.fontColor=Var.YELLOW;
				if (lock != null) {
					lock.remove();
				}
			}

			LV = new Label("lv." + lId, style);
			LV.setSize(100, 50);
			// right-aligned
			LV.setAlignment(Align.right);
			LV.setFontScale(.36f);
			LV.setPosition(43, 50);
			LV.setTouchable(Touchable.disabled);
			addActor(LV);
		}

		public boolean isUnLocked() {
			return unLocked;
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
		}

		/**
		 * Shows or hides the highlight frame by adding or removing sceneLight.
		 */
		public void setSelected(boolean selected) {
			this.selected = selected;
			if (selected) {
				addActor(sceneLight);
			} else {
				sceneLight.remove();
			}
		}

	}

	/**
	 * One card in the scene list; a tap passes its own index to sceneSelect.
	 */
	class SceneObject extends WidgetGroup {
		GameObject sprite, sceneLight;
		boolean selected;
		TextureAtlas atlas;
		/**
		 * Shadows the dialog's sceneId and holds only this card's index.
		 */
		int sceneId;

		public SceneObject(int id) {
			sceneId = id;
			atlas = Assets.getTextureAtlas("pic/levels.pack");
			sprite = new GameObject(atlas.findRegion("endless-"
					+ Config.sceneTag[id]));
			addActor(sprite);
			sceneLight = new GameObject(atlas.findRegion("endless-dakuang-001"));
			sceneLight.setPosition(-2.5f, -3f);

			addListener(new ButtonListener(this, false) {
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					if (isTouched) {
						sceneSelect(sceneId);
					}
				}
			});
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
			if (selected) {
				addActor(sceneLight);
			} else {
				sceneLight.remove();
			}
		}
	}

	/**
	 * Drags the knob vertically and scrolls levelPan to match.
	 */
	class MoveListener extends InputListener {
		Actor actor;
		float oldX, oldY;

		public MoveListener(Actor actor) {
			this.actor = actor;
		}

		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			oldX = x;
			oldY = y;
			return true;
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			float offsetX = x - oldX;
			float offsetY = y - oldY;
			// Keeps the knob between 190 and 370, snapping to the nearer limit when a drag would
			// pass it.
			if (actor.getY() + offsetY <= 370 && actor.getY() + offsetY >= 190) {
				actor.setPosition(actor.getX(), actor.getY() + offsetY);
			} else if (actor.getY() + offsetY > 370) {
				actor.setY(370);
			} else if (actor.getY() + offsetY < 190) {
				actor.setY(190);
			}
			// Reverses the mapping in levelPan.act; for example, a knob at 280 gives scrollY
			// 2.7056 * 90, about 243.5.
			levelPan.setScrollY(2.7056f * (370 - actor.getY()));
		}
	}

	/**
	 * Must be called before the start button is used, because touchUp calls listener.start().
	 */
	public void setListener(GameListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Does nothing for levelId 0; otherwise it needs the label built in init, so it depends on
	 * init having had a selection.
	 */
	private void setScore(){
		if(levelId>0){
			scoreVal = Record.getBestScore(sceneId, levelId);
			score.setText("Best Score: " + scoreVal);
			addActor(score);
		}
	}

}
