/*
 * Full-screen dialog for upgrading one special ball, built from its id and the level saved in
 * Record. Pressing the price button calls updateLevel. It checks the coins against
 * ActorPref.ball_money for the current level, then pays, raises the level, refreshes the labels
 * through update, advances the LevelBar and saves the new level. When coins are short, a
 * ConfirmDialog appears, and confirming it leads to another store tab or a StoreDialog. close
 * first dismisses such an inner dialog; otherwise it shrinks this dialog, and act removes it once
 * its scale falls below 0.2.
 */
package com.zenvonia.zuma.store;

import com.ad.MyFlurry;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zenvonia.zuma.actors.BallHandler;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.actors.TextButton;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.balls.BaseBall;
import com.zenvonia.zuma.balls.BombBall;
import com.zenvonia.zuma.balls.DestoryerBall;
import com.zenvonia.zuma.balls.LasterBall;
import com.zenvonia.zuma.balls.LightBall;
import com.zenvonia.zuma.balls.ReserveBall;
import com.zenvonia.zuma.balls.SlowBall;
import com.zenvonia.zuma.data.ActorPref;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.dialog.BaseDialog;
import com.zenvonia.zuma.dialog.ConfirmDialog;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.ConfirmListener;
import com.zenvonia.zuma.listener.StoreListener;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class BallUpdateDialog extends BaseDialog {
	MyAssets assets;
	/**
	 * level runs from 0 to 5. While it is below 5 it indexes the price table and the next-level
	 * text table.
	 */
	int level, id;
	Label nextTag, name, statement, levelTag;
	Label nextTag2; // next level describe
	GameObject bg, btnBg;
	BallShowObject show;
	LevelBar levelBar;
	TextButton button;
	StoreListener listener;
	/**
	 * Holds the single inner dialog, either a confirm dialog or a store dialog; an earlier one is
	 * removed before a new one is attached.
	 */
	BaseDialog dialog;
	ActorPref pref;
	
	BitmapFont font, font_mi;
	public BallUpdateDialog(int id, StoreListener listener, MyAssets assets) {
		this.setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		this.atlas = Assets.getTextureAtlas("pic/store.pack");
		this.uiAtlas = Assets.getTextureAtlas("pic/ui.pack");
		this.assets = assets;
		this.id = id;
		this.listener = listener;
		level = Record.getBallLevel(id);
		font = BitmapFontUtils.getFont_ERASBD();
		font_mi = BitmapFontUtils.getFont_ERASBDMI();
		init();
	}
	
	private void init()
	{
		Label.LabelStyle style = new Label.LabelStyle();
		Label.LabelStyle style_mi = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBD();
		style_mi.font = BitmapFontUtils.getFont_ERASBDMI();
		
		// Resets the font's own scale so the per-label setFontScale values below are the only
		// scaling applied.
		style.font.setScale(1);
		name = new Label(Config.ballTag[id], style);
		name.setPosition(290, 340);
		name.setFontScale(0.4f);
		levelTag = new Label("LV." + level, style);
		levelTag.setFontScale(0.4f);
		levelTag.setPosition(290, 150);
		statement = new Label(ActorPref.ball_statement[id], style_mi);
		statement.setSize(350, 130);
		statement.setPosition(290, 230);
		statement.setFontScale(0.7f);
		statement.setAlignment(Align.left, Align.left);
		
		// The next-level text is chosen through a per-ball index table, so several balls can point
		// at the same NEXT_LEVEL_STATEMENT entry.
		nextTag = new Label(ActorPref.NEXT_LEVEL_STATEMENT[ActorPref.NEXT_LEVEL_STATEMENT_INDEX[id][level]], style_mi);
		nextTag.setPosition(290, 148);
		nextTag2 = new Label("Each level improve the spawn rate of the ball.", style_mi);
		nextTag2.setFontScale(0.5f);
		nextTag2.setPosition(290, 118);
		
		nextTag.setFontScale(0.6f);
		bg = new GameObject(uiAtlas.findRegion("store-bg"));
		bg.setSize(Var.storeBgW, Var.storeBgH);
		bg.setPosition((Var.SCREEN_WIDTH - bg.getWidth()) / 2, (Var.SCREEN_HEIGHT - bg.getHeight()) / 2);
		
		btnBg = new GameObject(atlas.findRegion("buttonBg"));
		btnBg.setSize(204, 71);
		btnBg.setPosition(295, 70);
		
		show = new BallShowObject(id);
		show.setPosition(132, 230);
		
		button = new TextButton(0);
		button.setScale(1.2f);
		button.setPosition(344, 80);
		
		levelBar = new LevelBar(level);
		levelBar.setPosition(370, 178);
		closeX.setPosition(680, 390);
		this.addActor(bg);
		this.addActor(btnBg);
		this.addActor(show);
		this.addActor(button);
		this.addActor(name);
		this.addActor(nextTag);
		this.addActor(nextTag2);
		this.addActor(levelBar);
		this.addActor(levelTag);
		this.addActor(statement);
		
		initListener();
		// update runs after all actors are added because at level 5 it removes the next-level
		// labels from this group; removing them before they are added would leave them on screen.
		update();
		setBgCloseEnable(true);
	}
	
	private void initListener()
	{
		button.addListener(new ButtonListener(button) {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// At level 5 the button does nothing, because update has already labelled it MAX.
				if (level == 5) {
					return;
				} else if (isTouched) {
					/**更新球等级消耗金币的逻辑*/
					updateLevel();
				}
			}
		});
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// close shrinks the dialog toward 0.1, and once the scale drops below 0.2 the dialog
		// removes itself. Opening at exactly 0.2 does not trigger this.
		if (this.getScaleX() < 0.2f) {
			remove();
		}
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	private void updateLevel()
	{
		int coin = assets.getCoins();
		// The price is looked up by the current level before the level is raised. For example, at
		// level 2 the upgrade costs ball_money[2], and afterwards the button shows ball_money[3].
		if (coin < ActorPref.ball_money[level]) {
			if (dialog != null) {
				dialog.remove();
			}
			dialog = new ConfirmDialog("Your money is not\n Enough");
			((ConfirmDialog)dialog).setListener(new CoinNotEnough());
			this.addActor(dialog);
		} else {
			assets.addCoins(-ActorPref.ball_money[level]);
			coin = assets.getCoins();
			// The level must rise before update, so the labels and price show the next step, and
			// before saveBallLevel, so the new level is the one stored.
			level++;
			update();
			
			levelBar.upgrade();
			Record.saveBallLevel(this.id, level);
			/**Flurry*/
			MyFlurry.onBallUpgrade(id, level);
		}
	}
	
	private void update()
	{
		// Below level 5 the button shows the next price. At level 5 it shows MAX, is marked full,
		// and both next-level texts are taken off the dialog.
		if (level < 5) {
			nextTag.setText(ActorPref.NEXT_LEVEL_STATEMENT[ActorPref.NEXT_LEVEL_STATEMENT_INDEX[id][level]]);
			button.setStr("" + ActorPref.ball_money[level]);
		} else {
			button.setStr("MAX");
			button.setLevelFull();
			nextTag.remove();
			nextTag2.remove();
		}
		levelTag.setText("LV." + level);
	}
	
	@Override
	public boolean remove() {
		return super.remove();
	}
	
	@Override
	public void close() {
		// A close request while an inner dialog is attached closes only that dialog, so each close
		// press backs out one layer.
		if (dialog != null && dialog.getParent() != null) {
			dialog.close();
		} else {
			// The 0.1 target passes the 0.2 removal threshold checked in act. The close listener
			// runs immediately, not after the animation finishes.
			this.addAction(Actions.scaleTo(0.1f, 0.1f, 0.1f));
			if (closeListener != null) {
				closeListener.close();
			}
		}
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	/**
	 * Runs the same purchase steps as updateLevel, without the analytics call, in the form of a
	 * ConfirmDialog listener.
	 */
	class BuyConfirm implements ConfirmListener
	{

		@Override
		public void confirmed() {
			int coin = assets.getCoins();
			if (coin < ActorPref.ball_money[level]) {
				dialog.remove();
				dialog = new ConfirmDialog("Your money is not\n Enough.");
				((ConfirmDialog)dialog).setListener(new CoinNotEnough());
				addActor(dialog);
			} else {
				assets.addCoins(-ActorPref.ball_money[level]);
				coin = assets.getCoins();
				level++;
				update();
				
				levelBar.upgrade();
				Record.saveBallLevel(id, level);
			}
		}

		@Override
		public void cancled() {
			
		}
		
	}
	
	/**
	 * 球的展示小动画
	 */
	public static class BallShowObject extends Group
	{
		BaseBall ball;
		GameObject ballFrame;
		
		TextureAtlas atlas = Assets.getTextureAtlas("pic/ui.pack");
		
		/**
		 * Ids 0 to 5 map to the same ball classes, in the same order, as the array in BallTab.
		 */
		public BallShowObject(int id) {
			switch (id) {
			case 0:
				ball = new LasterBall(null, (BallHandler)null);
				break;
			case 1:
				ball = new DestoryerBall(null, (BallHandler)null);
				break;
			case 2:
				ball = new BombBall(null, (BallHandler)null);
				break;
			case 3:
				ball = new ReserveBall(null, (BallHandler)null);
				break;
			case 4:
				ball = new SlowBall(null, (BallHandler)null);
				break;
			case 5:
				ball = new LightBall(null, (BallHandler)null);
				break;
			}
			ball.updateStatus(BaseBall.EXHITITION);
			// The ball sits at 27,26 inside the frame, which is drawn at the group's origin; the
			// frame is added first so the ball draws over it.
			ball.setPosition(27, 26);
			
			ballFrame = new GameObject(atlas.findRegion("ball-frame"));
			ballFrame.setPosition(0, 0);
			
			this.addActor(ballFrame);
			this.addActor(ball);
		}
	}
	
	/**
	 * When a store listener exists, confirming switches it to tab 2. Without one, it opens a
	 * StoreDialog on tab 2 inside this dialog, replacing any inner dialog.
	 */
	class CoinNotEnough implements ConfirmListener {

		@Override
		public void confirmed() {
			if (listener != null) {
				listener.changeTag(2);
			} else {
				if (dialog != null) {
					dialog.remove();
				}
				dialog = new StoreDialog(2, assets);
				addActor(dialog);
				dialog.show();
			}
		}

		@Override
		public void cancled() {
			
		}
	}
}
