/*
 * Shared game constants: sizes, the atlas paths that Assets queues, and UI colors. BULLET_SPEED,
 * SCREEN_WIDTH and SCREEN_HEIGHT are not final, so other code can change them at run time.
 */
package com.zenvonia.zuma.assets;

import com.badlogic.gdx.graphics.Color;

public class Var {
	
	public static int BULLET_SPEED = 17;
	public static int SCREEN_WIDTH = 800;
	public static int SCREEN_HEIGHT = 480;
	public final static int ROAD_SIZE = 224;//ROAD_SIZE 请勿修改
	public final static int BALL_SIZE = 28;
	public final static int DRAGON_SIZE = 33;
	public final static int TOTAL_BALL_NUM = 150;
	
	public final static byte IN = 0;
	public final static byte OUT = 1;
	
	/**
	 * The directory prefix that every pack path below also starts with.
	 */
	public final static String PIC = "pic/";
	
	public final static String BALL_DIR = "pic/balls.pack";
	public final static String LOADING_DIR = "pic/loading.pack";
	public final static String GAMEACTORS_DIR = "pic/gameactors.pack";
	public final static String UI_DIR = "pic/ui.pack";
	public final static String PAUSE_UI = "pic/pause-ui.pack";
	public final static String MENU_DIR = "pic/menu.pack";
	public final static String MAP_DIR = "pic/map.pack";
	public final static String LEVELS_DIR = "pic/levels.pack";
	public final static String STORE_DIR = "pic/store.pack";
	public final static String ACHIEVEMENT = "pic/achievement.pack";
	public  static final float MAX_FLOAT = 1000000000.0f;
	public  static final float MIN_FLOAT = -1000000000.0f;
	
	public static final int smallBgW = 500;
	public static final int smallBgH = 305;
	public static final int storeBgW = 635;
	public static final int storeBgH = 358;
	public static final int bigBgW = 678;
	public static final int bigBgH = 381;
	
	/**
	 * Colors are given as 0–255 channel values divided by 255 into libGDX's 0–1 range; for
	 * example, 251/255 ≈ 0.984.
	 */
	public static final Color YELLOW = new Color(251f / 255, 204f / 255, 58f / 255, 1);
	public static final Color BROWN = new Color( 47f / 255, 38f / 255, 10f / 255, 1);
	
	/**
	 * Six colors picked by index; the last one has the same values as YELLOW.
	 */
	public static final Color[] COLORS = new Color[] {
		new Color(241f / 255, 63f / 255, 85f / 255, 1f),//red
		new Color(84f / 255, 101f / 255, 220f / 255, 1f),//blue
		new Color(111f / 255, 206f / 255, 49f / 255, 1f),//green
		new Color(255f / 255, 222f / 255, 97f / 255, 1f),//yel
		new Color(159f / 255, 84f / 255, 220f / 255, 1f),//purple
		new Color(251f / 255, 204f / 255, 58f / 255, 1f)//orange
	};

	public static final Color BROWN_MINI = new Color(226f / 255, 208f / 255, 164f / 255, 1);
	public static final Color GRAY = new Color(141f / 255, 141f / 255, 141f / 255, 1);
}
