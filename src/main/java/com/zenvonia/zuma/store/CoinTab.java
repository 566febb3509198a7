/*
 * Store tab of six coin packs, laid out in the same two-by-three grid as the ball tab. Each pack
 * is a BaseObject with its own coin picture and with values from StorePref. buy reports the
 * selected pack and starts the purchase for goods id objectId, and confirmed then adds that pack's
 * coin value to the player's coins.
 */
package com.zenvonia.zuma.store;

import com.ad.MyFlurry;
import com.zenvonia.zuma.activity.DoodleGame;
import com.zenvonia.zuma.assets.MyAssets;

public class CoinTab extends StoreBaseTab {
	public CoinTab(MyAssets assets) {
		super(assets);
		initObjects();
	}

	private void initObjects()
	{
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 2; j++) {
				// Region names are built from index + 1, so index 0 uses coin-001 and index 5 uses
				// coin-006.
				objects[i * 2 + j] = new BaseObject(i * 2 + j, atlas.findRegion("coin-00" + (i * 2 + j + 1)), 
						atlas.findRegion("coinBg"), 500, 1.9f, this, 0);
				objects[i * 2 + j].setPosition(107.5f + j * 300, 300 - i * 96);
				objects[i * 2 + j].setValue(StorePref.coinValue[i * 2 + j], StorePref.coin_diamon_money[i * 2 + j]);
				this.addActor(objects[i * 2 + j]);
			}
		}
		
		// The aim marker sits 8 to the left of and 6 below the first pack.
		aim.setPosition(objects[0].getX() - 8, objects[0].getY() - 6);
		this.addActor(aim);
	}
	
	@Override
	protected void buy() {
		/**Flurry*/
		MyFlurry.onBuyCoin(objectId, objects[objectId].value);
		DoodleGame.buyGoods(objectId);
		
	}
	
	public void confirmed() {
		assets.addCoins(objects[objectId].value);
	}
}
