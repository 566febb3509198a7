/*
 * When triggered, drops a coin actor near the dragon whose value grows with the dragon's level,
 * then resets the dragon's effect.
 */
package com.zenvonia.zuma.skills;

import com.zenvonia.zuma.actors.BallHandler;
import com.zenvonia.zuma.actors.CoinDiamon;
import com.zenvonia.zuma.actors.Dragon;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.listener.BallListener;

import java.util.Random;

public class CoinEffect extends Effect {
 
	CoinDiamon coin;
	BallHandler ballHandler;
	float stateTime;
	float sound_time; 
	int i = 0, j = 0;
	int FREE = -1, SHAKING = 1, WAITING = 0;
	int status = FREE;
	int power = 1;
	boolean flag = true;
	Random random = new Random();
 
int direction;
 MyAssets assets;
	public CoinEffect(Dragon dragon, BallListener listener,MyAssets assets) {
		super(dragon, listener);
		this.assets = assets;
	}

	@Override
	public void gererateEffect() {
	 
    	coin = new CoinDiamon(assets, 0, 1.5f);
		// The value is level * 5 + 5; for example, level 3 gives 20.
		coin.setCoin(dragon.getLevel() * 5 + 5);
		coin.setPosition(dragon.getCenterX() - 100, dragon.getCenterY());
		// If this effect is not on a stage, the coin is created but never shown, while the reset
		// below still runs.
		if (getStage() != null) {
			getStage().addActor(coin);
		}
 
		dragon.resetEffect();// 重置.可以再次累积能量
	}

	@Override
	public void act(float delta) {
	}

}
