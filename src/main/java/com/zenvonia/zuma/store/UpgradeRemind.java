/*
 * A slide-in panel that recommends one upgrade. preCheck() checks dragons 0-4 and balls 0-5 for
 * any level below 5. If nothing qualifies, init() builds no children. Otherwise it picks a kind
 * (type 0 for dragon, 1 for ball) and an object below level 5. It then adds a preview, a statement
 * and an Upgrade button that passes type and objectId to the listener. show() slides the panel 178
 * to the left over 0.5 s, and close() removes it.
 */
package com.zenvonia.zuma.store;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.actors.BallHandler;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.actors.TextButton;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.balls.BombBall;
import com.zenvonia.zuma.balls.DestoryerBall;
import com.zenvonia.zuma.balls.LasterBall;
import com.zenvonia.zuma.balls.LightBall;
import com.zenvonia.zuma.balls.ReserveBall;
import com.zenvonia.zuma.balls.SlowBall;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.dialog.BaseDialog;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class UpgradeRemind extends Group {

	GameObject bg, object;
	TextureAtlas atlas;
	TextButton button;
	
	BaseDialog dialog;
	
	float baseX, baseY;
	
	int objectId;
	
	UpgradeRemindListener listener;
	
	Label statement;
	
	boolean ballUpgradeable = false;
	boolean dragonUpgradeable = false;
	
	int type;
	
	MyAssets assets;
	
	public UpgradeRemind(MyAssets assets) {
		this.assets = assets;
		init();
	}
	
	private void init() {
		atlas = Assets.getTextureAtlas("pic/store.pack");
		
		preCheck();
		//randomly choose object to show.
		if (ballUpgradeable || dragonUpgradeable) {
			
			// When both kinds qualify, a time-seeded draw of 0 or 1 picks the kind. Otherwise the
			// one kind that qualifies is used.
			if (ballUpgradeable && dragonUpgradeable) {
				ZumaGame.getRandom().setSeed(System.currentTimeMillis());
				type = ZumaGame.getRandom().nextInt(2);
			} else if (dragonUpgradeable) {
				type = 0;
			} else {
				type = 1;
			}
			
			if (type == 0) {
				// The configured dragon is preferred while it is below level 5. Otherwise draws
				// among ids 0-4 repeat until one below 5 turns up, and preCheck found at least one
				// such dragon.
				if (Record.getDragonLevel(Config.getDragonId()) < 5)
					objectId = Config.getDragonId();
				else {
					ZumaGame.getRandom().setSeed(System.currentTimeMillis());
					objectId = ZumaGame.getRandom().nextInt(5);
					
					while (Record.getDragonLevel(objectId) >= 5) {
						ZumaGame.getRandom().setSeed(System.currentTimeMillis());
						objectId = ZumaGame.getRandom().nextInt(5);
					}
				}
			}
			else {
				// Type 1 is chosen only when preCheck found a ball below level 5, so draws among
				// 0-5 repeat until one appears.
				objectId = ZumaGame.getRandom().nextInt(6);
				while (Record.getBallLevel(objectId) >= 5) {
					objectId = ZumaGame.getRandom().nextInt(6);
				}
			}
				
			bg = new GameObject(atlas.findRegion("upgrade-remind"));
			// All later offsets are relative to bg's position.
			baseX = bg.getX();
			baseY = bg.getY();
			addActor(bg);

			Label.LabelStyle style = new Label.LabelStyle();
			style.font = BitmapFontUtils.getFont_ERASBDMI();
			statement = new Label("Upgrade will make\nthis level easier.", style);
			statement.setFontScale(0.5f);
			statement.setPosition(baseX + 17, baseY + 48);
			addActor(statement);

			if (type == 0) {
				// The region name is built from the id, so objectId 2 loads "dragon-show-2".
				object = new GameObject(atlas.findRegion("dragon-show-" + objectId));
				object.setScale(0.7f, 0.7f);
				object.setPosition(baseX + 5, baseY + 70);
				addActor(object);
			} else {
				BaseBall ball = null;
				// From here on, the atlas field refers to ui.pack, which is where "ball-frame" is
				// looked up.
				atlas = Assets.getTextureAtlas("pic/ui.pack");
				
				// Each case maps one ball id (0-5) to a ball class. The ball is built without a
				// handler and put into EXHITITION status for display only.
				switch (objectId) {
				case 0:
					ball = new LasterBall(null, (BallHandler) null);
					break;
				case 1:
					ball = new DestoryerBall(null, (BallHandler) null);
					break;
				case 2:
					ball = new BombBall(null, (BallHandler) null);
					break;
				case 3:
					ball = new ReserveBall(null, (BallHandler) null);
					break;
				case 4:
					ball = new SlowBall(null, (BallHandler) null);
					break;
				case 5:
					ball = new LightBall(null, (BallHandler) null);
					break;
				}
				
				ball.updateStatus(BaseBall.EXHITITION);
				ball.setPosition(baseX + 65, baseY + 166);
				
				GameObject ballFrame = new GameObject(atlas.findRegion("ball-frame"));
				ballFrame.setPosition(baseX + 38, baseY + 140);
				addActor(ballFrame);
				addActor(ball);
			}
			button = new TextButton(2);
			button.setPosition(baseX + 38, baseY + 25);
			button.setStr("Upgrade");
			addActor(button);
			// type and objectId are read at tap time. The null check makes a tap before
			// setListener() do nothing.
			button.addListener(new ButtonListener(button) {
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
					if (isTouched && listener != null)
						listener.showUpgradeDialog(type, objectId);
				}
			});
		}
	}
	
	private void preCheck() {
		// Each loop stops at its first level below 5, which is enough to set its flag.
		for (int i = 0; i<5; i++) {
			if (Record.getDragonLevel(i) < 5) {
				dragonUpgradeable = true;
				break;
			}
		}
		for (int i = 0; i<6; i++) {
			if (Record.getBallLevel(i) < 5) {
				ballUpgradeable = true;
				break;
			}
		}
	}
	
	public void show() {
		// The move is relative to the current position, so the panel must be placed first. Each
		// call slides it another 178 left.
		addAction(Actions.moveTo(getX() - 178, getY(), 0.5f));
	}
	
	public void close() {
		remove();
	}
	
	public void setListener(UpgradeRemindListener listener) {
		this.listener = listener;
	}
	
	public interface UpgradeRemindListener{
		public void showUpgradeDialog(int type, int id);
	}

}
