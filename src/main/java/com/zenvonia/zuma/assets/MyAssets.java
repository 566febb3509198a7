/*
 * Holds the player's saved coins, diamonds and hearts, plus per-level score, energy and combo
 * counters, and saves each change through Record. Hearts refill at one per ten minutes up to
 * eight. The constructor loads saved values, catches up on hearts earned while the game was
 * closed, then starts a timer that checks once a second. Two clocks are kept: wall time, which
 * survives reboots but can be changed by the user, and time since boot, which cannot be changed
 * but restarts at reboot. load() must run after the gain sounds have loaded and before the add
 * methods play them.
 */
package com.zenvonia.zuma.assets;

import android.os.SystemClock;

import com.badlogic.gdx.audio.Sound;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.actors.DragonEnergyBar;
import com.zenvonia.zuma.actors.ScoreLabel;
import com.zenvonia.zuma.data.ActorPref;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.listener.AssetsListener;

import java.util.Timer;
import java.util.TimerTask;

public class MyAssets {
	private int health = 8;

	final private int maxHn = 8;
	/**
	 * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
	 */
	final private long recoverTime = 10 * 60 * 1000;
	private Timer timer;
	private long updateTime;// 上一次获得心的时间，reboot时
	private long updateTimeElapse;// 上一次获得心的时间，reboot后
	private int energyPerBall = 1;

	/**
	 * Gain sounds for coins, diamonds and health, in that order, filled by load().
	 */
	Sound[] sounds = new Sound[3];
	private int coins;
	private int diamons;
	private int bestScore;

	private int chainTimes;
	private int combTimes;

	private int energy;

	int sceneId;
	int levelId;

	AssetsListener listener;

	private int score;

	ScoreLabel.ScoreListener scoreListener;

	DragonEnergyBar.DragonEnergyListener energyListener;

	public MyAssets() {
		coins = Record.getCoins();
		diamons = Record.getDiamon();
		health = Record.getHelth();
		updateTime = Record.getTimeFor("updateTime", System.currentTimeMillis());
		updateTimeElapse = Record.getTimeFor("updateTimeElapse", SystemClock.elapsedRealtime());
		init();
	}

	public void load() {
		sounds[0] = Assets.getSound("sound/gain_coins.ogg");
		sounds[1] = Assets.getSound("sound/gain_diamonds.ogg");
		sounds[2] = Assets.getSound("sound/gain_health.ogg");
	}

	private void init() {
		initTime();
		timer = new Timer(true);
		// Daemon timer with the first tick after 500 ms. update() runs on the timer thread, which
		// is why every change of health locks on timer.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// 每秒update一次
				MyAssets.this.update();
			}
		}, 500, 1000);
	}

	private void initTime() {
		long ellapse = SystemClock.elapsedRealtime();
		// A stored boot time at or past the current one means the boot clock restarted, so only
		// wall time can be trusted.
		if (updateTimeElapse >= ellapse) {
			handleReboot();
		} else {
			// 如果这次开机时间比上次大，直接注意elapseTime，update
			if (health < maxHn) {
				// Example: with health 5 and 25 minutes elapsed since updateTimeElapse, two hearts
				// are added. The anchor moves 20 minutes, so the 5 spare minutes count toward the
				// next heart.
				while (health < maxHn && updateTimeElapse + recoverTime <= ellapse) {
					++health;
					updateTimeElapse += recoverTime;
					updateTime += recoverTime;
				}
				storeHealth();
				storeTime();
			}
		}
	}

	private void handleReboot() {
		// 如果reboot后的CurTime大于上次存储的时间，心的数值已经存储了
		long cur = System.currentTimeMillis();
		// 如果修改时限了 先check cur,否则就是cur.
		if (updateTime > cur) {
			handleModifyTime(cur);
			storeHealth();
			// 无论怎么做，都要存updatetime的值
			updateTime = cur;
			updateTimeElapse = SystemClock.elapsedRealtime();
			storeTime();
		}
		// 如果reboot后时间较小，先修改心的数值，然后修改时间，
		else {
			if (health < maxHn) {
				while (health < maxHn && updateTime + recoverTime <= cur) {
					++health;
					updateTime += recoverTime;
				}
				storeHealth();
				// Rebuilds the boot-clock anchor with the same progress. If 3 minutes have passed
				// since updateTime, updateTimeElapse becomes the current boot time minus 3
				// minutes.
				updateTimeElapse = System.currentTimeMillis() - updateTime;
				updateTimeElapse = SystemClock.elapsedRealtime() - updateTimeElapse;
				storeTime();
			}
		}
	}

	// 处理修改时限
	private void handleModifyTime(long cur) {

		// Removes one heart per whole ten minutes the clock went back, never going below zero.
		// Going back 25 minutes gives 2, so health 5 becomes 3.
		int temp = (int) (Math.max((updateTime - cur), 0) / recoverTime);
		health = Math.max(health - temp, 0);
	}

	private void storeTime() {
		Record.saveTime("updateTime", updateTime);
		Record.saveTime("updateTimeElapse", updateTimeElapse);
	}

	private void storeHealth() {
		Record.saveHealth(health);
	}

	/**
	 * Timer callback that grants at most one heart per tick. It sets updateTime to the current
	 * wall time rather than adding recoverTime.
	 */
	void update() {
		synchronized (timer) {
			if (health >= maxHn) {
				return;
			}
			long ellapse = SystemClock.elapsedRealtime();
			if (updateTimeElapse + recoverTime <= ellapse) {
				health++;
				storeHealth();
				updateTimeElapse += recoverTime;
				updateTime = System.currentTimeMillis();
				storeTime();
			}
		}
	}

	/**
	 * Milliseconds until the next heart, or 0 when full. Four minutes into the interval gives
	 * 600000 - 240000 = 360000. An exact 0 is reported as a full interval.
	 */
	public long getLeftTime() {
		long temp = 0;
		if (health >= maxHn) {
			return 0;
		}
		long ellapse = SystemClock.elapsedRealtime();
		temp = recoverTime - (ellapse - updateTimeElapse);
		return (temp == 0) ? recoverTime : temp;
	}

	public int getHealth() {
		return health;
	}

	/**
	 * Spends one heart to start a level; at zero it returns false and spends nothing.
	 */
	public boolean onEnterLevel() {
		synchronized (timer) {
			// At full health the refill clock was idle, so both anchors restart now. Without this,
			// the old anchor could grant a heart on the very next tick after this one is spent.
			if (health >= maxHn) {
				long cur = System.currentTimeMillis();
				long elapse = SystemClock.elapsedRealtime();
				updateTime = cur;
				updateTimeElapse = elapse;
				storeTime();
			}
			if (health <= 0) {
				return false;
			}
			health--;
			storeHealth();
			return true;
		}

	}

	public void onExitLevel(boolean ok) {
		// Saves bestScore under the scene and level last passed to setLevel.
		Record.saveBestScore(sceneId, levelId, bestScore);

	}

	public int getCoins() {
		return coins;
	}

	public int getDiamons() {
		return diamons;
	}

	public void addCoins(int val) {
		// The sound plays only for gains, so the negative amounts from cutCoins are silent.
		if (val > 0) {
			ZumaGame.soundHandler.add(sounds[0]);
		}
		this.coins += val;
		storeCoins();
	}

	public void addDiamons(int val) {
		if (val > 0) {
			ZumaGame.soundHandler.add(sounds[1]);
		}
		this.diamons += val;
		storeDiamons();
	}

	private void storeCoins() {
		Record.saveCoins(coins);
	}

	private void storeDiamons() {
		Record.saveDiamon(diamons);
	}

	public void setHealth(int health) {
		synchronized (timer) {
			this.health = health;
			storeHealth();
		}
	}

	public int getChainTimes() {
		return chainTimes;
	}

	public void resetChainTimes() {
		chainTimes = 0;
	}

	public void addChainTimes() {
		chainTimes++;
	}

	public int getCombTimes() {
		return combTimes;
	}

	public void addCombTimes() {
		combTimes++;
	}

	public void resetCombtimes() {
		combTimes = 0;
	}

	public void addScore(int val) {
		score += val;
		if (scoreListener != null) {
			scoreListener.scoreChange(score);
		}
		// bestScore rises with score during play; setLevel seeds it from the saved record.
		if (score > bestScore) {
			bestScore = score;
		}
	}

	public void addHealth(int val) {
		ZumaGame.soundHandler.add(sounds[2]);
		synchronized (timer) {
			health += val;
			storeHealth();
		}
	}

	public int getScore() {
		return score;
	}

	public void addEnergy(int ballNums) {

		// Scene 0, level 1 gives 4 per ball; elsewhere the rate is energyPerBall, which is 1
		// unless setEnergyPerBall changed it.
		if (sceneId == 0 && levelId == 1) {
			energy += ballNums * 4;
		} else {
			energy += energyPerBall * ballNums;
		}
		// The cap is 100, and energyFull fires on every call that reaches it. At 98 with 3 balls
		// at 1 each, energy becomes 100 and the listener is called, so listener must be set before
		// then.
		if (energy >= 100) {
			energy = 100;
			listener.energyFull();
		}
		if (energyListener != null) {
			energyListener.energyChange(energy);
		}
	}

	public void resetEnergy() {
		energy = 0;
		if (energyListener != null) {
			energyListener.energyChange(energy);
		}
	}

	public void resetScore() {
		score = 0;
	}

	public int getEnergy() {
		return energy;
	}

	public void setListener(AssetsListener listener) {
		this.listener = listener;
	}

	public void setScoreListener(ScoreLabel.ScoreListener scoreListener) {
		this.scoreListener = scoreListener;
	}

	/**
	 * Clears only the per-level counters; coins, diamonds, hearts and bestScore are kept.
	 */
	public void reset() {
		resetChainTimes();
		resetCombtimes();
		resetEnergy();
		resetScore();

	}

	public void setEnergyListener(DragonEnergyBar.DragonEnergyListener energyListener) {
		this.energyListener = energyListener;
	}

	/**
	 * Fails with no change when coins are short. Otherwise it spends through addCoins, so the new
	 * total is saved.
	 */
	public boolean cutCoins(int offset) {
		if (coins < offset) {
			return false;
		}
		addCoins(0 - offset);
		return true;
	}

	public boolean cutDiamons(int offset) {
		if (diamons < offset) {
			return false;
		}
		addDiamons(0 - offset);
		return true;
	}

	public int getBestScore() {
		return bestScore;
	}

	public void setEnergyPerBall(int typeId, int level) {

		// Looks up the energy per ball in ActorPref.dragon_energy_per by type index, then level
		// index.
		energyPerBall = ActorPref.dragon_energy_per[typeId][level];
	}

	public void setLevel(int sceneId, int levelId) {
		this.levelId = levelId;
		this.sceneId = sceneId;
		bestScore = Record.getBestScore(sceneId, levelId);

	}

}
