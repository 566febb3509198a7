/*
 * Keeps 25 counters that are loaded from Record when the class is first used. addData bumps one
 * counter in memory, and only saveData writes all 25 back. The named constants are slot indexes;
 * for example addData(SPECIAL_BALLS) increments records[9].
 */
package com.zenvonia.zuma.data;

public class Data {
	/**
	 * 教程完成次数
	 */
	public final static int TUTORIAL_TIMES=0;
	/**
	 * 每日挑战完成次数
	 */
	public final static int DALIY_CHALLENGE_TIMES=8;
	/**
	 * 特殊小球体使用次数
	 */
	public final static int SPECIAL_BALLS=9;
	/**
	 * 龙技能使用次数
	 */
	public final static int DRAGON_EFFECT_TIMES=7;
	/**
	 * 粉碎球体个数
	 */
	public final static int CRUSH_MARBLES=6;
	/**
	 * 土系龙升级次数
	 */
	public final static int EARTH_MASTER=10;
	/**
	 * 冰系龙升级次数
	 */
	public final static int ICE_MASTER=11;
	/**
	 * 火系龙升级次数
	 */
	public final static int FIRE_MASTER=12;
	/**
	 * 风系龙升级次数
	 */
	public final static int WIND_MASTER=13;
	/**
	 * 全部龙升级次数
	 */
	public final static int DRAGON_MASTER=14;
	/**
	 * 完成story mode
	 */
	public final static int FINISH_STORY_MODE=20;
	
	private static int[] records=new int[25];
	
	static{
		for(int i=0;i<records.length;i++){
			records[i]=Record.loadData(i);
		}
	}
	
	public static void saveData(){
		for(int i=0;i<records.length;i++){
			Record.saveData(i,records[i]);
		}
	}
	
	public static void addData(int index){
		// An index outside 0 to 24 throws ArrayIndexOutOfBoundsException.
		records[index]++;
	}
	
	public static int getData(int index){
		return records[index];
	}
	
}
