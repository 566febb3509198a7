/*
 * Drives the menu on a simulated phone by tapping screen pixels, then checks the dialogs that
 * open, the pages handed to other apps and what lands in the "zumadata" preferences. The helpers
 * write SharedPreferences before StartTest.menu launches the app, so seeded values must be
 * committed before the phone starts. kept() reads the same store back through Gdx, opened() takes
 * the next activity the app started, and at() converts screen pixels to stage coordinates to find
 * the touched actor.
 */
package com.zenvonia.zuma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.ad.ExitDialog;
import com.ad.LoginHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.zenvonia.zuma.actors.TextButton;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.dialog.DaliyDialog;
import com.zenvonia.zuma.dialog.HelpDialog;
import com.zenvonia.zuma.dialog.RemindDialog;
import com.zenvonia.zuma.dialog.SettingDialog;
import com.zenvonia.zuma.dialog.SuccessDialog;
import com.zenvonia.zuma.utils.MusicHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import device.Phone;

/**
 * The menu's jobs: help, settings, rate, more games and the daily login reward. Menu buttons in
 * screen pixels: rate (115,416), more games (400,380), help (624,416), settings (720,416).
 */
@RunWith(Phone.Runner.class)
public class MenuTest {
	static final String STORE_PAGE = "market://details?id=com.jalnolia.dragoncrusher";
	static final String PUBLISHER_PAGE = "market://search?q=pub:Jalnolia";

	/**
	 * The values earlier launches leave in the app's "zumadata", set before the app starts.
	 */
	static SharedPreferences.Editor stored() {
		// Mode 0 is Context.MODE_PRIVATE; the editor writes nothing until the caller commits it.
		return RuntimeEnvironment.getApplication().getSharedPreferences("zumadata", 0).edit();
	}

	/**
	 * A later launch: past the first install, with the day's login already counted.
	 */
	static SharedPreferences.Editor laterLaunch(int startDay, int loginDays) {
		// startDay is in whole days since the epoch, as today() counts them.
		return stored().putBoolean("isFirstInstall", false).putInt("startDay", startDay).putInt("loginDays", loginDays);
	}

	static int today() {
		// Milliseconds to seconds to days since the Unix epoch, in UTC: 172800000 ms gives 172800
		// s, then day 2.
		return (int) (System.currentTimeMillis() / 1000 / 86400);
	}

	/**
	 * What was committed to Preferences, as a restarted app reads it.
	 */
	static Preferences kept() {
		return Gdx.app.getPreferences("zumadata");
	}

	/**
	 * The page the app opened in another app, if any.
	 */
	static String opened(Phone phone) {
		// Robolectric removes the intent it returns, so a second call sees only a later start; the
		// exit dialog check depends on this.
		Intent intent = shadowOf(phone.activity).getNextStartedActivity();
		if (intent == null) return null;
		// A start that is not a view request fails here, before its data is compared.
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	/**
	 * The actor a finger at these screen pixels touches.
	 */
	static Actor at(Phone phone, float x, float y) {
		Stage stage = phone.stages().get(0);
		// Screen y grows downward and stage y upward; this flips and scales the point, writing
		// into the same vector.
		Vector2 point = stage.screenToStageCoordinates(new Vector2(x, y));
		// Passing true skips untouchable actors, so the result is the topmost touchable actor or
		// null.
		return stage.hit(point.x, point.y, true);
	}

	@Test
	public void helpOpensScrollsAndCloses() {
		Phone phone = StartTest.menu();
		phone.tap(624, 416);
		phone.wait(0.5f);
		HelpDialog help = phone.dialog(HelpDialog.class);
		assertNotNull(help);
		ScrollPane pane = null;
		for (Actor actor : help.getChildren()) {
			if (actor instanceof ScrollPane) pane = (ScrollPane) actor;
		}
		// The help text starts scrolled to the top.
		assertEquals(0, pane.getScrollY(), 0);
		// Moving the finger up from 350 to 150 pushes the content up, which raises scrollY.
		phone.drag(400, 350, 400, 150);
		assertTrue(pane.getScrollY() > 100);
		// outside the panel
		phone.tap(20, 20);
		phone.wait(0.5f);
		assertNull(phone.dialog(HelpDialog.class));
	}

	@Test
	public void settingsTurnMusicAndSoundOffKeptAndShowCredits() {
		Phone phone = StartTest.menu();
		phone.tap(720, 416);
		phone.wait(0.5f);
		assertNotNull(phone.dialog(SettingDialog.class));
		// An array lets the anonymous handler change the count.
		final int[] played = { 0 };
		Sound sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("play")) played[0]++;
						// play returns a primitive long, so null would fail on unboxing; void
						// methods get null.
						return method.getReturnType() == long.class ? 0L : null;
					}
				});
		// With sound on, the queued sound plays once within 0.3 s.
		ZumaGame.soundHandler.add(sound);
		phone.wait(0.3f);
		assertEquals(1, played[0]);

		phone.tap(548, 175); // music
		assertFalse(MusicHandler.isPlaying());
		phone.tap(548, 245); // sound
		// With sound now off, queuing it again must leave the count at 1.
		ZumaGame.soundHandler.add(sound);
		phone.wait(0.3f);
		assertEquals(1, played[0]);
		// A default of true means a missing key fails this check.
		assertFalse(kept().getBoolean("music", true));
		assertFalse(kept().getBoolean("sound", true));

		// The toggle is taken before Credits so its removal from the panel can be checked.
		Actor musicToggle = at(phone, 548, 175);
		phone.tap(400, 322); // credits
		assertNull(musicToggle.getParent());
		// The credits picture at the stage centre is drawn at its atlas region's original width.
		assertEquals(Assets.getTextureAtlas("pic/menu.pack").findRegion("credits").originalWidth,
				at(phone, 400, 237).getWidth(), 0);
	}

	@Test
	public void rateOpensTheStorePage() {
		Phone phone = StartTest.menu();
		phone.tap(115, 416);
		assertEquals(STORE_PAGE, opened(phone));
	}

	@Test
	public void ratePromptOfAWonLevelOpensTheStorePageThenStopsAsking() {
		// four levels won before: the fifth win asks
		Phone phone = MapTest.map(MapTest.player(0, 2).putInt("ratetimes", 4));
		MapTest.playLevel(phone, 350, 305, 2);
		MapTest.win(phone);
		RemindDialog prompt = phone.dialog(RemindDialog.class);
		assertNotNull(prompt);
		// The test expects that whichever of the prompt's buttons handles the tap opens the store
		// page.
		for (Actor actor : prompt.getChildren()) {
			if (actor instanceof TextButton) phone.tap(actor);
		}
		assertEquals(STORE_PAGE, opened(phone));
		phone.wait(0.2f);
		assertNull(phone.dialog(RemindDialog.class));
		// unasked, the tenth win would ask again
		for (int i = 0; i < 5; i++) {
			// Each new SuccessDialog counts as one more win, and none of the next five asks again.
			assertFalse(new SuccessDialog(null, phone.game().getMyAssets(), 2, 0).isHasDialog());
		}
	}

	@Test
	public void moreGamesFromTheMenuAndTheExitDialog() {
		// The day's login is already counted, so no daily dialog covers the menu.
		laterLaunch(today(), 1).commit();
		Phone phone = StartTest.menu();
		Actor redDot = at(phone, 459, 355);
		// The red dot is its own actor, sitting on the corner of the more games button.
		assertTrue(redDot != at(phone, 400, 380));
		phone.tap(400, 380);
		assertEquals(PUBLISHER_PAGE, opened(phone));
		// The first visit removes the dot and stores a visit count of 1.
		assertNull(redDot.getParent());
		assertEquals(1, kept().getInteger("moregametimes", 0));

		phone.back();
		assertNotNull(phone.dialog(ExitDialog.class));
		phone.tap(400, 320);
		assertEquals(PUBLISHER_PAGE, opened(phone));
	}

	@Test
	public void dailyRewardOnTheNextDayShowsTheStreakDayAndPaysIt() {
		// Three days after the start with three days counted, today becomes day 4.
		laterLaunch(today() - 3, 3).commit();
		Phone phone = StartTest.menu();
		assertNotNull(phone.dialog(DaliyDialog.class));
		assertEquals(4, kept().getInteger("loginDays", 0));
		phone.tap(592, 139); // day 4
		phone.wait(0.5f);
		// 1100 starting coins plus the 400 that day 4 pays.
		assertEquals(1100 + 400, phone.game().getMyAssets().getCoins());
		assertEquals(1100 + 400, kept().getInteger("coin", 0));
		// The daily dialog closes by itself after the reward.
		phone.wait(2.5f);
		assertNull(phone.dialog(DaliyDialog.class));
	}

	@Test
	public void dailyStreakRestartsAfterDaySevenAndMissedDaysNotTheSameDay() {
		// after day 7: day 1 again, taken with the back key
		laterLaunch(today() - 7, 7).commit();
		// Seven days after the start with seven counted, the streak goes back to day 1 and
		// startDay moves to today.
		Phone phone = StartTest.menu();
		assertNotNull(phone.dialog(DaliyDialog.class));
		assertEquals(1, Record.getLoginDays());
		assertEquals(today(), Record.getInt("startDay", 0));
		phone.back();
		phone.wait(0.5f);
		// Day 1 pays 100.
		assertEquals(1100 + 100, phone.game().getMyAssets().getCoins());
		phone.wait(2.5f);

		// the same day: no dialog, the streak stays
		Stage menu = phone.stages().get(0);
		// A new LoginHandler runs the daily check again against what Record holds now.
		LoginHandler login = new LoginHandler(phone.game().getMyAssets(), menu);
		phone.wait(0.1f);
		assertTrue(login.isHandled());
		assertFalse(login.isDialogShow());
		assertEquals(1, Record.getLoginDays());

		// a missed day: day 1 from today
		Record.save("startDay", today() - 5);
		Record.save("loginDays", 3);
		login = new LoginHandler(phone.game().getMyAssets(), menu);
		phone.wait(0.1f);
		assertTrue(login.isDialogShow());
		assertEquals(1, Record.getLoginDays());
		assertEquals(today(), Record.getInt("startDay", 0));
	}
}
