/*
 * Runs one-time tutorial overlays on the game stage. Each lesson dims the screen with the shared
 * Dark actor, shows a Label and a bobbing pointer GameObject, freezes the marbles through the
 * ActorHandler, and places a TouchArea over the spot the player should tap. The area's listener
 * sets the marbles moving again, removes the overlay and clears isTeaching. teach(id) guards the
 * numbered lessons so each runs once and never while another is open, while the public lesson
 * methods can also be called directly. All lessons reuse the same atlas, label, pointer, overlay
 * and touch area, so old listeners and pointer animations must be cleared first, which reset()
 * does for every lesson started through teach().
 */
package com.zenvonia.zuma.utils;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zenvonia.zuma.actors.ActorHandler;
import com.zenvonia.zuma.actors.Dark;
import com.zenvonia.zuma.actors.Dragon;
import com.zenvonia.zuma.actors.DragonEnergyBar;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.actors.TriangleEffect;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.balls.LightBall;
import com.zenvonia.zuma.listener.SpceialCreateListener;
import com.zenvonia.zuma.screen.GameStage;

public class TeachHandler {

	/**
	 * Lesson ids for teach(); each id is also the index of its flag in teached, which has ten
	 * slots, so ids must stay below 10.
	 */
	public static final int FIRSTSHOOT=0;
	public static final int LOSEREMIND=1;
	public static final int CHANGEDRAGON=2;
	public static final int DRAGONEFFECT=4;

	
	TextureAtlas atlas;
	TouchArea touchArea;
	GameObject mark;
	Dark dark;
	Label.LabelStyle style;
	TriangleEffect effect;
	GameStage stage;
	ActorHandler handler;
	/**
	 * teached[id] turns true once a lesson has been started through teach() or marked with
	 * setTeached(), and is never cleared here.
	 */
	boolean teached[];
	Dragon dragon;
	Label label;
	LightBall lightball;
	DragonEnergyBar dragonBar;
	/**
	 * True from teach() until the running lesson's touch area is released; while true, teach()
	 * shows nothing.
	 */
	boolean isTeaching=false;
	public TeachHandler(GameStage stage,ActorHandler handler,Dragon dragon,DragonEnergyBar dragonBar){
		this.stage=stage;
		this.handler=handler;
		this.dragon=dragon;
		this.dragonBar=dragonBar;
		init();
		teached=new boolean[10];
	}
	
	
	
	/**
	 * Creates each shared piece only if it is still null, so a second call keeps the existing
	 * label and pointer; the last two steps strip any listener and animation left by an earlier
	 * lesson.
	 */
	private void init(){
		if(atlas==null)
		atlas=Assets.getTextureAtlas("pic/ui.pack");
		if(touchArea==null)
		touchArea=new TouchArea();
		if(mark==null)
		mark=new GameObject(atlas.findRegion("jc-001"));
		if(label==null){
			style=new Label.LabelStyle();
			style.background=new TextureRegionDrawable(atlas.findRegion("jc-002"));
			style.font=BitmapFontUtils.getFont_ERASBDMI();
			label=new Label("Shoot Here,Match Three or More\n marbles to crush them",style);
		}
		if(dark==null)
		dark=new Dark();
		touchArea.getListeners().clear();
		mark.getActions().clear();
	}
	private void firstShoot(){
		label.setText("Shoot Here,Match Three or More\n marbles to crush them.");
		touchArea.setSize(150, 150);
		handler.changeMoveStatus(BaseBall.STATIC);
		// The pointer sits 20 to the left of and 100 below the marble after firstBall.
		mark.setPosition(ActorHandler.firstBall.getNext().getX()-20, ActorHandler.firstBall.getNext().getY()-100);
		// The moveTo targets are fixed when the action is built: the pointer drops 15 below where
		// it was just placed in 0.5s, jumps back in 0.1s, and repeats; the other lessons reuse
		// this pattern.
		mark.addAction(Actions.forever(Actions.sequence(Actions.moveTo(mark.getX(), mark.getY()-15, 0.5f),Actions.moveTo(mark.getX(), mark.getY(), 0.1f))));
		touchArea.setPosition(mark.getX()-20, mark.getY()+40);
		handler.changeMoveStatus(BaseBall.STATIC);
		label.setPosition(100, 100);
		label.setFontScale(0.8f);
		label.setAlignment(Align.center);
		dark.setAlpha(0.6f);
		stage.addActor(dark);
		// Adding the four marbles after firstBall again moves them to the top of the stage's draw
		// order, so they show above the dark overlay.
		BaseBall ball=ActorHandler.firstBall.getNext();
		for(int i=0;i<4;i++){
			stage.addActor(ball);
			ball=ball.getNext();
		}
		stage.addActor(mark);
		stage.addActor(label);
		stage.addActor(touchArea);
		touchArea.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				 // Returning true claims the touch, which scene2d needs before it sends this
				 // listener the matching touchUp.
				 return true;	
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
					
				// The release is handed on to the map, so the map reacts to the same tap the
				// lesson asked for.
				handler.getMap().fire(event);
				handler.changeMoveStatus(BaseBall.MOVE);
				removeActors();
				isTeaching=false;
		}
		});
		
	}
	private void loseRemind(){
		// Actor used only by this lesson; removeActors() does not know about it, so the release
		// listener removes it itself.
		final GameObject holl=new GameObject(atlas.findRegion("jc-003a"));
		holl.setSize(60, 60);
		holl.setPosition(300, 191);
		label.setText(	"     Crush all marbles before the ball\n     arrive at the hole!");
		// The area covers the whole screen, so a tap anywhere can dismiss the reminder.
		touchArea.setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		touchArea.setPosition(0, 0);
		mark.getActions().clear();
		mark.setPosition(320, 100);
		mark.addAction(Actions.forever(Actions.sequence(Actions.moveTo(mark.getX(), mark.getY()-15, 0.5f),Actions.moveTo(mark.getX(), mark.getY(), 0.1f))));
		handler.changeMoveStatus(BaseBall.STATIC);
		label.setPosition(100, 260);
		dark.setAlpha(0.6f);
		stage.addActor(dark);
		stage.addActor(holl);
		stage.addActor(label);
		stage.addActor(mark);
		stage.addActor(touchArea);
		touchArea.getListeners().clear();
		touchArea.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				 // Touches are refused until the area has been attached for more than one second
				 // of act() time, so a tap in that first second is ignored and the reminder stays
				 // up.
				 return touchArea.isRemoveAble();
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				handler.changeMoveStatus(BaseBall.MOVE);
				holl.remove();
				removeActors();
				isTeaching=false;
			}
		});
		
	}
	
	/**
	 * Lets the player drag the dragon while the marbles are frozen. The 200x200 area starts 70
	 * left of and below the dragon's origin. This method does not clear touchArea's listeners
	 * itself, so it relies on reset() in teach() for that.
	 */
	public void changeDragon(){

		dark.setAlpha(0.6f);
		stage.addActor(dark);
		mark.setPosition(dragon.getX()+70, dragon.getY()-40);
		mark.getActions().clear();
		mark.addAction(Actions.forever(Actions.sequence(Actions.moveTo(mark.getX(), mark.getY()-15, 0.5f),Actions.moveTo(mark.getX(), mark.getY(), 0.1f))));
		label.setFontScale(0.8f);
		label.setText("Now I lend you the power of Ella,master \nof fire. Try her ability. Use it well.");
		label.setPosition(100, 100);
		stage.addActor(label);
		stage.addActor(mark);
		touchArea.setSize(200, 200);
		touchArea.setPosition(dragon.getX()-70, dragon.getY()-70);
		stage.addActor(touchArea);
		touchArea.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				 return true;
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// Stage coordinates are used because the x and y passed in are local to the touch
				// area and offset by its position.
				dragon.move(event.getStageX(), event.getStageY());
				super.touchDragged(event, x, y, pointer);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				removeActors();
				handler.changeMoveStatus(BaseBall.MOVE);
				dragon.teach();
				isTeaching=false;
			}
		});

		handler.changeMoveStatus(BaseBall.STATIC);
	}
	/**
	 * This lesson is not dispatched by teach(), so it neither checks nor sets teached or
	 * isTeaching before showing, though its release still clears isTeaching.
	 */
	public void energyRemind(){
		// The energy bar's current parent is kept so the bar can be put back there after it is
		// lifted onto the stage above the dark overlay.
		final Group parent=dragonBar.getParent();
	label.setText(	" Crush marbles to collect mana for\n your dragon. ");
	touchArea.setSize(300, 200);
	touchArea.setPosition(0,300);
	handler.changeMoveStatus(BaseBall.STATIC);
	label.setPosition(100, 230);
	mark.setPosition(100, 320);
	mark.getActions().clear();
	mark.addAction(Actions.forever(Actions.sequence(Actions.moveTo(mark.getX(), mark.getY()-15, 0.5f),Actions.moveTo(mark.getX(), mark.getY(), 0.1f))));
		dark.setAlpha(0.6f);
		stage.addActor(dark);
		stage.addActor(label);
		stage.addActor(touchArea);
		stage.addActor(dragonBar);
		stage.addActor(mark);
		touchArea.getListeners().clear();
		touchArea.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				 return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {	
				super.touchUp(event, x, y, pointer, button);
				handler.changeMoveStatus(BaseBall.MOVE);
				parent.addActor(dragonBar);
				removeActors();
				isTeaching=false;
			}
		});
		
	}

	
	/**
	 * Does nothing unless the listener set up in createSpecialball has recorded a LightBall and
	 * that ball is still attached to a parent.
	 */
	public void specialBallRemind(){
		if(lightball!=null&&lightball.getParent()!=null){
		label.setText(	"  Now you have a speciall ball, try to\n  crush it. ");
		touchArea.setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		touchArea.setPosition(0,0);
		handler.changeMoveStatus(BaseBall.STATIC);
		mark.getActions().clear();
		// The pointer is placed 20 left of and 100 below the light ball's position at this moment;
		// it does not follow the ball afterwards.
		mark.setPosition(lightball.getX()-20,lightball.getY()-100);
		mark.addAction(Actions.forever(Actions.sequence(Actions.moveTo(mark.getX(), mark.getY()-15, 0.5f),Actions.moveTo(mark.getX(), mark.getY(), 0.1f))));
		label.setPosition(100, 230);
			dark.setAlpha(0.6f);
			stage.addActor(dark);
			stage.addActor(label);
			stage.addActor(mark);
			stage.addActor(touchArea);
			touchArea.getListeners().clear();
			touchArea.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x,
						float y, int pointer, int button) {
					 return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {	
					super.touchUp(event, x, y, pointer, button);
					handler.changeMoveStatus(BaseBall.MOVE);
					removeActors();
					isTeaching=false;
				}
			});
		}
	}
	
	/**
	 * Two-step lesson: the first touch on the 150x150 area centred on the dragon (centre minus 75
	 * on each axis) wakes the dragon. The area then grows to the whole screen and a second
	 * listener handles aiming and firing.
	 */
	public void dragonTeached(){
		label.setText(	" Now you have enough mana, tap\n your dragon, blow something away!");
		touchArea.setSize(150, 150);
		touchArea.setPosition(dragon.getCenterX()-75,dragon.getCenterY()-75);
		handler.changeMoveStatus(BaseBall.STATIC);
		label.setPosition(100, 100);
		mark.setPosition(dragon.getX()+70, dragon.getY()-40);
		mark.getActions().clear();
		mark.addAction(Actions.forever(Actions.sequence(Actions.moveTo(mark.getX(), mark.getY()-15, 0.5f),Actions.moveTo(mark.getX(), mark.getY(), 0.1f))));
		touchArea.getListeners().clear();
		dark.setAlpha(0.6f);
		stage.addActor(dark);
		stage.addActor(label);
		stage.addActor(mark);
		stage.addActor(touchArea);
		touchArea.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x,
					float y, int pointer, int button) {
				 // The first step hides only the dark overlay; label, pointer and touch area stay
				 // up for the aiming step.
				 dark.remove();
				 dragon.touchDown();
				 mark.getActions().clear();
				 mark.setPosition(ActorHandler.firstBall.getX()-30, ActorHandler.firstBall.getY()-100);
				 // The pointer now bobs between 100 and 50 below the first marble, using that
				 // marble's position at this moment.
				 mark.addAction(Actions.forever(Actions.sequence(Actions.moveTo(ActorHandler.firstBall.getX()-30,ActorHandler.firstBall.getY()-50 , 1f),Actions.moveTo(ActorHandler.firstBall.getX()-30,ActorHandler.firstBall.getY()-100 , 0.5f))));
			
				 handler.changeMoveStatus(BaseBall.STATIC);
				 label.setText("A fireball with explode at the target\n  area.");
				 // With the area at (0,0) on the stage, the x and y the inner listener receives
				 // match stage coordinates, and it passes them on to dragon.move and dragon.shoot.
				 touchArea.setBounds(0, 0, Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
				 touchArea.addListener(new InputListener(){
					 @Override
					public boolean touchDown(InputEvent event, float x,
							float y, int pointer, int button) {
						 dragon.touchDown();
						 dragon.move(x, y);
						 removeActors();
						return true; 
					 }

					@Override
					public void touchDragged(InputEvent event, float x,
							float y, int pointer) {
						super.touchDragged(event, x, y, pointer);
						if(dragon.getEffect()!=null&&dragon.getEffect().isReady()&&dragon.getEffect().getAim()!=null){
							dragon.getEffect().setAimDraw(true);
							// Centres the aim on the finger: for example, an aim 40 wide at x =
							// 200 is placed at 180.
							dragon.getEffect().getAim().setPosition(x-dragon.getEffect().getAim().getWidth()/2, y-dragon.getEffect().getAim().getHeight()/2);
						}
					}
					@Override
					public void touchUp(InputEvent event, float x,
							float y, int pointer, int button) {
						
						dragon.shoot(x, y);
						super.touchUp(event, x, y, pointer, button);
						handler.changeMoveStatus(BaseBall.MOVE);
						isTeaching=false;
					}
				});
				// The outer touch also claims the event, so the stage keeps sending it the rest of
				// this gesture.
				return true;
			}
		});
	}
	
	
	
	/**
	 * Invisible hit area whose removeAble turns true once it has been attached for more than one
	 * second of act() time. setParent clears both the timer and the flag, so each new attachment
	 * restarts the wait. setSize restarts only the timer, so a flag that is already true stays
	 * true.
	 */
	class TouchArea extends Actor{
		float stateTime;
		boolean removeAble;
		@Override
		protected void setParent(Group parent) {
			super.setParent(parent);
			stateTime=0;
			removeAble=false;
		}
		@Override
		public void act(float delta) {
			super.act(delta);
			stateTime+=delta;
			if(stateTime>1)
			{
				// Cleared again only when the area is attached or removed.
				removeAble=true;
			}
		}
		@Override
		public void setSize(float width, float height) {
			super.setSize(width, height);
			stateTime=0;
		}
	public boolean isRemoveAble() {
		return removeAble;
	}
		@Override
		public boolean remove() {
			
			stateTime=0;
			return super.remove();
		}
	}
/**
 * Takes off the four shared overlay actors; the lesson-only hole actor and the energy bar are
 * handled by their own listeners.
 */
private void removeActors(){
	mark.remove();
	dark.remove();
	label.remove();
	touchArea.remove();
	}
	private void createSpecialball (){
		// Asks the stage for a light-type ball until it returns a non-null effect, and skips the
		// loop if effect is already set. The listener then stores the created LightBall, which
		// specialBallRemind() checks.
		while(effect==null){
			effect=stage.createRandomBall(BaseBall.LIGHT_TYPE, this);
		}
		effect.setSpecialListener(new SpceialCreateListener() {
			
			@Override
			public void created(LightBall ball) {
				lightball=ball;
			}
		});


	}
	public void teach(int id){
		// The flag and isTeaching are set after the lesson method returns; this works because each
		// lesson clears isTeaching only later, from a touch listener.
		if(!teached[id]&&!isTeaching){
			// Drops the previous lesson's pointer animation and touch listeners before the new
			// lesson adds its own.
			reset();
			switch(id){
			case FIRSTSHOOT:firstShoot();break;
			case LOSEREMIND:loseRemind();break;
			case CHANGEDRAGON:changeDragon();break;
			case DRAGONEFFECT:dragonTeached();break;
			}
			teached[id]=true;
			isTeaching=true;
		}
	}
	/**
	 * Marks a lesson as done without showing it, so teach() skips it from then on.
	 */
	public void setTeached(int index){
		
		teached[index]=true;
	}
	
	public void setTeaching(boolean isTeaching) {
		this.isTeaching = isTeaching;
	}
	private void reset(){
		mark.getActions().clear();
		touchArea.getListeners().clear();
	}

}
