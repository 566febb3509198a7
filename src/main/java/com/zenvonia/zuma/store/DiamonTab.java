/*
 * Store tab of six diamond packs in the same grid as the coin tab, with pictures diamon-001 to
 * diamon-006 and values from StorePref.diamonValue. buy starts the purchase for the selected pack
 * and then reports it.
 */
package com.zenvonia.zuma.store;

import com.ad.MyFlurry;
import com.zenvonia.zuma.activity.DoodleGame;
import com.zenvonia.zuma.assets.MyAssets;

public class DiamonTab extends StoreBaseTab {
	public DiamonTab(MyAssets assets) {
		super(assets);
		initObjects();
	}

	private void initObjects()
	{
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 2; j++) {
				objects[i * 2 + j] = new BaseObject(i * 2 + j, atlas.findRegion("diamon-00" + (i * 2 + j + 1)), 
						atlas.findRegion("coinBg"), 500, 1.9f, this, 0);
				objects[i * 2 + j].setPosition(107.5f + j * 300, 300 - i * 96);
				objects[i * 2 + j].setValue(StorePref.diamonValue[i * 2 + j], StorePref.coin_diamon_money[i * 2 + j]);
				this.addActor(objects[i * 2 + j]);
			}
		}
		
		aim.setPosition(objects[0].getX() - 8, objects[0].getY() - 6);
		this.addActor(aim);
	}
	
	@Override
	protected void buy() {
		// The offset of 6 gives diamond packs goods ids 6 to 11, after the coin packs' ids 0 to 5.
		DoodleGame.buyGoods(objectId + 6);
		MyFlurry.onBuyDiamond(this.objectId, objects[objectId].value);
	}
}
