package com.zenvonia.zuma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenvonia.zuma.actors.Dragon;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.actors.Laster;
import com.zenvonia.zuma.actors.MapScreenBar;
import com.zenvonia.zuma.dialog.ConfirmDialog;
import com.zenvonia.zuma.screen.MapScreen;
import com.zenvonia.zuma.screen.MenuScreen;
import com.zenvonia.zuma.store.BallTab;
import com.zenvonia.zuma.store.BallUpdateDialog;
import com.zenvonia.zuma.store.CoinTab;
import com.zenvonia.zuma.store.DiamonTab;
import com.zenvonia.zuma.store.DragonTab;
import com.zenvonia.zuma.store.DragonUpdateDialog;
import com.zenvonia.zuma.store.StoreDialog;
import com.zenvonia.zuma.store.StoreTab;
import com.zenvonia.zuma.store.UpgradeTeachHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import billing.Billing;
import device.Phone;

/**
 * The store: opening it on each tab, coin and diamond packs, ball upgrades, dragons and the store
 * tutorial. Taps are screen pixels (800x480, y down); the stage places (y up) are noted beside.
 */
@RunWith(Phone.Runner.class)
public class StoreTest {
	// map: store button (20,140) 110x70, dragon icon (3,10) 100x100, coin and diamond bars
	static final float[] STORE = { 75, 305 }, DRAGON_ICON = { 53, 420 }, COIN_BAR = { 410, 33 },
			DIAMOND_BAR = { 640, 33 };
	// store: X (680,390) 50x50, also on the upgrade dialogs; first pack (107.5,300) 252x80;
	// laser's Upgrade (283.5,300) 110x46; the upgrade dialogs' price (344,80); the prompt's Buy
	static final float[] X = { 705, 65 }, FIRST_PACK = { 233, 140 }, LASER = { 338, 150 },
			PRICE = { 399, 377 }, BUY = { 319, 276 };

	/**
	 * A player who has finished the tutorial level goes from the menu to the world map; the store
	 * tours are done or not.
	 */
	static Phone map(int coins, int diamonds, boolean toursDone) {
		SharedPreferences.Editor stored = RuntimeEnvironment.getApplication().getSharedPreferences("zumadata", 0).edit();
		stored.putBoolean("isFirstInstall", false).putBoolean("firInMapscreen", false).putBoolean("finishtour", true)
				.putInt("unLockedLevel", 2).putLong("installTime", 0).putInt("loginDays", 1)
				.putInt("startDay", (int) (System.currentTimeMillis() / 1000 / 86400)).putInt("coin", coins)
				.putInt("diamon", diamonds).putBoolean("finishstoretour", toursDone)
				.putBoolean("finishdragonstoretour", toursDone).commit();
		Phone phone = Phone.start();
		assertTrue(phone.waitForScreen(MenuScreen.class, 20));
		play(phone);
		return phone;
	}

	static void play(Phone phone) {
		phone.wait(1.2f);
		phone.tap(400, 267); // play, at (304,158) 192x110
		assertTrue(phone.waitForScreen(MapScreen.class, 10));
		phone.wait(0.5f);
	}

	static void tap(Phone phone, float[] at) {
		phone.tap(at[0], at[1]);
	}

	static void tapTab(Phone phone, int id) {
		phone.tap(118 + 108 * id, 59); // tab id at (66+108*id,399) 104x44
	}

	static void tapDragonCard(Phone phone, int id, boolean button) {
		// card id at (102.5+119.7*id,129) 114x246, its button 41 below it
		phone.tap(160 + 119.7f * id, button ? 369 : 228);
	}

	/**
	 * The store's tab that shows, or null when no store is open.
	 */
	static Class<?> tab(Phone phone) {
		StoreDialog store = phone.dialog(StoreDialog.class);
		if (store == null) return null;
		for (Actor actor : store.getChildren()) {
			if (actor instanceof StoreTab && actor.isVisible()) return actor.getClass();
		}
		return null;
	}

	static <T> List<T> all(Phone phone, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Stage stage : phone.stages()) {
			collect(stage.getRoot(), type, found);
		}
		return found;
	}

	@SuppressWarnings("unchecked")
	static <T> void collect(Group group, Class<T> type, List<T> found) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) found.add((T) actor);
			if (actor instanceof Group) collect((Group) actor, type, found);
		}
	}

	static boolean barShows(Phone phone, String text) {
		List<Label> labels = new ArrayList<Label>();
		collect(all(phone, MapScreenBar.class).get(0), Label.class, labels);
		for (Label label : labels) {
			if (label.getText().toString().equals(text)) return true;
		}
		return false;
	}

	/**
	 * Whether a store tutorial step waits for its tap.
	 */
	static boolean teaching(Phone phone) {
		for (Actor actor : all(phone, Actor.class)) {
			if (actor.getClass().getEnclosingClass() == UpgradeTeachHandler.class) return true;
		}
		return false;
	}

	static Preferences stored() {
		return Gdx.app.getPreferences("zumadata");
	}

	@Test
	public void storeOpensOnEachTabSwitchesTabsAndCloses() {
		Phone phone = map(1100, 5, true);
		tap(phone, STORE);
		assertEquals(BallTab.class, tab(phone));
		Class<?>[] tabs = { DragonTab.class, BallTab.class, CoinTab.class, DiamonTab.class };
		for (int i : new int[] { 2, 0, 3, 1 }) {
			tapTab(phone, i);
			assertEquals(tabs[i], tab(phone));
		}
		tap(phone, X);
		assertNull(tab(phone));
		tap(phone, COIN_BAR);
		assertEquals(CoinTab.class, tab(phone));
		phone.back();
		assertNull(tab(phone));
		tap(phone, DIAMOND_BAR);
		assertEquals(DiamonTab.class, tab(phone));
		tap(phone, X);
		tap(phone, DRAGON_ICON);
		assertEquals(DragonTab.class, tab(phone));
		phone.back();
		assertNull(tab(phone));
		assertTrue(phone.screen() instanceof MapScreen);
	}

	@Test
	public void packsAreCreditedOnlyWhenPaidShownAndKept() {
		Phone phone = map(1100, 5, true);
		tap(phone, COIN_BAR);
		tap(phone, FIRST_PACK);
		assertEquals(1100, stored().getInteger("coin", 0));
		Billing.setPaid(true);
		tap(phone, FIRST_PACK);
		tapTab(phone, 3);
		tap(phone, FIRST_PACK);
		tap(phone, X);
		phone.wait(0.6f); // the bar reads the wallet twice a second
		assertEquals(7100, stored().getInteger("coin", 0));
		assertEquals(25, stored().getInteger("diamon", 0));
		assertTrue(barShows(phone, "7100"));
		assertTrue(barShows(phone, "25"));
	}

	/**
	 * The laser's level sets how many beams the dragon fires when a laser ball bursts.
	 */
	@Test
	public void ballUpgradeTakesItsPriceRaisesTheLevelAndTheLevelUsesIt() {
		Phone phone = map(1500, 5, true);
		tap(phone, STORE);
		tap(phone, LASER);
		tap(phone, PRICE);
		assertEquals(500, stored().getInteger("coin", 0));
		assertEquals(2, stored().getInteger("ball0level", 1));
		tap(phone, PRICE); // 2000 for the next level
		assertNotNull(phone.dialog(ConfirmDialog.class));
		tap(phone, BUY);
		assertEquals(CoinTab.class, tab(phone));
		tap(phone, X);
		phone.wait(0.3f);
		MapTest.playLevel(phone, 350, 305, 2); // the first area's marker, at (320,150) on the map
		Dragon dragon = all(phone, Dragon.class).get(0);
		dragon.addLaster(); // as a burst laser ball does; which ball comes up in play is random
		assertEquals(2, all(phone, Laster.class).size());
	}

	@Test
	public void dragonsUnlockForCoinsOrDiamondsUpgradeAndTheChosenOneIsUsed() throws Exception {
		Phone phone = map(11000, 60, true);
		tap(phone, DRAGON_ICON);
		tapDragonCard(phone, 1, true); // Aaron unlocks for 5000 coins, then 6000 to upgrade
		tap(phone, PRICE);
		tap(phone, PRICE);
		assertEquals(0, stored().getInteger("coin", -1));
		assertEquals(2, stored().getInteger("dragon1level", 0));
		tap(phone, X);
		tapDragonCard(phone, 2, true); // Crystal unlocks for 60 diamonds
		tap(phone, PRICE);
		assertEquals(0, stored().getInteger("diamon", -1));
		assertEquals(1, stored().getInteger("dragon2level", 0));
		assertEquals(2, stored().getInteger("dragon", 0));
		tap(phone, X);
		tapDragonCard(phone, 1, false); // choose Aaron
		assertEquals(1, stored().getInteger("dragon", 0));
		tap(phone, X);
		phone.wait(0.3f);
		Actor icon = phone.stages().get(0).hit(53, 60, true);
		Field sprite = GameObject.class.getDeclaredField("sprite");
		sprite.setAccessible(true);
		assertEquals("xg-bottom-dragon-1", ((TextureAtlas.AtlasSprite) sprite.get(icon)).getAtlasRegion().name);
		MapTest.playLevel(phone, 350, 305, 2); // the first area's marker, at (320,150) on the map
		assertEquals(Dragon.SHAKE, all(phone, Dragon.class).get(0).getType());
	}

	@Test
	public void storeTutorialGuidesTheFirstBallUpgradeThenTheFirstDragonOnce() {
		Phone phone = map(1000, 5, false);
		assertTrue(teaching(phone));
		phone.back(); // ignored while teaching
		assertTrue(phone.screen() instanceof MapScreen);
		tap(phone, STORE);
		assertEquals(BallTab.class, tab(phone));
		assertTrue(teaching(phone));
		tap(phone, LASER);
		assertFalse(teaching(phone));
		assertNotNull(phone.dialog(BallUpdateDialog.class));
		tap(phone, PRICE);
		assertEquals(2, stored().getInteger("ball0level", 1));
		assertTrue(stored().getBoolean("finishstoretour", false));
		tap(phone, X);
		tap(phone, X);
		Billing.setPaid(true);
		tap(phone, COIN_BAR);
		tap(phone, FIRST_PACK); // 6000 coins
		tap(phone, X);
		phone.back();
		assertTrue(phone.waitForScreen(MenuScreen.class, 10));
		play(phone);
		assertTrue(teaching(phone)); // the dragon tour now, not the ball one again
		tap(phone, DRAGON_ICON);
		assertEquals(DragonTab.class, tab(phone));
		assertTrue(teaching(phone));
		phone.tap(280, 376); // the strip under Aaron's card, at (222.2,79) 114x50
		assertNotNull(phone.dialog(DragonUpdateDialog.class));
		tap(phone, PRICE);
		assertEquals(1, stored().getInteger("dragon1level", 0));
		assertEquals(1000, stored().getInteger("coin", 0));
		assertTrue(stored().getBoolean("finishdragonstoretour", false));
	}

	/**
	 * Upgrades go 1000, 2000, 5000 and 10000 coins up to level 5, where the button does nothing
	 * and the row offers details.
	 */
	@Test
	public void ballPricesStepUpToTheTopLevel() {
		Phone phone = map(18000, 5, true);
		tap(phone, STORE);
		phone.tap(638, 150); // the destroyer's Upgrade, at (583.5,300)
		int[] left = { 17000, 15000, 10000, 0 };
		for (int i = 0; i < 4; i++) {
			tap(phone, PRICE);
			assertEquals(left[i], stored().getInteger("coin", -1));
			assertEquals(i + 2, stored().getInteger("ball1level", 1));
		}
		tap(phone, PRICE);
		assertNull(phone.dialog(ConfirmDialog.class));
		assertEquals(5, stored().getInteger("ball1level", 1));
		tap(phone, X);
		List<Label> labels = all(phone, Label.class);
		int details = 0;
		for (Label label : labels) {
			if (label.getText().toString().equals("Detail")) details++;
		}
		assertEquals(1, details);
	}

	/**
	 * Aaron goes 5000, 6000 and 12000 coins, then 30 and 50 diamonds, up to level 5.
	 */
	@Test
	public void dragonPricesStepFromCoinsToDiamondsUpToTheTopLevel() {
		Phone phone = map(23000, 80, true);
		tap(phone, DRAGON_ICON);
		tapDragonCard(phone, 1, true);
		int[][] left = { { 18000, 80 }, { 12000, 80 }, { 0, 80 }, { 0, 50 }, { 0, 0 } };
		for (int i = 0; i < 5; i++) {
			tap(phone, PRICE);
			assertEquals(left[i][0], stored().getInteger("coin", -1));
			assertEquals(left[i][1], stored().getInteger("diamon", -1));
			assertEquals(i + 1, stored().getInteger("dragon1level", 0));
		}
		tap(phone, PRICE);
		assertNull(phone.dialog(ConfirmDialog.class));
	}

	/**
	 * Too little money for a dragon: Buy on the prompt leads to the coin tab for one priced in
	 * coins and to the diamond tab for one priced in diamonds; the dragon dialog closes, and the
	 * store still closes from the dragon tab.
	 */
	@Test
	public void dragonWithTooLittleMoneyLeadsToTheRightTab() {
		Phone phone = map(500, 5, true);
		tap(phone, DRAGON_ICON);
		int[] dragons = { 1, 2 }; // Aaron unlocks for 5000 coins, Crystal for 60 diamonds
		Class<?>[] tabs = { CoinTab.class, DiamonTab.class };
		for (int i = 0; i < 2; i++) {
			tapTab(phone, 0);
			tapDragonCard(phone, dragons[i], true);
			tap(phone, PRICE);
			assertNotNull(phone.dialog(ConfirmDialog.class));
			tap(phone, BUY);
			phone.wait(0.3f);
			assertEquals(tabs[i], tab(phone));
			assertNull(phone.dialog(DragonUpdateDialog.class));
		}
		assertEquals(0, stored().getInteger("dragon1level", 0) + stored().getInteger("dragon2level", 0));
		tapTab(phone, 0);
		tap(phone, X);
		phone.wait(0.3f);
		assertNull(tab(phone));
	}
}
