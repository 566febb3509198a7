package com.zenvonia.zuma.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenvonia.zuma.actors.ActorHandler;
import com.zenvonia.zuma.actors.Dragon;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.dialog.LevelSelectStory;
import com.zenvonia.zuma.dialog.PauseDialog;
import com.zenvonia.zuma.dialog.SuccessDialog;
import com.zenvonia.zuma.handler.MissionHandler;
import com.zenvonia.zuma.store.HealthDialog;
import com.zenvonia.zuma.utils.MusicHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import device.Phone;

/**
 * Playing a level, from the menu's Play through the world map (or, on the first run, straight into
 * the tutorial), as a player taps it.
 */
@RunWith(Phone.Runner.class)
public class LevelTest {
	Phone phone;

	/** Launches with what earlier launches left stored under Record's keys, and taps Play. */
	void launch(Object... stored) {
		SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("zumadata", 0).edit();
		for (int i = 0; i < stored.length; i += 2) {
			if (stored[i + 1] instanceof Boolean) prefs.putBoolean((String) stored[i], (Boolean) stored[i + 1]);
			else if (stored[i + 1] instanceof Long) prefs.putLong((String) stored[i], (Long) stored[i + 1]);
			else prefs.putInt((String) stored[i], (Integer) stored[i + 1]);
		}
		prefs.commit();
		phone = Phone.start();
		assertTrue(phone.waitForScreen(MenuScreen.class, 20));
		phone.wait(1.2f);
		// Play sits at (304,158), 192x110, on the stage
		phone.tap(400, 267);
	}

	/**
	 * A later run (tutorial and store tour done) with levels up to the given one unlocked: Play,
	 * the area's marker on the world map, then the level's tile in its list.
	 */
	GameScreen play(int scene, int level, Object... stored) {
		Object[] all = { "finishtour", true, "finishstoretour", true, "unLockedScene", scene,
				"unLockedLevel", level };
		launch(concat(all, stored));
		assertTrue(phone.waitForScreen(MapScreen.class, 10));
		phone.wait(0.5f);
		// the markers are 60x50 at (320,150), (660,115), (666,325), (460,370), (170,300)
		int[][] marks = { { 350, 305 }, { 690, 340 }, { 696, 130 }, { 490, 85 }, { 200, 155 } };
		phone.tap(marks[scene][0], marks[scene][1]);
		LevelSelectStory list = phone.dialog(LevelSelectStory.class);
		assertNotNull(list);
		phone.wait(0.5f);
		phone.tap(find(list, "lv." + level).getParent());
		assertTrue(phone.waitForScreen(GameScreen.class, 10));
		return (GameScreen) phone.screen();
	}

	static Object[] concat(Object[] a, Object[] b) {
		Object[] all = new Object[a.length + b.length];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}

	static Label find(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Label && ((Label) actor).getText().toString().trim().startsWith(text)) return (Label) actor;
			if (actor instanceof Group && find((Group) actor, text) != null) return find((Group) actor, text);
		}
		return null;
	}

	/** Waits for the chain to roll in: the dragon wakes once it has. */
	void rolledIn() {
		assertTrue(phone.waitFor(new Phone.Check() {
			public boolean holds() {
				return chain().dragon.getStatus() == Dragon.ACTIVE;
			}
		}, 10));
	}

	/** Tells whether a shot from the dragon to (x, y) passes no ball but the skipped one and its colour's run. */
	boolean clear(float x, float y, BaseBall aim) {
		Dragon d = chain().dragon;
		float dx = x - d.getCenterX(), dy = y - d.getCenterY(), len = (float) Math.hypot(dx, dy);
		for (BaseBall b = ActorHandler.firstBall; b != null; b = b.getNext()) {
			float bx = b.getX() - d.getCenterX(), by = b.getY() - d.getCenterY(), along = (bx * dx + by * dy) / len;
			if (aim != null && b.getColorI() == aim.getColorI() && Math.abs(b.getRoadI() - aim.getRoadI()) < 700) continue;
			if (along > 0 && (aim == null || along < len) && Math.abs(bx * dy - by * dx) / len < 32) return false;
		}
		return true;
	}

	static boolean onField(BaseBall b) {
		return b.getX() > 20 && b.getX() < 780 && b.getY() > 20 && b.getY() < 400 && b.getStatus() != 8
				&& b.getStatus() != 14;
	}

	static int run(BaseBall b) {
		int n = 1;
		for (BaseBall p = b.getPre(); p != null && p.getColorI() == b.getColorI(); p = p.getPre()) n++;
		for (BaseBall p = b.getNext(); p != null && p.getColorI() == b.getColorI(); p = p.getNext()) n++;
		return n;
	}

	/**
	 * Shoots the loaded ball, as a player taps, at the longest clear run of its colour that is at
	 * least min long, or else off the field; tells the ball aimed at, if any.
	 */
	BaseBall shoot(int min) {
		Dragon d = chain().dragon;
		BaseBall aim = null;
		for (BaseBall b = ActorHandler.firstBall; b != null; b = b.getNext()) {
			if (b.getColorI() == d.getBullet1().getColorI() && onField(b) && run(b) >= min
					&& (aim == null || run(b) > run(aim)) && clear(b.getX(), b.getY(), b)) aim = b;
		}
		if (aim != null) {
			phone.tap(aim.getX(), 480 - aim.getY());
			return aim;
		}
		for (int a = 0; a < 360; a += 15) {
			float x = d.getCenterX() + 150 * (float) Math.cos(Math.toRadians(a));
			float y = d.getCenterY() + 150 * (float) Math.sin(Math.toRadians(a));
			if (y < 400 && clear(x, y, null)) {
				phone.tap(x, 480 - y);
				break;
			}
		}
		return null;
	}

	/** Waits until no shot is in flight and no ball is joining or rolling back. */
	void settle() {
		phone.waitFor(() -> {
			if (chain().dragon.getBulletList().size > 0) return false;
			for (BaseBall b = ActorHandler.lastBall; b != null; b = b.getPre()) {
				if (b.getStatus() == 3 || b.getStatus() == 14 || b.getOffset() > 0) return false;
			}
			return true;
		}, 3);
	}

	ActorHandler chain() {
		return ((GameScreen) phone.screen()).gameStage.handler;
	}

	/** Tells whether the chain's head moves on. */
	boolean rolling() {
		int head = ActorHandler.firstBall.getRoadI();
		phone.wait(0.3f);
		return ActorHandler.firstBall.getRoadI() != head;
	}

	void assertPaused(GameScreen level) {
		assertNotNull(phone.dialog(PauseDialog.class));
		assertFalse(rolling() || MusicHandler.isPlaying());
		// resume is at (505,140), 120x70
		phone.tap(565, 305);
		assertTrue(phone.dialog(PauseDialog.class) == null && rolling() && MusicHandler.isPlaying());
	}

	MyAssets assets() {
		return phone.game().getMyAssets();
	}

	static int count() {
		int n = 0;
		for (BaseBall b = ActorHandler.lastBall; b != null; b = b.getPre()) n++;
		return n;
	}

	@Test
	public void storyLevelStartsFromTheWorldMapAndItsChainRollsIn() {
		play(0, 2);
		phone.wait(0.3f);
		int balls = count(), head = ActorHandler.firstBall.getRoadI();
		phone.wait(0.5f);
		assertTrue(count() > balls);
		assertTrue(ActorHandler.firstBall.getRoadI() > head);
		rolledIn();
		assertTrue(count() >= 20);
		assertEquals(2, phone.game().getMissionHandler().getLevelId());
	}

	@Test
	public void dragTurnsTheDragonAndTheReleaseFiresTheLoadedBallIntoTheChain() {
		play(0, 2);
		rolledIn();
		Dragon dragon = chain().dragon;
		BaseBall loaded = dragon.getBullet1(), next = dragon.getBullet2(), target = null;
		for (BaseBall b = ActorHandler.firstBall; b != null && target == null; b = b.getNext()) {
			int c = loaded.getColorI();
			if (onField(b) && b.getColorI() != c && b.getPre() != null && b.getPre().getColorI() != c
					&& b.getNext() != null && b.getNext().getColorI() != c && clear(b.getX(), b.getY(), b)) target = b;
		}
		int balls = count();
		float x = target.getX(), y = target.getY();
		phone.drag(dragon.getCenterX() + 100, 480 - dragon.getCenterY(), x, 480 - y);
		double angle = Math.toDegrees(Math.atan2(y - dragon.getCenterY(), x - dragon.getCenterX()));
		assertEquals((angle + 360) % 360, dragon.getRotation(), 1);
		assertTrue(next == dragon.getBullet1() && loaded != dragon.getBullet2());
		settle();
		assertEquals(balls + 1, count());
		assertTrue(loaded.getPre() == target || loaded.getNext() == target);
	}

	@Test
	public void threeOfAColourAreCrushedForScoreAndEnergy() {
		play(0, 2);
		rolledIn();
		int balls = count();
		for (int shot = 0; shot < 20 && count() > balls - 2; shot++) {
			shoot(2);
			settle();
		}
		assertTrue(count() <= balls - 2);
		assertTrue(assets().getScore() >= 30);
		assertTrue(assets().getEnergy() >= 3);
	}

	@Test
	public void sixMatchingShotsInARowEarnTheChainBonus() {
		play(0, 10);
		rolledIn();
		for (int shot = 0; shot < 60 && assets().getChainTimes() < 6; shot++) {
			shoot(2);
			settle();
		}
		assertEquals(6, assets().getChainTimes());
		while (shoot(2) == null) settle();
		int score = assets().getScore(), balls = count() + 1;
		phone.waitFor(() -> assets().getScore() > score, 2);
		// ten a ball, and a chain of six pays six times ten and forty more
		assertEquals((balls - count()) * 10 + 6 * 10 + 40, assets().getScore() - score);
	}

	@Test
	public void pauseIconBackKeyAndLeavingPauseThenResumeRestartAndMenu() {
		GameScreen level = play(0, 2, "health", 2);
		rolledIn();
		// the pause icon's touch area is 70x70 at (730,420)
		phone.tap(765, 25);
		assertEquals(1, level.back.getScaleX(), 0);
		assertPaused(level);
		phone.back();
		assertPaused(level);
		phone.leave();
		phone.comeBack();
		assertPaused(level);
		phone.back();
		phone.wait(0.3f);
		// restart is at (365,140) and costs the last energy
		phone.tap(425, 305);
		assertTrue(phone.waitFor(() -> phone.screen() != level, 5));
		assertEquals(0, assets().getHealth());
		rolledIn();
		phone.back();
		phone.wait(0.3f);
		phone.tap(425, 305);
		assertNotNull(phone.dialog(HealthDialog.class));
		phone.back();
		phone.wait(0.3f);
		assertTrue(phone.dialog(HealthDialog.class) == null && phone.dialog(PauseDialog.class) != null);
		// menu is at (220,140)
		phone.tap(280, 305);
		assertTrue(phone.waitForScreen(MapScreen.class, 5));
	}

	@Test
	public void firstRunPlaysTheTutorialStepsAndMarksThemDoneOnTheWin() {
		launch();
		assertTrue(phone.waitForScreen(GameScreen.class, 10));
		rolledIn();
		Group stage = ((GameScreen) phone.screen()).gameStage.getRoot();
		assertNotNull(find(stage, "Shoot Here"));
		phone.wait(0.5f);
		BaseBall marked = ActorHandler.firstBall.getNext();
		int balls = count();
		phone.tap(marked.getX(), 480 - marked.getY());
		settle();
		assertTrue(count() < balls);
		assertTrue(phone.waitFor(() -> find(stage, "Crush all marbles") != null, 5));
		phone.wait(1.1f);
		phone.tap(400, 240);
		assertTrue(phone.waitFor(() -> find(stage, "Now I lend you") != null, 5));
		Dragon dragon = chain().dragon;
		phone.tap(dragon.getCenterX(), 480 - dragon.getCenterY());
		assertTrue(phone.waitFor(() -> find(stage, "Now I lend you") == null, 1));
		for (int shot = 0; shot < 40 && find(stage, "Now you have enough mana") == null; shot++) {
			shoot(2);
			settle();
		}
		phone.tap(dragon.getCenterX(), 480 - dragon.getCenterY());
		assertNotNull(find(stage, "A fireball"));
		phone.wait(0.7f);
		balls = count();
		phone.tap(ActorHandler.firstBall.getX(), 480 - ActorHandler.firstBall.getY());
		phone.wait(1.5f);
		assertTrue(count() < balls);
		for (int shot = 0; shot < 80 && phone.dialog(SuccessDialog.class) == null; shot++) {
			shoot(1);
			settle();
		}
		assertNotNull(phone.waitFor(() -> phone.dialog(SuccessDialog.class) != null, 10));
		assertTrue(Config.isFinishTour());
		phone.wait(0.5f);
		// menu is at (180,70)
		phone.tap(240, 375);
		assertTrue(phone.waitForScreen(MapScreen.class, 5));
		assertTrue(phone.game().getMyAssets() != null && RuntimeEnvironment.getApplication()
				.getSharedPreferences("zumadata", 0).getBoolean("finishtour", false));
	}

	MissionHandler missions(int scene, int level) {
		Record.save("unLockedScene", scene);
		Record.save("unLockedLevel", level);
		return new MissionHandler(null);
	}

	@Test
	public void nextLevelAndUnlockFollowEachAreasLength() {
		phone = Phone.start();
		// replaying forest 10 with lava open goes on to forest 11
		MissionHandler missions = missions(4, 5);
		missions.setSceneId(3);
		missions.setLevelId(10);
		assertTrue(missions.nextLevel());
		assertEquals(11, missions.getLevelId());
		// replaying pond 10, the area's last, with castle 15 open goes on to castle 1
		missions = missions(2, 15);
		missions.setSceneId(1);
		missions.setLevelId(10);
		assertFalse(missions.nextLevel());
		assertEquals(2, missions.getSceneId());
		assertEquals(1, missions.getLevelId());
		// winning the furthest level opens the next one, and past an area's end the next area
		missions = missions(2, 7);
		missions.unlock();
		assertTrue(missions.nextLevel());
		assertEquals(8, missions.getLevelId());
		int[][] ends = { { 0, 20, 1 }, { 1, 10, 2 }, { 2, 20, 3 }, { 3, 20, 4 } };
		for (int[] end : ends) {
			missions = missions(end[0], end[1]);
			missions.unlock();
			assertTrue(missions.isNewScene());
			assertEquals(end[2], missions.getUnLockedSceneId());
			assertEquals(1, missions.getUnLockedLevelId());
		}
		missions = missions(4, 10);
		missions.unlock();
		assertTrue(missions.isFinishGame());
		assertEquals(10, missions.getUnLockedLevelId());
	}
}
