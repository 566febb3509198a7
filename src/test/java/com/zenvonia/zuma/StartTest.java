package com.zenvonia.zuma;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ad.ExitDialog;
import com.zenvonia.zuma.screen.LoadScreen;
import com.zenvonia.zuma.screen.MenuScreen;
import com.zenvonia.zuma.utils.MusicHandler;

import org.junit.Test;
import org.junit.runner.RunWith;

import device.Phone;

/**
 * The start: through the loading screen to the menu, and the exit dialog on the menu.
 */
@RunWith(Phone.Runner.class)
public class StartTest {

	static Phone menu() {
		Phone phone = Phone.start();
		assertTrue(phone.waitForScreen(MenuScreen.class, 20));
		phone.wait(1.2f);
		return phone;
	}

	@Test
	public void startShowsLoadingThenMenuWithMusic() {
		Phone phone = Phone.start();
		assertTrue(phone.waitForScreen(LoadScreen.class, 5));
		assertTrue(phone.waitForScreen(MenuScreen.class, 20));
		assertTrue(MusicHandler.isPlaying());
	}

	@Test
	public void exitDialogNoKeepsTheMenu() {
		Phone phone = menu();
		phone.back();
		assertNotNull(phone.dialog(ExitDialog.class));
		// "no" is the right-hand button, at (550,130) 100x60 on the stage
		phone.tap(600, 320);
		assertNull(phone.dialog(ExitDialog.class));
		assertTrue(phone.screen() instanceof MenuScreen);
		assertFalse(phone.activity.isFinishing());
	}

	@Test
	public void exitDialogYesClosesTheApp() {
		Phone phone = menu();
		phone.back();
		// "yes" is the left-hand button, at (150,130)
		phone.tap(200, 320);
		assertTrue(phone.activity.isFinishing());
	}
}
