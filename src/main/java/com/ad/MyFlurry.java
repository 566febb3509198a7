package com.ad;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Thin wrappers over FlurryAgent. Every event carries exactly one parameter pair.
 */
public class MyFlurry {

	public static void logEvent(String paramName, String paramValue, String eventName) {
		// Capacity 1 because only one pair is ever stored.
		Map<String, String> values = new HashMap<String, String>(1);
		values.put(paramName, paramValue);
		FlurryAgent.logEvent(eventName, values);
	}

	public static void logLevel(String paramName, String paramValue) {
		logEvent(paramName, paramValue, "Level");
	}
	
	/**
	 * These helpers are private, so the Buy, Upgrade and TimeLimitSale events can only be logged
	 * through the wrappers below.
	 */
	private static void logBuy(String paramName, String paramValue) {
		logEvent(paramName, paramValue, "Buy");
	}
	
	private static void logUpgrade(String paramName, String paramValue) {
		logEvent(paramName, paramValue, "Upgrade");
	}
	
	private static void logTimeLimitSale(String paramName, String paramValue) {
		logEvent(paramName, paramValue, "TimeLimitSale");
	}
	
	public static void onShowPlay(int level){
		String s = "lv" + level;
		logLevel("LevelShowPlay", s);
	}
	
	public static void onLevelEnter(int scene, int level) {
		// Value format is "lv<scene> - <level>". For example, scene 2 and level 5 give "lv2 - 5".
		String s = "lv" + scene + " - " + level;
		logLevel("LevelEnter", s);
	}
	
	public static void onLevelSuccess(int scene, int level) {
		String s = "lv" + scene + " - " + level;
		logLevel("LevelSuccess", s);
	}
	
	public static void onLevelSuccessRetry(int scene, int level) {
		String s = "lv" + scene + " - " + level;
		logLevel("LevelSuccessRetry", s);
	}
	
	public static void onLevelFailed(int scene, int level) {
		String s = "lv" + scene + " - " + level;
		logLevel("LevelFailed", s);
	}
	
	public static void onLevelFailedSaveme(int scene, int level, int moneytype,int value) {
		// moneytype 0 labels the value as coins and any other value as diamonds. Both go under the
		// same parameter, for example "lv1 - 3  conin: 50".
		if(moneytype == 0){
			String s = "lv" + scene + " - " + level + "  conin: " + value;
			logLevel("LevelFailedSaveme", s);
		} else {
			String s = "lv" + scene + " - " + level + "  diamon: " + value;
			logLevel("LevelFailedSaveme", s);
		}
	}
	
	public static void onLevelFailedRetry(int scene, int level) {
		String s = "lv" + scene + " - " + level;
		logLevel("LevelFailedRetry", s);
	}
	
	public static void onLevelPausedRetry(int scene, int level) {
		String s = "lv" + scene + " - " + level;
		logLevel("LevelPausedRetry", s);
	}
	
	public static void onLevelPause(int scene, int level) {
		String s = "lv" + scene + " - " + level;
		logLevel("LevelPause", s);
	}
	
	public static void onLevelPauseExit(int scene, int level) {
		String s = "lv" + scene + " - " + level;
		logLevel("LevelPauseExit", s);
	}
	
	public static void onLevelHint(int scene, int level) {
		String s = "lv" + scene + " - " + level;
		logLevel("LevelHint", s);
	}
	
	public static void onLevelTop(int scene, int level) {
		String s = "lv" + scene + " - " + level;
		logLevel("LevelTop", s);
	}
	
	public static void onLevelEndlessWave(int scene, int level, int wave) {
		// The wave is appended to the value, for example "lv1 - 2 : 7".
		String s = "lv" + scene + " - " + level + " : " + wave;
		logLevel("LevelEndlessWaves", s);
	}
	
	public static void onBuyDiamond(int id, int index) {
		// Gives "D<id> :<index>", for example "D3 :1".
		String s = "D" + id + " :" + index;
		logBuy("DiamondClickBuy", s);
	}
	
	public static void onBuyDiamondSuccess(int id) {
		String s = "D" + id;
		logBuy("DiamondSuccess", s);
	}
	
	public static void onBuyCoinSuccess(int coin) {
		String s = "C" + coin;
		logBuy("CoinSuccess", s);
	}
	
	public static void onBuyHealth(int health) {
		String s = "H" + health;
		logBuy("Health", s);
	}
	
	public static void onBuyCoin(int id,int coin) {
		String s = "C" + id + " :" + coin;
		logBuy("Coin", s);
	}
	
	public static void onBallUpgrade(int type,int level) {
		String s = "B" + type + " :" + level;
		logUpgrade("Ball", s);
	}
	
	public static void onDragonUpgrade(int index,int leve) {
		// This uses the same "D" prefix as diamond buys, but is logged under the Upgrade event,
		// not Buy.
		String s = "D" + index + " :" + leve;
		logUpgrade("Dragon", s);
	}
	
	public static void onShowTimeLimitSale(){
		logTimeLimitSale("Show", "ok");
	}
	
	public static void onBuyTimeLimitSale(){
		logTimeLimitSale("Buy", "ok");
	}
	
	public static void onRate(){
		logEvent("Rate", "ok", "Rate");
	}
	
	public static void onCloseMusic(){
		// Music and effect toggles share the Sound event and differ only by parameter name.
		logEvent("MusicOff", "off", "Sound");
	}
	
	public static void onCloseEffect(){
		logEvent("SoundOff", "off", "Sound");
	}
}
