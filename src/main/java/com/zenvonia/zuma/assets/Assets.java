/*
 * Wraps one shared libGDX AssetManager behind static methods that queue, look up and release the
 * game's atlases, textures, sounds, music and map data. init must run first: it stores the manager
 * and registers custom loaders, and every other method goes through that field. Several asset
 * kinds keep the name of the file last queued in a static slot. Asking for a new file of that kind
 * unloads the previous one, and asking for the same file again does nothing. Loading only queues
 * work, so callers poll update() until it returns true before fetching with the get methods.
 * Errors are printed and swallowed, so a failed call leaves the state as it stood when the
 * exception was thrown.
 */
package com.zenvonia.zuma.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.handler.MissionHandler;
import com.zenvonia.zuma.maputils.MTextureLoader;
import com.zenvonia.zuma.maputils.MapLoader;
import com.zenvonia.zuma.maputils.OrnamentLoader;
import com.zenvonia.zuma.maputils.RoadDataLoader;
import com.zenvonia.zuma.maputils.RoadSurfaceLoader;

public class Assets {

	/**
	 * Set by init. Before that, calls fail inside their try blocks and only print the stack trace.
	 */
	private static AssetManager manager;
	/**
	 * Each slot holds the file last queued for one kind. An empty string means nothing has been
	 * queued yet, and unLoadGame sets five of these slots to null.
	 */
	public static String oldDragonName = "";
	public static String oldPathTexName = "";
	public static String oldSceneName = "";
	public static String oldSurfaceName = "";
	public static String oldPathName = "";
	public static String oldBlockname = "";
	public static String oldMusic = "";
	/**
	 * Sticky flag: once isPoor sets it to true, it never goes back to false.
	 */
	private static boolean poor = false;
	/**
	 * Compared against 128 by isPoor; with the default of 1024, only the screen width decides.
	 */
	public static long avaliableMem = 1024;
	/**
	 * Base names that loadGameSound and unloadGameSound turn into sound/<name>.ogg.
	 */
	private static final String[] gamesound_name = { "explode1", "explode2",
			"explode3", "explode4", "success", "failure", "ball_slow",
			"light_gen", "light_bomb", "ball_change", "laster_gen",
			"laster_bomb", "bomb", "dragon_spit", "gain_coins",
			"gain_diamonds", "gain_health" };

	public static void init(AssetManager manage) {

		manager = manage;
		// Registers custom loaders so the manager builds these map types, and every Texture,
		// through the game's own loader classes, resolving paths as internal files.
		manager.setLoader(MapLoader.RoadData.class, new RoadDataLoader(
				new InternalFileHandleResolver()));
		manager.setLoader(MapLoader.RoadSurface.class, new RoadSurfaceLoader(
				new InternalFileHandleResolver()));
		manager.setLoader(Texture.class, new MTextureLoader(
				new InternalFileHandleResolver()));
		manager.setLoader(MapLoader.OrnamentData.class, new OrnamentLoader(
				new InternalFileHandleResolver()));
	}

	/**
	 * Keeps at most one road-data file queued. A different name unloads the old file first, and
	 * the same name returns at once. The slot is updated only after load succeeds.
	 */
	public static void loadMapPath(String fileName) {

		try {

			if (fileName.equals(oldPathName))
				return;
			if (manager.isLoaded(oldPathName)) {
				manager.unload(oldPathName);
			}
			if (!manager.isLoaded(fileName)) {
				manager.load(fileName, MapLoader.RoadData.class);
			}
			oldPathName = fileName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void unload() {
		try {
			unload(oldBlockname);
			unload(oldSceneName);
			unload(oldSurfaceName);
			unload(oldDragonName);
			unload(oldMusic);
			unload(oldPathName);
			unload(oldPathTexName);
			unLoadMenu();
			unLoadMapScreen();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same one-slot pattern as loadMapPath, for background music: switching tracks releases the
	 * previous one.
	 */
	public static void loadBgMusic(String fileName) {

		try {
			if (fileName.equals(oldMusic))
				return;
			if (manager.isLoaded(oldMusic))
				manager.unload(oldMusic);
			if (!manager.isLoaded(fileName)) {
				manager.load(fileName, Music.class);
			}
			oldMusic = fileName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void loadMapSurface(String fileName) {

		try {
			// Unlike loadMapPath, a null name is ignored here and the current surface is kept.
			if (fileName != null && !fileName.equals(oldSurfaceName)) {
				if (manager.isLoaded(oldSurfaceName)) {
					manager.unload(oldSurfaceName);
				}
				if (!manager.isLoaded(fileName)) {
					manager.load(fileName, MapLoader.RoadSurface.class);
				}
				oldSurfaceName = fileName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always queues the atlas afresh by unloading it first if it is loaded. No slot check is made
	 * here; loadDragon and loadScene do their own.
	 */
	public static void loadTextureAtlas(String fileName) {

		if (fileName == null)
			return;
		try {
			if (manager.isLoaded(fileName))
				manager.unload(fileName);
			manager.load(fileName, TextureAtlas.class);
		} catch (NullPointerException e) {
			e.printStackTrace();
			if (manager == null)
				init(new AssetManager());
		} 

	}

	/**
	 * Like loadTextureAtlas, this unloads and re-queues a sound that is already loaded.
	 */
	public static void loadSound(String fileName) {
		try {
			if (manager.isLoaded(fileName))
				manager.unload(fileName);
			manager.load(fileName, Sound.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void loadMapBlock(String fileName) {

		try {
			if (!fileName.equals(oldBlockname)) {
				if (manager.isLoaded(oldBlockname))
					manager.unload(oldBlockname);
				if (!manager.isLoaded(fileName)) {
					manager.load(fileName, MapLoader.OrnamentData.class);
				}
				oldBlockname = fileName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queues a texture only if it is not loaded yet; after init, this load goes through
	 * MTextureLoader.
	 */
	public static void loadTexture(String fileName) {

		try {
			if (!manager.isLoaded(fileName)) {
				manager.load(fileName, Texture.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadMenu() {

		try {
			if (!manager.isLoaded(Var.MENU_DIR)) {

			}
			manager.load(Var.MENU_DIR, TextureAtlas.class);
			if (!manager.isLoaded("music/menu.ogg")) {
				manager.load("music/menu.ogg", Music.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Startup batch in this order: shared atlases, menu, map screen, then all sounds. Each step
	 * catches its own errors, so one failing step does not stop the rest.
	 */
	public static void loadResource() {
		try {
			loadGeneralRes();
			loadMenu();
			loadMapScreen();
			loadSounds();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadGeneralRes() {
		try {
			loadTextureAtlas(Var.BALL_DIR);
			loadTextureAtlas(Var.GAMEACTORS_DIR);
			loadTextureAtlas(Var.UI_DIR);
			loadTextureAtlas(Var.STORE_DIR);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void unLoadMenu() {
		try {
			if (manager.isLoaded(Var.MENU_DIR))
				manager.unload(Var.MENU_DIR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queues the map and level atlases and switches the background music to the menu track.
	 * unLoadMapScreen releases the two atlases but leaves the music.
	 */
	public static void loadMapScreen() {
		try {
			loadTextureAtlas(Var.MAP_DIR);
			loadTextureAtlas(Var.LEVELS_DIR);
			loadBgMusic("music/menu.ogg");
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public static void unLoadMapScreen() {
		try {
			unload(Var.MAP_DIR);
			unload(Var.LEVELS_DIR);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The dragon slot holds one atlas; a null name or the current name is ignored.
	 */
	public static void loadDragon(String name) {

		try {
			if (name == null || name.equals(oldDragonName)) {
				return;
			}
			if (manager.isLoaded(oldDragonName))
				manager.unload(oldDragonName);
			loadTextureAtlas(name);
			oldDragonName = name;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadSounds() {
		try {
			loadSound("sound/ice_ready.ogg");
			loadSound("sound/ice_gen.ogg");
			loadSound("sound/ice_bomb.ogg");
			loadSound("sound/fire_bomb.ogg");
			loadSound("sound/fire_ready.ogg");
			loadSound("sound/fire_gen.ogg");
			loadSound("sound/fire_wait.ogg");
			loadSound("sound/wind_wait.ogg");
			loadSound("sound/wind_bomb.ogg");
			loadSound("sound/shake_bomb.ogg");
			loadGameSound();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void loadScene(String name) {
		try {
			if (name.equals(oldSceneName))
				return;
			if (manager.isLoaded(oldSceneName))
				manager.unload(oldSceneName);
			loadTextureAtlas(name);
			oldSceneName = name;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void loadPathTex(String name) {
		try {
			if (name == null || name.equals(oldPathTexName))
				return;
			if (manager.isLoaded(oldPathTexName))
				manager.unload(oldPathTexName);
			loadTexture(name);
			oldPathTexName = name;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadGame(MissionHandler handler) {
		try {
			// Runs first so the getters below return this mission's file names. All the steps
			// share one try, so an exception skips the loads after it.
			handler.init();
			loadScene(handler.getSceneName());
			loadPathTex(handler.getPathTexName());
			loadMapPath(handler.getPathName());
			loadMapSurface(handler.getSurfaceName());
			loadMapBlock(handler.getBlockName());
			// The track comes from the scene tag: a tag t gives music/t.ogg.
			loadBgMusic("music/" + Config.sceneTag[handler.getSceneId()] + ".ogg");
			loadDragon(Config.getEffectDir());
			// Both calls use the dragon slot. On a teachable mission, pic/fire.pack therefore
			// replaces the effect atlas queued just above, unless they are the same file.
			if (handler.isTeachable()) {
				loadDragon("pic/fire.pack");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void loadGameSound() {
		try {
			for (int i = 0; i < gamesound_name.length; ++i) {
				loadSound("sound/" + gamesound_name[i] + ".ogg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void unloadGameSound() {
		try {
			for (int i = 0; i < gamesound_name.length; ++i) {
				unload("sound/" + gamesound_name[i] + ".ogg");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases the mission's five map files by the handler's names. The matching slots are then
	 * set to null outside the try, so they are cleared even if an unload throws. The dragon and
	 * music slots are kept.
	 */
	public static void unLoadGame(MissionHandler handler) {
		try {
			unload(handler.getSceneName());
			unload(handler.getPathTexName());
			unload(handler.getPathName());
			unload(handler.getSurfaceName());
			unload(handler.getBlockName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		oldBlockname = null;
		oldPathName = null;
		oldPathTexName = null;
		oldSurfaceName = null;
		oldSceneName = null;
	}

	/**
	 * Runs one step of the manager's queued loading. True means every queued asset has finished;
	 * an exception counts as not finished.
	 */
	public static boolean update() {

		boolean updated = false;
		try {
			if (manager.update()) {
				updated = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return updated;
	}

	/**
	 * Unlike getTexture and getRoadSurface, there is no null check here. The file must have
	 * finished loading, or the manager's get throws.
	 */
	public static TextureAtlas getTextureAtlas(String fileName) {

		return manager.get(fileName, TextureAtlas.class);
	}

	public static MapLoader.RoadSurface getRoadSurface(String fileName) {

		return (fileName == null) ? null : manager.get(fileName,
				MapLoader.RoadSurface.class);

	}

	public static Sound getSound(String fileName) {
		return manager.get(fileName, Sound.class);
	}

	public static Texture getTexture(String fileName) {
		return (fileName == null) ? null : manager.get(fileName, Texture.class);
	}

	public static AssetManager getAssetManager() {
		return manager;
	}

	/**
	 * Unloads only when the file is loaded, so a name that was never queued is skipped.
	 */
	public static void unload(String fileName) {

		try {
			if (manager.isLoaded(fileName))
				manager.unload(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void dispose() {
		try {
			manager.dispose();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks the device as low-end when the screen is under 800 pixels wide or avaliableMem is at
	 * most 128; for example, a 720-wide screen gives true.
	 */
	public static boolean isPoor() {
		if (Gdx.app.getGraphics().getWidth() < 800 || avaliableMem <= 128)
			poor = true;
		return poor;
	}

}
