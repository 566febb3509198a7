package com.zenvonia.zuma.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenvonia.zuma.actors.ActorHandler;
import com.zenvonia.zuma.actors.Dragon;
import com.zenvonia.zuma.actors.LasterHandler;
import com.zenvonia.zuma.actors.Light;
import com.zenvonia.zuma.actors.TriangleEffect;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.dialog.ConfirmDialog;
import com.zenvonia.zuma.dialog.LevelSelectStory;
import com.zenvonia.zuma.dialog.LoseDialog;
import com.zenvonia.zuma.dialog.PauseDialog;
import com.zenvonia.zuma.dialog.SuccessDialog;
import com.zenvonia.zuma.handler.MissionHandler;
import com.zenvonia.zuma.maputils.MapLoader;
import com.zenvonia.zuma.store.HealthDialog;
import com.zenvonia.zuma.store.StoreDialog;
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
		return pick(scene, level);
	}

	/** On the world map, taps the area's marker, then the level's tile in its list. */
	GameScreen pick(int scene, int level) {
		assertTrue(phone.waitForScreen(MapScreen.class, 10));
		phone.wait(0.5f);
		// the markers are 60x50 at (320,150), (660,115), (666,325), (460,370), (170,300)
		int[][] marks = { { 350, 305 }, { 690, 340 }, { 696, 130 }, { 490, 85 }, { 200, 155 } };
		phone.tap(marks[scene][0], marks[scene][1]);
		LevelSelectStory list = phone.dialog(LevelSelectStory.class);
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
		assertTrue(phone.waitFor(() -> chain().dragon.getStatus() == Dragon.ACTIVE, 10));
		phone.wait(0.3f);
	}

	/** Tells whether a shot from the dragon to (x, y) meets no ball before it gets there (or, with no aim, at all). */
	boolean clear(float x, float y, boolean aim) {
		Dragon d = chain().dragon;
		float dx = x - d.getCenterX(), dy = y - d.getCenterY(), len = (float) Math.hypot(dx, dy);
		for (BaseBall b = ActorHandler.firstBall; b != null; b = b.getNext()) {
			float bx = b.getX() - d.getCenterX(), by = b.getY() - d.getCenterY(), along = (bx * dx + by * dy) / len;
			if (along > 0 && (!aim || along < len - 28) && Math.abs(bx * dy - by * dx) / len < 30) return false;
		}
		return true;
	}

	static boolean onField(BaseBall b) {
		return b.getX() > 20 && b.getX() < 780 && b.getY() > 20 && b.getY() < 400 && b.getStatus() != 8
				&& b.getStatus() != 14;
	}

	/** The balls of the ball's colour that touch it in a row (as BaseBall.checkExplodeImp counts them). */
	static int run(BaseBall b) {
		int n = 1;
		for (BaseBall p = b; p.getPre() != null && touch(p.getPre(), p); p = p.getPre()) n++;
		for (BaseBall p = b; p.getNext() != null && touch(p, p.getNext()); p = p.getNext()) n++;
		return n;
	}

	static boolean touch(BaseBall ahead, BaseBall behind) {
		return ahead.getColorI() == behind.getColorI() && ahead.getRoadI() - behind.getRoadI() <= 48 * 7;
	}

	/** The clear run of the loaded colour, from min to max long, that crushes most, if any. */
	BaseBall aim(int min, int max) {
		BaseBall aim = null;
		for (BaseBall b = ActorHandler.firstBall; b != null; b = b.getNext()) {
			if (b.getColorI() == chain().dragon.getBullet1().getColorI() && onField(b) && run(b) >= min
					&& run(b) <= max && (aim == null || run(b) > run(aim)) && clear(b.getX(), b.getY(), true)) aim = b;
		}
		return aim;
	}

	/** Taps where the shot meets the ball's run: its middle, led by how far a rolling chain moves meanwhile. */
	void fire(BaseBall ball) {
		BaseBall next = ball.getNext() != null && touch(ball, ball.getNext()) ? ball.getNext() : ball;
		tapAhead(ball, (ball.getRoadI() + next.getRoadI()) / 2, 17);
	}

	/** Taps the road where the ball's point at will be when a shot flying speed px a frame gets there. */
	void tapAhead(BaseBall ball, int at, int speed) {
		Dragon d = chain().dragon;
		// a desert chain rolls 5 steps a frame; the tap and the flight take 4 frames and one per speed px
		if (ball.getStatus() == BaseBall.MOVE) at += 5 * (4 + Math.hypot(ball.getX() - d.getCenterX(), ball.getY() - d.getCenterY()) / speed);
		MapLoader.RoadData.Position p = ball.road.positions[Math.min(at, ball.road.positions.length - 1)];
		phone.tap(p.x, 480 - p.y);
	}

	BaseBall shoot(int min) {
		return shoot(min, 99);
	}

	/** Shoots the loaded ball, as a player taps, at aim(min, max), or else off the field; tells the aim. */
	BaseBall shoot(int min, int max) {
		Dragon d = chain().dragon;
		BaseBall aim = aim(min, max);
		if (aim != null) {
			fire(aim);
			return aim;
		}
		for (int a = 0; a < 360; a += 15) {
			float x = d.getCenterX() + 150 * (float) Math.cos(Math.toRadians(a));
			float y = d.getCenterY() + 150 * (float) Math.sin(Math.toRadians(a));
			if (y < 400 && clear(x, y, false)) {
				phone.tap(x, 480 - y);
				break;
			}
		}
		return null;
	}

	/** Waits until no shot is in flight and no ball is joining or rolling back. */
	void settle() {
		Phone.Check still = () -> {
			if (chain().dragon.getBulletList().size > 0) return false;
			for (BaseBall b = ActorHandler.lastBall; b != null; b = b.getPre()) {
				if (b.getStatus() == 3 || b.getStatus() == 14 || b.getOffset() > 0) return false;
			}
			return true;
		};
		phone.wait(0.1f);
		phone.waitFor(still, 3);
		// a gap whose two sides match starts rolling back only at a ball's next check, one in 16 frames
		phone.wait(0.3f);
		phone.waitFor(still, 3);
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

	/** Plays on, shooting as a player does, until the level is won. */
	void win() {
		for (int shot = 0; shot < 150 && phone.dialog(SuccessDialog.class) == null; shot++) {
			shoot(1);
			settle();
		}
		assertTrue(phone.waitFor(() -> phone.dialog(SuccessDialog.class) != null, 10));
		phone.wait(0.5f);
	}

	/** Taps a button of the open dialog and waits for the level it starts. */
	GameScreen next(float x, float y) {
		GameScreen level = (GameScreen) phone.screen();
		phone.tap(x, y);
		assertTrue(phone.waitFor(() -> phone.screen() != level, 5));
		rolledIn();
		return (GameScreen) phone.screen();
	}

	/** Waits for the chain to reach the hole, and for the lose dialog. */
	LoseDialog lose() {
		assertTrue(phone.waitFor(() -> phone.dialog(LoseDialog.class) != null, 60));
		phone.wait(0.4f);
		return phone.dialog(LoseDialog.class);
	}

	boolean onStage(Class<?> type) {
		for (Actor actor : ((GameScreen) phone.screen()).gameStage.getActors()) {
			if (type.isInstance(actor)) return true;
		}
		return false;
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
					&& b.getNext() != null && b.getNext().getColorI() != c && clear(b.getX(), b.getY(), true)) target = b;
		}
		float x = target.getX(), y = target.getY();
		phone.drag(dragon.getCenterX() + 100, 480 - dragon.getCenterY(), x, 480 - y);
		double angle = Math.toDegrees(Math.atan2(y - dragon.getCenterY(), x - dragon.getCenterX()));
		assertEquals((angle + 360) % 360, dragon.getRotation(), 1);
		assertTrue(next == dragon.getBullet1() && loaded != dragon.getBullet2());
		settle();
		assertTrue(loaded.getParent() != null && (loaded.getPre() == target || loaded.getNext() == target));
	}

	@Test
	public void threeOfAColourAreCrushedForScoreAndEnergy() {
		play(0, 2);
		rolledIn();
		BaseBall aim = null;
		for (int shot = 0; shot < 20 && aim == null; shot++) {
			aim = shoot(2);
			settle();
		}
		assertTrue(aim.getParent() == null && assets().getScore() >= 30 && assets().getEnergy() >= 3);
		// the gap closes
		assertTrue(phone.waitFor(() -> {
			for (BaseBall b = ActorHandler.lastBall; b.getPre() != null; b = b.getPre()) {
				if (b.getPre().getRoadI() - b.getRoadI() > 224 + 8) return false;
			}
			return true;
		}, 5));
		// a gap that closes on one colour counts a combo (BaseBall.adjust), and its crush scores a
		// hundred a combo more: three balls made one colour, as the closing gap brings them
		BaseBall ball = ActorHandler.firstBall.getNext();
		chain().ballHandler.changeBallColor(ball.getPre(), (byte) ball.getColorI());
		chain().ballHandler.changeBallColor(ball.getNext(), (byte) ball.getColorI());
		assets().addCombTimes();
		int score = assets().getScore(), crushed = run(ball), combos = assets().getCombTimes();
		assertTrue(ball.checkExplodeImp());
		assertEquals(10 * crushed + 100 * combos, assets().getScore() - score);
	}

	@Test
	public void sixMatchingShotsInARowEarnTheChainBonus() {
		play(0, 10);
		rolledIn();
		BaseBall aim = null;
		for (int shot = 0; shot < 150 && aim == null; shot++) {
			int chain = assets().getChainTimes(), paired = 0;
			for (BaseBall b = ActorHandler.firstBall; b != null; b = b.getNext()) paired += run(b) >= 2 ? 1 : 0;
			aim = chain >= 6 ? aim(2, 99) : null;
			// a ball shot past either end of the chain is counted another way
			BaseBall front = aim, back = aim;
			while (front != null && front.getPre() != null && touch(front.getPre(), front)) front = front.getPre();
			while (back != null && back.getNext() != null && touch(back, back.getNext())) back = back.getNext();
			if (aim != null && (front.getPre() == null || back.getNext() == null)) aim = null;
			if (aim == null) {
				// pairs up single balls (a shot that crushes nothing ends a run of matches) until
				// enough pairs stand for a run of matching shots, which only aim at pairs
				if (chain == 0 && paired < 14 || paired == 0) shoot(1, 1);
				else shoot(2);
				settle();
			}
		}
		assertNotNull(aim);
		int score = assets().getScore(), crushed = run(aim) + 1, chain = assets().getChainTimes();
		fire(aim);
		phone.waitFor(() -> assets().getScore() > score, 2);
		// ten a ball, and from six matching shots in a row on, the count times ten and forty more
		assertEquals(10 * crushed + chain * 10 + 40, assets().getScore() - score);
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
		phone.wait(1.5f);
		phone.tap(400, 240);
		assertTrue(phone.waitFor(() -> find(stage, "Now I lend you") != null, 5));
		Dragon dragon = chain().dragon;
		phone.tap(dragon.getCenterX(), 480 - dragon.getCenterY());
		assertTrue(find(stage, "Now I lend you") == null && dragon.region.getAtlasRegion().name.equals("dragonfire"));
		for (int shot = 0; shot < 80 && find(stage, "Now you have enough mana") == null; shot++) {
			shoot(1);
			settle();
		}
		assertNotNull(find(stage, "Now you have enough mana"));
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
		assertTrue(phone.waitFor(() -> phone.dialog(SuccessDialog.class) != null, 10));
		assertTrue(Config.isFinishTour());
		phone.wait(0.5f);
		// menu is at (180,70)
		phone.tap(240, 375);
		assertTrue(phone.waitForScreen(MapScreen.class, 5));
		assertTrue(Gdx.app.getPreferences("zumadata").getBoolean("finishtour"));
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

	@Test
	public void winPaysCoinsUnlocksTheNextLevelAndKeepsTheBestScore() {
		play(0, 2);
		rolledIn();
		int coins = assets().getCoins();
		win();
		int first = assets().getScore();
		assertEquals(coins + (int) (0.03f * first) + 190, assets().getCoins());
		MissionHandler missions = phone.game().getMissionHandler();
		assertEquals(3, missions.getUnLockedLevelId());
		// restart is at (360,70), 120x70
		next(420, 375);
		assertEquals(2, missions.getLevelId());
		win();
		int best = Math.max(first, assets().getScore());
		assertNotNull(find(phone.dialog(SuccessDialog.class), "Best Score: " + best));
		// next is at (535,70)
		next(595, 375);
		assertEquals(3, missions.getLevelId());
		Preferences stored = Gdx.app.getPreferences("zumadata");
		assertEquals(3, stored.getInteger("unLockedLevel"));
		assertEquals(best, stored.getInteger("bestScore-0-2"));
		assertEquals(assets().getCoins(), stored.getInteger("coin"));
	}

	@Test
	public void loseOffersSaveMeForCoinsThenDiamondsThenTheStoreThenGameOver() {
		// the sale that a first launch offers for two days has long ended
		play(4, 1, "installTime", 0L);
		rolledIn();
		int[] coins = { 300, 300 }, diamonds = { 5, 0 };
		for (int loss = 0; loss < 2; loss++) {
			lose();
			if (loss == 0) {
				// pressed, then dragged off before the release: nothing is paid
				phone.drag(400, 250, 400, 40);
				assertEquals(coins[0] + 800, assets().getCoins());
			}
			int head = ActorHandler.firstBall.getRoadI();
			// save me is 260x120 at (270,170): 800 coins, then 5 diamonds
			phone.tap(400, 250);
			assertEquals(coins[loss], assets().getCoins());
			assertEquals(diamonds[loss], assets().getDiamons());
			phone.wait(1f);
			assertTrue(ActorHandler.firstBall.getRoadI() < head - 3000 && rolling());
		}
		LoseDialog dialog = lose();
		phone.tap(400, 250);
		phone.tap(find(phone.dialog(ConfirmDialog.class), "Buy").getParent());
		assertNotNull(phone.dialog(StoreDialog.class));
		phone.back();
		assertTrue(phone.dialog(StoreDialog.class) == null && dialog.getStatus() == 0);
		assertTrue(phone.waitFor(() -> dialog.getStatus() == 2, 7));
		phone.wait(0.3f);
		// game over: menu at (250,140), restart at (475,140)
		next(535, 305);
		assertEquals(6, assets().getHealth());
	}

	@Test
	public void fullEnergyLetsATapOnTheDragonUseItsSkill() {
		// the ice dragon, bought and chosen in the store on earlier launches
		play(0, 2, "dragon", 2, "dragon2level", 1);
		rolledIn();
		Dragon dragon = chain().dragon;
		// as crushing balls would fill it
		assets().addEnergy(100);
		phone.tap(dragon.getCenterX(), 480 - dragon.getCenterY());
		assertEquals(0, assets().getEnergy());
		assertTrue(phone.waitFor(() -> dragon.getEffect().isReady(), 3));
		phone.wait(1.5f);
		assertTrue(ActorHandler.lastBall.iceRegion == null && !rolling());
		BaseBall head = ActorHandler.firstBall, tail = ActorHandler.lastBall;
		phone.tap(head.getX(), 480 - head.getY());
		assertTrue(head.iceRegion != null && tail.iceRegion != null);
		// the first dragon, chosen back in the store, pays coins
		phone.back();
		phone.wait(0.3f);
		phone.tap(280, 305);
		Record.setCurrentDragon(0);
		pick(0, 2);
		rolledIn();
		int coins = assets().getCoins();
		assets().addEnergy(100);
		phone.tap(chain().dragon.getCenterX(), 480 - chain().dragon.getCenterY());
		assertEquals(coins + 10, assets().getCoins());
		// Keith's wind, blown straight up, leaves the field and the chain rolls on
		phone.back();
		phone.wait(0.3f);
		phone.tap(280, 305);
		Record.saveDragonLevel(4, 1);
		Record.setCurrentDragon(4);
		pick(0, 2);
		rolledIn();
		Dragon keith = chain().dragon;
		assets().addEnergy(100);
		phone.tap(keith.getCenterX(), 480 - keith.getCenterY());
		assertTrue(phone.waitFor(() -> keith.getEffect().isReady(), 3));
		Actor wind = keith.getEffect();
		keith.shoot(keith.getCenterX(), keith.getCenterY() + 150);
		assertTrue(phone.waitFor(() -> wind.getParent() == null && chain().moveListStatus != 0, 6));
	}

	/** The last ball on the field that a shot reaches with no ball in its way, if any. */
	BaseBall target() {
		BaseBall target = null;
		for (BaseBall b = ActorHandler.firstBall; b != null; b = b.getNext()) {
			if (onField(b) && clear(b.getX(), b.getY(), true)) target = b;
		}
		return target;
	}

	/** Tells whether the laser the dragon holds, if any, is ready to fire. */
	boolean charged() {
		for (Actor actor : ((GameScreen) phone.screen()).gameStage.getActors()) {
			if (actor instanceof LasterHandler && !((LasterHandler) actor).isReady()) return false;
		}
		return true;
	}

	/** A plain ball with a ball ahead and two behind, touching, off the road's start. */
	static BaseBall inRow() {
		BaseBall ball = null;
		for (BaseBall b = ActorHandler.firstBall; b != null; b = b.getNext()) {
			if (b.getType() == 7 && b.getPre() != null && b.getNext() != null && b.getNext().getNext() != null
					&& b.getNext().getType() == 7 && b.getNext().getNext().getType() == 7
					&& b.getPre().getRoadI() - b.getNext().getNext().getRoadI() <= 3 * 240
					&& b.getNext().getNext().getRoadI() > 224) ball = b;
		}
		return ball;
	}

	@Test
	public void specialBallsShowOnTheChainAndActWhenCrushed() {
		GameScreen level = play(0, 10);
		rolledIn();
		// the head of the chain turns special as any other ball does, and stays its head
		BaseBall head = ActorHandler.firstBall;
		level.gameStage.addActor(new TriangleEffect(head, (byte) 4, chain()));
		assertTrue(phone.waitFor(() -> head.getParent() == null, 4));
		assertEquals(4, ActorHandler.firstBall.getType());
		for (int type : new int[] { 1, 2, 3, 4, 0, 5 }) {
			// once the chain rolls on as before, in a row of four; paused, it stands still while
			// the game's own effect turns a ball special
			assertTrue(phone.waitFor(() -> chain().moveListStatus == 1 && inRow() != null && !onStage(TriangleEffect.class), 15));
			phone.back();
			BaseBall ball = inRow();
			level.gameStage.addActor(new TriangleEffect(ball, (byte) type, chain()));
			BaseBall old = ball, ahead = ball.getPre();
			assertTrue(phone.waitFor(() -> old.getParent() == null, 4));
			BaseBall special = ahead.getNext();
			assertEquals(type, special.getType());
			// crushed as a landed shot crushes it: it and the two plain balls behind it made one
			// colour, the balls ahead and behind them another, so no special ball the game made
			// itself joins the run
			BaseBall beside = special.getPre(), behind = special.getNext().getNext().getNext();
			byte other = (byte) ((special.getColorI() + 1) % 4);
			chain().ballHandler.changeBallColor(beside, other);
			if (behind != null) chain().ballHandler.changeBallColor(behind, other);
			chain().ballHandler.changeBallColor(special.getNext(), (byte) special.getColorI());
			chain().ballHandler.changeBallColor(special.getNext().getNext(), (byte) special.getColorI());
			java.util.List<BaseBall> same = new java.util.ArrayList<BaseBall>();
			for (BaseBall b = ActorHandler.lastBall; b != null; b = b.getPre()) {
				if (b.getColorI() == special.getColorI()) same.add(b);
			}
			assertTrue(special.checkExplodeImp());
			if (type == 1) {
				for (BaseBall b : same) assertTrue(b.getParent() == null);
			} else if (type == 2) {
				assertTrue(beside.getParent() == null);
			} else if (type == 3 || type == 4) {
				assertEquals(type == 3 ? 5 : 4, chain().moveListStatus);
			}
			phone.back();
			if (type == 0 || type == 5) {
				Class<?> charge = type == 0 ? LasterHandler.class : Light.class;
				assertTrue(phone.waitFor(() -> onStage(charge), 2));
				// once charged, the next shot takes out the ball it meets, whatever its colour; a
				// laser flies 50 px a frame, so it is aimed at the middle of a clear ball on the
				// field (by now the chain may be down to a few balls rolling in)
				assertTrue(phone.waitFor(() -> charged() && target() != null, 10));
				int score = assets().getScore();
				ball = target();
				tapAhead(ball, ball.getRoadI(), 50);
				phone.wait(0.5f);
				assertTrue("type " + type, assets().getScore() > score);
			}
			settle();
		}
	}
}
