/*
 * Analytics wrapper that sends each event to Flurry as a named event with a single parameter.
 * logEvent builds a one-entry map. The category helpers fix the event name (Level, Buy, Upgrade or
 * TimeLimitSale). The public on* methods choose the parameter name and format its value from game
 * numbers.
 */
package com.ad;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class MyFlurry {

	public static void logEvent(String paramName, String paramValue, String eventName) {
		// Holds exactly one entry, mapping the parameter name to its value.
		Map<String, String> values = new HashMap<String, String>(1);
		values.put(paramName, paramValue);
		FlurryAgent.logEvent(eventName, values);
	}

	public static void logLevel(String paramName, String paramValue) {
		logEvent(paramName, paramValue, "Level");
	}
	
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
		// This value has no scene part, so level 5 becomes lv5.
		logLevel("LevelShowPlay", "lv" + level);
	}
	
	public static void onLevelEnter(int scene, int level) {
		// Example: scene 2, level 5 logs the Level event with LevelEnter set to lv2 - 5; the level
		// methods below use the same format.
		logLevel("LevelEnter", "lv" + scene + " - " + level);
	}
	
	public static void onLevelSuccess(int scene, int level) {
		logLevel("LevelSuccess", "lv" + scene + " - " + level);
	}
	
	public static void onLevelSuccessRetry(int scene, int level) {
		logLevel("LevelSuccessRetry", "lv" + scene + " - " + level);
	}
	
	public static void onLevelFailed(int scene, int level) {
		logLevel("LevelFailed", "lv" + scene + " - " + level);
	}
	
	/**
	 * A moneytype of 0 puts the value under the coin label, and any other value puts it under the
	 * diamond label. Both use the LevelFailedSaveme parameter and the same lv prefix.
	 */
	public static void onLevelFailedSaveme(int scene, int level, int moneytype,int value) {
		if(moneytype == 0){
			logLevel("LevelFailedSaveme", "lv" + scene + " - " + level + "  conin: " + value);
		} else {
			logLevel("LevelFailedSaveme", "lv" + scene + " - " + level + "  diamon: " + value);
		}
	}
	
	public static void onLevelFailedRetry(int scene, int level) {
		logLevel("LevelFailedRetry", "lv" + scene + " - " + level);
	}
	
	public static void onLevelPausedRetry(int scene, int level) {
		logLevel("LevelPausedRetry", "lv" + scene + " - " + level);
	}
	
	public static void onLevelPause(int scene, int level) {
		logLevel("LevelPause", "lv" + scene + " - " + level);
	}
	
	public static void onLevelPauseExit(int scene, int level) {
		logLevel("LevelPauseExit", "lv" + scene + " - " + level);
	}
	
	public static void onLevelHint(int scene, int level) {
		logLevel("LevelHint", "lv" + scene + " - " + level);
	}
	
	public static void onLevelTop(int scene, int level) {
		logLevel("LevelTop", "lv" + scene + " - " + level);
	}
	
	/**
	 * The parameter name is LevelEndlessWaves, and the wave is appended after a colon, so scene 1,
	 * level 2, wave 7 gives lv1 - 2 : 7.
	 */
	public static void onLevelEndlessWave(int scene, int level, int wave) {
		logLevel("LevelEndlessWaves", "lv" + scene + " - " + level + " : " + wave);
	}
	
	/**
	 * Both numbers are logged under the Buy event, so id 3 and index 1 give D3 :1.
	 */
	public static void onBuyDiamond(int id, int index) {
		logBuy("DiamondClickBuy", "D" + id + " :" + index);
	}
	
	public static void onBuyDiamondSuccess(int id) {
		logBuy("DiamondSuccess", "D" + id);
	}
	
	public static void onBuyCoinSuccess(int coin) {
		logBuy("CoinSuccess", "C" + coin);
	}
	
	public static void onBuyHealth(int health) {
		logBuy("Health", "H" + health);
	}
	
	public static void onBuyCoin(int id,int coin) {
		logBuy("Coin", "C" + id + " :" + coin);
	}
	
	/**
	 * Ball and dragon upgrades share the Upgrade event and differ only by parameter name; type 2
	 * at level 4 logs B2 :4.
	 */
	public static void onBallUpgrade(int type,int level) {
		logUpgrade("Ball", "B" + type + " :" + level);
	}
	
	public static void onDragonUpgrade(int index,int leve) {
		logUpgrade("Dragon", "D" + index + " :" + leve);
	}
	
	/**
	 * Show and buy both send the fixed value ok, so only the parameter name tells them apart.
	 */
	public static void onShowTimeLimitSale(){
		logTimeLimitSale("Show", "ok");
	}
	
	public static void onBuyTimeLimitSale(){
		logTimeLimitSale("Buy", "ok");
	}
	
	public static void onRate(){
		logEvent("Rate", "ok", "Rate");
	}
	
	/**
	 * Music and effect toggles share the Sound event, and only switching off is logged.
	 */
	public static void onCloseMusic(){
		logEvent("MusicOff", "off", "Sound");
	}
	
	public static void onCloseEffect(){
		logEvent("SoundOff", "off", "Sound");
	}
}
