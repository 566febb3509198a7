/*
 * Runs the ball chain for one level. The constructor reads the mission settings, builds the ball
 * handler, dragon, barriers, ornaments, map and info bar, and stacks them onto the map. The chain
 * is a doubly linked list of BaseBall held in the static firstBall and lastBall. New balls join at
 * the tail at road index 0, and following pre links leads toward the head. gameLooping feeds balls
 * until the wave quota is met and re-finds the head once a second. checkLink walks from tail to
 * head so that each ball pushes or stops the ball ahead of it. Slow, back, pause and resume reach
 * the chain through changeMoveStatus, which also records moveListStatus.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.data.ActorPref;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.handler.MissionHandler;
import com.zenvonia.zuma.listener.AssetsListener;
import com.zenvonia.zuma.listener.BallListener;
import com.zenvonia.zuma.maputils.MapLoader;
import com.zenvonia.zuma.screen.GameStage;
import com.zenvonia.zuma.skills.Fire;
import com.zenvonia.zuma.utils.TeachHandler;

public class ActorHandler implements BallListener {

	/**
	 * Head and tail of the chain, static so that BallHandler.setNormalSpeed can walk it. A ball's
	 * pre points toward firstBall and its next toward lastBall, and the constructor clears both
	 * for each new level.
	 */
	public static BaseBall firstBall,lastBall;
	public static int dragonEnergy;
	public static int backTimes;
	public static PointPool points;
	/**
	 * Chain-wide status that changeMoveStatus writes and checkLink reapplies to the tail on every
	 * pass; moveListStatus_old keeps it across a pause.
	 */
	public byte moveListStatus = BaseBall.RAPID_MOVE,moveListStatus_old;
	/**
	 * Set at the start of each checkLink pass and cleared by drive once it has handled a
	 * RAPID_BACK contact.
	 */
	boolean ifCheck = false;
	GameStage stage;

	ZumaGame game;
	MissionHandler missionHandler;
	int levelId;
	int sceneId;
	
    public BallHandler ballHandler;
    public Dragon dragon;
    Barriers barrier;
    MapOrnament ornaments;
    private Map map;
    public InfoBar bar;

    Sound[] explodeSounds;
    
    private GameObject exit;
    
    TeachHandler teachHandler;

    private int roadLength;
    private MapOrnament.Bridge[] bridges;

	public ActorHandler (ZumaGame game,GameStage stage) {

		this.stage = stage;
		this.game = game;
		missionHandler = game.getMissionHandler();
		missionHandler.start();
		levelId = missionHandler.getLevelId();
		sceneId = missionHandler.getSceneId();
		// mode 1 runs an effectively endless number of waves
		int waves = missionHandler.getMode() == 1 ? 100000 : missionHandler.getWaves();
		ballHandler = new BallHandler(missionHandler.getBall_init_num(), missionHandler.getBall_type_num(),
				waves,game.getMyAssets(),this,missionHandler.getPathName());

		firstBall = null;
		lastBall = null;
		
		dragon = new Dragon(Config.getDragonId(), ballHandler,game.getMyAssets());

		barrier = new Barriers(dragon.bulletList,missionHandler.getSceneName(),missionHandler.getBlockName());
        ornaments	 = new MapOrnament(dragon,missionHandler.getSceneName(),missionHandler.getBlockName());
        map         = new Map(dragon,missionHandler);
        
		backTimes = 0;
		
		// The point pool is static, so it is built once and kept for later levels.
		if (points == null){
			points  = new PointPool();
		}

		bar = new InfoBar(game.getMyAssets(), dragon, waves, missionHandler.getMode());
        bar.setPosition(5, 410);
        
        explodeSounds = new Sound[4];
        for (int i = 0;i < 4;i++){
        	explodeSounds[i] = Assets.getSound("sound/explode"+(i+1)+".ogg");
        }
        
        // Asset state is reset and tied to this scene and level, and a full energy meter calls
        // addEffect.
        game.getMyAssets().reset();
        game.getMyAssets().setLevel(sceneId, levelId);
        game.getMyAssets().setListener(new AssetsListener() {
			@Override
			public void energyFull() {
				addEffect();
			}
		});
        
        exit = ornaments.getExit();
        // init adds exit to the map, so it runs only after exit has been read from the ornaments.
        init();

        // The dragon starts at road position 50.
        dragon.move(map.roadData.positions[50].x, map.roadData.positions[50].y);
        if (missionHandler.isTeachable()){
            teachHandler = new TeachHandler(stage, this, dragon,bar.dragonBar);
        }

        // roadLength and the bridges both come from map.roadData, the same road that every new
        // ball is given.
        roadLength = map.roadData.positions.length;
        
        bridges = ornaments.getBridges(map.roadData);
	}

    /**
     * scene2d draws children in the order they are added. Bridge balls therefore sit beneath the
     * ornaments and barriers, ordinary balls sit above them, and bullets, the info bar and the
     * dragon sit on top.
     */
    private void init(){
        map.addActor(ballHandler.getBridgeGroup());
        map.addActor(ornaments);
        map.addActor(barrier);
        map.addActor(ballHandler.getBallGroup());
        if (exit != null){
        	map.addActor(exit);
        }
        map.addActor(ballHandler.getBulletGroup());
        map.addActor(bar);
        map.addActor(dragon);
        stage.addActor (map);
    }
	

	
	/**
	 * Per-frame step: feed the chain, show tutorial hints, and check the head once at least a
	 * second of delta time has built up.
	 */
	public void gameLooping()
	{
		addBall2Movelist();
		teach();
		
		checktime += Gdx.graphics.getDeltaTime();
		if (checktime > 1){
			checkFirstball();
			checktime = 0;
		}
	}
	

		
	private void addBall2Movelist()
	{
		if (ballHandler.isAddBall()){
			// A new ball enters only after the tail has moved 224 road steps, the spacing that
			// drive keeps between neighbours, so balls never start out overlapped.
			if (lastBall == null || lastBall.getRoadI() >= 224){
				// The chain switches from RAPID_MOVE to MOVE once 20 balls are in, or earlier if the
				// tail is already past 448.
				if (moveListStatus == BaseBall.RAPID_MOVE && (ballHandler.getBallNums() >= 20 || (ballHandler.getBallNums() > 1 && lastBall.getRoadI() > 448))){
					// Every ball is halted while moveListStatus records MOVE. The next checkLink
					// sets the tail to MOVE, and drive carries that status forward as balls touch.
					changeMoveStatus(BaseBall.STATIC);
					moveListStatus = BaseBall.MOVE;
					if (missionHandler.isTeachable()){
						teachHandler.teach(TeachHandler.FIRSTSHOOT);
					}
					dragon.setStatus(Dragon.ACTIVE);
				}
				
				BaseBall tmp ;
				// In teach mode the first 20 colours follow ActorPref.teachBall, indexed by the
				// current ball count. Otherwise a colour in 0..ball_type_num-1 is drawn at random.
				if (missionHandler.isTeachable() && ballHandler.getInitBalls() < 20){
					tmp = ballHandler.newInstance(ActorPref.teachBall[ballHandler.getBallNums()]);
				}else{
					tmp = ballHandler.newInstance((byte)(ZumaGame.getRandom().nextInt(ballHandler.getBall_type_num())));
				}
				// A new tail copies the old tail's status so that it moves with the chain. The
				// first ball of an empty chain becomes both head and tail.
				if (lastBall != null){
					tmp.updateStatus(lastBall.getStatus());
					lastBall.setNext(tmp);
					tmp.setPre(lastBall);
					lastBall = tmp;
				}else{
					tmp.updateStatus(BaseBall.STATIC);
					lastBall = tmp;
					firstBall = tmp;
				} 

				// The ball starts at road index 0 and counts toward both the wave quota and the
				// per-colour totals.
				tmp.road = map.roadData;
				tmp.setRoadI(0);
				ballHandler.addBall2BallGroup(tmp);
				ballHandler.addInitBall();
				addBall(tmp.getColorI());
			}
		}
	}
	
	/**
	 * Slows the chain as the head nears the end. With a road of 1000 positions, a head below 750
	 * uses BALLSPEED[sceneId][0], a head below 800 uses column 1, and any other uses column 2;
	 * sceneId must index one of the five rows.
	 */
	private void speedHandle(){
		if (firstBall.getRoadI() < roadLength*3/4){
			ballHandler.setNormalSpeed(BallHandler.BALLSPEED[sceneId][0]);
		}else if (firstBall.getRoadI() < roadLength * 4 / 5){
			ballHandler.setNormalSpeed(BallHandler.BALLSPEED[sceneId][1]);
		}else{
			ballHandler.setNormalSpeed(BallHandler.BALLSPEED[sceneId][2]);
		}
	}
	
	/**
	 * The tail status is reapplied first because it is the value that drive then carries forward
	 * from ball to ball.
	 */
	public void checkLink(){
		if (lastBall != null){

			speedHandle();
			
			changeMoveStatus(moveListStatus);
			
			BaseBall tmpBall = lastBall;
			BaseBall tmpPre = tmpBall.getPre();

			ifCheck = true;
			while(null != tmpPre)
			{
				drive(tmpBall, tmpPre);
				tmpBall = tmpPre;
				tmpPre = tmpPre.getPre();
			}
		}
	}
	


	/**
	 * offset is the gap left after one ball spacing of 224. With the driver at 1000 and the driven
	 * ball at 1150, offset is -74, so the driven ball is pushed to 1224 and takes the driver's
	 * status. A gap above 4 stops a moving ball ahead.
	 */
	private void drive(BaseBall driver,BaseBall driven)
	{
		int offset = driven.getRoadI()-driver.getRoadI()-224;
			if (offset < 0)
			{
				// Because ifCheck is cleared here, only the first RAPID_BACK contact in each
				// checkLink pass checks for a bomb and reverses the chain.
				if (driven.getStatus() == BaseBall.RAPID_BACK && ifCheck)
				{
					if (driven.isCheckBomb()){
						driven.checkExplodeImp();
					}
					
					if (lastBall == null){
						return;
					}

					// Only a chain that is not already going backward is switched, by giving every
					// ball a road velocity of -32.
					if (lastBall.getRoadVel() >= 0)
					{
						lastBall.setRoadVel((byte) -32);
						BaseBall ball = lastBall.getPre();
						while(ball != null)
						{
							ball.setRoadVel((byte) -32); 
							ball = ball.getPre();
						}
					}
					ifCheck = false;
				}
				
				// An INSERT ball keeps its own status and stores the inherited one in resumeStatus.
				if (driven.getStatus() != BaseBall.INSERT)
				{
					if (driver.getStatus() != BaseBall.INSERT)
					{
						driven.updateStatus(driver.getStatus());
						driven.setRoadI(driven.getRoadI()-offset);
					}else{
						driven.updateStatus(driver.resumeStatus);
					}
				}
				else
				{
					if (driver.getStatus() != BaseBall.INSERT)
					{
						driven.resumeStatus = driver.getStatus();
						driven.setRoadI(driven.getRoadI()-offset);
					}else
					{
						driven.resumeStatus = driver.resumeStatus;
					}
				}
				
			}else if (offset > 4)
			{
				// Balls moving in SLOW, MOVE or RAPID_MOVE stop when a gap opens behind them; an
				// INSERT ball is judged by the status it resumes.
				byte moving = driven.getStatus() == BaseBall.INSERT ? driven.resumeStatus : driven.getStatus();
				if ((moving == BaseBall.SLOW) || (moving == BaseBall.MOVE) || (moving == BaseBall.RAPID_MOVE))
				{
					if (driven.getStatus() == BaseBall.INSERT){
						driven.resumeStatus = BaseBall.STATIC;
					}
					else{      
						driven.updateStatus(BaseBall.STATIC);   
					}
				}
			}
	}


	/**
	 * Picks a type from 0 to 5 and keeps it with the chance given in ActorPref.ball_probability
	 * for that type and its Record level; otherwise it returns -1. With a probability of 30, a
	 * roll of 17 keeps the type and a roll of 45 gives -1.
	 */
	public static int getRandomBallType()
	{
		ZumaGame.getRandom().setSeed(System.currentTimeMillis());
		int temp = ZumaGame.getRandom().nextInt()%6;
		// The remainder of a negative int is negative, so both draws are folded to non-negative
		// values.
		if (temp < 0) temp = -temp;
		int level = Record.getBallLevel(temp);
		ZumaGame.getRandom().setSeed(System.currentTimeMillis());
		int roll = ZumaGame.getRandom().nextInt()%(100);
		if (roll < 0) roll =  -roll;
		if(roll<ActorPref.ball_probability[temp][level])
		{
			// 产生有该球
		}else
			temp = -1;
		return temp;
	}

	/**
	 * pause and resume are meant to alternate, because a second pause would save STATIC as the
	 * status to restore.
	 */
	public void pause()
	{
		moveListStatus_old = moveListStatus;
		changeMoveStatus(BaseBall.STATIC);
	}
	
	public void resume()
	{
		changeMoveStatus(moveListStatus_old);
	}
	
	@Override
	public void addLaster() {
		dragon.addLaster();
	}

	@Override
	public void addLight() {
		dragon.addLight();
	}
	
	public void addWave(){
		bar.addWave();
	}

	@Override
	public void slow()
	{
		// The stage timer is restarted, and while the chain is in BACK the slowdown becomes
		// SLOW_BACK.
		stage.stateTime = 0f;
		byte status = BaseBall.SLOW;
		if (moveListStatus == BaseBall.BACK){
			status = BaseBall.SLOW_BACK;
		}

		BaseBall tmp = lastBall;
		while (tmp != null)
		{
			tmp.slow();
			tmp = tmp.getPre();
		}
		changeMoveStatus(status);
	}

	@Override
	public void back() {
		stage.stateTime = 0f;
		byte status ;
		if (moveListStatus == BaseBall.SLOW){
			status = BaseBall.SLOW_BACK;
		}else{
			status =  BaseBall.BACK;
		}
		changeMoveStatus(status);
	}
	
	/**
	 * Only the tail is set directly for every status. The whole chain is rewritten only for BACK,
	 * SLOW_BACK, STATIC and FALIURE, while MOVE, SLOW and RAPID_MOVE reach the other balls through
	 * drive.
	 */
	@Override
	public void changeMoveStatus(byte status)
	{
		if (lastBall != null){
			lastBall.updateStatus(status);
		}	
		BaseBall tmpBall = lastBall;
		moveListStatus = status;
		if (moveListStatus == BaseBall.BACK || moveListStatus == BaseBall.SLOW_BACK || moveListStatus == BaseBall.STATIC || moveListStatus == BaseBall.FALIURE)
		{
			while(tmpBall != null)
			{
				// Exploding, rapidly retreating and inserting balls keep their own status; an
				// inserting ball stores the new status to resume instead.
				if (tmpBall.getStatus() != BaseBall.EXPLODE && tmpBall.getStatus() != BaseBall.RAPID_BACK && tmpBall.getStatus() != BaseBall.INSERT){
					tmpBall.updateStatus(status);
				}
				if (tmpBall.getStatus() == BaseBall.INSERT){
					tmpBall.resumeStatus = status;
				}
				if (status == BaseBall.SLOW || status == BaseBall.SLOW_BACK)
					{tmpBall.slow();}
				else {tmpBall.slowRegion = null;}
				tmpBall = tmpBall.getPre();
			}
		}
		
		
	}
	
	@Override
	public void playExplodeSound(){
		// The combo count picks one of four sounds; for example, 6 combos gives index 2, which is
		// explode3.ogg.
		ZumaGame.soundHandler.add(explodeSounds[(game.getMyAssets().getCombTimes())%4]);
	}


	public Map getMap() {
		return map;
	}

	public int getBallNums() {
		return ballHandler.getBallNums();
	}

	@Override
	public void explode(int color) {
		ballHandler.changeBallNums(-1,color);
	}
	
	@Override
	public void addBall(int color){
		ballHandler.changeBallNums(1,color);
	}
	
	public void removeBallLight(){
		BaseBall tmp = lastBall;
		while(tmp != null){
			tmp.slowRegion = null;
			tmp = tmp.getPre();
		}
	}
	
	@Override
	public void ballResume(){
		// Restarts the chain only if it is halted at STATIC, and clears the ice effect on every
		// ball.
		if (moveListStatus == BaseBall.STATIC){
			changeMoveStatus(BaseBall.MOVE);
		}
		BaseBall tmp = lastBall;
		while(tmp != null){
			tmp.iceRegion = null;
			tmp = tmp.getPre();
		}
	}
	
	/**
	 * Returns true once BallHandler's counter reaches the wave total. Otherwise it starts the next
	 * wave with five more balls than the last, entering fast from an empty tail.
	 */
	public boolean nextWave(){
		bar.addWave();
		boolean next;
		if (ballHandler.addWave()){
			next =   true;
		}else{
			ballHandler.reset();
			moveListStatus = BaseBall.RAPID_MOVE;
			lastBall = null;
			next = false;
		}
		return next;
	}

	/**
	 * Called from the energyFull listener. In teach mode it gives the dragon a Fire effect and
	 * shows the matching hint.
	 */
	public void addEffect() {
		if (missionHandler.isTeachable()){
			dragon.addEffect(new Fire(dragon, this));
			teachHandler.teach(TeachHandler.DRAGONEFFECT);
		}else{
			dragon.addEffect(this);
		}
	}

	/**
	 * Walks from head to tail and stops at the first ball no longer attached to a group. A ball
	 * strictly between a bridge's start and end moves into bridgeGroup, which is drawn beneath the
	 * ornaments; any other ball returns to ballGroup. A ball is moved only when its group has to
	 * change.
	 */
	public void checkBridge() {
		if (bridges != null && bridges.length > 0 && ballHandler.getBallNums() > 0){
			BaseBall tmpBall = firstBall;
			while (tmpBall != null && tmpBall.getParent() != null){
				boolean flag = false;
				for (int i = 0;i < bridges.length;i++){
					if(tmpBall.getRoadI() > bridges[i].bridgeStart && tmpBall.getRoadI() < bridges[i].bridgeEnd){
						flag = true;
						if(tmpBall.getParent() != ballHandler.getBridgeGroup()){
							ballHandler.addBall2BridgeGroup(tmpBall);
						}
						break;
					}
				}
				if(!flag && tmpBall.getParent() != ballHandler.getBallGroup()){
					ballHandler.addBall2BallGroup(tmpBall);
				}
				tmpBall = tmpBall.getNext();
			}
		} 
	}

	/**
	 * Hints fire on tail distance or on balls fed: LOSEREMIND past 400 or at 22 balls, and
	 * CHANGEDRAGON past 780 or at 23 balls.
	 */
	private void teach(){
		if (missionHandler.isTeachable() && lastBall != null){
			if (lastBall.getRoadI() > 400 || ballHandler.getInitBalls() >= 22){
				teachHandler.teach(TeachHandler.LOSEREMIND);
			}
			if (lastBall.getRoadI() > 780 || ballHandler.getInitBalls() >= 23){
				teachHandler.teach(TeachHandler.CHANGEDRAGON);
			}
		}
	}
	
	public MapLoader.RoadData getRoadData(){
		return map.roadData;
	}

	/**
	 * Seconds accumulated since the last head check.
	 */
	private float checktime;
	/**
	 * Head road index seen at the previous check; an unchanged value triggers a new search for the
	 * head.
	 */
	int firstball_roadI;
	/**
	 * Runs once a second. If the head was removed or has not moved, firstBall is found again from
	 * the tail. This is skipped at STATIC, where standing still is expected.
	 */
	private void checkFirstball(){
		if (moveListStatus != BaseBall.STATIC){
			if (firstBall == null || firstBall.getParent() == null ){
				if (lastBall != null && lastBall.getParent() != null){
					changeFirstball();
				}
			}else{
				if (firstball_roadI != firstBall.getRoadI()) {
					firstball_roadI = firstBall.getRoadI();
				}else{
					changeFirstball();
				}
			}
		}
	}
	
	/**
	 * Follows pre links from the tail, and the last ball reached, which has no pre, becomes the
	 * head.
	 */
	private void changeFirstball(){
		BaseBall tmp = lastBall;
		while (tmp != null){
			firstBall = tmp;
			tmp = tmp.getPre();
		}
	}

	public void setExit(GameObject exit) {
		this.exit = exit;
	}

	public int getWaves() {
		return ballHandler.getCurrentWav();
	}
}
