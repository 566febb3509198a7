/*
 * Static tuning tables for special balls and dragons, read as [type][level] with six levels per
 * row, plus shop prices and the upgrade help text. BombBall reads ball_effectRange here to size
 * its blast. Text arrays pair with index tables whose entries pick a string by position, so
 * reordering the strings changes what each entry shows.
 */
package com.zenvonia.zuma.data;

/**
 * this class contain infomation about the ball effect,and other parameters
 */
public class ActorPref {
	// the first array is ball type ,the second array is the ball level
	public static float[][] ball_duration={
			{1,1,2,2,2,3},
			{1,1,2,2,2,3},
			{1,1,2,2,2,3},
			{1,2,3,3,3,4},
			{2,2.5f,3,3.5f,3.5f,4},
			{5,5,5,8,10,10}
	};
	/**
	 * BombBall multiplies an entry by 28 to get its blast radius; rows 1, 3 and 4 hold only zeros.
	 */
	public static float[][] ball_effectRange={
			{1,1,2,2,2,3},
			{0,0,0,0,0,0},
			{2,2,2.2f,2.4f,3,3.4f},
			{0,0,0,0,0,0},
			{0,0,0,0,0,0},
			{3,3,3,4,5,6}
	};
	
	// the first array is ball type ,the second array is the ball level
	public static int[][] ball_probability={
			{2,20,25,30,35,37},
			{2,15,17,20,25,30},
			{2,20,25,30,35,37},
			{2,20,25,30,35,37},
			{2,20,25,30,35,37},
			{2,20,25,30,35,37}
	};
	
	/**
	 * Six rows of six levels, laid out like the ball tables.
	 */
	public static float[][] dragon_effectRange={
			{1  ,2  ,2.5f,3,   3.5f,4},
			{5  ,5  ,6,   7,   8   ,9},
			{0  ,2  ,3,   3,   4   ,5},
			{5  ,2  ,2,   3,   4   ,4},
			{4  ,1  ,2,   3,   4   ,4},
			{1  ,2  ,2,   3,   4   ,4}
	};
	
	/**
	 * Seven rows, each the same six-level sequence.
	 */
	public static int[][] dragon_duration={
		{5,5,5,8,10,10},
		{5,5,5,8,10,10},
		{5,5,5,8,10,10},
		{5,5,5,8,10,10},
		{5,5,5,8,10,10},
		{5,5,5,8,10,10},
		{5,5,5,8,10,10}
	};
	
	public static int[][] dragon_energy_per={
		{5,1,2,2,3,4},
		{5,1,6,7,8,9},
		{5,1,3,3,4,5},
		{10,1,2,3,4,4},
		{5,1,2,3,4,5},
		{5,2,2,3,4,5}
	};
	
	// 0 for gold, 1 for merit
	public static final int[] ball_money_type={
		0,0,0,1,1,0
	};
	
	/**
	 * Price per ball, paired by position with ball_money_type; the last entry is 0.
	 */
	public static final int[] ball_money={
		300,1000,2000,5000,10000,0
	};
	
	/**
	 * Five rows, the same count as Config.dragonTag, each a six-level row of currency codes
	 * matching the amounts in dragon_money.
	 */
	public static final int[][] dragon_money_type={
		{0,0,0,1,1,0},
		{0,0,0,1,1,0},
		{1,0,0,1,1,0},
		{1,0,0,1,1,0},
		{1,0,0,1,1,0}
	};
	
	public static final int[][] dragon_money={
		{0,6000,12000,30,50,0},
		{5000,6000,12000,30,50,0},
		{60,6000,12000,30,50,0},
		{40,6000,12000,30,50,0},
		{30,6000,12000,30,50,0}
	};
	
	
	public static final byte[] teachBall={0,3,3,3,3,0,2,3,1,1,2,2, 2,3,3,0,1,2,2,3,0,0,1,1,3,2,2,0};
	
	/**
	 * One text per ball, in the same order as Config.ballTag; the embedded \n breaks split each
	 * text into display lines.
	 */
	public static final String[] ball_statement={
		"Your dragon gain the ability to \n control laser to destroy marbles \nwhen this special ball is crushed.",
		"Crush any marbles with the same \ncolor of destroyer when crushed.",
		"Destroy all marbles within it's effect \narea when crushed.",
		"Reverse all marbles'  direction of \nmovement when crushed.",
		"Slow down all marbles for some time \nwhen crushed.",
		"Give your dragon the ability to \ncontrol lighting, now they can \ncrush any marble you want by \nlighting strike."
	};
	
	public static final String[] NEXT_LEVEL_STATEMENT={
		"Next level the effect will last longer.",
		"Next level will spawn more frequently.",
		"Next level increase will last longer.",
		"Next level there will be more speed reduction.",
		"Next level you can create more lighting.",
		"Next level will effect more marbles.",
		"Next level increase 10% effect area."
	};
	
	/**
	 * Each value selects an entry of NEXT_LEVEL_STATEMENT; for example row 2, column 1 holds 6,
	 * which gives "Next level increase 10% effect area."
	 */
	public static final int[][] NEXT_LEVEL_STATEMENT_INDEX={
		{0,5,1,1,5,0},
		{0,5,1,1,5,0},
		{0,6,1,6,6,0},
		{0,0,1,0,0,0},
		{0,0,1,0,3,0},
		{0,4,1,4,4,0}	
	};
	
	/*
	 * dragon skill statement.
	 */
	public static final String[] DRAGON_NEXT_LEVEL_STATEMENT={
		"Next level +5 coin bonus.                 ",
		"Next level the effect will last longer.   ",
		"Next level increase 20% effect area.      ",
		"Next level will crush more marbles.       ",
		"Next level your mana regeneration will   \nbe faster.",
		"Next level the marbles will slow down    \nafter the frozen effect finished.",
		"Next level will turn 3 marbles into      \nBlast Ball.",
		"Next level will turn 3 marbles into      \nLighting Ball."
		};
	
	/*
	 * dragon skill statement index
	 */
	public static final int[][] DRAGON_NEXT_LEVEL_STATEMENT_INDEX={
		{0,0,0,0,0,0},
		{3,3,4,3,1,1},
		{1,1,4,1,5,5},
		{2,2,4,2,2,2},
		{2,2,4,2,2,2}
	};
	
	
}
