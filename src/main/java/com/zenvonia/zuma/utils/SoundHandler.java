/*
 * Plays one-shot sounds on a worker thread that must be started with this Runnable. add queues a
 * sound from any thread, and run drains the queue; both synchronize on soundList.
 * Config.isSoundOn() is checked when a sound is queued and again when it plays. Looping sounds are
 * kept in soundList_loop, start at once on the calling thread, and are paused, resumed or stopped
 * as a group without that lock.
 */
package com.zenvonia.zuma.utils;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;
import com.zenvonia.zuma.data.Config;

public class SoundHandler implements Runnable {

	/**
	 * Declared volatile so that a stop() call from another thread is seen by the run loop.
	 */
	private volatile boolean running = true;

	Array<Sound> soundList = new Array<Sound>();
	Array<Sound> soundList_loop = new Array<Sound>();

	public void add(Sound sound) {
		try {
			if (sound != null) {
				if (Config.isSoundOn()) {
					synchronized (soundList) {
						soundList.add(sound);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		while (running) {
			synchronized (soundList) {
				if(soundList.size<=0){
					try {
						// An empty queue is polled every 100 ms, letting go of it meanwhile.
						soundList.wait(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else{
					// The whole queue is drained while the lock is held, so an add arriving
					// meanwhile waits until playback of the batch finishes.
					while (soundList.size>0) {
						if (soundList.get(0) != null) {
							Sound sound = soundList.get(0);
							try {
								if (Config.isSoundOn()) {
									sound.play();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The head is removed even when it is null; add itself never queues null.
						soundList.removeIndex(0);
					}
				}
			}
		}
	}


	public void removeAll() {
		synchronized (soundList) {
			soundList.clear();
		}
	}

	/** Ends the thread running run. */
	public void stop() {
		running = false;
	}

	public void playloop(Sound sound) {
		if (sound != null) {
			// The sound is recorded even when sound is off, so pause and stopLoop still reach it.
			soundList_loop.add(sound);

			try {
				if (Config.isSoundOn()) {
					sound.loop();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * stopLoop stops and forgets every looping sound, whereas pause keeps the list so that resume
	 * can continue the sounds.
	 */
	public void stopLoop() {
		for (int i = 0; i < soundList_loop.size; i++) {
			Sound sound = soundList_loop.get(i);
			if (sound != null) {
				try {
					sound.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		soundList_loop.clear();
	}

	public void pause() {
		for (int i = 0; i < soundList_loop.size; i++) {
			Sound sound = soundList_loop.get(i);
			if (sound != null) {
				try {
					sound.pause();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * When sound is off, nothing is resumed, and the looping sounds stay paused.
	 */
	public void resume() {
		if (Config.isSoundOn()) {
			for (int i = 0; i < soundList_loop.size; i++) {
				Sound sound = soundList_loop.get(i);
				if (sound != null) {
					try {
						sound.resume();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}
}
