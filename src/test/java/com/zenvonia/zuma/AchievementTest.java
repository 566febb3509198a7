package com.zenvonia.zuma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.zenvonia.zuma.achievements.AchievementBtn;
import com.zenvonia.zuma.achievements.AchievementItem;
import com.zenvonia.zuma.actors.ActorHandler;
import com.zenvonia.zuma.actors.Dragon;
import com.zenvonia.zuma.actors.TextButton;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.dialog.AchievementDialog;
import com.zenvonia.zuma.dialog.ConfirmDialog;
import com.zenvonia.zuma.dialog.LimitSaleDialog;
import com.zenvonia.zuma.dialog.LoseDialog;
import com.zenvonia.zuma.handler.LimitSaleHandler;
import com.zenvonia.zuma.screen.MapScreen;
import com.zenvonia.zuma.screen.MenuScreen;
import com.zenvonia.zuma.store.DiamonTab;
import com.zenvonia.zuma.store.DragonUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import billing.Billing;
import device.Phone;

/**
 * Achievements and the limited-time dragon sale. Map buttons in screen pixels: achievements
 * (75,145), sale (210,420); the sale dialog's half-price button (537,367).
 */
@RunWith(Phone.Runner.class)
public class AchievementTest {
	static final long HOUR = 60 * 60 * 1000;

	/**
	 * A player past the tutorial (its counter at 1) with the first area open to the given level,
	 * installed the given hours ago.
	 */
	static SharedPreferences.Editor player(int scene, int level, long hoursAgo) {
		return MapTest.player(scene, level).putInt("data0", 1)
				.putLong("installTime", System.currentTimeMillis() - hoursAgo * HOUR);
	}

	/**
	 * The count of rewards waiting, on the map's achievement button.
	 */
	static String badge(Phone phone) {
		AchievementBtn button = MapTest.find(phone.stages().get(0).getRoot(), AchievementBtn.class).get(0);
		return MapTest.find(button, Label.class).get(0).getText().toString();
	}

	/**
	 * Taps the achievement button; the dialog's rows, first row first.
	 */
	static List<AchievementItem> rows(Phone phone) {
		phone.tap(75, 145);
		phone.wait(0.5f);
		return MapTest.find(phone.dialog(AchievementDialog.class), AchievementItem.class);
	}

	static String text(AchievementItem row) {
		return MapTest.text(row);
	}

	static void take(Phone phone, AchievementItem row) {
		phone.tap(MapTest.find(row, TextButton.class).get(0));
	}

	static Label countdown(LimitSaleDialog sale) {
		for (Label label : MapTest.find(sale, Label.class)) {
			if (label.getText().toString().matches("\\d\\d : \\d\\d : \\d\\d")) return label;
		}
		return null;
	}

	static int seconds(Label countdown) {
		String[] hms = countdown.getText().toString().split(" : ");
		return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
	}

	@Test
	public void playMovesTheCountersAndEachReachedRewardIsTakenOnceAndKept() {
		// Ella, the fire dragon, bought and chosen on earlier launches
		Phone phone = MapTest.map(player(0, 6, 72).putInt("dragon", 3).putInt("dragon3level", 1));
		assertEquals("1", badge(phone));
		MapTest.playLevel(phone, 350, 305, 6);
		final Dragon dragon = StoreTest.all(phone, Dragon.class).get(0);
		assertTrue(phone.waitFor(() -> dragon.getStatus() == Dragon.ACTIVE, 10));
		phone.wait(0.5f);
		MapTest.assets(phone).addEnergy(100); // as crushing balls fills it
		phone.tap(dragon.getCenterX(), 480 - dragon.getCenterY());
		phone.wait(0.7f);
		phone.tap(ActorHandler.firstBall.getX(), 480 - ActorHandler.firstBall.getY()); // the fireball
		phone.wait(1.5f);
		MapTest.win(phone);
		phone.tap(240, 375); // menu
		assertTrue(phone.waitForScreen(MapScreen.class, 10));
		phone.wait(0.5f);
		int crushed = MenuTest.kept().getInteger("data6", 0);
		assertTrue(crushed > 0);
		assertEquals(1, MenuTest.kept().getInteger("data7", 0));
		assertEquals("2", badge(phone)); // the tutorial and desert level 6

		List<AchievementItem> rows = rows(phone);
		assertEquals(37, rows.size());
		assertTrue(text(rows.get(1)).startsWith("Clear desert level 6\n1/1\n"));
		assertTrue(text(rows.get(6)).startsWith("Crush 100 marbles\n" + crushed + "/100\n"));
		assertTrue(text(rows.get(7)).startsWith("Use dragon skills 5 times\n1/5\n"));
		int coins = MapTest.assets(phone).getCoins();
		take(phone, rows.get(0));
		take(phone, rows.get(0));
		assertEquals(coins + 100, MapTest.assets(phone).getCoins());
		take(phone, rows.get(1));
		take(phone, rows.get(7)); // not reached
		assertEquals(coins + 300, MapTest.assets(phone).getCoins());
		assertTrue(text(rows.get(1)).contains("Done"));
		phone.back();
		phone.wait(0.5f);
		assertNull(phone.dialog(AchievementDialog.class));
		assertEquals("", badge(phone));
		assertEquals(coins + 300, MenuTest.kept().getInteger("coin", 0));
		assertTrue(MenuTest.kept().getBoolean("achievement0", false) && MenuTest.kept().getBoolean("achievement1", false));
		assertEquals(1, MenuTest.kept().getInteger("data1", 0));
	}

	/**
	 * Rows 0-20 follow the counter of their own number; rows 21-36 are four more tiers of the
	 * counters 6-9 (crushes, skills, challenges, special balls). A row is new while reached and not
	 * taken, and the list opens at the first new one.
	 */
	@Test
	public void rowsFollowTheirCountersInTiersAndOnlyReachedUntakenOnesAreNew() {
		Phone phone = MapTest.map(player(4, 1, 72).putInt("data0", 0).putInt("data6", 2000).putInt("data7", 5)
				.putInt("data8", 4).putInt("data9", 49).putInt("data14", 3).putInt("data19", 10).putInt("data20", 80)
				.putBoolean("achievement7", true));
		// new: 6, 8, 9, 19, 20 and the crush tiers 21 and 25; 7 was taken on an earlier launch
		assertEquals("7", badge(phone));
		List<AchievementItem> rows = rows(phone);
		int[] reached = { 6, 7, 8, 9, 19, 20, 21, 25 };
		for (int i = 0; i < 37; i++) {
			boolean isNew = Arrays.binarySearch(reached, i) >= 0 && i != 7;
			assertEquals("row " + i, isNew, rows.get(i).isDone());
		}
		assertTrue(text(rows.get(25)).startsWith("Crush 2000 marbles\n2000/2000\n"));
		assertTrue(text(rows.get(29)).startsWith("Crush 5000 marbles\n2000/5000\n"));
		assertTrue(text(rows.get(24)).startsWith("Use 50 special balls\n49/50\n"));
		assertTrue(text(rows.get(23)).startsWith("Win 5 daily challenges\n4/5\n"));
		assertTrue(text(rows.get(14)).startsWith("Unlock all dragons\n3/4\n"));
		assertTrue(text(rows.get(7)).startsWith("Use dragon skills 5 times\n5/5\nDone"));
		assertTrue(MapTest.shows(rows.get(6)));
		assertEquals(6 * 105, MapTest.find(phone.dialog(AchievementDialog.class), ScrollPane.class).get(0).getScrollY(), 1);
		int coins = MapTest.assets(phone).getCoins();
		take(phone, rows.get(7)); // taken: pays nothing more
		assertEquals(coins, MapTest.assets(phone).getCoins());
	}

	@Test
	public void saleOffersTheLastDragonAtHalfPriceCountsDownAndBuyingUnlocksItAndEndsTheOffer() {
		Phone phone = MapTest.map(player(0, 6, 24).putInt("diamon", 5));
		LimitSaleDialog sale = phone.dialog(LimitSaleDialog.class); // the pop-up on entering the map
		assertTrue(MapTest.text(sale).contains("\n15\n30\n"));
		Label countdown = countdown(sale);
		int left = seconds(countdown);
		assertTrue(left > 23 * 3600 + 58 * 60 && left < 24 * 3600);
		phone.wait(2f);
		assertEquals(left - 2, seconds(countdown), 1);
		phone.back();
		phone.wait(0.3f);
		assertNull(phone.dialog(LimitSaleDialog.class));

		phone.tap(210, 420); // its button
		phone.tap(537, 367); // 15 diamonds: too few
		assertTrue(MapTest.text(phone.dialog(ConfirmDialog.class)).contains("Enough"));
		StoreTest.tap(phone, StoreTest.BUY);
		assertEquals(DiamonTab.class, StoreTest.tab(phone));
		Billing.setPaid(true);
		StoreTest.tap(phone, StoreTest.FIRST_PACK); // 20 diamonds
		StoreTest.tap(phone, StoreTest.X);
		phone.wait(0.3f);
		phone.tap(537, 367);
		assertEquals(10, MapTest.assets(phone).getDiamons());
		assertNotNull(phone.dialog(DragonUpdateDialog.class));
		assertNull(phone.dialog(LimitSaleDialog.class));
		assertEquals(1, MenuTest.kept().getInteger("dragon4level", 0));
		assertEquals(4, MenuTest.kept().getInteger("dragon", 0));
		assertEquals("2", badge(phone)); // the tutorial and Keith
		StoreTest.tap(phone, StoreTest.X); // the dragon dialog's
		phone.wait(0.3f);
		phone.tap(210, 420);
		assertTrue(phone.dialogs().isEmpty());
		phone.back();
		assertTrue(phone.waitForScreen(MenuScreen.class, 5));
		StoreTest.play(phone);
		phone.tap(210, 420);
		assertTrue(phone.dialogs().isEmpty());
	}

	/**
	 * The sale's countdown passes a whole hour into the next, and once Keith is owned (bought in
	 * the store while the sale's button is up) the offer takes no diamonds.
	 */
	@Test
	public void saleCountdownPassesTheHourAndTakesNothingOnceKeithIsOwned() {
		long hourLeft = System.currentTimeMillis() + 20000; // the sale ends an hour after this
		Phone phone = MapTest.map(player(0, 6, 0).putLong("installTime", hourLeft - 47 * HOUR).putInt("diamon", 20));
		Label countdown = countdown(phone.dialog(LimitSaleDialog.class));
		assertTrue(seconds(countdown) > 3600);
		assertTrue(phone.waitFor(() -> System.currentTimeMillis() > hourLeft + 2500, 40));
		int left = seconds(countdown);
		assertTrue(left > 3590 && left < 3600);
		phone.back();
		phone.wait(0.3f);
		Record.saveDragonLevel(4, 1);
		phone.tap(210, 420);
		phone.tap(537, 367);
		assertEquals(20, MapTest.assets(phone).getDiamons());
	}

	/**
	 * A lost level offers the sale once while it runs.
	 */
	@Test
	public void aLostLevelOffersTheSaleOnce() {
		Phone phone = MapTest.map(player(4, 1, 24));
		phone.back(); // the map's pop-up
		MapTest.playLevel(phone, 200, 155, 1); // lava
		assertTrue(phone.waitFor(() -> phone.dialog(LimitSaleDialog.class) != null, 90)); // after the save-me countdown
		phone.wait(0.5f);
		assertNotNull(countdown(phone.dialog(LimitSaleDialog.class)));
		assertFalse(MenuTest.kept().getBoolean("showLimit", true));
		phone.back();
		phone.wait(0.3f);
		assertNull(phone.dialog(LimitSaleDialog.class));
		assertEquals(2, phone.dialog(LoseDialog.class).getStatus());
		phone.tap(535, 305); // restart
		assertTrue(phone.waitFor(() -> phone.dialog(LoseDialog.class) == null, 5));
		assertTrue(phone.waitFor(() -> phone.dialog(LoseDialog.class) != null
				&& phone.dialog(LoseDialog.class).getStatus() == 2, 90));
		phone.wait(0.5f);
		assertNull(phone.dialog(LimitSaleDialog.class));
	}

	/**
	 * The sale runs two days from the first launch, while more than 10 s are left and Keith is not
	 * owned.
	 */
	@Test
	public void saleRunsTwoDaysFromTheFirstLaunchUnlessKeithIsOwned() {
		Phone phone = MapTest.map(player(0, 6, 49));
		assertTrue(phone.dialogs().isEmpty());
		phone.tap(210, 420);
		assertTrue(phone.dialogs().isEmpty());

		long now = System.currentTimeMillis();
		long[] installed = { now - 47 * HOUR, now - 48 * HOUR + 15000, now - 48 * HOUR + 5000 };
		boolean[] shows = { true, true, false };
		for (int i = 0; i < 3; i++) {
			Record.saveTime("installTime", installed[i]);
			LimitSaleHandler sale = new LimitSaleHandler();
			assertEquals(shows[i], sale.isShowLimitSale());
			assertEquals(installed[i] + 48 * HOUR - now, sale.getLeftTime(), 1000);
		}
		// none stored yet, as on the first launch: it starts now, and is kept
		Preferences stored = MenuTest.kept();
		stored.remove("installTime");
		stored.flush();
		assertTrue(new LimitSaleHandler().isShowLimitSale());
		assertEquals(now, MenuTest.kept().getLong("installTime", 0), 1000);
		Record.saveDragonLevel(4, 1);
		assertFalse(new LimitSaleHandler().isShowLimitSale());
	}
}
