package com.zenvonia.zuma.listener;

/**
 * Callbacks raised by ball-chain events; changeMoveStatus carries a byte status code.
 */
public interface BallListener {
	/** 减速*/
	public void slow();
	/** 连珠点数*/
	public void addBall(int pointNum);
	/**减速恢复 */
	public void ballResume();
	/** 连珠爆炸音效*/
	public void playExplodeSound();
	/**连珠爆炸 stage:第几次连珠*/
	public void explode(int stage);
	/**连珠特殊球数量*/
	public void addLaster();//激光数量
	/**连珠特殊球数量*/
	public void addLight();//闪电数量
	/**连珠后退*/
	public void back();
	/**改变球的检查状态*/
	public void changeMoveStatus(byte status);
}
