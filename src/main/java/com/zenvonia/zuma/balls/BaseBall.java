/*
 * Models one marble as a libGDX Actor that either follows a road of precomputed points indexed by
 * roadI or flies freely by a velocity vector as a shot. Road balls form a doubly linked chain
 * through pre (further along the road, larger roadI) and next, and the static
 * ActorHandler.firstBall and lastBall mark its ends. Each draw runs update at most once after an
 * act; update moves the ball by its status's speed, applies pending pushes and, in road statuses,
 * calls adjust every 16 updates to pull back a same-coloured segment ahead. A shot that detect
 * finds touching a chain ball enters INSERT and slides into place through insert, after which
 * checkExplodeImp removes any run of three or more balls of one colour.
 */
package com.zenvonia.zuma.balls;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.zenvonia.zuma.actors.ActorHandler;
import com.zenvonia.zuma.actors.BallHandler;
import com.zenvonia.zuma.actors.Explode;
import com.zenvonia.zuma.actors.Point;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.data.Data;
import com.zenvonia.zuma.listener.BallListener;
import com.zenvonia.zuma.maputils.MapLoader;
import com.zenvonia.zuma.utils.LineUtil;

/**
 * 球类
 * 
 */
public class BaseBall extends Actor {

	public static final byte SAME_TYPE = 1;

	public static final byte BOMB_TYPE = 2;
	public static final byte BACK_TYPE = 3;
	public static final byte SLOW_TYPE = 4;
	public static final byte LIGHT_TYPE = 5;
	public static final byte NORMAL_TYPE = 7;
	public static final byte LASTER_TYPE = 0;

	/**
	 * Status codes; values 0 through 7 also index ROADSPEED in update and insert.
	 */
	public static final byte STATIC = 0;
	public static final byte MOVE = 1;
	public static final byte FREE = -1;
	public static final byte RAPID_MOVE = 2;
	public static final byte RAPID_BACK = 3;
	public static final byte SLOW = 4;
	public static final byte BACK = 5;
	public static final byte SLOW_BACK = 6;
	public static final byte FALIURE = 7;
	public static final byte EXPLODE = 8;
	public static final byte ROTATING = 9;
	public static final byte EXHITITION = 10;
	public static final byte BULLET = 11;
	public static final byte HIDEN = 12;
	public static final byte SAVEME = 13;
	public static final byte INSERT = 14;

	/**
	 * FREE is both the starting value and the value reset restores.
	 */
	protected byte status = FREE;

	/**
	 * Status a ball takes when an INSERT finishes; insert copies it into status and sets this back
	 * to STATIC.
	 */
	public byte resumeStatus = STATIC;

	/**
	 * Per-update roadI change indexed by status: STATIC 0, MOVE 5 (update uses normalSpeed for
	 * MOVE instead), RAPID_MOVE 56, RAPID_BACK -48, SLOW 3, BACK -7, SLOW_BACK -2, FALIURE 112.
	 * Its eight entries cover codes 0 to 7 only.
	 */
	private final int[] ROADSPEED = { 0, 5, 7 * 8, -6 * 8, 3, -7,
			(byte) -2, 14 * 8 };

	protected byte type = NORMAL_TYPE;

	protected int color = 0;

	/**
	 * 在路径上的坐标
	 */
	protected int roadI = -1;

	/**
	 * roadI at which the animation frame last stepped; updateCurrentFrame counts 15-index moves
	 * from here.
	 */
	protected int oldRoadI = roadI;

	public TextureRegion[] regions;

	public MapLoader.RoadData road;

	/**
	 * Largest share of a pending push applied in one update, 28 road indices.
	 */
	protected final byte insertoffset = 3 * 8 + 4;

	/**
	 * Pending forward push in road indices, set by updateInsert and used up by insertMove;
	 * setRoadI clears it.
	 */
	protected int offset;

	public Vector2 velocity;

	/**
	 * Backward knockback: while negative, each update moves roadI back by it and adds 4, so -12
	 * moves the ball back 12, 8, then 4 indices over three updates.
	 */
	private byte roadVel;

	public TextureRegion lightRegion;

	public TextureRegion iceRegion;
	public TextureRegion slowRegion;

	/**
	 * Chain neighbours: pre is the ball further along the road, next the one behind.
	 */
	private BaseBall pre;
	private BaseBall next;

	protected BallListener listener;

	boolean handled;
	int superIndex = 0;

	private int normalSpeed = 5;

	TextureRegion shadow;

	/**
	 * Shared by every ball; explode increments it.
	 */
	public static int explodeCount = 0;

	boolean isAct = true;

	float insertTime;

	/**
	 * Set on this ball by the ball behind it in adjust when more than 56 free indices lie between
	 * them; checkExplodeImp clears it.
	 */
	private boolean checkBomb;

	/**
	 * Animation frame index into regions, kept within 0 to 19 by updateCurrentFrame.
	 */
	byte currentF;

	float stateTime;

	MyAssets assets;

	/**
	 * Road index of the virtual anchor used by insert; 0 means not yet chosen.
	 */
	int tmpRoadI = 0;

	BallHandler handler;

	Explode explode;

	protected TextureAtlas atlas;

	/**
	 * Parks the ball off screen at road index 0 and sizes it 28 by 28 with origin 14, 14, because
	 * + binds tighter than >> so 3 * 8 + 4 >> 1 is 28 >> 1.
	 */
	public BaseBall(MyAssets assets, BallHandler handler, Explode explode) {
		atlas = Assets.getTextureAtlas("pic/balls.pack");
		this.assets = assets;
		this.setX(-100);
		this.setY(-100);
		velocity = new Vector2();
		roadI = 0;
		setWidth(3 * 8 + 4);
		setHeight(3 * 8 + 4);
		setOriginX(3 * 8 + 4 >> 1);
		setOriginY(3 * 8 + 4 >> 1);
		this.handler = handler;
		this.explode = explode;
	}

	/**
	 * Builds a replacement for copyBall that takes over its chain neighbours, its parent group and
	 * any ActorHandler.firstBall or lastBall reference, then removes copyBall from the scene. The
	 * velocity vector is the same object. Fields not assigned here, such as regions, type, handler
	 * and listener, keep their initial values, and the animation restarts at frame 0.
	 */
	public BaseBall(BaseBall copyBall) {
		this.assets = copyBall.assets;
		this.explode = copyBall.explode;
		this.setPosition(copyBall.getX(), copyBall.getY());
		this.roadI = copyBall.roadI;
		this.color = copyBall.color;
		this.road = copyBall.road;
		this.status = copyBall.status;
		this.resumeStatus = copyBall.resumeStatus;
		this.pre = copyBall.pre;
		if (pre != null)
			pre.next = this;
		this.next = copyBall.next;
		if (next != null)
			next.pre = this;
		this.roadVel = copyBall.roadVel;
		this.handled = copyBall.handled;
		this.atlas = copyBall.atlas;
		this.shadow = copyBall.shadow;
		this.lightRegion = copyBall.lightRegion;
		this.currentF = 0;
		this.stateTime = 0;
		this.velocity = copyBall.velocity;

		if (copyBall.getParent() != null) {
			copyBall.getParent().addActor(this);
			copyBall.remove();
		}

		if (ActorHandler.lastBall == copyBall) {
			ActorHandler.lastBall = this;
		}
		if (ActorHandler.firstBall == copyBall) {
			ActorHandler.firstBall = this;
		}

		this.slowRegion = copyBall.slowRegion;
	}

	public void initBall(byte color, TextureRegion[] frames,
			TextureRegion lightRegions, TextureRegion _shadow) {
		regions = frames;
		lightRegion = lightRegions;
		shadow = _shadow;
		this.color = color;
	}

	public void updateStatus(byte st) {
		status = st;
	}

	public byte getStatus() {
		return status;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
		// draw runs update only while this is set, so movement advances once per act and draw
		// pair.
		isAct = true;
	}

	private void update() {
		if (roadVel < 0) {
			roadI += roadVel;
			roadVel += 4;
		}

		insertMove();
		
		switch (status) {
		case STATIC:
		case RAPID_MOVE:
		case RAPID_BACK:
		case SLOW:
		case BACK:
		case SLOW_BACK:
		case FALIURE:
			// Road statuses take their speed from ROADSPEED, e.g. RAPID_BACK moves 48 indices back
			// per update; timer calls adjust on every 16th update.
			roadI += ROADSPEED[status];
			updatePosition();
			timer++;
			if (timer == 16) {
				adjust();
			}
			break;

		case MOVE:
			// MOVE uses normalSpeed, 5 unless setNormalSpeed changed it.
			roadI += normalSpeed;
			updatePosition();
			timer++;
			if (timer == 16) {
				adjust();
			}
			break;

		case ROTATING:
			// A spinning free ball turns 10 degrees per update, flies by velocity and is reset
			// once outside x -100 to 1000 or y -100 to 600.
			rotate(10);
			setPosition(getX() + velocity.x, getY() + velocity.y);
			resetIfOut();
			break;

		case EXPLODE:
			// Exploding balls keep their road index and only refresh their position.
			updatePosition();
			break;

		case BULLET:
			setPosition(getX() + velocity.x, getY() + velocity.y);
			break;

		case HIDEN:
			setPosition(getX() + velocity.x, getY() + velocity.y);
			break;

		case INSERT:

			// Uses the frame delta from Gdx.graphics, so the 0.18 s limit in insert is in real
			// time.
			insertTime += Gdx.graphics.getDeltaTime();
			insert();

			// While inserting, roadI still drifts by the ROADSPEED of the status to resume (MOVE
			// by 5, whatever normalSpeed is); FALIURE and above leave it unchanged.
			if (resumeStatus < FALIURE)
				roadI += ROADSPEED[resumeStatus];
			break;
		default:
			updatePosition();
			break;

		}

		// Frames stay fixed while inserting, since insert sets x and y directly instead of
		// following roadI.
		if (status != INSERT)
			updateCurrentFrame();

	}

	/**
	 * 检测碰撞
	 */
	public boolean detect(BaseBall ball) {

		// Returns false with no contact test when handler.isDecect(this) is true.
		if (handler != null && handler.isDecect(this))
			return false;

		// Contact means centres closer than 28, one ball width. flag is true when the shot is
		// nearer the road point 224 indices ahead than the one 224 behind, so it goes in front of
		// this ball.
		if (LineUtil.distance(ball.getX(), ball.getY(), getX(), getY()) < 3 * 8 + 4) {

			boolean flag = checkLeft(roadI - 28 * 8, roadI + 28 * 8,
					ball.getX(), ball.getY());

			// A HIDEN shot does not join the chain: this ball explodes alone, explodeStatic halts
			// the whole chain, 10 points are added, and detect still returns false.
			if (ball.status == HIDEN) {
				if (status != EXPLODE) {
					status = EXPLODE;
					explodeStatic();
					explode();
					assets.addScore(10);
				}

			} else {
				// Any other shot stops and is spliced into the chain; true reports the hit.
				ball.velocity.set(0, 0);
				insertmoveList(ball, flag);
				return true;
			}
		}
		return false;
	}

	private void insertmoveList(BaseBall ball, boolean firstpos) {

		// The shot will resume this ball's status once its insert ends, so it joins the chain's
		// current motion.
		ball.resumeStatus = getStatus();

		if (handler != null) {
			handler.getBallGroup().addActor(ball);
		} else {
			getParent().addActor(ball);
		}

		ball.updateStatus(INSERT);
		if (firstpos) {

			// Going in front, the shot takes the slot one diameter (224 indices) ahead of this
			// ball.
			ball.setRoadI(getRoadI() + 28 * 8);

			BaseBall preBall = getPre();
			if (preBall == null) {

				// With no ball ahead the shot becomes the new head and the match check runs at
				// once.
				ball.setNext(this);
				setPre(ball);
				ActorHandler.firstBall = ball;
				listener.addBall(ball.color);

				ball.checkExplodeImp();

			} else {
				// Fitting the shot needs 448 indices between this ball and preBall; offset is the
				// shortfall. Touching neighbours 224 apart give offset 224, so preBall and the
				// touching balls ahead are pushed 224 forward; a gap of 448 or more gives no push.
				int offset = 28 * 8 - (preBall.getRoadI() - getRoadI() - 28 * 8);
				if (offset > 0) {

					preBall.updateInsert(offset);
					// The pushed ball adopts this ball's motion, or the status this ball will
					// resume if it is itself inserting.
					if (getStatus() != INSERT) {
						preBall.updateStatus(getStatus());
					} else {
						preBall.updateStatus(resumeStatus);
					}

					insertMove(preBall, offset);

				}
				insertIntoList(ball, firstpos);
				listener.addBall(ball.color);
			}
		} else {

			BaseBall nextBall = getNext();
			// Going behind the tail: within 56 indices of the road start there is no room, so the
			// shot is reset and dropped.
			if (ActorHandler.lastBall == this) {
				if (getRoadI() < 7 * 8) {
					ball.reset();
					ball.remove();

				} else {
					ball.setRoadI(getRoadI() - 28 * 8);
					ball.setPre(this);
					setNext(ball);
					ActorHandler.lastBall = ball;
					listener.addBall(ball.color);

					ball.checkExplodeImp();
				}
			} else {

				// Same shortfall, measured to nextBall. With room the shot sits 224 behind this
				// ball; otherwise it takes the slot just ahead of nextBall and this ball, with the
				// touching balls ahead, is pushed forward instead.
				int offset = 28 * 8 - (getRoadI() - nextBall.getRoadI() - 28 * 8);
				if (offset <= 0) {
					ball.setRoadI(getRoadI() - 28 * 8);
				} else {
					ball.resumeStatus = nextBall.getStatus();
					ball.setRoadI(nextBall.getRoadI() + 28 * 8);

					updateInsert(offset);
					if (nextBall.getStatus() != INSERT) {
						updateStatus(nextBall.getStatus());
					} else {
						updateStatus(nextBall.resumeStatus);
					}

					insertMove(this, offset);
				}
				listener.addBall(ball.color);
				insertIntoList(ball, firstpos);

			}

		}

	}

	public void insertIntoList(BaseBall ball, boolean firstPosition) {
		if (firstPosition) {

			// Splices ball between this ball and pre; insertmoveList takes this path only when
			// preBall exists.
			BaseBall tmp = pre;

			pre = ball;
			ball.next = this;

			ball.pre = tmp;
			tmp.next = ball;

		} else {
			// Splices ball between this ball and next; insertmoveList takes this path only when
			// this ball is not lastBall.
			BaseBall tmp = next;
			next = ball;
			ball.pre = this;

			ball.next = tmp;
			tmp.pre = ball;
		}

	}

	private void insertMove() {
		// Applies a pending push at most 28 indices per update, e.g. offset 60 moves the ball 28,
		// 28, then 4.
		if (offset > 0) {
			if (offset > (insertoffset)) {
				roadI += insertoffset;
				offset -= insertoffset;
			} else {
				roadI += offset;
				offset = 0;
			}

		}
	}

	private void insertMove(BaseBall ball, int offset) {
		BaseBall tmp = ball;
		insertTime = 0;

		tmp = tmp.getPre();

		// Walks ahead through pre links, passing the push to each ball within 2 indices of contact
		// with the one behind, less that slack; the first wider gap absorbs the push and ends the
		// walk. Offset 100 gives touching balls 100 each, a ball 1 index from contact 99.
		while (tmp != null) {
			int tmpOffset = tmp.getRoadI() - ball.getRoadI() - 28 * 8;
			if (tmpOffset > 2) {
				break;
			} else {
				tmp.updateInsert(offset - tmpOffset);
			}
			ball = tmp;
			tmp = tmp.getPre();
		}

	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Movement happens here rather than in act, once per act.
		if (isAct)
			update();
		isAct = false;
		switch (status) {
		// EXHITITION draws a 50 by 50 frame scaled 1.1 at x, y, without the 14-pixel centring used
		// elsewhere.
		case EXHITITION:
			batch.draw(regions[currentF], getX(), getY(), 25, 25, 50, 50,
					1.1f, 1.1f, 0);
			break;

		case BULLET:
			batch.draw(regions[currentF], getX() - 14, getY() - 14, 25, 25,
					28, 28, 1, 1, getRotation());
			if (lightRegion != null) {
				batch.draw(lightRegion, getX() - 14, getY() - 14, 3 * 8 + 4 >> 1,
						3 * 8 + 4 >> 1, 28, 28, 1, 1, 0);
			}
			break;
		// Hidden shots are moved by update but not drawn.
		case HIDEN:

			break;
		default:
			// Road balls are drawn only while roadI is below the road length; light, ice and slow
			// overlays are layered over the frame, the last two 40 by 40 centred on the ball.
			if (road != null && roadI < road.positions.length) {
				if (shadow != null)
					batch.draw(shadow, getX() - 13, getY() - 19);

				batch.draw(regions[currentF], getX() - 14, getY() - 14,
						3 * 8 + 4 >> 1, 3 * 8 + 4 >> 1, 28, 28, 1, 1,
						getRotation());
				if (lightRegion != null) {
					batch.draw(lightRegion, getX() - 14, getY() - 14,
							3 * 8 + 4 >> 1, 3 * 8 + 4 >> 1, 28, 28, 1, 1, 0);
				}

				if (iceRegion != null) {
					batch.draw(iceRegion, getX() - 20, getY() - 20, 20, 20, 40,
							40, 1, 1, getRotation());
				}

				if (slowRegion != null) {
					batch.draw(slowRegion, getX() - 20, getY() - 20, 20, 20,
							40, 40, 1, 1, getRotation());
				}
			}
			break;
		}

	}

	private void updatePosition() {
		if (road != null) {
			// Out-of-range indices park the ball at (-100, -100), where reset also puts it.
			if (roadI >= 0 && roadI < road.positions.length) {
				setX(road.positions[roadI].x);
				setY(road.positions[roadI].y);
				setRotation(road.positions[roadI].rotate);
			} else {
				// ball destroy
				setX(-100);
				setY(-100);
			}
		}

	}

	public int getRoadVel() {
		return roadVel;
	}

	public int getRoadI() {
		return roadI;
	}

	public void setRoadI(int roadI) {
		this.roadI = roadI;
		// Placing a ball cancels any pending push.
		offset = 0;
	}

	protected void updateCurrentFrame() {

		int offset = 15;

		// Frames step once per 15 indices moved. Moves up to 22.5 indices go through the while
		// loop and keep the remainder, e.g. 20 steps one frame and leaves 5; larger jumps such as
		// RAPID_MOVE's 56 step one frame and snap oldRoadI to roadI.
		if (roadI - oldRoadI >= offset) {
			if (roadI - oldRoadI > 1.5f * offset) {
				++currentF;
				oldRoadI = roadI;
			} else {
				while (roadI - oldRoadI >= offset) {
					++currentF;
					oldRoadI += offset;
				}
			}
		} else if (roadI - oldRoadI <= -offset) {
			if (roadI - oldRoadI <= -1.5f * offset) {
				--currentF;
				oldRoadI = roadI;
			} else {
				while (roadI - oldRoadI <= -offset) {
					--currentF;
					oldRoadI -= offset;
				}
			}
		}

		// Wraps within the 20-frame cycle in both directions.
		if (currentF >= 20)
			currentF = 0;
		else if (currentF <= -1)
			currentF = 19;
	}

	public void updateInsert(int offset) {
		this.offset = offset;
	}

	public int getType() {
		return type;
	}

	protected byte getKeyFrameIndex(float time, int keyFrameCount,
			float frameTime) {

		if (keyFrameCount == 1)
			return 0;

		// Looping index, e.g. time 0.35, frameTime 0.1 and 3 frames give frame 3, then 3 mod 3 =
		// 0.
		int frameNumber = (int) (time / frameTime);
		return (byte) (frameNumber % keyFrameCount);
	}

	public int getColorI() {
		return color;
	}

	public void setColorI(byte colorI) {
		this.color = colorI;
	}

	public void reset() {
		// Returns the ball to FREE off screen with colour -1; only its own pre and next are
		// cleared, while neighbour links and ActorHandler ends are handled by removeFromlist.
		resumeStatus = STATIC;
		type = NORMAL_TYPE;
		setRotation(0);
		color = -1;
		roadI = 0;
		regions = null;
		setX(-100);
		setY(-100);

		if (velocity != null) {
			velocity.x = 0;
			velocity.y = 0;
		}
		offset = 0;
		lightRegion = null;
		road = null;
		iceRegion = null;
		slowRegion = null;
		insertTime = 0;
		roadVel = 0;
		next = null;
		pre = null;
		tmpRoadI = 0;
		status = FREE;
	}

	private void resetIfOut() {

		if (getX() > 1000 || getX() < -100 || getY() > 600 || getY() < -100)
			reset();

	}

	public void setRoadVel(byte vel) {
		// Adds to the knockback rather than replacing it, so hits accumulate within the byte
		// range.
		roadVel += vel;
	}

	public BaseBall getPre() {
		return pre;
	}

	public BaseBall getNext() {
		return next;
	}

	public void setPre(BaseBall pre) {
		this.pre = pre;
	}

	public void setNext(BaseBall next) {
		this.next = next;
	}

	int timer;

	/**
	 * 检测两球之间的距离，调整速度
	 */
	private void adjust() {
		// timer is reset first so the 16-update cadence continues even when an early return
		// follows.
		timer = 0;

		if (status == INSERT)
			return;

		if (status == RAPID_BACK)
			return;
		if (pre != null && pre.getStatus() != INSERT) {
			// More than 56 free indices ahead and pre the same colour: pre and each ball ahead
			// within 448 of the one behind it switch to RAPID_BACK with pushes cleared, closing
			// the gap. E.g. roadI 1000 and pre at 1300 leave 76 free.
			if (pre.getRoadI() - roadI - 28 * 8 > 7 * 8) {
				pre.checkBomb = true;
				if (color == pre.color && pre.getStatus() != RAPID_BACK
						&& pre.getStatus() != EXPLODE) {

					pre.updateStatus(RAPID_BACK);

					assets.addCombTimes();

					BaseBall temp = pre;
					BaseBall tmpPre = temp.getPre();
					boolean flag = true;

					while (tmpPre != null && flag) {
						if (tmpPre.getRoadI() - temp.roadI <= 56 * 8) {
							tmpPre.updateStatus(RAPID_BACK);
							tmpPre.updateInsert(0);
							temp = tmpPre;
							tmpPre = temp.getPre();
						} else {
							flag = false;
						}
					}
				}
			}
		}
	}

	private void insert() {

		// Places an inserting ball between two anchor points each update and ends the insert once
		// they are far enough apart or time runs out.
		if (pre == null && next == null) {
			return;
		} else {

			float x1, x2, y1, y2, centerX, centerY, d, dis1, dis2;

			if (pre != null && pre.getStatus() != INSERT) {

				if (next != null && next.getStatus() != INSERT) {

					// Neighbours more than 448 apart: the ball moves beside the closer one, using
					// a virtual anchor tmpRoadI that starts 336 indices from it and moves 28
					// further each update, plus the resume speed on the next side.
					if (pre.getRoadI() - next.getRoadI() > 56 * 8) {

						float disToNext = LineUtil.distance(getX(), getY(),
								next.getX(), next.getY());
						float disToPre = LineUtil.distance(getX(), getY(),
								pre.getX(), pre.getY());

						if (disToNext < disToPre) {

							if (tmpRoadI == 0)
								tmpRoadI = next.roadI + 28 * 8 + 14 * 8;
							else {
								// resumeStatus indexes ROADSPEED, so it is kept inside the array bounds.
								if (resumeStatus >= ROADSPEED.length)
									resumeStatus = STATIC;
								tmpRoadI += ROADSPEED[resumeStatus] + 28;
							}

							x1 = next.getX();
							y1 = next.getY();

							// An anchor off the road ends the insert at once with the same
							// finishing steps as the normal end below.
							if (tmpRoadI >= road.positions.length
									|| tmpRoadI < 0) {
								status = resumeStatus;
								resumeStatus = STATIC;
								tmpRoadI = 0;
								updatePosition();
								assets.resetCombtimes();// 重置combo

								if (checkExplodeImp())
									assets.addChainTimes();
								else
									assets.resetChainTimes();

								return;
							}
							x2 = road.positions[tmpRoadI].x;
							y2 = road.positions[tmpRoadI].y;

							d = (tmpRoadI - next.getRoadI()) / 2;
						} else {

							if (tmpRoadI == 0)
								tmpRoadI = pre.roadI - 28 * 8 - 14 * 8;
							else
								tmpRoadI -= 28;

							if (tmpRoadI >= road.positions.length
									|| tmpRoadI < 0) {
								status = resumeStatus;
								resumeStatus = STATIC;
								tmpRoadI = 0;
								updatePosition();
								assets.resetCombtimes();// 重置combo

								if (checkExplodeImp())
									assets.addChainTimes();
								else
									assets.resetChainTimes();

								return;
							}

							x1 = road.positions[tmpRoadI].x;
							y1 = road.positions[tmpRoadI].y;

							x2 = pre.getX();
							y2 = pre.getY();

							d = (pre.getRoadI() - tmpRoadI) / 2;
						}

					} else {
						// Neighbours close together are themselves the anchors and d is half their
						// index gap, e.g. 448 apart gives d 224, which ends the insert.
						x1 = next.getX();
						y1 = next.getY();

						x2 = pre.getX();
						y2 = pre.getY();

						d = (pre.getRoadI() - next.getRoadI()) / 2;
					}

				} else {

					// only pre

					if (tmpRoadI == 0) {
						// Only a settled ball ahead: the anchor starts 336 behind pre, clamped to
						// index 1 near the road start, then moves 28 further back per update.
						tmpRoadI = pre.roadI - 28 * 8 - 14 * 8;
						if (tmpRoadI < 0)
							tmpRoadI = 1;
					} else {
						if (pre.roadI < 56 * 8)
							tmpRoadI = 1;
						else
							tmpRoadI -= 28;
					}

					if (tmpRoadI < 0)
						return;

					x1 = road.positions[tmpRoadI].x;
					y1 = road.positions[tmpRoadI].y;

					x2 = pre.getX();
					y2 = pre.getY();

					d = (pre.getRoadI() - tmpRoadI) / 2;
				}

			} else {

				// only next

				if (tmpRoadI == 0)
					tmpRoadI = next.roadI + 28 * 8 + 21 * 8;
				else {
					// resumeStatus indexes ROADSPEED, so it is kept inside the array bounds.
					if (resumeStatus >= ROADSPEED.length)
						resumeStatus = STATIC;
					// The first anchor is 392 ahead of next; later updates advance it by the
					// resume speed plus 28.
					tmpRoadI += ROADSPEED[resumeStatus] + 28;
				}

				// Past the road end the ball only restores its saved status and returns.
				if (tmpRoadI >= road.positions.length) {
					status = resumeStatus;
					return;
				}

				x1 = next.getX();
				y1 = next.getY();

				x2 = road.positions[tmpRoadI].x;
				y2 = road.positions[tmpRoadI].y;

				d = (tmpRoadI - next.getRoadI()) / 2;
			}

			centerX = (x1 + x2) / 2;
			centerY = (y1 + y2) / 2;

			// Insertion ends once the neighbours are two diameters apart (d = 224 makes h zero) or
			// after 0.18 s, whichever comes first. The ball then takes the saved resumeStatus and is
			// checked for a match.
			if (d >= 28 * 8 || insertTime >= .18f) {

				status = resumeStatus;
				resumeStatus = STATIC;
				tmpRoadI = 0;
				updatePosition();
				assets.resetCombtimes();// 重置combo

				if (checkExplodeImp())
					assets.addChainTimes();
				else
					assets.resetChainTimes();

				return;
			}

			float xm, ym;

			// h is the offset from the anchors' midpoint at which the ball sits 28 from each,
			// taking d / 8 as half their separation: h² + (d/8)² = 28². E.g. d 112 gives h =
			// sqrt(784 - 196) ≈ 24.2.
			float h = (float) Math.sqrt(784 - (d * d / 64));

			if (x1 == x2) {
				xm = 0;
				ym = (float) Math.sqrt(784 - (d * d / 64));
			} else if (y1 == y2) {
				xm = (float) Math.sqrt(784 - (d * d / 64));
				ym = 0;
			} else {

				// k2 is the slope perpendicular to the anchor line, and xm, ym a vector of length
				// h along it.
				float k1 = (y2 - y1) / (x2 - x1);
				float k2 = -1 / k1;

				xm = (float) Math.sqrt(h * h / (1 + k2 * k2));
				ym = k2 * xm;

			}

			dis1 = LineUtil.distance(getX(), getY(), centerX + xm, centerY + ym);
			dis2 = LineUtil.distance(getX(), getY(), centerX - xm, centerY - ym);

			// Of the two points either side of the line, the one nearer the ball's current
			// position is taken so it does not jump across.
			if (dis1 < dis2) {
				setX(centerX + xm);
				setY(centerY + ym);
			} else {
				setX(centerX - xm);
				setY(centerY - ym);
			}

		}
	}

	@Override
	public String toString() {
		// Debug dump of this ball plus a summary of each neighbour.
		String tmp = getClass() + "\n" + "type: " + type + "\n" + "status: "
				+ status + "\n" + "color: " + color + "\n" + "roadI: " + roadI
				+ "\n" + "offset: " + offset + "\n";

		if (pre == null)
			tmp += "pre: null";
		else
			tmp += "pre:" + "\n " + "\n" + "type: "
					+ pre.type + "\n" + "status: " + pre.status + "\n"
					+ "color: " + pre.color + "\n" + "roadI: " + pre.roadI
					+ "\n" + "offset: " + pre.offset + "\n";

		if (next == null)
			tmp += "next: null";
		else
			tmp += "next:" + "\n " + "\n" + "type: "
					+ next.type + "\n" + "status: " + next.status + "\n"
					+ "color: " + next.color + "\n" + "roadI: " + next.roadI
					+ "\n" + "offset: " + next.offset + "\n";

		return tmp;
	}

	public int getOffset() {
		return offset;
	}

	public void freeze(int i) {
		// Overlay picked by suffix i from the balls atlas; draw shows it on the road and reset
		// clears it.
		iceRegion = atlas.findRegion("ice" + i);
	}

	public void slow() {
		slowRegion = atlas.findRegion("slow" + "-" + "light");
	}

	public boolean checkExplodeImp() {
		checkBomb = false;

		// Scratch array from the libGDX pool; it is cleared and returned on both exits.
		Array<BaseBall> temp = Pools.obtain(Array.class);

		temp.add(this);

		BaseBall tmpBall = this;
		BaseBall prBall = pre;

		// Collects the same-coloured run ahead, stopping at an exploding ball, another colour or a
		// gap above 336 indices.
		while (prBall != null) {

			if (prBall.getStatus() == EXPLODE)
				break;
			if ((tmpBall.getColorI() != prBall.getColorI())
					|| (prBall.getRoadI() - tmpBall.getRoadI() > 48 * 7)) {
				break;
			}

			temp.add(prBall);
			tmpBall = prBall;
			prBall = prBall.getPre();
		}

		tmpBall = this;
		BaseBall nextBall = next;

		// Then behind, also stopping at balls below road index 224.
		while (nextBall != null) {
			if ((tmpBall.getColorI() != nextBall.getColorI())
					|| (tmpBall.getRoadI() - nextBall.getRoadI() > 48 * 7)
					|| (nextBall.getRoadI() < 28 * 8)) {
				break;
			}

			temp.add(nextBall);
			tmpBall = nextBall;
			nextBall = nextBall.getNext();
		}

		if (temp.size >= 3) {

			assets.addEnergy(temp.size);

			ActorHandler.backTimes++;

			// 10 per ball, plus chain * 10 + 40 once chainTimes reaches 6, plus 100 per combo; 4
			// balls with chain 6 and combo 1 give 40 + 100 + 100 = 240.
			int score = temp.size * 10;
			if (assets.getChainTimes() >= 6) {
				score += assets.getChainTimes() * 10 + 40;
			}

			score += 100 * assets.getCombTimes();

			listener.playExplodeSound();
			Point point = ActorHandler.points.obtain();
			point.init(score, getX(), getY());
			getParent().addActor(point);
			assets.addScore(score);
			for (int i = 0; i < temp.size; i++) {
				BaseBall ball = temp.get(i);
				// Balls already exploding are skipped, so explode runs once per ball.
				if (ball.status != EXPLODE) {
					ball.updateStatus(EXPLODE);
					ball.explodeStatic();
					ball.explode();
				}
			}
			temp.clear();
			Pools.free(temp);
			return true;
		}

		temp.clear();
		Pools.free(temp);
		return false;
	}

	public void explode() {
		// Counts the crush, shows the Explode effect here when both it and a stage exist, then
		// unlinks the ball and removes it from its parent.
		Data.addData(Data.CRUSH_MARBLES);
		explodeCount++;
		if (explode != null && getStage() != null) {
			explode.updatePosition(getX(), getY());
			getStage().addActor(explode);
		}
		removeFromlist();
		remove();
	}

	public void removeFromlist() {

		// Unlinked balls that are not lastBall are skipped, so a repeat call does nothing.
		if (pre != null || next != null || ActorHandler.lastBall == this) {

			listener.explode(color);

			// An end ball hands the ActorHandler end reference to its neighbour; a middle ball is
			// spliced out.
			if (ActorHandler.lastBall == this) {
				ActorHandler.lastBall = pre;
				if (pre != null)
					pre.next = null;
			} else if (ActorHandler.firstBall == this) {
				ActorHandler.firstBall = next;
				if (next != null)
					next.pre = null;
			} else {
				if (pre != null)
					pre.next = next;
				if (next != null)
					next.pre = pre;
			}
			pre = null;
			next = null;
		}
	}

	/**
	 * 检测子弹位置在pos1与pos2的哪边。
	 * 
	 * @return true 离pos2更近，false 离pos1更近
	 */
	private boolean checkLeft(int pos1, int pos2, float bulletX, float bulletY) {

		// Indices are clamped so a ball near either road end still compares against real points.
		if (pos1 < 0)
			pos1 = 0;
		if (pos2 >= road.positions.length)
			pos2 = road.positions.length - 1;

		float pos1X = road.positions[pos1].x;
		float pos1Y = road.positions[pos1].y;

		float pos2X = road.positions[pos2].x;
		float pos2Y = road.positions[pos2].y;

		float distance1 = LineUtil.distance(pos1X, pos1Y, bulletX, bulletY);
		float distance2 = LineUtil.distance(pos2X, pos2Y, bulletX, bulletY);

		return distance1 > distance2 ? true : false;
	}

	public void explodeStatic() {
		BaseBall tmp = ActorHandler.firstBall;
		while (tmp != null) {

			// Halts every ball from firstBall on; inserting balls finish sliding but then resume
			// as STATIC.
			if (tmp.status == INSERT) {
				tmp.resumeStatus = STATIC;
			} else {
				tmp.status = STATIC;
			}

			tmp = tmp.next;
		}
	}

	public void setListener(BallListener listener) {
		this.listener = listener;
	}

	public void setNormalSpeed(int normalSpeed) {
		this.normalSpeed = normalSpeed;
	}

	public boolean isCheckBomb() {
		return checkBomb;
	}
}
