/*
 * Plain holder for a level's totalBallNum, ballTypeNum, waves and cfgNum values; the no-argument
 * constructor leaves all four at 0 for the setters to fill.
 */
package com.zenvonia.zuma.data;

public class LevelData {
	private int totalBallNum;
	private int ballTypeNum;
	private int waves;
	private int cfgNum;
	
	public LevelData(){
		
	}
	
	public LevelData(int total,int type,int waves,int cfgNum){
		this.totalBallNum=total;
		this.ballTypeNum=type;
		this.waves=waves;
		this.cfgNum=cfgNum;
	}

	public int getTotalBallNum() {
		return totalBallNum;
	}

	public void setTotalBallNum(int totalBallNum) {
		this.totalBallNum = totalBallNum;
	}

	public int getBallTypeNum() {
		return ballTypeNum;
	}

	public void setBallTypeNum(int ballTypeNum) {
		this.ballTypeNum = ballTypeNum;
	}

	public int getCfgNum() {
		return cfgNum;
	}

	public void setCfgNum(int cfgNum) {
		this.cfgNum = cfgNum;
	}
	
	public int getWaves() {
		return waves;
	}

	public void setWaves(int wavs) {
		this.waves = wavs;
	}

}
