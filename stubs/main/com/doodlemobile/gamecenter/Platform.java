package com.doodlemobile.gamecenter;

import com.badlogic.gdx.Gdx;
import com.doodlemobile.gamecenter.fullscreen.Resources;

/**
 * Stand-in for the publisher's ad and server-time SDK, which can't be had here. No ad ever shows,
 * so nothing is ready or showing and no close is ever reported; the server time is this machine's
 * clock.
 */
public class Platform {
	private static Resources.GetServerTimeListener serverTimeListener;
	private static Resources.FullScreenCloseListener fullScreenCloseListener;

	/**
	 * Answers later, on the game's thread, in seconds since the epoch, to the listener set by then.
	 */
	public static void getServerTime() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (serverTimeListener != null) {
					serverTimeListener.onServerTimeRecived(System.currentTimeMillis() / 1000);
				}
			}
		});
	}

	public static void setGetServerTimeListener(Resources.GetServerTimeListener listener) {
		serverTimeListener = listener;
	}

	public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
		fullScreenCloseListener = listener;
	}

	public static boolean isFullScreenSmallIsReady() {
		return false;
	}

	public static boolean isFullScreenSmallShowing() {
		return false;
	}

	public static void showFullScreen() {
	}

	public static void closeFullScreen() {
	}

	public static void showFullScreenSmall() {
	}

	public static void closeFullScreenSmall() {
	}

	public static void showFeature() {
	}

	public static void closeFeature() {
	}
}
