package device;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.android.AndroidGL10;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.activity.DoodleGame;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.dialog.BaseDialog;
import com.zenvonia.zuma.screen.LoadScreen;
import com.zenvonia.zuma.screen.MenuScreen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Device stand-in: the phone that runs the game under Robolectric. It starts DoodleGame, gives it
 * an 800x480 surface and a GL that draws nothing, steps frames in real time (60 a second, the
 * main looper's clock kept in step), takes taps, drags and the back key as Android events on the
 * game's view, and tells which screen and dialogs show.
 */
public class Phone {
	static final long FRAME_NANOS = 1000000000L / 60;

	public final ActivityController<DoodleGame> controller;
	public final DoodleGame activity;
	final AndroidGraphics graphics;
	final javax.microedition.khronos.opengles.GL10 gl;
	final View view;
	long nextFrame;
	long downTime;

	Phone() {
		// Tracks outlast any run: Robolectric's player schedules its next event twice at each
		// restart of a looping track, so the queued events double with every loop of a short one.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0);
			}
		});
		controller = Robolectric.buildActivity(DoodleGame.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		view = graphics.getView();
		gl = (javax.microedition.khronos.opengles.GL10) Proxy.newProxyInstance(
				getClass().getClassLoader(),
				new Class<?>[] { javax.microedition.khronos.opengles.GL11.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						Class<?> type = method.getReturnType();
						if (type == boolean.class) return false;
						if (type == int.class) return 0;
						if (type == float.class) return 0f;
						return null;
					}
				});
		AndroidGL10 gl10 = new AndroidGL10(gl);
		set("gl", gl10);
		set("gl10", gl10);
		Gdx.gl = Gdx.gl10 = gl10;
		graphics.onSurfaceChanged(gl, 800, 480);
		nextFrame = System.nanoTime();
	}

	/**
	 * Launches the game, as its icon does.
	 */
	public static Phone start() {
		return new Phone();
	}

	private void set(String name, Object value) {
		try {
			Field field = AndroidGraphics.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(graphics, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * One frame, paced in real time, after which UI-thread work of the same 1/60 s runs.
	 */
	public void frame() {
		long now = System.nanoTime();
		if (nextFrame > now) {
			try {
				Thread.sleep((nextFrame - now) / 1000000, (int) ((nextFrame - now) % 1000000));
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		nextFrame = Math.max(nextFrame, now) + FRAME_NANOS;
		graphics.onDrawFrame(gl);
		ShadowLooper.idleMainLooper(FRAME_NANOS, TimeUnit.NANOSECONDS);
	}

	public void wait(float seconds) {
		for (int i = 0; i < seconds * 60; i++) {
			frame();
		}
	}

	/**
	 * Steps frames until the check holds, at most for the given seconds; tells whether it held.
	 */
	public boolean waitFor(Check check, float seconds) {
		for (int i = 0; i < seconds * 60; i++) {
			if (check.holds()) return true;
			frame();
		}
		return check.holds();
	}

	/**
	 * Steps frames until the game shows the given screen, at most for the given seconds.
	 */
	public boolean waitForScreen(final Class<? extends Screen> type, float seconds) {
		return waitFor(new Check() {
			@Override
			public boolean holds() {
				return type.isInstance(screen());
			}
		}, seconds);
	}

	public interface Check {
		boolean holds();
	}

	private void touch(int action, float x, float y) {
		long time = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) downTime = time;
		MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * A tap at screen pixels (origin top-left, y down).
	 */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		wait(0.05f);
		touch(MotionEvent.ACTION_UP, x, y);
		wait(0.2f);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		for (int i = 1; i <= 20; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 20, y1 + (y2 - y1) * i / 20);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		wait(0.2f);
	}

	/**
	 * A tap on the middle of an actor, wherever its stage puts it on the screen.
	 */
	public void tap(Actor actor) {
		Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		actor.getStage().stageToScreenCoordinates(at);
		tap(at.x, at.y);
	}

	public void back() {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frame();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		wait(0.2f);
	}

	/**
	 * Leaves the app (home key): the Activity pauses while the GL thread still answers.
	 */
	public void leave() {
		final boolean[] paused = { false };
		Thread glThread = new Thread() {
			@Override
			public void run() {
				while (!paused[0]) {
					graphics.onDrawFrame(gl);
					SystemClock.sleep(16);
				}
			}
		};
		glThread.start();
		controller.pause();
		paused[0] = true;
		try {
			glThread.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		controller.stop();
	}

	/**
	 * Comes back to the app.
	 */
	public void comeBack() {
		controller.restart().start().resume();
		wait(0.2f);
	}

	public ZumaGame game() {
		return (ZumaGame) activity.getApplicationListener();
	}

	public Screen screen() {
		return game().getScreen();
	}

	/**
	 * The stages that take the current screen's input.
	 */
	public List<Stage> stages() {
		List<Stage> stages = new ArrayList<Stage>();
		InputProcessor processor = Gdx.input.getInputProcessor();
		if (processor instanceof InputMultiplexer) {
			for (InputProcessor p : ((InputMultiplexer) processor).getProcessors()) {
				if (p instanceof Stage) stages.add((Stage) p);
			}
		} else if (processor instanceof Stage) {
			stages.add((Stage) processor);
		}
		return stages;
	}

	/**
	 * The dialogs open on the screen's stages, outermost first.
	 */
	public List<BaseDialog> dialogs() {
		List<BaseDialog> dialogs = new ArrayList<BaseDialog>();
		for (Stage stage : stages()) {
			collect(stage.getRoot(), dialogs);
		}
		return dialogs;
	}

	@SuppressWarnings("unchecked")
	public <T extends BaseDialog> T dialog(Class<T> type) {
		for (BaseDialog dialog : dialogs()) {
			if (type.isInstance(dialog)) return (T) dialog;
		}
		return null;
	}

	private void collect(Group group, List<BaseDialog> dialogs) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof BaseDialog) dialogs.add((BaseDialog) actor);
			if (actor instanceof Group) collect((Group) actor, dialogs);
		}
	}

	/**
	 * What shows: the screen, its open dialogs and whether music plays.
	 */
	public String show() {
		StringBuilder dialogNames = new StringBuilder();
		for (BaseDialog dialog : dialogs()) {
			dialogNames.append(dialogNames.length() > 0 ? ", " : "").append(dialog.getClass().getSimpleName());
		}
		Screen screen = screen();
		return "screen: " + (screen == null ? "loading" : screen.getClass().getSimpleName())
				+ " | dialogs: [" + dialogNames + "]"
				+ " | music: " + (musicPlays() ? "playing" : "off")
				+ (activity.isFinishing() ? " | app finished" : "");
	}

	/**
	 * Whether a loaded track plays: a track the game has unloaded is not asked.
	 */
	private boolean musicPlays() {
		AssetManager manager = Assets.getAssetManager();
		for (String name : manager.getAssetNames()) {
			if (manager.getAssetType(name) == Music.class && manager.get(name, Music.class).isPlaying()) return true;
		}
		return false;
	}

	/**
	 * Runs one script step (tap X Y, drag X1 Y1 X2 Y2, back, wait SECONDS).
	 */
	public void step(String line) {
		String[] p = line.trim().split("\\s+");
		if (p[0].equals("tap")) {
			tap(Float.parseFloat(p[1]), Float.parseFloat(p[2]));
		} else if (p[0].equals("drag")) {
			drag(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]), Float.parseFloat(p[4]));
		} else if (p[0].equals("back")) {
			back();
		} else if (p[0].equals("wait")) {
			wait(Float.parseFloat(p[1]));
		} else {
			throw new IllegalArgumentException("unknown step: " + line);
		}
	}

	/**
	 * Gives each test its own sandbox, as each launch after install gets its own process, so the
	 * game's static state starts anew.
	 */
	public static class Runner extends RobolectricTestRunner {
		static int sandboxes;

		public Runner(Class<?> testClass) throws org.junit.runners.model.InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.addInstrumentedPackage("process" + sandboxes++).build();
		}
	}

	/**
	 * The start: launches the game, runs the script if any, and prints what shows.
	 */
	@RunWith(Runner.class)
	public static class Start {
		@Test
		public void run() throws Exception {
			Phone phone = start();
			phone.waitForScreen(LoadScreen.class, 20);
			System.out.println("started: " + phone.show());
			phone.waitForScreen(MenuScreen.class, 20);
			System.out.println("loaded: " + phone.show());
			String script = System.getProperty("device.script", "");
			if (script.length() > 0) {
				BufferedReader in = new BufferedReader(new FileReader(script));
				for (String line; (line = in.readLine()) != null;) {
					if (line.trim().length() == 0 || line.trim().startsWith("#")) continue;
					phone.step(line);
					System.out.println(line.trim() + " -> " + phone.show());
				}
				in.close();
			}
		}
	}

	public static void main(String[] args) {
		System.setProperty("device.script", args.length > 0 ? args[0] : "");
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
