package com.zenvonia.zuma.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import billing.Billing;

import com.ad.MyFlurry;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.doodlemobile.gamecenter.Platform;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.store.StorePref;

/**
 * The launcher Activity: it runs ZumaGame with GLES 1.x, and serves the game's static calls for
 * ads, the store page and purchases.
 */
public class DoodleGame extends AndroidApplication {
	private static DoodleGame instance;
	ZumaGame game;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Nothing else sets up the manager, and Record must wait until initialize has set Gdx.app.
		Assets.init(new AssetManager());
		game = new ZumaGame(this);
		initialize(game, false);
	}

	public static void showBigAd() {
		Platform.showFullScreen();
	}

	public static void closeBigAd() {
		Platform.closeFullScreen();
	}

	public static void showSmallAdExit() {
		Platform.showFullScreenSmall();
	}

	public static void closeFullScreenSmallAd() {
		Platform.closeFullScreenSmall();
	}

	public static void showFeatureAd() {
		Platform.showFeature();
	}

	public static void closeFeatureAd() {
		Platform.closeFeature();
	}

	public static void rate() {
		view("market://details?id=" + instance.getPackageName());
	}

	public static void moregamesHandler() {
		view("market://search?q=pub:Jalnolia");
	}

	/**
	 * Called on the game's thread; the page opens from the UI thread.
	 */
	private static void view(final String uri) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
			}
		});
	}

	/**
	 * Goods 0-5 are the coin packs and 6-11 the diamond packs; only a paid purchase is credited.
	 */
	public static void buyGoods(int goodsId) {
		if (!Billing.purchase(goodsId)) {
			return;
		}
		MyAssets assets = instance.game.getMyAssets();
		if (goodsId < 6) {
			assets.addCoins(StorePref.coinValue[goodsId]);
			MyFlurry.onBuyCoinSuccess(StorePref.coinValue[goodsId]);
		} else {
			assets.addDiamons(StorePref.diamonValue[goodsId - 6]);
			MyFlurry.onBuyDiamondSuccess(goodsId - 6);
		}
	}
}
