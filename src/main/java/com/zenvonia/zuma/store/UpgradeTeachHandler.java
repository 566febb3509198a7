/*
 * Runs a tutorial overlay that dims the screen, lifts one target actor above a dark layer, and
 * points at it with a bouncing mark, a caption label and an invisible touch area. The mark, label,
 * dark layer and touch area are created once in init and reused by every step. openStore, and each
 * of the two upgrade overloads, places these actors around its target, adds them to a stage and
 * attaches a one-shot touch listener. That listener removes the overlay, hands control back
 * through the screen, the store listener or finishlistener, and clears isTeaching. The upgrade
 * overloads call reset first, so listeners and actions left by an earlier step are dropped.
 */
package com.zenvonia.zuma.store;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zenvonia.zuma.actors.Dark;
import com.zenvonia.zuma.actors.Dragon;
import com.zenvonia.zuma.actors.DragonEnergyBar;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.actors.TextButton;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.screen.MapScreen;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class UpgradeTeachHandler {
	Stage stage;
	TeachfinishListener finishlistener;

	public interface TeachfinishListener {
		public void teachfinish();
	}

	/**
	 * Allocated with 10 slots in the constructor and written only by setTeached, so an index
	 * outside 0–9 throws ArrayIndexOutOfBoundsException.
	 */
	boolean[] teached;

	public final static int FIRSTSHOOT = 0;
	// 第一次失败
	public final static int LOSEREMIND = 1;
	// 变换龙提示
	public final static int CHANGEDRAGON = 2;
	// 能量提示
	public final static int ENERGYREMIND = 3;

	public final static int DRAGONEFFECT = 4;
	// 显示特殊球
	public final static int SPECIALBALLSHOW = 5;
	// 特殊球效果
	public final static int SPECIALBALLEFFECT = 6;

	GameObject mark;
	Label label;
	Label.LabelStyle style;
	TextureAtlas atlas;
	Dark dark;
	TouchArea touchArea;
	Dragon dragon;
	DragonEnergyBar dragonBar;
	/**
	 * Each touch handler that finishes a step sets this back to false; setTeaching lets callers
	 * set it from outside.
	 */
	boolean isTeaching = false;

	public UpgradeTeachHandler(Stage stage, TeachfinishListener listener,
			int type) {
		this.stage = stage;
		this.finishlistener = listener;
		init();
		teached = new boolean[10];
		this.type = type;
	}

	/**
	 * Each shared actor is built only while its field is null, so a second call reuses the same
	 * instances. It then drops any touch-area listeners and mark actions they already carry.
	 */
	private void init() {
		if (atlas == null) {
			atlas = Assets.getTextureAtlas("pic/ui.pack");
		}
		if (touchArea == null) {
			touchArea = new TouchArea();
		}
		if (mark == null) {
			mark = new GameObject(atlas.findRegion("jc-001"));
		}

		if (label == null) {
			style = new Label.LabelStyle();
			style.background = new TextureRegionDrawable(
					atlas.findRegion("jc-002"));
			style.font = BitmapFontUtils.getFont_ERASBDMI();
			label = new Label("  Now you have enough coins.Let's\n "
					+ "upgrade a Special Ball.", style);
			label.setAlignment(Align.center);
		}

		if (dark == null) {
			dark = new Dark();
		}
		touchArea.getListeners().clear();
		mark.getActions().clear();
	}

	public void openStore(GameObject storeBtn, final MapScreen screen,
			final int tabId) {
		// This local shadows the stage field, so the overlay goes onto the store button's own
		// stage.
		Stage stage = storeBtn.getStage();

		touchArea.setSize(storeBtn.getWidth(), storeBtn.getHeight());
		mark.setPosition(storeBtn.getX() + 40, storeBtn.getY() - 50);

		// The bounce targets are read from the mark's position when the action is built, so
		// setPosition must come first. The loop drops the mark 15 px over 0.5 s and snaps it back
		// in 0.1 s.
		mark.addAction(Actions.forever(Actions.sequence(
				Actions.moveTo(mark.getX(), mark.getY() - 15, 0.5f),
				Actions.moveTo(mark.getX(), mark.getY(), 0.1f))));

		touchArea.setPosition(storeBtn.getX(), storeBtn.getY());

		label.setPosition(150, 100);
		label.setFontScale(0.8f);

		dark.setAlpha(0.6f);
		// The order of addActor calls sets the drawing order. The dark layer goes at the bottom,
		// the re-added target sits above it, and the touch area is added last so it is topmost and
		// receives the touch.
		stage.addActor(dark);
		stage.addActor(storeBtn);

		stage.addActor(mark);
		stage.addActor(label);
		stage.addActor(touchArea);
		if (tabId == 0) {
			label.setText("Now you have enough coins.Try to get a\n "
					+ "new dragon for more powerful ability.");
		} else {
			label.setText("  Now you have enough coins.Let's\n "
					+ "upgrade a Special Ball.");
		}
		// touchDown returns true so that the same listener is also sent the touchUp.
		touchArea.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				screen.upgradeTeach(tabId);
				removeActors();
				isTeaching = false;
			}
		});

	}

	/**
	 * The button is moved to a fixed stage position while the overlay shows. On release it goes
	 * back to its original parent at (172, 7), and the store listener receives upgrade(0).
	 */
	public void upgrade(final TextButton actor,
			final BallTab.StoreObjectListener listener) {
		reset();
		// The parent is saved before stage.addActor moves the button, because the touch handler
		// needs it to return the button.
		final Group parent = actor.getParent();
		actor.setPosition(283.5f, 307);

		touchArea.setSize(actor.getWidth(), actor.getHeight());
		mark.setPosition(actor.getX() + 20, actor.getY() - 100);

		mark.addAction(Actions.forever(Actions.sequence(
				Actions.moveTo(mark.getX(), mark.getY() - 15, 0.5f),
				Actions.moveTo(mark.getX(), mark.getY(), 0.1f))));

		touchArea.setPosition(actor.getX(), actor.getY());

		label.setPosition(150, 100);
		label.setFontScale(0.8f);
		label.setText("  Upgrade Special Ball level will make\n  it easier to crush balls.");
		dark.setAlpha(0.6f);
		stage.addActor(dark);
		stage.addActor(actor);

		stage.addActor(mark);
		stage.addActor(label);
		stage.addActor(touchArea);
		touchArea.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				parent.addActor(actor);
				listener.upgrade(0);
				actor.setPosition(172, 7);
				removeActors();
				isTeaching = false;
				finishlistener.teachfinish();

			}
		});
	}


	/**
	 * The parent is cast to DragonTab, so an actor held by any other Group throws
	 * ClassCastException. The touch area is a strip 50 px high that covers the actor's width and
	 * lies directly below it.
	 */
	public void upgrade(final Actor actor, final BallTab.StoreObjectListener listener) {
		reset();
		final DragonTab parent = (DragonTab) actor.getParent();
		touchArea.setSize(actor.getWidth(), 50);
		mark.setPosition(actor.getX() + 40, actor.getY() - 120);

		mark.addAction(Actions.forever(Actions.sequence(
				Actions.moveTo(mark.getX(), mark.getY() - 15, 0.5f),
				Actions.moveTo(mark.getX(), mark.getY(), 0.1f))));

		touchArea.setPosition(actor.getX(), actor.getY() - 50);

		label.setPosition(150, 160);
		label.setFontScale(0.8f);
		label.setText("  Unlock a new Dragon will make\n  it easier to crush balls.");
		dark.setAlpha(0.6f);
		stage.addActor(dark);
		stage.addActor(actor);

		stage.addActor(mark);
		stage.addActor(touchArea);
		touchArea.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				// The overlay is removed as soon as the finger goes down. The actor is put back
				// into its tab, and the upgrade is requested, only on release.
				removeActors();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				parent.addActor(actor);
				listener.upgrade(1);
				isTeaching = false;
				finishlistener.teachfinish();
			}
		});
		// A touch on the dark layer outside the strip also returns the actor and ends the
		// tutorial, but it makes no upgrade call. reset drops this listener before the next step.
		dark.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				parent.addActor(actor);
				removeActors();
				isTeaching = false;
				finishlistener.teachfinish();
				return true;
			}
		});
	}

	/**
	 * The target actor is not removed here; each caller returns it to its parent itself.
	 */
	private void removeActors() {
		mark.remove();
		dark.remove();
		label.remove();
		touchArea.remove();
	}

	public void setTeached(int index) {
		teached[index] = true;
	}

	public void setTeaching(boolean isTeaching) {
		this.isTeaching = isTeaching;
	}

	/**
	 * Unlike init, this also clears the dark layer's listeners, which only the DragonTab step
	 * adds.
	 */
	private void reset() {
		dark.getListeners().clear();
		mark.getActions().clear();
		touchArea.getListeners().clear();
	}

	private int type = 0;

	public int getType() {
		return type;
	}

	/**
	 * An actor with no drawing of its own that only catches touches over the target. stateTime
	 * counts seconds since the last setParent, setSize or remove, and removeAble becomes true once
	 * that time passes 1 s. No code here sets removeAble back to false.
	 */
	class TouchArea extends Actor {
		float stateTime;
		boolean removeAble;

		@Override
		protected void setParent(Group parent) {
			super.setParent(parent);
			// Scene2d calls setParent when the actor is added to or removed from a group, so every
			// new placement restarts the timer.
			stateTime = 0;
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			stateTime += delta;
			if (stateTime > 1) {
				removeAble = true;
			}
		}

		@Override
		public void setSize(float width, float height) {
			super.setSize(width, height);
			stateTime = 0;
		}

		public boolean isRemoveAble() {
			return removeAble;
		}

		@Override
		public boolean remove() {
			stateTime = 0;
			return super.remove();
		}
	}

}
