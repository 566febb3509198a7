/*
 * Drives the game through the Phone harness to check the world map: panning, story and endless
 * level lists, energy spending and refill, the daily challenge and area completion. Each test
 * first builds a saved player state in SharedPreferences with player and energy, and map commits
 * that state before launching and tapping Play. The helpers find actors by walking scene2d groups,
 * read label texts and parse countdowns. MenuTest.kept() reads back what the game saved, and
 * ShadowLooper moves the phone's clocks forward.
 */
package com.zenvonia.zuma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.SystemClock;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.zenvonia.zuma.actors.MapGroup;
import com.zenvonia.zuma.actors.TextButton;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.dialog.BaseDialog;
import com.zenvonia.zuma.dialog.ChallangeSuccessDialog;
import com.zenvonia.zuma.dialog.ChallengeDialog;
import com.zenvonia.zuma.dialog.ConfirmDialog;
import com.zenvonia.zuma.dialog.EndlessLoseDialog;
import com.zenvonia.zuma.dialog.LevelSelectDialog;
import com.zenvonia.zuma.dialog.LevelSelectStory;
import com.zenvonia.zuma.dialog.RemindDialog;
import com.zenvonia.zuma.dialog.SuccessDialog;
import com.zenvonia.zuma.handler.MissionHandler;
import com.zenvonia.zuma.screen.GameScreen;
import com.zenvonia.zuma.screen.MapScreen;
import com.zenvonia.zuma.screen.MenuScreen;
import com.zenvonia.zuma.store.HealthDialog;
import com.zenvonia.zuma.store.StoreDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import device.Phone;

/**
 * The world map's jobs. Map buttons in screen pixels: back (50,45), energy bar (190,33),
 * challenge (75,225), store (75,305), endless (715,420); area markers of a map at rest: desert
 * (350,305), pond (690,340), lava (200,155).
 */
@RunWith(Phone.Runner.class)
public class MapTest {
	/**
	 * One minute in milliseconds, so 3 * 24 * 60 * MINUTE is three days.
	 */
	static final long MINUTE = 60 * 1000;

	/**
	 * A player past the tutorial, with the given area and level open, the store tour done, the
	 * launch sale over and today's login counted.
	 */
	static SharedPreferences.Editor player(int scene, int level) {
		// With installTime three days back, the player is past the two-day window that
		// AchievementTest checks for the launch sale.
		return MenuTest.laterLaunch(MenuTest.today(), 1).putBoolean("finishtour", true)
				.putBoolean("finishstoretour", true).putBoolean("firInMapscreen", false)
				.putLong("installTime", System.currentTimeMillis() - 3 * 24 * 60 * MINUTE)
				.putInt("unLockedScene", scene).putInt("unLockedLevel", level);
	}

	/**
	 * Energy left and spent at the phone's boot (its boot clock's 0), as a launch finds it.
	 */
	static SharedPreferences.Editor energy(SharedPreferences.Editor state, int health) {
		// The wall clock minus the boot clock gives the wall time at boot. For example, after 90 s
		// of uptime updateTime is now - 90000, and updateTimeElapse 0 is the boot clock at that
		// same moment.
		return state.putInt("health", health).putLong("updateTime", System.currentTimeMillis() - SystemClock.elapsedRealtime())
				.putLong("updateTimeElapse", 0);
	}

	/**
	 * Launches with the stored state and taps Play on the menu.
	 */
	static Phone map(SharedPreferences.Editor state) {
		// The commit is synchronous, so the state is on disk before the game reads it at launch.
		state.commit();
		Phone phone = StartTest.menu();
		phone.tap(400, 267);
		assertTrue(phone.waitForScreen(MapScreen.class, 10));
		// This gives the map time to settle before tests tap it.
		phone.wait(0.5f);
		return phone;
	}

	static MyAssets assets(Phone phone) {
		return phone.game().getMyAssets();
	}

	/**
	 * The walk is depth-first, and each actor is listed before its own children. The group passed
	 * in is never itself included.
	 */
	static <T extends Actor> List<T> find(Group group, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) found.add(type.cast(actor));
			if (actor instanceof Group) found.addAll(find((Group) actor, type));
		}
		return found;
	}

	/**
	 * The texts of the labels a dialog shows.
	 */
	static String text(Group group) {
		StringBuilder text = new StringBuilder();
		for (Label label : find(group, Label.class)) {
			if (label.getParent() != null) text.append(label.getText()).append('\n');
		}
		// Each label's text is followed by a newline, so a test can match a whole label with
		// "\n15\n30\n".
		return text.toString();
	}

	/**
	 * The energy dialog's countdown label, "mm : ss".
	 */
	static Label countdown(HealthDialog dialog) {
		for (Label label : find(dialog, Label.class)) {
			// The first label reading two digits, " : " and two digits; null when there is none.
			if (label.getText().toString().matches("\\d\\d : \\d\\d")) return label;
		}
		return null;
	}

	static int seconds(Label countdown) {
		String[] mmss = countdown.getText().toString().split(" : ");
		// For example, "09 : 42" gives 9 * 60 + 42 = 582.
		return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
	}

	/**
	 * The level tiles of a level list's (last) pane, level 1 first.
	 */
	static List<Actor> tiles(BaseDialog list) {
		List<ScrollPane> panes = find(list, ScrollPane.class);
		// The last pane in walk order is used, and its widget must be a Table or the cast fails.
		Table table = (Table) panes.get(panes.size() - 1).getWidget();
		List<Actor> tiles = new ArrayList<Actor>();
		for (Actor actor : table.getChildren()) tiles.add(actor);
		return tiles;
	}

	/**
	 * Whether the whole tile shows inside its list's pane.
	 */
	static boolean shows(Actor tile) {
		// The tile's grandparent is taken as the pane, since tiles sit in a Table inside it.
		Actor pane = tile.getParent().getParent();
		float y = tile.localToStageCoordinates(new Vector2(0, 0)).y;
		float paneY = pane.localToStageCoordinates(new Vector2(0, 0)).y;
		// Example: with the pane at y 100 and 300 high, a 105-high tile at 150 fits, since 150 >=
		// 100 and 255 <= 400.
		return y >= paneY && y + tile.getHeight() <= paneY + pane.getHeight();
	}

	/** Opens the area's level list at its marker and taps the level's tile, as a player does. */
	static void playLevel(Phone phone, float x, float y, int level) {
		phone.tap(x, y);
		phone.wait(0.8f);
		// Levels count from 1, so level 6 is tile 5.
		phone.tap(tiles(phone.dialog(LevelSelectStory.class)).get(level - 1));
		assertTrue(phone.waitForScreen(GameScreen.class, 10));
	}

	/**
	 * The level is won, as GameStage tells the screen once the last wave is cleared.
	 */
	static void win(Phone phone) {
		GameScreen game = (GameScreen) phone.screen();
		// success is called first and the dialog is shown half a second later, with a pause after
		// each step.
		game.success();
		phone.wait(0.5f);
		game.showSuccessdialog();
		phone.wait(0.5f);
	}

	static MapGroup mapGroup(Phone phone) {
		// The map screen's first stage is assumed to hold one MapGroup.
		return find(phone.stages().get(0).getRoot(), MapGroup.class).get(0);
	}

	@Test
	public void playLeadsToTheMapWhoseBackButtonAndBackKeyLeadToTheMenuLayerByLayer() {
		Phone phone = map(player(0, 5));
		// The map's back button returns to the menu; the 1.2 s wait lets the menu settle before
		// Play is tapped again.
		phone.tap(50, 45);
		assertTrue(phone.waitForScreen(MenuScreen.class, 5));
		phone.wait(1.2f);
		phone.tap(400, 267);
		assertTrue(phone.waitForScreen(MapScreen.class, 10));
		phone.wait(0.5f);

		phone.tap(350, 305);
		phone.wait(0.5f);
		assertNotNull(phone.dialog(LevelSelectStory.class));
		// Back closes a level list at once, with no wait before the check.
		phone.back();
		assertNull(phone.dialog(LevelSelectStory.class));
		phone.tap(75, 305);
		phone.wait(0.5f);
		assertNotNull(phone.dialog(StoreDialog.class));
		phone.back();
		phone.wait(0.3f);
		assertNull(phone.dialog(StoreDialog.class));
		phone.tap(190, 33);
		phone.wait(0.5f);
		assertNotNull(phone.dialog(HealthDialog.class));
		phone.back();
		phone.wait(0.3f);
		assertNull(phone.dialog(HealthDialog.class));
		assertTrue(phone.screen() instanceof MapScreen);
		// With no dialog left open, back leaves the map for the menu.
		phone.back();
		assertTrue(phone.waitForScreen(MenuScreen.class, 5));
	}

	@Test
	public void dragPansTheMapLeftAndDown() {
		Phone phone = map(player(0, 5));
		MapGroup map = mapGroup(phone);
		// A 100 px drag to the left moves the map by -100 in x.
		phone.drag(600, 250, 500, 250);
		assertEquals(-100, map.getX(), 0);
		assertEquals(0, map.getY(), 0);
		// Screen y grows downward, so a 50 px drag down moves the map to y -50.
		phone.drag(600, 250, 600, 300);
		assertEquals(-100, map.getX(), 0);
		assertEquals(-50, map.getY(), 0);
	}

	@Test
	public void panStopsAtEachLimitAndKeepsMovingAlongIt() {
		Phone phone = map(player(0, 5));
		MapGroup map = mapGroup(phone);
		// far left and down: held at 160 left and 96 down
		phone.drag(600, 200, 300, 400);
		// The drag asks for -300 and +200, and the map is held at the limits -160 and -96.
		assertEquals(-160, map.getX(), 0);
		assertEquals(-96, map.getY(), 0);
		// along the lower edge: the map goes right, and stays down
		phone.drag(400, 250, 460, 280);
		// 60 px to the right gives -160 + 60 = -100, while y is already at its lower limit.
		assertEquals(-100, map.getX(), 0);
		assertEquals(-96, map.getY(), 0);
		// back past the start: held at the start
		phone.drag(300, 300, 700, 100);
		// The drag asks for +400 right and 200 up, and both axes are held at 0.
		assertEquals(0, map.getX(), 0);
		assertEquals(0, map.getY(), 0);
	}

	@Test
	public void storyAreaOpensItsLevelListAtTheCurrentLevelAndALevelCostsEnergy() {
		// No energy is left, and the desert is open up to level 17.
		Phone phone = map(energy(player(0, 17), 0));
		phone.tap(690, 340); // the pond, not open yet
		phone.wait(0.5f);
		assertNull(phone.dialog(LevelSelectStory.class));
		phone.tap(350, 305);
		phone.wait(0.8f);
		LevelSelectStory list = phone.dialog(LevelSelectStory.class);
		List<Actor> tiles = tiles(list);
		// The desert has 20 levels.
		assertEquals(20, tiles.size());
		// Tile 16 is level 17, the current level, and the list opens with it in view.
		assertTrue(shows(tiles.get(16)));
		phone.tap(tiles.get(17)); // level 18 is locked
		phone.wait(0.3f);
		assertNull(phone.dialog(ConfirmDialog.class));

		// no energy: the energy dialog, through the prompt
		phone.tap(tiles.get(16));
		ConfirmDialog prompt = phone.dialog(ConfirmDialog.class);
		assertTrue(text(prompt).contains("Energy is not enough"));
		// The prompt's first TextButton leads on to the energy dialog.
		phone.tap(find(prompt, TextButton.class).get(0));
		phone.wait(0.5f);
		assertNotNull(phone.dialog(HealthDialog.class));
		phone.tap(291, 294); // 1 energy for 3 diamonds
		phone.wait(0.5f);
		assertNull(phone.dialog(HealthDialog.class));
		// The purchase adds one unit of energy to the empty bar.
		assertEquals(1, assets(phone).getHealth());

		phone.tap(tiles.get(16));
		assertTrue(phone.waitForScreen(GameScreen.class, 10));
		MissionHandler level = phone.game().getMissionHandler();
		assertEquals(0, level.getSceneId());
		assertEquals(17, level.getLevelId());
		// Starting level 17 spends that unit, and the zero is saved.
		assertEquals(0, assets(phone).getHealth());
		assertEquals(0, MenuTest.kept().getInteger("health", -1));
	}

	@Test
	public void energyDialogCountsDownBuysEnergyAndEnergyComesBackEveryTenMinutesUpToEight() {
		Phone phone = map(energy(player(0, 5), 6).putInt("diamon", 15));
		phone.tap(190, 33);
		phone.wait(0.5f);
		Label countdown = countdown(phone.dialog(HealthDialog.class));
		int left = seconds(countdown);
		// energy() counts from boot, and the launch has taken some seconds, so a little under 10
		// minutes are left.
		assertTrue(left > 9 * 60 && left < 10 * 60);
		phone.wait(2f);
		// A tolerance of 1 s allows for the frame the label last changed on.
		assertEquals(left - 2, seconds(countdown), 1);
		phone.tap(20, 20); // outside: closes
		phone.wait(0.5f);
		assertNull(phone.dialog(HealthDialog.class));

		// the phone's clock: one back after 10 minutes, and no more than 8
		ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
		phone.wait(1.5f);
		// 10 minutes after the stamp, 6 becomes 7.
		assertEquals(7, assets(phone).getHealth());
		ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
		phone.wait(2.5f);
		// A further 30 minutes would give three more, but energy stops at 8.
		assertEquals(8, assets(phone).getHealth());
		assertEquals(8, MenuTest.kept().getInteger("health", -1));

		phone.tap(190, 33);
		phone.wait(0.5f);
		phone.tap(291, 294); // 1 for 3 diamonds
		phone.wait(0.5f);
		phone.tap(190, 33);
		phone.wait(0.5f);
		phone.tap(509, 294); // 5 for 12
		phone.wait(0.5f);
		// 8 + 1 + 5 = 14, paid with 3 + 12 = 15 diamonds, all that were held.
		assertEquals(14, assets(phone).getHealth());
		assertEquals(0, assets(phone).getDiamons());
		phone.tap(190, 33);
		phone.wait(0.5f);
		phone.tap(291, 294);
		phone.wait(0.3f);
		assertTrue(text(phone.dialog(ConfirmDialog.class)).contains("enough money"));
		// The refused purchase changes neither saved value.
		assertEquals(14, MenuTest.kept().getInteger("health", -1));
		assertEquals(0, MenuTest.kept().getInteger("diamon", -1));
	}

	@Test
	public void endlessPlaysOnlyWonLevelsInWavesAndALossPaysByTheWaves() {
		// Level 3 is open and level 1 of area 0 has a best score of 500, so levels 1 and 2 count
		// as won.
		Phone phone = map(player(0, 3).putInt("bestScore-0-1", 500));
		phone.tap(715, 420);
		phone.wait(0.5f);
		LevelSelectDialog list = phone.dialog(LevelSelectDialog.class);
		List<Actor> tiles = tiles(list);
		phone.tap(tiles.get(0));
		assertTrue(text(list).contains("Best Score: 500"));
		// Tapping the tile of level 3, which is not won, leaves level 1 selected.
		phone.tap(tiles.get(2)); // level 3 is not won yet
		assertTrue(text(list).contains("Best Score: 500"));
		phone.tap(640, 365); // start
		assertTrue(phone.waitForScreen(GameScreen.class, 10));
		MissionHandler level = phone.game().getMissionHandler();
		// Mode 1 is the mode the endless list starts.
		assertEquals(1, level.getMode());
		assertEquals(1, level.getLevelId());

		// the chain reaches the hole; no save: game over after the countdown
		assertTrue(phone.waitFor(new Phone.Check() {
			@Override
			public boolean holds() {
				return phone.dialog(EndlessLoseDialog.class) != null;
			}
		}, 120));
		// Coins are read once the dialog is up, then checked again 6 s later.
		int coins = assets(phone).getCoins();
		phone.wait(6f);
		EndlessLoseDialog lost = phone.dialog(EndlessLoseDialog.class);
		assertTrue(text(lost).contains("Best Waves: 0"));
		// A loss with 0 waves pays 100 coins, and the total is saved.
		assertEquals(coins + 100, assets(phone).getCoins());
		assertEquals(coins + 100, MenuTest.kept().getInteger("coin", 0));
	}

	@Test
	public void dailyChallengeShowsItsLevelAndRewardAndAWinPaysOncePerDay() {
		Phone phone = map(player(0, 5));
		phone.tap(75, 225);
		phone.wait(0.6f);
		ChallengeDialog challenge = phone.dialog(ChallengeDialog.class);
		int reward = MenuTest.kept().getInteger("challangeReward", 0);
		// The reward is drawn from 100 to 199 and kept in preferences.
		assertTrue(reward >= 100 && reward < 200);
		assertTrue(text(challenge).contains("\n" + reward + "\n"));
		phone.tap(586, 372); // go
		assertTrue(phone.waitForScreen(GameScreen.class, 10));
		MissionHandler level = phone.game().getMissionHandler();
		// Mode 2 is the challenge, with its area and level taken from Record.
		assertEquals(2, level.getMode());
		assertEquals(Record.getChallengeSeceneId(), level.getSceneId());
		assertEquals(Record.getChallengeLevelId(), level.getLevelId());

		int coins = assets(phone).getCoins();
		win(phone);
		assertNotNull(phone.dialog(ChallangeSuccessDialog.class));
		// The win pays 190 coins, plus the challenge reward, plus 3% of the score truncated: a
		// score of 1000 adds 30.
		assertEquals(coins + 190 + reward + (int) (assets(phone).getScore() * 0.03f), assets(phone).getCoins());
		assertTrue(MenuTest.kept().getBoolean("challangeDone", false));
		phone.tap(310, 375); // menu
		assertTrue(phone.waitForScreen(MapScreen.class, 10));
		phone.wait(0.5f);

		phone.tap(75, 225);
		phone.wait(0.6f);
		assertTrue(text(phone.dialog(ChallengeDialog.class)).contains("Achieved"));
		phone.tap(586, 372);
		phone.wait(1f);
		// Once the challenge is achieved, go leaves the player on the map.
		assertTrue(phone.screen() instanceof MapScreen);
	}

	@Test
	public void dailyChallengeDoneYesterdayIsOfferedAgainToday() {
		Phone phone = map(player(0, 5).putBoolean("challangeDone", true)
				.putLong("challengeUpdateTime", System.currentTimeMillis() - 24 * 60 * MINUTE));
		phone.tap(75, 225);
		phone.wait(0.6f);
		assertFalse(text(phone.dialog(ChallengeDialog.class)).contains("Achieved"));
		// Opening the challenge dialog clears the saved flag.
		assertFalse(MenuTest.kept().getBoolean("challangeDone", true));
		phone.tap(586, 372); // go
		assertTrue(phone.waitForScreen(GameScreen.class, 10));
	}

	@Test
	public void finishingAnAreasLastLevelBringsTheNoticeAndOpensTheNextArea() {
		Phone phone = map(player(0, 20).putInt("bestScore-0-1", 500));
		playLevel(phone, 350, 305, 20);
		win(phone);
		assertNotNull(phone.dialog(SuccessDialog.class));
		phone.tap(240, 375); // menu
		assertTrue(phone.waitForScreen(MapScreen.class, 10));
		phone.wait(0.5f);
		assertTrue(text(phone.dialog(RemindDialog.class)).contains("Area finished!"));
		assertEquals(1, MenuTest.kept().getInteger("unLockedScene", 0));
		// Winning desert level 20 opens area 1 at level 1.
		assertEquals(1, MenuTest.kept().getInteger("unLockedLevel", 0));
		phone.tap(585, 127); // its close button
		phone.wait(0.3f);
		assertNull(phone.dialog(RemindDialog.class));
		phone.tap(690, 340); // the pond
		phone.wait(0.8f);
		// The pond has 10 levels.
		assertEquals(10, tiles(phone.dialog(LevelSelectStory.class)).size());
		// endless: the pond, none of it won yet, selects nothing; back in the desert its first
		// level is picked again
		phone.back();
		phone.wait(0.3f);
		phone.tap(715, 420);
		phone.wait(0.5f);
		LevelSelectDialog list = phone.dialog(LevelSelectDialog.class);
		Table areas = find(list, Table.class).get(0);
		// The first Table in the list holds the areas, with the desert as child 0 and the pond as
		// child 1.
		phone.tap(areas.getChildren().get(1));
		assertFalse(text(list).contains("Best Score"));
		phone.tap(areas.getChildren().get(0));
		assertTrue(text(list).contains("Best Score: 500"));
	}

	@Test
	public void finishingTheLastAreaBringsTheAllFinishedNotice() {
		// Area 4, the lava, with level 10 as its last level.
		Phone phone = map(player(4, 10));
		playLevel(phone, 200, 155, 10);
		win(phone);
		phone.tap(310, 375); // menu, with no next level
		assertTrue(phone.waitForScreen(MapScreen.class, 10));
		phone.wait(0.5f);
		assertTrue(text(phone.dialog(RemindDialog.class)).contains("finished all"));
	}

	@Test
	public void energyCountdownStopsWithItsDialogAndWhenItRunsOut() {
		Phone phone = map(energy(player(0, 5), 6));
		phone.tap(190, 33);
		phone.wait(0.5f);
		Label countdown = countdown(phone.dialog(HealthDialog.class));
		phone.tap(20, 20);
		phone.wait(0.5f);
		String shown = countdown.getText().toString();
		phone.wait(2f);
		// Closing the dialog freezes the label at its last text.
		assertEquals(shown, countdown.getText().toString());

		// 2.5 s before one comes back
		ShadowLooper.idleMainLooper(10 * MINUTE - 2500 - SystemClock.elapsedRealtime(), TimeUnit.MILLISECONDS);
		phone.tap(190, 33);
		HealthDialog dialog = phone.dialog(HealthDialog.class);
		countdown = countdown(dialog);
		phone.wait(4f);
		assertEquals(7, assets(phone).getHealth());
		// When the unit comes back, the label is taken off the dialog and stops changing.
		assertNull(countdown.getParent());
		shown = countdown.getText().toString();
		phone.wait(2f);
		assertEquals(shown, countdown.getText().toString());
	}

	@Test
	public void energyRefillRulesAtLaunchAfterARebootAndAtFullEnergy() {
		Phone phone = StartTest.menu();
		// The boot clock passes 30 minutes, so the stamps 25 minutes back below stay positive.
		ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
		long now = System.currentTimeMillis(), boot = SystemClock.elapsedRealtime();
		// 5 left, the last back 25 minutes ago: 2 back, 5 minutes carried over
		stamps(5, now - 25 * MINUTE, boot - 25 * MINUTE);
		MyAssets energy = new MyAssets();
		assertEquals(7, energy.getHealth());
		assertEquals(5 * MINUTE, energy.getLeftTime(), 1000);
		assertEquals(7, MenuTest.kept().getInteger("health", -1));
		// rebooted since (the boot clock is behind the stored one): the wall clock counts
		stamps(5, now - 25 * MINUTE, boot + 60 * MINUTE);
		energy = new MyAssets();
		assertEquals(7, energy.getHealth());
		assertEquals(5 * MINUTE, energy.getLeftTime(), 1000);
		// rebooted with the wall clock set 25 minutes back: 2 taken, and kept so
		stamps(5, now + 25 * MINUTE, boot + 60 * MINUTE);
		energy = new MyAssets();
		assertEquals(3, energy.getHealth());
		assertEquals(3, MenuTest.kept().getInteger("health", -1));
		// full, with old stamps: spending one restarts the clock, the next comes a full 10 minutes later
		stamps(8, now - 25 * MINUTE, boot - 25 * MINUTE);
		energy = new MyAssets();
		assertTrue(energy.onEnterLevel());
		phone.wait(1.5f);
		assertEquals(7, energy.getHealth());
		// The timer starts from the spend, not from the old stamps.
		assertEquals(10 * MINUTE, energy.getLeftTime(), 2000);
		// none left: no level starts
		energy.setHealth(0);
		// With 0 energy, onEnterLevel refuses and spends nothing.
		assertFalse(energy.onEnterLevel());
		assertEquals(0, energy.getHealth());
	}

	/**
	 * These are written through Record, so a MyAssets built afterwards reads them at construction.
	 */
	static void stamps(int health, long updateTime, long updateTimeElapse) {
		Record.saveHealth(health);
		Record.saveTime("updateTime", updateTime);
		Record.saveTime("updateTimeElapse", updateTimeElapse);
	}
}
