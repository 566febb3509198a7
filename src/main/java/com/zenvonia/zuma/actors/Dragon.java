/*
 * Runs the player's shooter: it holds a loaded ball (bullet1) and a reserve ball (bullet2), turns
 * toward touch points, fires balls into a flight list and tests each one against the ball chain.
 * setPosition fixes centerX/centerY, and move and shoot turn those into the bullet, reserve and
 * laser anchor points that setBulletPosition copies onto the balls every frame. While the status
 * is ACTIVE, act recolours any bullet whose colour has left the road and runs catchBall on balls
 * in flight. shoot sends a touch to the type's skill effect first, then applies the cooldown, then
 * the light or laser mode, and only then fires a normal ball. addEffect needs the dragon to have a
 * parent, and addLaster and addLight need a stage.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.data.ActorPref;
import com.zenvonia.zuma.data.Data;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.listener.BallListener;
import com.zenvonia.zuma.maputils.MapLoader;
import com.zenvonia.zuma.skills.CoinEffect;
import com.zenvonia.zuma.skills.Effect;
import com.zenvonia.zuma.skills.Fire;
import com.zenvonia.zuma.skills.Ice;
import com.zenvonia.zuma.skills.Shake;
import com.zenvonia.zuma.skills.Wind;
import com.zenvonia.zuma.utils.LineUtil;

import java.util.Random;

public class Dragon extends Actor{
    public static final int   NORMAL = 0;
    public static final int   SHAKE = 1;
    public static final int    ICE = 2;
    public static final int    FIRE = 3;
    public static final int    WIND = 4;
    public static final int NOTACTIVE = -1;
    public static final int ACTIVE = 1;
    AimLine aimLine;
    /**
     * Anchor points are kept here and copied onto the balls by setBulletPosition; move, shoot and
     * setPosition recompute them from the centre.
     */
    private float bullet1_x; // 发出子弹
    private float bullet1_y; // 发出子弹
    float bullet2_x; // 预备子弹
    float bullet2_y; // 预备子弹
    float laster_x; // 激光发射处
    float laster_y; // 激光发射处
    float centerX; // 龙的中心X
    float centerY; //  龙的中心Y
    BaseBall bullet1; // 发出的子弹
    BaseBall bullet2; // 预备的子弹
    /**
     * Balls fired and still flying; catchBall drops a ball once it leaves the screen or hits the
     * chain.
     */
    Array<BaseBall>   bulletList; // 已发射出去的子弹
    public TextureAtlas.AtlasSprite region;
    Random random;
    TextureAtlas  atlas;
    Effect effect;
    GameObject dragonlight;
    Light light; // 光束
    Sound dragon_spit;
    LasterHandler laster;
    BaseBall lastBall; // 大球链轨道上的最后一个小球
    /**
     * Scratch list filled and emptied within one rangeBall call; it is delayed-removal so entries
     * can be removed by index while looping.
     */
    DelayedRemovalArray<BaseBall>  rangeBallArray; // 直线距离小于球的直径的小球的集合
    Rectangle holl;
    Rectangle fireRect; // fire技能需要的矩形范围
    private int status; // 龙有效无效的状态
     private  final short offset_bullet1 = 24; // bullet1距离龙的中心点的距离
     final short offset_bullet2 = -15;  // bullet2距离龙的中心点的距离
     final short offset_laster = 45;   // 激光发射点相对龙中心点的距离
     private final short offset_origon = 21; // 龙的旋转点相对于width/2的偏差
    private int type = NORMAL; // 龙的类型
    private float timeInterval = 0.25F;// 发射子弹的时间间隔
    MyAssets assets; 
    BallHandler   handler;
    private float fireTime; // 距上次发射子弹的时间
    private final int LIGHT = 0;
    private final int LASTER = 1;
    
    /** 
     * 特殊类型小球的类别。光束,激光)
     */
    private int specialBallType = LIGHT;
    /**
     * Light-beam shots fired since addLight; shoot ends the beam when this reaches the level
     * threshold.
     */
    byte light_times;
    boolean isSpecialBall = false;
    
    private boolean fireBall = false; // 是否正在发射大火球。大火球飞出的时候，不能进行连续射击
    
    private boolean isEffect = false; // 当前是否具有特效
    private int level = 0; // 龙的等级
    
    private boolean roratable = true; // 标志龙是否可以旋转
    /**
     * The level is read from the saved record before init, and energy per ball is set from type
     * and level.
     */
    public Dragon(int type,BallHandler   handler,MyAssets assets) {
        this.assets = assets;
        this.handler = handler;
        rangeBallArray = new DelayedRemovalArray<BaseBall>();
        this.type = type;
        bulletList = new Array<BaseBall>();
        level = Record.getDragonLevel(type);
        assets.setEnergyPerBall(type, level);
        init();  
    }
    private void init() {
        // Starts inactive, so act, move and shoot do nothing until setStatus(ACTIVE).
        status = NOTACTIVE;  
        isSpecialBall = false;
        setRotation(0);  
        atlas = Assets.getTextureAtlas("pic/gameactors.pack");
        light = new Light(this, atlas);
        random = ZumaGame.getRandom();
        switch (type) {
        case NORMAL:
            region = new TextureAtlas.AtlasSprite(atlas.findRegion("dragon"));
            break;
        case SHAKE:
            region = new TextureAtlas.AtlasSprite(atlas.findRegion("dragonshake"));
            break;
        case ICE:
            region = new TextureAtlas.AtlasSprite(atlas.findRegion("dragonice"));
            break;
        case FIRE:
            region = new TextureAtlas.AtlasSprite(atlas.findRegion("dragonfire"));
            break;
        case WIND:
            region = new TextureAtlas.AtlasSprite(atlas.findRegion("dragonwind"));
            break;
        default:
            break;
        }
        
        // The overridden setSize also resizes region, so the sprite must be chosen by the switch
        // above first.
        setSize(region.getWidth(),region.getHeight());
        setBounds(getX(), getY(), getWidth(), getHeight());
        fireRect = new Rectangle();
        fireRect.setSize(100, 100); 
        
        aimLine = new AimLine(atlas.findRegion("aim-line"));
        // The aim line is 800 wide and pivots at its left middle, so turning it sweeps it around
        // its starting end.
        aimLine.setSize(800, aimLine.getHeight() - 50);
        aimLine.setOrigin(0, aimLine.getHeight()/2 );
        aimLine.setTouchable(Touchable.disabled);
        aimLine.setVisible(false);
        
        initBullets();
    }
    
    /** 
     * 添加龙类型对应的技能特效
     */
    public void addEffect(BallListener listener) {
        // Only one skill effect can be attached at a time; resetEffect clears the flag so another
        // can be added.
        if (!isEffect) {
            isEffect = true;
            switch (type) {
            case ICE:
                effect = new Ice(this,listener);
                break;
            case SHAKE:
                effect = new Shake(this, atlas,handler, listener);
                break;
            case FIRE:
                effect = new Fire(this, listener);
                break;
            case WIND:
                effect = new Wind(this, listener);
                break;
            // NORMAL and any other type get the coin effect plus a glow overlay. The glow is
            // created once, reused, and loops forever: fade out over 0.2 s, fade in over 0.4 s.
            default:
                effect = new CoinEffect(this, listener,assets);
                if (dragonlight == null) {
                    dragonlight = new GameObject(atlas.findRegion("dragon-light"));
                    dragonlight.setOrigin(dragonlight.getWidth()/2 + offset_origon - 5, dragonlight.getHeight()/2);
                    dragonlight.addAction(Actions.forever(Actions.sequence(Actions.alpha(0f, 0.2f),Actions.alpha(1f, 0.4f))));
                }
                // The glow and the effect are added to the dragon's parent as separate actors, so
                // getParent() must not be null here.
                getParent().addActor(dragonlight);
                break;
            }
            Data.addData(Data.DRAGON_EFFECT_TIMES);
            getParent().addActor(effect);
        }
    }
    
    /** 
     * 直接添加指定的火焰特效
     */
    public void addEffect(Fire effect) {
        // Same single-effect guard as the other overload, but takes a ready-made Fire effect
        // whatever the dragon's type.
        if (!isEffect) {
            isEffect = true;
            this.effect = effect;

            Data.addData(Data.DRAGON_EFFECT_TIMES);
            getParent().addActor(this.effect);
        }
    }
    
    public Effect getEffect() {
        return effect;
    }
    
    public int getType() {
        return type;
    }
    
    private void initBullets() {
        dragon_spit = Assets.getSound("sound/dragon_spit.ogg");
        // The first loaded bullet always gets colour index 3; the reserve gets a random colour
        // still on the road. Both are put in BULLET, the same status addBullet gives each new
        // reserve.
        bullet1 = handler.newInstance((byte)3);
        bullet1.updateStatus(BaseBall.BULLET);
        
        bullet2 = handler.newInstance(getBulletcolor());
        bullet2.updateStatus(BaseBall.BULLET);
        setBulletPosition();
        
        handler.addBall2BulletGroup(bullet1);
        handler.addBall2BulletGroup(bullet2);
        
        aimLine.setColor(Var.COLORS[bullet1.getColorI()]);
        
        // The hole is a 40x40 square centred on the last point of bullet1's road.
        MapLoader.RoadData.Position[] positions = bullet1.road.positions;

        holl = new Rectangle(positions[positions.length  - 1].x - 20,positions[positions.length  - 1].y -20,40,40);
    }
    
    /**
     * Runs from act, draw, move and shoot, so the loaded and reserve balls follow the dragon's
     * rotation every frame.
     */
    private void setBulletPosition() {
        bullet1.setX(getBullet1_x());
        bullet1.setY(getBullet1_y());
        
        bullet2.setX(bullet2_x);
        bullet2.setY(bullet2_y);
    }
    
    /**
     * The reserve becomes the loaded ball and a fresh reserve is drawn in a colour still on the
     * road. The caller must first hand the old bullet1 to bulletList, or it is lost.
     */
    public void addBullet() {
        bullet1 = bullet2;
        bullet2 = handler.newInstance(getBulletcolor());
        bullet2.updateStatus(BaseBall.BULLET);

        // A new reserve has no speed, so it waits at its anchor until it is fired.
        bullet2.velocity.set(0, 0);

        setBulletPosition();

        handler.addBall2BulletGroup(bullet2);
        aimLine.setColor(Var.COLORS[bullet1.getColorI()]);
    }
    
    public void touchDown() {
        // The skill fires only while the effect is still in the actor tree and no big fireball is
        // out. fireBall stays true until resetEffect or setFireBall(false), and shoot returns
        // early meanwhile.
        if (effect != null && effect.getParent() != null && !fireBall ) {
            fireBall = true;
            aimLine.setDrawable(false);
            effect.gererateEffect();

            assets.resetEnergy();
        }
    }
    
    

    public void addLaster() {
        // Laser replaces an active light beam. Any earlier laser is removed so only one
        // LasterHandler is on the stage.
        if (isSpecialBall && specialBallType == LIGHT) {
            light.finish();
        }
        if (laster != null) {
            laster.remove();
        }
        aimLine.setDrawable(false);
        
        isSpecialBall = true;
        specialBallType = LASTER;
        laster = new LasterHandler(this);
        getStage().addActor(laster);
    }
    
    public void addLight() {
        // Light replaces an active laser; light_times restarts, so the beam lasts a full set of
        // shots.
        if (isSpecialBall && specialBallType == LASTER) {
            laster.remove();
        }
        aimLine.setDrawable(false);
        
        light_times = 0;
        isSpecialBall = true;
        specialBallType = LIGHT;
        // The beam starts 35 px right of the centre and is turned to the dragon's current heading.
        light.setPosition(centerX + 35, centerY);
        light.setOrigin(-3.5f, 47);
        light.init();
        light.setRotation(getRotation());
        getStage().addActor(light);
    }
    
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Draw order is actor, aim line, loaded ball, then the dragon sprite, so the sprite covers
        // bullet1.
        super.draw(batch, parentAlpha);

        if (aimLine.isVisible()) {
            aimLine.draw(batch, parentAlpha);
        }
        bullet1.draw(batch, parentAlpha); // 在龙之前显示bullet1
        region.setRotation(getRotation());
        setBulletPosition();
        if (dragonlight != null) {
            // The glow is drawn by the parent, so only its position and rotation are kept in step
            // here.
            dragonlight.setPosition(getX(), getY());
            dragonlight.setRotation(getRotation());
        }
        region.draw(batch);
    }
    
    @Override
    public void act(float delta) {
        // The aim line is never added to the stage, so it is acted and rotated by hand here.
        aimLine.act(delta);
        aimLine.setRotation(getRotation());
        super.act(delta);
        // The cooldown timer runs even while inactive; setStatus resets it.
        fireTime += delta;  
        setBulletPosition();
        if (status == NOTACTIVE) {
            return;
        } 

        checkBullet();
        if (bulletList.size > 0) {
            catchBall();
        }
    }
    
    public BaseBall getBullet1() {
        return bullet1;
    }

    public void setBullet1(BaseBall bullet1) {
        this.bullet1 = bullet1;
    }

    public BaseBall getBullet2() {
        return bullet2;
    }

    public void setBullet2(BaseBall bullet2) {
        this.bullet2 = bullet2;
    }

    public boolean isFireBall() {
        return fireBall;
    }

    public void setFireBall(boolean fireBall) {
        this.fireBall = fireBall;
    }
    
    /** 
     * 射击子弹，并随机生成新的子弹
     * @param x 手指在屏幕上的X位置 
     * @param y 手指在屏幕上的Y位置 
     */
    public void shoot(float x, float y) {
        if (status == NOTACTIVE) {
            return;
        } else if (effect != null && effect.isReady()) {
            effect.shoot(x, y);
            return;
        } else if(fireTime < timeInterval){
            return;
        }
        // The timer restarts before the fireball check, so a shot blocked by a flying fireball
        // still restarts the cooldown.
        fireTime = 0;
        if (fireBall)return;
        float dis_x = x - centerX;
        float dis_y = y - centerY;
        float dis = (float)Math.sqrt(dis_x* dis_x + dis_y*dis_y);
        
        double tempX = Math.abs(x - centerX);
        // Heading in degrees from atan(|dy|/|dx|), then moved into the right quadrant. Example: dx
        // = -10, dy = 10 gives 45, x not positive and y positive, so 180 - 45 = 135; dx = 10, dy =
        // -10 gives 360 - 45 = 315.
        setRotation((float)(180 * Math.atan(Math.abs(y - centerY) / tempX)/Math.PI));
        if (x - centerX > 0) {
            if (!(y - centerY > 0)) {
                setRotation(360 - getRotation());
            } 
        } else {
            if (y - centerY > 0) {
                setRotation(180 - getRotation());
            } else {
                setRotation(180 + getRotation());
            }
        }

        if (isSpecialBall) {
                // In light mode each shot counts. On reaching the level limit the beam finishes
                // and the aim line returns, but this last shot still fires. A light shot uses no
                // ball: it returns before bullet1 is touched and sizes the beam by the distance to
                // the nearest ball it hits.
                if (specialBallType != LASTER) {
                    light_times ++;
                    if (light_times >= ActorPref.ball_effectRange[5][Record.getBallLevel(5)]) {
                        isSpecialBall = false;
                        light.finish();
                        
                        aimLine.setDrawable(true);
                    }
                    light.fire(x, y);
                    light.updateScale(rangeBall(Var.BULLET_SPEED * dis_x/ dis,
                            Var.BULLET_SPEED * dis_y /dis,ActorHandler.lastBall));
                    light.setRotation(getRotation());
                    return;
                } else if(laster.isReady()) {
                  laster.fire(x, y);
                  isSpecialBall = false;
                  aimLine.setDrawable(true);
                } else {
                    return;
                }
        }
        // Anchors lie along the unit direction times each offset. Example: dx = 30, dy = 40, dis =
        // 50 puts bullet1 at centre + (14.4, 19.2). The negative reserve offset puts bullet2
        // behind the centre.
        setBullet1_x(getOffset_bullet1() * dis_x/ dis + centerX);
        setBullet1_y(getOffset_bullet1() * dis_y/ dis + centerY);
        
        bullet2_x = centerX + offset_bullet2 * dis_x/ dis;
        bullet2_y = centerY + offset_bullet2 * dis_y/ dis;

        laster_x = offset_laster * dis_x/ dis + centerX;
        laster_y = offset_laster * dis_y/ dis + centerY;
        
        // Speed is BULLET_SPEED along the same unit direction, whatever the touch distance.
        bullet1.velocity.x = Var.BULLET_SPEED * dis_x/ dis;
        bullet1.velocity.y = Var.BULLET_SPEED * dis_y /dis;
        setBulletPosition();
        
        bulletList.add(bullet1);

        // bullet1 now lives only in bulletList; addBullet promotes the reserve into the empty
        // slot.
        bullet1 = null;
        addBullet();
        light.setRotation(getRotation());
        ZumaGame.soundHandler.add(dragon_spit);
    } 
    public void catchBall() {
        // Each flying ball is checked per frame. A ball off screen is stopped and removed,
        // ActorHandler.backTimes resets, and the scan stops for this frame. Otherwise the chain is
        // walked from its last ball back through getPre, and the first ball whose detect reports a
        // hit ends the walk and removes the bullet.
        for (int i = 0; i < bulletList.size; i++) {
            BaseBall bullet = bulletList.get(i);
            if (isOut(bullet)) {
                ActorHandler.backTimes = 0;
                bullet.velocity.set(0, 0);
                bulletList.removeIndex(i);
                break;
            }
            
            for (BaseBall tmpBall = ActorHandler.lastBall; tmpBall != null; tmpBall = tmpBall.getPre()) {
                if (tmpBall.detect(bullet)) {
                    bulletList.removeValue(bullet, true);
                    break;
                }
            }
        }
    }
    
    private boolean isOut(BaseBall bullet) {
        // The play area plus a margin: x from -30 to 840, y from -30 to 510.
        return bullet.getX() > (840) || bullet.getX() < (-30) || bullet.getY() > (510) || bullet.getY()  < (-30);
    }
    /**
     * Uses the same heading and anchor math as shoot but fires nothing; it also forwards the point
     * to the active effect.
     */
    public void move(float x, float y) {
        if (status == NOTACTIVE) {
            return;
        }
        float dis_x = x - centerX;
        float dis_y = y - centerY;
        float dis = (float)Math.sqrt(dis_x * dis_x + dis_y * dis_y);

        double tempX = Math.abs(x - centerX);
        setRotation((float) (180 * Math.atan(Math.abs(y - centerY) / tempX) / Math.PI));

        if (x - centerX > 0) {
            if (!(y - centerY > 0)) {
                setRotation(360 - getRotation());
            }
        } else {
            if (y - centerY > 0) {
                setRotation(180 - getRotation());
            } else {
                setRotation(180 + getRotation());
            }
        }

        setBullet1_x(getOffset_bullet1() * dis_x / dis + centerX);
        setBullet1_y(getOffset_bullet1() * dis_y / dis + centerY);

        laster_x = offset_laster * dis_x / dis + centerX;
        laster_y = offset_laster * dis_y / dis + centerY;

        bullet2_x = centerX + offset_bullet2 * dis_x / dis;
        bullet2_y = centerY + offset_bullet2 * dis_y / dis;
        
        setBulletPosition();
        light.setRotation(getRotation());
        if (effect != null) {
            effect.move(x, y);
        }
    }
    
    public float getCenterX() {
        return centerX;
    }
    public float getCenterY() {
        return centerY;
    }
    
    private void checkBullet() {
        // Skipped while the handler is adding balls. Otherwise a bullet whose colour has no ball
        // left on the road gets a new colour; the aim line only follows bullet1.
        if (handler.isAddBall()) {
            return;
        } 
         if (handler.getNumofColorBall(bullet1.getColorI()) == 0) {
            handler.changeBallColor(bullet1, getBulletcolor());
            aimLine.setColor(Var.COLORS[bullet1.getColorI()]);
          }
        if (handler.getNumofColorBall(bullet2.getColorI()) == 0) {
            handler.changeBallColor(bullet2, getBulletcolor());
        }
    }

    /**
     * Picks a random color that still exists among the balls on the road.
     * 
     * @return the color index, or 0 if no ball is left
     */
    public byte getBulletcolor() {
        if (handler.getBallNums() > 0) {
            // First checks whether any of the first getInit_ball_num colour indices still has
            // balls. If one does, random colours below getBall_type_num are drawn until one with
            // balls on the road turns up.
            boolean flag = false;
            for (int i = 0; i < handler.getInit_ball_num(); i++) {
                if (handler.getNumofColorBall(i) > 0) {
                    flag = true;
                    break;
                }
            }
            byte temp = (byte) (random.nextInt(1000) % handler.getBall_type_num());
            if (flag) {
                while (handler.getNumofColorBall(temp) <= 0) {
                    temp = (byte) (random.nextInt(1000) % handler.getBall_type_num());
                }
                return temp;
            } else 
                return 0;
        } else 
            return 0;
    }
    
    /**
     * 判断射击方向直线上哪个ball距离龙最近 返回这个点距离原点的距离。（特效光线使用）
     * @param x1 方向的横向分量
     * @param y1 方向的纵向分量
     * @param lastBall 大球最后一个小球
     * @return 最近的球的距离
     */
    private float rangeBall(float x1, float y1, BaseBall lastBall) {
        boolean xLessThan0 = false;
        boolean yLessThan0 = false;
        if (x1 < 0) {
            xLessThan0 = true;
        }
        if (y1 < 0) {
            yLessThan0 = true;
        }
        if (x1 >= 0.01F || x1 < -0.01f) { // 斜率存在
            float k = y1 / x1;
            float A = k;
            float B = -1;
            float C = centerY - centerX * k;
            double m = Math.sqrt(k * k + 1);

            BaseBall tmpBall = lastBall;
            while (tmpBall != null) {
                if (Math.abs((tmpBall.getX() * A + tmpBall.getY() * B + C) / m) < Var.BALL_SIZE) {
                    rangeBallArray.add(tmpBall);
                }
                tmpBall = tmpBall.getPre();
            }
        } else {
            BaseBall tmpBall = lastBall;
            while (tmpBall != null) {
                if (Math.abs(tmpBall.getX() - centerX) < Var.BALL_SIZE) {
                    rangeBallArray.add(tmpBall);
                }
                tmpBall = tmpBall.getPre();
            }
        }

        if (rangeBallArray.size <= 0) {
            return 0;
        }   else {
            double minDis = 0;
            BaseBall min = null;
            BaseBall tmp;
            
            // begin/end defer the removals, so index i keeps pointing at the same entries while
            // the loop runs. Only balls in the shot's quadrant survive.
            rangeBallArray.begin();
            for (int i = 0; i < rangeBallArray.size; i++) {
                tmp = rangeBallArray.get(i);
                if (!sameDirection(xLessThan0, yLessThan0, tmp.getX(), tmp.getY())) {
                    rangeBallArray.removeIndex(i);
                }
            }
            rangeBallArray.end();

            if (rangeBallArray.size > 0) {
                // The last entry is the first candidate, and a later one replaces it only if it is
                // more than 4 px closer. Example: with minDis 100, a ball at 97 is ignored and one
                // at 95 wins.
                min = rangeBallArray.pop();
                minDis = LineUtil.distance(min.getX(), min.getY(), centerX, centerY);
                
                BaseBall temp;
                double tempD;
                for (int i = 0; i < rangeBallArray.size; i++) {
                    temp = rangeBallArray.get(i);
                    tempD = LineUtil.distance(temp.getX(), temp.getY(), centerX, centerY);
                    if (tempD < minDis - 4) {
                        minDis = tempD;
                        min = temp;
                    }
                }
            }
            if (min != null) {
                minDis = LineUtil.distance(min.getX(), min.getY(), centerX, centerY);
                
                // Each ball on the chain is reset before the hit: INSERT balls get resumeStatus
                // STATIC, and all others get STATIC.
                for (BaseBall ball = ActorHandler.firstBall; ball != null; ball = ball.getNext()) {
                    if (ball.getStatus() == BaseBall.INSERT) {
                        ball.resumeStatus = BaseBall.STATIC;
                    } else {
                        ball.updateStatus(BaseBall.STATIC);
                    }
                }
                // Each beam hit on a ball scores a flat 10.
                assets.addScore(10);

                // The hit ball explodes once; a ball already in EXPLODE is skipped.
                if (min.getStatus() != BaseBall.EXPLODE) {
                    min.updateStatus(BaseBall.EXPLODE);
                    min.explode();
                }
            }
            rangeBallArray.clear();
            // The list is cleared for the next call. The result is the centre-to-ball distance, or
            // 0 when no ball lies on the line in that direction.
            return (float)minDis;
        }
    }
    
    /**
     * True when the point lies in the same quadrant around the centre as the shot direction;
     * points on either axis count for both sides.
     */
    private boolean sameDirection(boolean xLessThan0, boolean yLessThan0, float x, float y) {
        boolean flag = false;
        if (xLessThan0 && yLessThan0) {
            if ((x - centerX) <= 0 && (y - centerY) <= 0)
                flag = true;
            else 
                flag = false;
        } else if (xLessThan0 && !yLessThan0) {
            if ((x - centerX) <= 0 && (y - centerY) >= 0)
                flag = true;
            else 
                flag = false;
        } else if (!xLessThan0 && yLessThan0) {
            if ((x - centerX) >= 0 && (y - centerY) <= 0)
                flag = true;
            else 
                flag = false;
        } else if (!xLessThan0 && !yLessThan0){
            if ((x - centerX) >= 0 && (y - centerY) >= 0)
                flag = true;
            else 
                flag = false;
        } else {
            return false;
        }
        return flag;
    }
    
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        region.setSize(width, height);
    }
    
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);

        // The pivot sits offset_origon right of the sprite's middle, and the actor's origin is
        // copied from it, so centerX/centerY is that pivot in stage coordinates.
        region.setOrigin(region.getWidth()/2 + offset_origon, region.getHeight()/2); // 旋转点调整到原点中心
        setOrigin(region.getOriginX(), region.getOriginY());
        region.setPosition(getX(), getY());

        centerX = getX() + getOriginX();
        centerY = getY() + getOriginY();

        // Anchors are reset for a dragon pointing right (rotation 0).
        setBullet1_x(centerX + getOffset_bullet1());
        setBullet1_y(centerY);

        bullet2_x = centerX + offset_bullet2;
        bullet2_y = centerY;

        laster_x = centerX + offset_laster;
        laster_y = centerY;

        // The fire rectangle stays 100x100 and centred on the dragon's centre.
        fireRect.setPosition(centerX - fireRect.getWidth() / 2, centerY - fireRect.getHeight() / 2);
        
        aimLine.setPosition(getX() + 90,getY() + 72);
    }
    
    public void teach() { // 游戏教学时，更换龙的头像
        // After the sprite is swapped, setPosition recomputes origin and anchors for the new
        // sprite.
        region = new TextureAtlas.AtlasSprite(atlas.findRegion("dragonfire"));
        setPosition(getX(), getY());
        setBulletPosition();
        setRotation(0);
    }
    
    public Rectangle getFireRect() {
        return fireRect;
    }
    
    /**
     * Any status other than NOTACTIVE shows the aim line, and each change restarts the cooldown.
     */
    public void setStatus(int status) {
        this.status = status;
        if (status == NOTACTIVE) {
            aimLine.setDrawable(false);
        } else {
            aimLine.setDrawable(true);
        }
        fireTime = 0;    
    }
    public int getStatus() {
        return status;
    }
    
    /**
     * Detaches the effect so addEffect can attach a new one, removes the glow and clears fireBall
     * so normal shooting resumes.
     */
    public void resetEffect() {
        aimLine.setDrawable(true);
        isEffect = false;
        effect = null;
        if (dragonlight != null) {
           dragonlight.remove();
        }
        fireBall = false;
    }
    public float getBullet1_x() {
        return bullet1_x;
    }
    public void setBullet1_x(float bullet1_x) {
        this.bullet1_x = bullet1_x;
    }
    public float getBullet1_y() {
        return bullet1_y;
    }
    public void setBullet1_y(float bullet1_y) {
        this.bullet1_y = bullet1_y;
    }
    public short getOffset_bullet1() {
        return offset_bullet1;
    }
    public int getLevel() {
        return level; 
    }
    public Array<BaseBall> getBulletList() {
        return bulletList;
    }
    public MyAssets getAssets() {
        return assets;
    }
    public void setRoratable(boolean roratable) {
        this.roratable = roratable;
    }
}
