/*
 * Shows the scene-selection map: a draggable background with five scene markers, their name tags,
 * a progress label and a bouncing arrow over the furthest unlocked scene. Scenes up to the
 * handler's unlocked scene id get tappable markers that store mode 0 and the scene id in the
 * handler, then open a level-selection dialog on the stage. Later scenes get a locked marker with
 * no listener. MoveListener slides the whole group within fixed bounds, and a full-screen overlay
 * is drawn over everything after the children.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.dialog.LevelSelectStory;
import com.zenvonia.zuma.handler.MissionHandler;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.GameListener;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class MapGroup extends Group{
	GameObject bg,LabelBg;
	GameObject[] mark;
	Group mapActors;
	Actor touchArea;
	GameObject arrows;
	/**
	 * The atlas is fetched when the field is initialised, so it is ready before the constructor
	 * calls init.
	 */
	TextureAtlas atlas = Assets.getTextureAtlas("pic/map.pack");
	LevelSelectStory levelDialog;
	private int unLockSceneId;
	private int unLockLevelId;
	Label label;
	GameListener listener;
	MissionHandler handler;
	GameObject[] scenceTag;
	GameObject overlay;
	public MapGroup(GameListener listener,MissionHandler handler){
		this.listener = listener;
		this.handler = handler;
		// Both ids are read once here, so the markers, tags, label and arrow show the unlock state
		// at construction.
		unLockSceneId = handler.getUnLockedSceneId();
		unLockLevelId = handler.getUnLockedLevelId();
		init();
	}
	private void init(){
		bg = new GameObject(atlas.findRegion("map888"));
		bg.setSize(984, 640);
		overlay = new GameObject(atlas.findRegion("xg-zhezhao"));
		overlay.setSize(Var.SCREEN_WIDTH,Var.SCREEN_HEIGHT);
		setSize(bg.getWidth(), bg.getHeight());
		mapActors = new Group();
		mapActors.setSize(bg.getWidth(), bg.getHeight());
		addActor(bg);
		mark = new GameObject[5];
		for(int i=0;i<mark.length;i++){
			// Unlocked means an index no higher than the unlocked scene id, so with id 2 markers
			// 0, 1 and 2 respond to taps.
			if(i <= unLockSceneId){
				//开启的关卡
				final int id = i;
				mark[i] = new GameObject(atlas.findRegion("map880"));
				mark[i].addListener(new ButtonListener(mark[i]){
					@Override
					public void touchUp(InputEvent event, float x, float y,
							int pointer, int button) {
						super.touchUp(event, x, y, pointer, button);
						if(isTouched){
							// The handler receives the mode and scene before the dialog is
							// created, added to the stage and shown.
							handler.setMode(0);
							handler.setSceneId(id);
							levelDialog = new LevelSelectStory(handler,listener);
							getStage().addActor(levelDialog);
							levelDialog.show();
						}
					}
				});
			}else{
				//锁住的关卡
				mark[i] = new GameObject(atlas.findRegion("map880-1"));
			}
			addActor(mark[i]);
		}
		mark[0].setPosition(320, 150);
		mark[1].setPosition(660, 115);
		mark[2].setPosition(666, 325);
		mark[3].setPosition(460, 370);
		mark[4].setPosition(170, 300);
		//添加
		scenceTag = new GameObject[5];
		for(int i=0;i<mark.length;i++){
			// Only the current unlocked scene uses the highlighted tag region, whose name carries
			// an extra -x.
			if(i==unLockSceneId){
				scenceTag[i] = new GameObject(atlas.findRegion(Config.sceneTag[i]+"-x"));
			}else{
				scenceTag[i] = new GameObject(atlas.findRegion(Config.sceneTag[i]));
			}
			addActor(scenceTag[i]);
		}
		scenceTag[0].setPosition(150, 150);
		scenceTag[1].setPosition(700, 200);
		scenceTag[2].setPosition(720, 400);
		scenceTag[3].setPosition(500, 440);
		scenceTag[4].setPosition(225, 420);
		Label.LabelStyle style = new Label.LabelStyle();
		style.background = new TextureRegionDrawable(atlas.findRegion("map885"));
		// If the shared font fails to load, the font is read straight from the internal font files
		// instead.
		try {
			style.font = BitmapFontUtils.getFont_ERASBDMI();
		} catch (Exception e) {
			e.printStackTrace();
			style.font = new BitmapFont(
					Gdx.files.internal("font/ERASDEMI.fnt"),
					Gdx.files.internal("font/ERASDEMI.png"), false);
		}
		style.fontColor = Var.BROWN_MINI;
		// Scenes 1 and 4 count out of 10 levels and the others out of 20, so level 7 in scene 2
		// reads 7/20.
		if(handler.getUnLockedSceneId()==1 || handler.getUnLockedSceneId()==4){
			label = new Label("   "+unLockLevelId+"/10", style);
		}else{
			label = new Label("   "+unLockLevelId+"/20", style);
		}
		label.setSize(75, 24);
		label.setFontScale(0.6f);
		label.setPosition(scenceTag[unLockSceneId].getX()+5,scenceTag[unLockSceneId].getY()-20);
		addActor(label);
		addListener(new MoveListener());
		//向下箭头
		arrows = new GameObject(atlas.findRegion("xg-bottom-007"));
		arrows.setPosition(mark[unLockSceneId].getX()+7,mark[unLockSceneId].getY()+45);
		// The start and end positions are captured once, so each loop moves the arrow 15 down over
		// 0.5 seconds and brings it back in 0.1.
		arrows.addAction(Actions.forever(Actions.sequence(Actions.moveTo(arrows.getX(), arrows.getY()-15, 0.5f),
				Actions.moveTo(arrows.getX(), arrows.getY(), 0.1f))));
		addActor(arrows);
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The overlay is not a child, so it is drawn by hand after the children to cover them.
		overlay.draw(batch,parentAlpha);
	}

	public boolean isShowing(){
		// True only while a dialog has been opened and is still attached to a parent.
		return levelDialog!=null && levelDialog.getParent()!=null;
	}
	public void close(){
		// levelDialog stays null until an unlocked marker is tapped, so this expects a dialog to
		// have been opened.
		levelDialog.close();
	}

	float oldX,oldY;
	class MoveListener extends InputListener{
		@Override
		public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
			// Returning true keeps the drags of this touch coming to touchDragged.
			oldX=x;
			oldY=y;
			return true;
		}
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			// Offsets are measured from the touch-down point; for example x at -100 moved by -80
			// gives -180, which is held at -160.
			float offsetX = x-oldX;
			float offsetY = y-oldY;
			// The map may slide up to 160 left and 96 down. Each axis is held at its own limits, so
			// a step past one still moves the map up to it, and along the other axis.
			setPosition(Math.max(-160, Math.min(0, getX()+offsetX)), Math.max(-96, Math.min(0, getY()+offsetY)));
		}
	}
}
