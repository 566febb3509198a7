package com.doodlemobile.gamecenter.fullscreen;

/**
 * Stand-in for the listener types of the publisher's ad and server-time SDK (see Platform).
 */
public class Resources {

	public interface GetServerTimeListener {
		void onServerTimeRecived(long servertime);
	}

	public interface FullScreenCloseListener {
		void onFullSCreenClosed();
	}
}
