/*
 * Keeps the game's persistent values in a libGDX Preferences store, reached only through static
 * methods that share one store handle. The static initializer opens a store named "zumadata" when
 * the class is first used. load() switches the handle to a store named "record", so reads and
 * writes after that call go there instead. Each getter returns its fallback when the key is
 * missing, and most setters flush at once. saveUnlockedLevel and saveUnlockedScene only put, so
 * their values reach storage on the next flush made by another setter.
 */
package com.zenvonia.zuma.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * 游戏有关数据的本地化读取及存储
 * 
 */
public class Record {
	public static final int MaxLevel = 100;
	/**
	 * Refreshed from storage as a side effect of getUnLockedLevel.
	 */
	public static int currentLevel;
	private static Preferences shared; // 用于保存玩家数据信息
	/**
	 * Prefix for the star keys. It is only assigned here, so star keys read like "0star3" for id
	 * 3.
	 */
	private static int grade = 0;
	static {
		// Runs on first use of the class, so Gdx.app must already be set by then.
		shared = Gdx.app.getPreferences("zumadata");
		shared.flush();
	}
	/**
	 * 获取节点分
	 * 
	 * @param seceneLevel
	 */
	public static int getBestScore(int sceneId,int seceneLevel) {
		// The key joins both ids, e.g. scene 2, level 5 gives "bestScore-2-5". Pairs with nothing
		// saved read as 0.
		return shared.getInteger("bestScore-"+sceneId+"-" +seceneLevel, 0);
	}

	
	/**
	 * Writes unconditionally, unlike saveStar, so any comparison with the old best has to happen
	 * before this call.
	 */
	public static void saveBestScore(int sceneId, int key, int val) {
		shared.putInteger("bestScore-"+sceneId+"-"+ key, val);
		shared.flush();
	}

	
	
	
	
	public static boolean getBoolean(String key, boolean defaultValue) {
		return shared.getBoolean(key, defaultValue);
	}

	public static Long getLong(String key, Long defaultValue) {
		// defaultValue is unboxed, so a null default throws NullPointerException.
		return Long.valueOf(shared.getLong(key, defaultValue.longValue()));
	}
	public static int getGrade() {
		return grade;
	}

	public static int getInt(String key, int defaultValue) {
		return shared.getInteger(key, defaultValue);
	}

	public static int getStar(int id) {
		return shared.getInteger(grade + "star" + id, 0);
	}

	public static String getString(String key, String defaultValue) {
		return shared.getString(key, defaultValue);
	}

	public static void load() {
		shared = Gdx.app.getPreferences("record");
	}

	public static void save(String key, int value) {
		shared.putInteger(key, value);
		shared.flush();
	}

	public static void save(String key, String value) {
		shared.putString(key, value);
		shared.flush();
	}

	/**
	 * value is unboxed, so a null Long throws NullPointerException before anything is written.
	 */
	public static void save(String key, Long value) {
		shared.putLong(key, value.longValue());
		shared.flush();
	}

	public static void save(String key, boolean value) {
		shared.putBoolean(key, value);
		shared.flush();
	}

	/**
	 * Writes the same "sound" key that setSound writes and that soundOn and isSoundOn read.
	 */
	public static void saveSound(boolean sound) {
		save("sound", sound);
		shared.flush();
	}

	public static void saveStar(int id, int stars) {
		// Stars only go up: with 2 stored, a call with 1 leaves 2 and a call with 3 stores 3.
		if (stars > getStar(id)) {
			save(grade + "star" + id, stars);
			shared.flush();
		}
	}

	public static boolean soundOn() {
		return shared.getBoolean("sound", true);
	}

	public static int getCurrentDragon() {
		return shared.getInteger("dragon", 0);
	}

	public static void setCurrentDragon(int dragon) {
		shared.putInteger("dragon", dragon);
		shared.flush();
	}

	public static int getUnlockedScene() {
		return shared.getInteger("unLockedScene", 0);
	}

	public static int getUnLockedLevel() {
		// Defaults to 1 on a fresh store, and copies the result into currentLevel before returning
		// it.
		currentLevel = shared.getInteger("unLockedLevel", 1);
		return currentLevel;
	}

	public static void saveUnlockedLevel(int unLockedLevel) {
		shared.putInteger("unLockedLevel", unLockedLevel);
	}

	public static void saveUnlockedScene(int unLockedScene) {
		shared.putInteger("unLockedScene", unLockedScene);
	}

	public static void setMusic(boolean music) {
		shared.putBoolean("music", music);
		shared.flush();
	}

	public static void setSound(boolean sound) {
		shared.putBoolean("sound", sound);
		shared.flush();
	}

	public static boolean isMusicOn() {
		return shared.getBoolean("music", true);
	}

	public static boolean isSoundOn() {
		return shared.getBoolean("sound", true);
	}

	public static int getStartDate(long date) {
		// With no start day stored, the fallback is date divided by 86400 and truncated to int,
		// e.g. 172800 gives 2. Nothing is written here.
		return shared.getInteger("startDay", (int) (date / (24 * 3600)));
	}

	public static int getLoginDays() {
		return shared.getInteger("loginDays", 0);
	}

	public static int getCoins() {
		// The fallbacks here and in getHelth and getDiamon are the amounts a fresh store starts
		// with: 1100, 8 and 5.
		return shared.getInteger("coin", 1100);
	}

	public static int getHelth() {
		return shared.getInteger("health", 8);

	}

	public static void saveHealth(int val) {
		shared.putInteger("health", val);
		shared.flush();
	}

	public static void saveCoins(int val) {
		shared.putInteger("coin", val);
		shared.flush();
	}

	public static int getDiamon() {
		return shared.getInteger("diamon", 5);
	}

	public static void saveDiamon(int val) {
		shared.putInteger("diamon", val);
		shared.flush();
	}

	public static int getBallLevel(int ball) {
		return shared.getInteger("ball" + ball + "level", 1);
	}

	public static int getDragonLevel(int dragon) {
		int value = 0;
		// Index 0 defaults to level 1 and every other index to 0, so on a fresh store only index 0
		// has a nonzero level.
		if (dragon == 0) {
			value = shared.getInteger("dragon" + dragon + "level", 1);
		} else {
			value = shared.getInteger("dragon" + dragon + "level", 0);
		}
		return value;
	}

	public static void saveBallLevel(int ball, int level) {
		shared.putInteger("ball" + ball + "level", level);
		shared.flush();
	}

	public static void saveDragonLevel(int dragon, int level) {
		shared.putInteger("dragon" + dragon + "level", level);
		shared.flush();
	}

	public static int loadData(int index) {
		// Keys are "data" plus the index, e.g. index 4 reads "data4". Absent entries read as 0.
		return shared.getInteger("data" + index, 0);
	}

	public static void saveData(int index, int data) {
		shared.putInteger("data" + index, data);
		shared.flush();
	}

	public static int getLoginDayNums() {
		return shared.getInteger("loginDayNums", 0);
	}

	public static long getTimeFor(String time, long defalt) {
		return shared.getLong(time, defalt);
	}

	/**
	 * The key spelling "challangeSceneId" must match the setter below. The scene id falls back to
	 * 0 and the level id to 1.
	 */
	public static int getChallengeSeceneId() {
		return shared.getInteger("challangeSceneId", 0);
	}

	public static int getChallengeLevelId() {
		return shared.getInteger("challangeLevelId", 1);
	}

	public static void saveChallengeSeceneId(int val) {
		shared.putInteger("challangeSceneId", val);
		shared.flush();
	}

	public static void saveChallengeLevelId(int val) {
		shared.putInteger("challangeLevelId", val);
		shared.flush();
	}

	/**
	 * Pairs with getTimeFor, which reads the same key back as a long.
	 */
	public static void saveTime(String key, long val) {
		shared.putLong(key, val);
		shared.flush();
	}

}
