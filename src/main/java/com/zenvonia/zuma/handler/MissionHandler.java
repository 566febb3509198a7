/*
 * Keeps the selected scene and level next to the highest unlocked ones, which start out loaded
 * from Record. Per-level settings come from maps/level.json, keyed by scene tag plus level number.
 * init, getPathTexName and start look up that key for the current selection, so call them after
 * changing scene or level. The get*Name methods then build asset paths from the scene tag and
 * cfgNum. nextLevel and unlock move through the scenes: scenes 1 and 4 end after level 10 and the
 * others after 20, and unlock saves progress to Record.
 */
package com.zenvonia.zuma.handler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Data;
import com.zenvonia.zuma.data.LevelData;
import com.zenvonia.zuma.data.Record;

import java.util.HashMap;

public class MissionHandler {
	
	private int levelId = 1;//关卡
	private int sceneId = 0;//场景
	MyAssets assets;
	/**get pathNum json*/
	private HashMap<String, LevelData> gameData;
	/**解锁的关卡 */
    private int unLockedLevelId;
    /**解锁的场景 */
    private int unLockedSceneId;
    /**解锁新场景 */
    boolean isNewScene;
    /**可教学 */
    private boolean teachable = false;
    /**游戏模式*/
    private int mode;
    /**获得的金币 */
    private int gainedCoin;
    /**波数 */
    private int waves;
    /**球的种类*/
    private int ball_type_num;
    /**每波球的初始数*/
    private int ball_init_num;
    /**路线编号*/
    private int cfgNum;
    /**是否完成游戏*/
    private boolean finishGame = false;
	
	public MissionHandler(MyAssets assets) {
		levelId = unLockedLevelId = Record.getUnLockedLevel();
		sceneId = unLockedSceneId = Record.getUnlockedScene();
        this.assets = assets;
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        gameData = json.fromJson(HashMap.class,
        						Gdx.files.internal("maps/level.json"));
 	}
	
	public void init(){
		// This is logged before the next line refreshes cfgNum, so pathNum shows the value from
		// the previous lookup.
		Gdx.app.log("levelPathNum", "sceneId: "+sceneId+"  levelId: "+levelId+"  pathNum: "+cfgNum);
        // A key missing from level.json makes get return null, and this call then throws
        // NullPointerException.
        cfgNum = gameData.get(Config.sceneTag[sceneId] + levelId).getCfgNum();
	}
	
	public String getPathName(){
		return "maps/" + Config.sceneTag[sceneId]+"/"+Config.sceneTag[sceneId] + cfgNum + "_polyline.txt";
	}
	
	public String getBlockName(){
		return "maps/" + Config.sceneTag[sceneId]+"/"+Config.sceneTag[sceneId] + cfgNum + ".txt";
	}
	
	public String getSurfaceName(){
		// Returns null for the pond and lava scenes, so callers must handle a missing surface.
		return (!Config.sceneTag[sceneId].equals("pond")
				&& !Config.sceneTag[sceneId].equals("lava"))?
				("maps/" + Config.sceneTag[sceneId]+"/"+Config.sceneTag[sceneId] + cfgNum + "_hillclimb.txt"):null;
	}
	
	public String getPathTexName(){
        // Refreshes cfgNum like init does, so the other path getters match the current selection
        // after this call.
        cfgNum = gameData.get(Config.sceneTag[sceneId] + levelId).getCfgNum();
		return (!Config.sceneTag[sceneId].equals("pond")
				&& !Config.sceneTag[sceneId].equals("lava"))?
				("pic/" + Config.sceneTag[sceneId]+"_path.png"):null;
	}
	
	public String getSceneName(){
		return "pic/" + Config.sceneTag[sceneId] + ".pack";
	}
	
	/**
	 * Below the unlocked level in the unlocked scene, this just increments. In an earlier scene it
	 * increments and rolls over past that scene's cap; for example, scene 1 level 10 becomes scene
	 * 2 level 1 and returns false. Otherwise the selection snaps to the unlocked scene and level.
	 */
	public boolean nextLevel(){
		boolean left =true;
		//判断是否已达最大解锁
		if (levelId<unLockedLevelId && sceneId==unLockedSceneId) {
			levelId++;
		}else {
			if (sceneId<unLockedSceneId) {
				//判断是否到达场景最大关
				levelId++;
				// Scenes 1 and 4 end after level 10, and the others after 20.
				if ((sceneId == 1 || sceneId == 4) && levelId>10) {
					sceneId++;
					levelId=1;
					left = false;
				}else if (levelId > 20) {
					sceneId++;
					levelId=1;
					left = false;
				}
			}else {
				levelId=unLockedLevelId;
				sceneId=unLockedSceneId;
			}
		}
		return left;
	}
	
	public void unlock(){ 
		if (levelId>=unLockedLevelId && sceneId==unLockedSceneId) {
			// This runs before the increment, so the achievement checks see the level just
			// cleared.
			checkAchi();
			Data.addData(Data.FINISH_STORY_MODE);
			unLockedLevelId++;
			// The cap is 10 for scenes 1 and 4 and 20 otherwise. For example, unlocked scene 1
			// level 10 becomes 11, then resets to level 1 of scene 2 and marks a new scene.
			if (unLockedLevelId > 20
                || (unLockedLevelId > 10 && unLockedSceneId == 1)
                || (unLockedLevelId > 10 && unLockedSceneId == 4)) {
                unLockedLevelId = 1;
                if (unLockedSceneId < 4) {
                    unLockedSceneId++;
                    isNewScene = true;
                }else {
                    // Past the cap of scene 4, the level is pinned at 10 and finishGame is set;
                    // isNewScene is still set below.
                    unLockedLevelId = 10;
                    finishGame = true;
                }
                isNewScene = true;
            }else {
            	isNewScene = false;
            }
			Record.saveUnlockedLevel(unLockedLevelId);
			Record.saveUnlockedScene(unLockedSceneId);
		}
	}

	public int getLevelId() {
		return levelId;
	}

	public int getSceneId() {
		return sceneId;
	}
	
	/**判断是否需要引导*/
	public boolean isTeachable(){
		if (sceneId==0 && levelId==1 && mode==0) {
			teachable = true;
		}else {
			teachable = false;
		}
		return teachable;
	}
	//若未解锁,不修改关卡并返回false
	public boolean setLevelId(int levelId) {
		// Mode 2 skips the unlock check. Otherwise && binds before ||: the call is rejected if the
		// current scene is beyond the unlocked one, or if it is the unlocked scene and levelId is
		// past the unlocked level. With unlocked scene 2 level 5, setLevelId(6) fails in scene 2,
		// so set the scene first.
		if (mode==2) {
			this.levelId = levelId;
			return true;
		}else {
			if (sceneId>unLockedSceneId || levelId>unLockedLevelId 
					&& sceneId == unLockedSceneId ) {
				return false;
			}else {
				this.levelId = levelId;
				return true;
			}
		}
	}
	
	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public int getUnLockedLevelId() {
		return unLockedLevelId;
	}

	public int getUnLockedSceneId() {
		return unLockedSceneId;
	}
	
	//设置游戏模式
	public void setMode(int mode) {
		this.mode = mode;
	}

	//获取游戏模式
	public int getMode() {
		return mode;
	}
	
	/**设置玩家获的金币 */
	public void setGainedCoin(int gainedCoin) {
		this.gainedCoin = gainedCoin;
	}
	
	/**开始游戏 */
	public void start() {
		//设置波数
		waves = gameData.get(Config.sceneTag[this.getSceneId()] + this.getLevelId()).getWaves();
        //设置球的种类
        ball_type_num = gameData.get(Config.sceneTag[this.getSceneId()] + this.getLevelId()).getBallTypeNum();
        //设置球的总数
        ball_init_num = gameData.get(Config.sceneTag[this.getSceneId()] + this.getLevelId()).getTotalBallNum();
	}
	
	/**获得波数 */
	public int getWaves() {
		return waves;
	}

	/**返回每波球的初始数*/
	public int getBall_init_num() {
		return ball_init_num;
	}

	/**返回球的种类 */
	public int getBall_type_num() {
		return ball_type_num;
	}
	
	/**获得金币 */
	public int getGainedCoin() {
		return gainedCoin;
	}
	
	/**随机选择关卡*/
	public void randomLevel() {
		// These ranges match the caps in nextLevel and unlock. cfgNum is not refreshed here.
		sceneId = ZumaGame.getRandom().nextInt(5);//场景随机
		if (sceneId==1||sceneId==4) {
			levelId = ZumaGame.getRandom().nextInt(10)+1;//关卡随机
		}else {
			levelId = ZumaGame.getRandom().nextInt(20)+1;//关卡随机
		}
	}
	
	/**是否是新场景 */
	public boolean isNewScene() {
		return isNewScene;
	}
	
	/**设置是新场景 */
	public void setNewScene(boolean isNewScene) {
		this.isNewScene = isNewScene;
	}
	
	/**检查当前已经解锁的进度，判断是否解锁成就 */
	private void checkAchi() {
		// Every unlock adds id 15 plus the unlocked scene, giving 15 to 19 for scenes 0 to 4.
		// Clearing scene 0 level 6 also adds id 1.
		Data.addData(15+unLockedSceneId);//场景成就15~19
		if (unLockedLevelId == 6 && unLockedSceneId == 0) {
			Data.addData(1);
		}else if (unLockedLevelId == 14 && unLockedSceneId == 0) {
			Data.addData(2);
		}else if (unLockedLevelId == 10 && unLockedSceneId == 1) {
			Data.addData(3);
		}else if (unLockedLevelId == 15 && unLockedSceneId == 2) {
			Data.addData(4);
		}else if (unLockedLevelId == 20 && unLockedSceneId == 3) {
			Data.addData(5);
		}
	}
	
	public boolean isFinishGame() {
		return finishGame;
	}
	
}
