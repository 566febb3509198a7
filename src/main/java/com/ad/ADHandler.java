/*
 * Static gateway that forwards ad, more-games and rating requests to DoodleGame. Most calls check
 * Config's ad switch first, so they do nothing when ads are off. Readiness and showing state are
 * read straight from Platform.
 */
package com.ad;

import com.zenvonia.zuma.activity.DoodleGame;
import com.zenvonia.zuma.data.Config;
import com.doodlemobile.gamecenter.Platform;

public class ADHandler {

	public static void showBigAd() {
		// Both the global ad switch and the big-ad switch must be on.
		if(!Config.isShowAd() || !Config.isShowBigAd())return;
		DoodleGame.showBigAd();
	}

	/**
	 * No Config check here, so a big ad can still be closed after ads are turned off.
	 */
	public static void closeBigAd() {
		DoodleGame.closeBigAd();
	}

	public static void moregamesHandler() {
		if(!Config.isShowAd())return;
		DoodleGame.moregamesHandler();
	}
	
	public static void showSmallAd(){
		if(!Config.isShowAd())return;
		DoodleGame.showSmallAdExit();
	}
	
	public static void showFeatureAd(){
		if(!Config.isShowAd())return;
		DoodleGame.showFeatureAd();
	}
	
	public static void closeFeatureAd(){
		if(!Config.isShowAd())return;
		DoodleGame.closeFeatureAd();
	}
	
	public static void closeFullScreenSmallAd(){
		if(!Config.isShowAd())return;
		DoodleGame.closeFullScreenSmallAd();
	}
	
	/**
	 * Reports whether the full-screen small ad is ready; this class treats it as the feature ad.
	 */
	public static boolean isFeatureAdReady(){
		return Platform.isFullScreenSmallIsReady();
	}
	
	public static boolean isBigAdShow(){
		return Platform.isFullScreenSmallShowing();
	}

	/**
	 * Runs whatever the ad settings are and also logs a Rate analytics event.
	 */
	public static void rate() {
		DoodleGame.rate();
		MyFlurry.onRate();
	}

}
