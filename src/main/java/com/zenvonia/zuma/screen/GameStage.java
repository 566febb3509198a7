/*
 * Runs one level's play on a scene2d Stage by switching on a status byte each frame. act()
 * advances the actors, runs the ActorHandler's bridge and link checks, then dispatches by status.
 * GAMING runs the handler loop, end checks, random effect spawning and power-up timeouts. FALIURE
 * lets the chain run off the road and then stops it, SUCCESS walks score points along the road,
 * and SAVEME rewinds the chain before play resumes. checkGameState moves GAMING to SUCCESS or
 * FALIURE and tells the GameStageListener, and saveme() starts the rewind after a loss.
 */
package com.zenvonia.zuma.screen;

import com.ad.MyFlurry;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.actors.ActorHandler;
import com.zenvonia.zuma.actors.Dragon;
import com.zenvonia.zuma.actors.Point;
import com.zenvonia.zuma.actors.TriangleEffect;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.data.ActorPref;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.listener.GameStageListener;
import com.zenvonia.zuma.utils.MusicHandler;
import com.zenvonia.zuma.utils.TeachHandler;

import java.util.Random;

public class GameStage extends Stage {
	/**
	 * Values held in status; act() switches on them.
	 */
	public static final byte GAMING = 0;

	public static final byte FALIURE = 1;
	public static final byte SUCCESS = 2;
	public static final byte SAVEME = 4;
	public static final byte FINISH = 5;
	
	/**
	 * Seconds of the current SLOW, BACK or SLOW_BACK period, compared in gameLooping against the
	 * power-up duration; zeroed on success and on failure.
	 */
	public float stateTime;
	/**
	 * Head ball's road index when the level was lost; the SAVEME rewind runs until the head is
	 * more than 3360 steps before it.
	 */
	public int faliurePosition;
	public ActorHandler handler;
	
	ZumaGame game;
	
	/**
	 * Grows in every act call whatever the status, but is only checked and reset inside
	 * gameLooping.
	 */
	private float createRandomBalltime;
	Random random;
	float special_show_time = 0;
	/**
	 * Road index of the last success point; starts at the head ball's index and moves 500 steps
	 * per point.
	 */
	private int successPosition;
	
	
	/**
	 * Frame counter for SUCCESS: timer reaches 3 on every third act call, places a point, then
	 * resets to 0.
	 */
	int timer;
	
	int status = GAMING;
	Array<BaseBall> temp = new Array<BaseBall>();
	GameStageListener listener;
	MyAssets assets;
	
	int backTimes;
	int bulletExplodeTimes;
	
	Sound slow_sound;
	
	public GameStage(GameStageListener listener,MyAssets assets,ZumaGame game) {
		super(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT, false);
		this.game = game;
		this.listener = listener;
		this.assets = assets;
		init();
		
		slow_sound = Assets.getSound("sound/ball_slow.ogg");
		
	}
	
	private void init() {
		handler = new ActorHandler(game,this);
		random = ZumaGame.getRandom();
	}
	
	@Override
	public void act(float delta) {
		// Actors act first, then the handler's bridge and link checks run every frame in every
		// status.
		super.act(delta);
		
		createRandomBalltime += delta;
		
		handler.checkBridge();
		handler.checkLink();
		
		switch (status) {
		case GAMING:
			gameLooping();
			break;
		case FALIURE:
			try {
				// Once the last ball is 30 road steps past the end of the road, the list stops
				// moving (STATIC).
				if(handler.lastBall.getRoadI()>handler.getMap().roadData.positions.length + 30){
					if(handler.moveListStatus!=BaseBall.STATIC){
						handler.changeMoveStatus(BaseBall.STATIC);
					}
				}
			} catch (Exception e) {
				// When the road check failed because lastBall was null, lastBall is rebuilt by
				// following next links from firstBall to the tail, and the check runs again next
				// frame.
				e.printStackTrace();
				if(handler.lastBall==null){
					BaseBall temp = handler.firstBall;
					while(temp!=null){
						handler.lastBall = temp;
						temp = temp.getNext();
					}
				}
			}
			
			break;
		case SUCCESS:
			timer++;
			// Example with the head at 1200 on a 2000-step road: one point at 1700 (+10 score),
			// then 2200 is out of range, so the success dialog shows and status becomes FINISH.
			if(timer>2){
				Point point = handler.points.obtain();
				if(successPosition + 500 < handler.getRoadData().positions.length){
					successPosition += 500;
					point.init(10, handler.getRoadData().positions[successPosition].x, 
							handler.getRoadData().positions[successPosition].y);
					addActor(point);
					assets.addScore(10);
				}else{
					listener.showSuccessdialog();
					status = FINISH;
				}
				timer = 0;
			}
			break;
		case SAVEME:
			// While the head is at or past faliurePosition-3360, each frame moves the head back
			// 112 steps and puts every following ball 224 steps behind the one before it, all
			// flagged SAVEME; e.g. a loss at 5000 keeps rewinding while the head is at 1640 or
			// more.
			if(handler.firstBall.getRoadI()>=faliurePosition-3360){
				BaseBall tmpBall = handler.firstBall;
				tmpBall.setRoadI(tmpBall.getRoadI()-112);
				tmpBall.updateStatus(BaseBall.SAVEME);
				BaseBall tmpNext = tmpBall.getNext();
				while(tmpNext!=null){
					tmpNext.setRoadI(tmpBall.getRoadI()-224);
					tmpNext.updateStatus(BaseBall.SAVEME);
					tmpBall = tmpNext;
					tmpNext = tmpNext.getNext();
				}
			}else{
				status = GAMING;
				// After the rewind, set every ball back to MOVE from the tail forward, then
				// resume music.
				BaseBall tmp = handler.lastBall;
				handler.moveListStatus = BaseBall.MOVE;
				while(tmp!=null){
					tmp.updateStatus(BaseBall.MOVE);
					tmp = tmp.getPre();
				}
				MusicHandler.resume();
			}
			break;
		case FINISH:
			
			break;
		}
		
	}
	
	
	
	/**
	 * Runs only in GAMING; the power-up timers use Gdx.graphics.getDeltaTime() rather than act's
	 * delta.
	 */
	public void gameLooping() {
		handler.gameLooping();
		checkGameState();
		
		special_show_time += Gdx.graphics.getDeltaTime();
		// Every 2 seconds of act time, try to put an effect on a random ball.
		if(createRandomBalltime>2){
			createRandomBalltime = 0;
			createRandomBall();
		}
		switch (handler.moveListStatus) {
		case BaseBall.SLOW:
			stateTime += Gdx.graphics.getDeltaTime();
			// SLOW and SLOW_BACK both time out on the slow ball's duration, and BACK on the reverse
			// ball's. BACK also ends early once the head is below road step 896.
			if(stateTime>ActorPref.ball_duration[BaseBall.SLOW_TYPE][Record.getBallLevel(BaseBall.SLOW_TYPE)]){
				handler.removeBallLight();
				handler.moveListStatus = BaseBall.MOVE;
			}
			break;
		case BaseBall.BACK:
			stateTime += Gdx.graphics.getDeltaTime();

			if(stateTime>ActorPref.ball_duration[BaseBall.BACK_TYPE][Record.getBallLevel(BaseBall.BACK_TYPE)]
					||handler.firstBall.getRoadI()<896){
				
				handler.removeBallLight();
				handler.moveListStatus = BaseBall.MOVE;
			}
			break;
		case BaseBall.SLOW_BACK:
			stateTime += Gdx.graphics.getDeltaTime();
			if(stateTime>ActorPref.ball_duration[BaseBall.SLOW_TYPE][Record.getBallLevel(BaseBall.SLOW_TYPE)]){
				handler.removeBallLight();
				handler.moveListStatus = BaseBall.MOVE;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * With no balls left, the stage only switches to SUCCESS when nextWave() returns true, and the
	 * point walk then starts at firstBall's road index.
	 */
	public void checkGameState() {

		if (handler.getBallNums() <= 0) {
			if (handler.nextWave()) {
				stateTime = 0;
				status = SUCCESS;
				successPosition = handler.firstBall.getRoadI();
				listener.success();
			}
		}
		else if(handler.firstBall.getRoadI()>=handler.getMap().roadData.positions.length-1){
			handler.dragon.setStatus(Dragon.NOTACTIVE);
			faliurePosition = handler.firstBall.getRoadI();
			stateTime = 0;
			status = FALIURE;
			listener.lose();
			//关卡结束流水统计。
			if(game.getMissionHandler().getMode()==1){
				MyFlurry.onLevelEndlessWave(game.getMissionHandler().getSceneId(), game.getMissionHandler().getLevelId(), handler.ballHandler.getCurrentWav());
			}
			handler.changeMoveStatus(BaseBall.FALIURE);
		}
	}
	
	public void createRandomBall(){
		// Also returns when no balls are on the road, which keeps the modulo below from dividing
		// by zero.
		if(game.getMissionHandler().isTeachable()||handler.getBallNums()==0){
			return;
		}else{
			// Pick a ball counting back from lastBall. Only a NORMAL_TYPE ball gets an effect, and only
			// when a random type is available (not -1).
			int index = Math.abs(random.nextInt())%handler.getBallNums();
			BaseBall tmpBall = handler.lastBall;
			for(int i=0;i<index;i++){
				tmpBall = tmpBall.getPre();
			}
			if(tmpBall.getType()==BaseBall.NORMAL_TYPE){
				int num = ActorHandler.getRandomBallType();
				if(num!=-1){
					TriangleEffect effect = new TriangleEffect(tmpBall, (byte)num, handler);
					addActor(effect);
				}
			}
		}
	}
	
	//教程用
	public TriangleEffect createRandomBall(int num,TeachHandler teachHandler) {
		// Same ball pick as the timed version, but the caller supplies the effect type and a
		// TeachHandler, isTeachable is not checked, and null comes back when there are no balls,
		// the ball is not NORMAL_TYPE, or num is -1.
		TriangleEffect effect = null;
		if(handler.getBallNums()==0){
			return effect;
		}else{
			int index = Math.abs(random.nextInt())%handler.getBallNums();
			BaseBall tmpBall = handler.lastBall;
			for(int i=0;i<index;i++){
				tmpBall = tmpBall.getPre();
			}
			if(tmpBall.getType()==BaseBall.NORMAL_TYPE){
				if (num != -1) {
					effect = new TriangleEffect(tmpBall, (byte) num,handler);
					effect.setHandler(teachHandler);
					addActor(effect);
				}
			}
		}
		return effect;
	}
	
	
	/**
	 * Uses faliurePosition, saved by checkGameState at the loss, as the reference point for the
	 * rewind that act() runs.
	 */
	public void saveme(){
		status = SAVEME;//救我状态
		handler.dragon.setStatus(Dragon.ACTIVE);
	}
	
}
