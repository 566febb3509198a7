/*
 * Full-screen dialog for one dragon that shows its art, description, level bar and the price to
 * unlock or raise it, and that carries out the purchase. level is read from Record once in the
 * constructor and then kept in step as purchases succeed. update recomputes price, currency and
 * labels from ActorPref tables indexed by [id][level], so those tables need a row per dragon and a
 * column for each level from 0 to 5. A short purchase opens a ConfirmDialog whose confirm either
 * switches the store tab through the StoreListener or opens a StoreDialog. close shrinks the
 * dialog and tells the close listener, and act removes the dialog once its scale falls below 0.2.
 */
package com.zenvonia.zuma.store;

import com.ad.MyFlurry;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.actors.TextButton;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.data.ActorPref;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Data;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.dialog.BaseDialog;
import com.zenvonia.zuma.dialog.ConfirmDialog;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.ConfirmListener;
import com.zenvonia.zuma.listener.DialogCloseListener;
import com.zenvonia.zuma.listener.StoreListener;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class DragonUpdateDialog extends BaseDialog {
	DialogCloseListener closeListener;
	GameObject bg;
	GameObject btnBg;
	GameObject dragonShow;
	TextButton button;
	Label levelTag;
	Label statement;
	Label name;
	Label nextTag;
	LevelBar levelBar;
	MyAssets assets;

	int level, id;
	BaseDialog dialog;
	StoreListener listener;

	private int money, money_type;
	ActorPref pref;

	public DragonUpdateDialog(int id, StoreListener listener, MyAssets assets) {
		this.setSize(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);
		atlas = Assets.getTextureAtlas("pic/store.pack");
		uiAtlas = Assets.getTextureAtlas("pic/ui.pack");
		this.assets = assets;
		this.id = id;
		level = Record.getDragonLevel(id);

		// Opening an unlocked dragon, or dragon 0 at any level, makes it the chosen dragon in
		// Config; a locked dragon other than 0 is not chosen just by viewing it.
		if (level > 0 || id == 0) {
			Config.setDragonId(id);
		}
		this.listener = listener;
		init();
	}

	private void init() {
		Label.LabelStyle style = new Label.LabelStyle();
		Label.LabelStyle style_mi = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBD();
		style_mi.font = BitmapFontUtils.getFont_ERASBDMI();
		// Each label sets its own size with setFontScale, so the shared font is kept at scale 1.
		style.font.setScale(1);

		name = new Label(Config.dragonTag[id], style);
		name.setFontScale(0.4f);
		name.setPosition(300, 330);
		levelTag = new Label("LV." + level, style);
		levelTag.setFontScale(0.4f);
		levelTag.setPosition(300, 151);

		statement = new Label("", style_mi);

		levelBar = new LevelBar(level);
		levelBar.setPosition(380, 178);
		switch (id) {
		case 0:
			statement.setText("Lancy the alchemist can absorb the essence\n of marbles and transform them into coins.");
			break;
		case 1:
			statement.setText("Aaron, son of earth, has the ability to \n cast an earthquake.");
			break;
		case 2:
			statement.setText("Crystal controls the power of water, she \n can make everthing frozen up.");
			break;
		case 3:
			statement.setText("Ella is the master of fire tricks, she can\n use fireball to destroy everthing.");
			break;
		case 4:
			statement.setText("As the controller of Air, Keith can cast a \n tornado to crush anything in front of him.");
			break;
		}
		statement.setPosition(300, 290);
		statement.setFontScale(0.6f);
		
		nextTag = new Label(ActorPref.DRAGON_NEXT_LEVEL_STATEMENT[ActorPref.DRAGON_NEXT_LEVEL_STATEMENT_INDEX[id][level]],
				 style_mi);
		nextTag.setFontScale(0.6f);
		nextTag.setSize(300, 100);
		nextTag.setPosition(302, 108);
		nextTag.setAlignment(Align.left, Align.left);

		bg = new GameObject(uiAtlas.findRegion("store-bg"));
		bg.setSize(Var.storeBgW, Var.storeBgH);
		closeX.setPosition(680, 390);
		bg.setPosition((Var.SCREEN_WIDTH - bg.getWidth()) / 2,(Var.SCREEN_HEIGHT - bg.getHeight()) / 2);

		btnBg = new GameObject(atlas.findRegion("buttonBg"));
		btnBg.setSize(204, 71);
		btnBg.setPosition(295, 70);
		dragonShow = new GameObject(atlas.findRegion(
				"dragon-show-" + id));
		dragonShow.setPosition(112, 159);

		button = new TextButton(0);
		button.setScale(1.2f);
		button.setPosition(344, 80);
		addActor(bg);
		addActor(btnBg);
		addActor(dragonShow);
		addActor(button);
		addActor(name);
		addActor(statement);
		addActor(nextTag);
		addActor(levelBar);
		addActor(levelTag);
		initListener();
		setBgCloseEnable(true);
		update();
		
	}

	private void initListener() {
		button.addListener(new ButtonListener(button) {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Level 5 is the top level; at that level the button shows MAX and taps do
				// nothing.
				if (level != 5&&isTouched) {

					updateLevel();
				}
			}
		});
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// close scales the dialog toward 0.1, so the dialog is detached partway through that
		// shrink.
		if (getScaleX() < 0.2f) {
			remove();
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	private void updateLevel() {
		boolean flag = false;
		// Dragon 4 at level 0 during the limited sale costs half of money, rounded down by integer
		// division: 1000 becomes 500 and 999 becomes 499. The sale flag is cleared only when that
		// payment succeeds.
		if (id == 4 && level == 0 && Config.isLimitSale()) {
			flag = cost(money / 2);
			if (flag) {
				Config.setLimitSale(false);
			}
		} else if (id == 0) {
			flag = cost(money);
		} else {
			flag = cost(money);
		}

		if (flag) {
			// Level 0 goes through unLockDragon, and every other level is raised by one and saved;
			// either way dragon id becomes the chosen dragon.
			if (level == 0) {
				unLockDragon();
			} else {
				level++;
				levelBar.upgrade();
				Record.saveDragonLevel(id, level);
				Config.setDragonId(id);
				update();
			}
			// Reports the level reached after the purchase, which is 1 for an unlock.
			MyFlurry.onDragonUpgrade(id,level);
		} else {
			// Any earlier prompt is detached first, so only one stays on this dialog.
			if (dialog != null) {
				dialog.remove();
			}
			dialog = new ConfirmDialog("Your money is not\n Enough");
			((ConfirmDialog) dialog).setListener(new CoinNotEnough());
			addActor(dialog);
		}
	}

	private void unLockDragon() {
		// addActor detaches an actor from its current parent before adding it, so these three are
		// placed on top of the other children.
		addActor(nextTag);
		addActor(levelBar);
		addActor(levelTag);
		level = 1;
		levelBar.upgrade();
		Record.saveDragonLevel(id, level);
		update();
		// Dragons 1 to 4 each record their own entry, and every unlock also records DRAGON_MASTER.
		switch (id) {
		case 1:
			Data.addData(Data.EARTH_MASTER);
			break;
		case 2:
			Data.addData(Data.ICE_MASTER);
			break;
		case 3:
			Data.addData(Data.FIRE_MASTER);
			break;
		case 4:
			Data.addData(Data.WIND_MASTER);
			break;
		}
		Data.addData(Data.DRAGON_MASTER);

		Config.setDragonId(id);

	}

	private void update() {
		// money and money_type come from the entry for the current level, which is the price of
		// the next step; updateLevel charges with these values.
		money = ActorPref.dragon_money[id][level];
		money_type = ActorPref.dragon_money_type[id][level];
		button.changeType(money_type);

		// In the sale case only the price changes; the level and next-level labels keep the text
		// built for level 0 in init.
		if (id == 4 && level == 0 && Config.isLimitSale()) {
			button.setStr("" + money / 2);
		} else {
			if (level < 5) {
				if (id == 0) {
					button.setStr("" + money);
				} else {
					button.setStr("" + money);
				}
			} else {
				// At level 5 the next-level text is taken off the dialog, and the button is marked
				// full.
				button.setStr("MAX");
				button.setLevelFull();
				nextTag.remove();
			}
			levelTag.setText("LV." + level);
			nextTag.setText(ActorPref.DRAGON_NEXT_LEVEL_STATEMENT[ActorPref.DRAGON_NEXT_LEVEL_STATEMENT_INDEX[id][level]]);
			nextTag.setAlignment(Align.left, Align.left);
		}
	}

	/**
	 * Handles the confirm of the "not enough money" prompt by taking the player to the store page
	 * for the missing currency.
	 */
	class CoinNotEnough implements ConfirmListener {
		@Override
		public void confirmed() {
			// With a StoreListener, tab 2 is used for coins and tab 3 for diamonds; without one, a
			// StoreDialog opens on tab 2 and moves to tab 3 for diamonds.
			if (listener != null) {
				if (money_type==0) {
					listener.changeTag(2);
				}else {
					listener.changeTag(3);
				}
				// The prompt is still attached here; it goes first so that close() shrinks this
				// dialog and tells the tab.
				dialog.remove();
				close();
			} else {
				if (dialog != null) {
					dialog.remove();
				}
				dialog = new StoreDialog(2,assets);
				if (money_type==1) {
					((StoreDialog)dialog).changeTag(3);
				}
				addActor(dialog);
				dialog.show();
			}

		}

		@Override
		public void cancled() {

		}
	}

	@Override
	public void close() {
		// Two-step close: while the prompt is attached, only the prompt closes; a later call
		// shrinks this dialog.
		if (dialog != null && dialog.getParent() != null) {
			dialog.close();
		} else {
			addAction(Actions.scaleTo(0.1f, 0.1f, 0.1f));
			// The listener runs at once and does not wait for the shrink, so DragonTab refreshes
			// its card while the dialog is still animating.
			if (closeListener != null) {
				closeListener.close();
			}
		}
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void setCloseListener(DialogCloseListener closeListener) {
		this.closeListener = closeListener;
	}

	// money_type 0 pays with coins, 1 with diamonds
	private boolean cost(int val) {
		// Any other money_type charges nothing and reports failure; otherwise the asset call's
		// result decides whether the purchase goes ahead.
		boolean flag = false;
		if (money_type == 0) {
			flag = assets.cutCoins(val);
		} else if (money_type == 1) {
			flag = assets.cutDiamons(val);
		}
		return flag;
	}
	
	@Override
	public boolean remove() {
		return super.remove();
	}
}
