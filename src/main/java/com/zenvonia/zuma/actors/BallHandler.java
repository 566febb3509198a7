/*
 * Keeps the bookkeeping for a level's ball chain: the scene2d groups balls are drawn in, total and
 * per-colour ball counts, the quota of balls fed per wave, and the wave counter. It creates and
 * recolours balls through its BallPool. isAddBall stays false once the fed count reaches the
 * quota, until reset zeroes the count and raises the quota by five. setNormalSpeed walks the chain
 * from ActorHandler's static lastBall.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.listener.BallListener;

public class BallHandler {
	
	/**
	 * Normal speeds per scene row, running from the head's first three quarters of the road to its
	 * last fifth; ActorHandler.speedHandle picks the column.
	 */
	public static final int[][] BALLSPEED = {{5,4,3}, {6,4,3} ,{7,5,4}, {7,6,5}, {8,7,5}};
	
	private  int init_ball_num;
    private  int ball_type_num;
    private int ballNums;
    private int waves;
    private int currentWav = 0;
    private Group ballGroup;
    private Group bridgeGroup;
    private Group bulletGroup;
    
    /**
     * Balls remaining per colour, indexed by colour 0..ball_type_num-1.
     */
    int[] restColor;
    
    BallListener listener;
    
    private int initBalls;
    
    private BallPool ballPools;
    
    private boolean addBall = true;

    public BallHandler(int init_ball_num, int ball_type_num,int waves,MyAssets assets,BallListener listener,String pathName)
    {
        this.init_ball_num  = init_ball_num ;
        this.ball_type_num  = ball_type_num;
        this.waves = waves;

        ballGroup = new Group();
        bridgeGroup = new Group();
        bulletGroup = new Group();
        restColor = new int[ball_type_num];
        this.listener = listener;
        this.waves = waves;
        ballPools  = new BallPool(assets,this,listener,pathName);
    }

    public int getBallNums() {
        return ballNums;
    }

    /**
     * n is +1 for a ball added and -1 for one removed; for example, adding a colour-2 ball raises
     * both ballNums and restColor[2] by one.
     */
    public void changeBallNums(int n,int color) { 
    	
    	ballNums += n;
    	restColor[color] += n;
    }
    
    public int getNumofColorBall(int color){
    	return restColor[color];
    }

    public int getInit_ball_num() {
        return init_ball_num;
    }

    public void setInit_ball_num(int init_ball_num) {
        this.init_ball_num = init_ball_num;
    }

    public int getBall_type_num() {
        return ball_type_num;
    }

    public void setBall_type_num(int ball_type_num) {
        this.ball_type_num = ball_type_num;
    }

    public Group getBallGroup() {
        return ballGroup;
    }

    public Group getBridgeGroup() {
        return bridgeGroup;
    }

    public void addBall2BallGroup(BaseBall ball){
        ballGroup.addActor(ball);
    }

    public void addBall2BridgeGroup(BaseBall ball){
        bridgeGroup.addActor(ball);
    }
    
    public void addBall2BulletGroup(BaseBall ball){
    	bulletGroup.addActor(ball);
    }

	public BallPool getBallPools() {
		return ballPools;
	}
	
	public BaseBall newInstance(byte color){
		return ballPools.obtain(color);
	}
	
	public void changeBallColor(BaseBall ball,byte color){
		ballPools.change(ball,color);
	}
	
	public int getCurrentWav(){
		return currentWav;
	}
	
	/**
	 * Advances the wave counter and reports whether it has reached the total; with 3 waves, the
	 * third call returns true.
	 */
	public boolean addWave(){
		 currentWav++;
		 return currentWav >= waves ? true : false;
	}
	
	public int getWaves(){
		return waves;
	}

	public void addInitBall() {
		initBalls++;
	}

	public int getInitBalls() {
		return initBalls;
	}

	/**
	 * Once the fed count reaches the quota, the flag stays false until reset.
	 */
	public boolean isAddBall() {
		if (initBalls >= init_ball_num){
			addBall = false;
		}
		return addBall;
	}

	/**
	 * Prepares the next wave: feeding restarts from zero with a quota five balls larger, so 30
	 * becomes 35.
	 */
	public void reset() {
		addBall = true;
		initBalls = 0;
		init_ball_num += 5;
	}

	/**
	 * Walks from ActorHandler's static tail, so only balls linked into that chain are affected.
	 */
	public void setNormalSpeed(int speed) {
		BaseBall tmp = ActorHandler.lastBall;
		while (tmp != null){
			tmp.setNormalSpeed(speed);
			tmp = tmp.getPre();
		}
	}

	public Group getBulletGroup() {
		return bulletGroup;
	}

	/**
	 * True when the ball currently sits in the bridge group.
	 */
	public boolean isDecect(BaseBall ball) {
		return ball.getParent() == bridgeGroup? true : false;
	}
	
	

}
