/*
 * Shows a seven-day login reward board on which the current day can be tapped once to collect
 * coins. Each DayObject picks its sprite from where its day number stands relative to dayNums.
 * Only the current day's tile gets a touch listener, and its DayObjectListener calls back into
 * gain(). gain() sets the status to GAINED, act shows the CoinDiamon with that day's amount 0.3
 * seconds later, and the dialog closes and is removed about 2 seconds after the tap.
 */
package com.zenvonia.zuma.dialog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zenvonia.zuma.actors.CoinDiamon;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.listener.ButtonListener;

public class DaliyDialog extends BaseDialog {
	GameObject bg;
	MyAssets assets;

	DayObject[] days;

	CoinDiamon coin;

	final int SHOW = 0;
	final int GAINED = 1;
	final int ADDCOIN = 2;
	final int FINISH = 3;
	float stateTime = 0F;
	/**
	 * Coin reward for each day, indexed by day number minus one, so day 3 gives value[2] = 300.
	 */
	int[] value = { 100, 200, 300, 400, 500, 600, 700 };

	private int gainedCoin;

	/**
	 * dayNums is the current day, from 1 to 7. It is used minus one as an index into days and
	 * value, so any other value throws during init.
	 */
	public DaliyDialog(int dayNums, MyAssets assets) {
		super();
		this.assets = assets;
		this.dayNums = dayNums;
		init();
	}

	int dayNums;

	private void init() {
		atlas = Assets.getTextureAtlas("pic/menu.pack");

		days = new DayObject[7];

		bg = new GameObject(atlas.findRegion("daliybg"));
		bg.setSize(702, 389);
		bg.setPosition((Var.SCREEN_WIDTH - bg.getWidth()) / 2,
				(Var.SCREEN_HEIGHT - bg.getHeight()) / 2);
		baseX = bg.getX();
		baseY = bg.getY();

		coin = new CoinDiamon(assets, 0);
		coin.setPosition(Var.SCREEN_WIDTH / 2 - 100, Var.SCREEN_HEIGHT / 2 - 100);

		addActor(bg);

		this.setOrigin(getWidth() / 2, getHeight() / 2);

		for (int i = 0; i < 7; i++) {
			// Each tile receives its 1-based number and the current day, so it can choose its
			// locked, reached or collected look by itself.
			days[i] = new DayObject(i + 1, dayNums, atlas);
			addActor(days[i]);
		}
		days[0].setPosition(baseX + 76, baseY + 230);
		days[1].setPosition(baseX + 207, baseY + 230);
		days[2].setPosition(baseX + 335, baseY + 226);
		days[3].setPosition(baseX + 483, baseY + 226);
		days[4].setPosition(baseX + 66, baseY + 76);
		days[5].setPosition(baseX + 247, baseY + 66);
		days[6].setPosition(baseX + 448, baseY + 58);

		// Only the current day's tile is wired back to this dialog; the other tiles never call
		// gained().
		days[dayNums - 1].setListener(new DayObjectListener() {

			@Override
			public void gained() {
				gain();
			}
		});

	}

	public void gain() {
		// The status check makes any repeat tap do nothing once the reward is being handed out.
		if (status == SHOW) {
			stateTime = 0F;
			status = GAINED;
			gainedCoin = value[dayNums - 1];
			days[dayNums - 1].gain();

		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// stateTime is reset only in gain() and after close(). That means the 2-second wait below
		// is counted from the tap, not from when the coin appears.
		stateTime += delta;
		if (status == GAINED) {
			if (stateTime > 0.3) {
				status = FINISH;
				addActor(coin);
				coin.setCoin(gainedCoin);
			}
		} else if (status == FINISH) {
			if (stateTime > 2) {
				close();
				stateTime = 0F;
			}
			// close() shrinks the dialog toward 0.2, so it is detached as its scale passes below
			// 0.3.
			if (this.getScaleX() < 0.3) {
				remove();
			}
		}

	}

	@Override
	public void close() {
		super.close();
		this.addAction(Actions.scaleTo(0.2f, 0.2f, 0.2f));
	}

	@Override
	public void show() {
		super.show();
		this.setScale(0.2f);
		this.addAction(Actions.scaleTo(1f, 1f, 0.2f));
	}

	/**
	 * A single day tile. Its size comes from the doubled locked sprite, so the centred "gained"
	 * mark sits in the same place on every tile.
	 */
	class DayObject extends Group {

		DayObjectListener listener;
		GameObject[] sprites;
		int status = 0;
		int id;
		int dayNums;
		TextureAtlas atlas;
		int value;

		public DayObject(int id, int dayNum, TextureAtlas atlas) {
			this.id = id;
			this.dayNums = dayNum;
			this.atlas = atlas;
			init();
		}

		private void init() {

			// 0: locked day, 1: reached day, 2: "gained" mark
			sprites = new GameObject[3];
			sprites[0] = new GameObject(atlas.findRegion("dayL" + id));
			sprites[0].setSize(sprites[0].getWidth() * 2, sprites[0].getHeight() * 2);
			sprites[1] = new GameObject(atlas.findRegion("day" + id));
			sprites[1].setSize(sprites[1].getWidth() * 2, sprites[1].getHeight() * 2);
			sprites[2] = new GameObject(atlas.findRegion("gained"));
			this.setSize(sprites[0].getWidth(), sprites[0].getHeight());

			value = DaliyDialog.this.value[id - 1];
			sprites[2].setPosition((this.getWidth() - sprites[2].getWidth()) / 2,
					(this.getHeight() - sprites[2].getHeight()) / 2);

			// With dayNums 3, days 1 and 2 show the reached sprite plus the gained mark. Day 3
			// shows the reached sprite and is tappable, and days 4 to 7 show the locked sprite.
			if (id <= dayNums) {
				addActor(sprites[1]);
				if (id <= dayNums - 1) {
					addActor(sprites[2]);
				} else if (id == dayNums) {
					addListener(new ButtonListener(this, false) {
						@Override
						public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
							super.touchUp(event, x, y, pointer, button);
							if (isTouched) {
								DayObject.this.gain();
								// listener must already be set when the tap arrives. DaliyDialog
								// sets it on the tile whose id equals dayNums, which is the only
								// tile given this touch listener.
								DayObject.this.listener.gained();
							}
						}
					});
				}
			} else {
				addActor(sprites[0]);
			}

		}

		public void gain() {
			// Puts the "gained" mark on top of the day's sprite.
			addActor(sprites[2]);
		}

		/**
		 * status is used as an index into sprites, so it must be 0, 1 or 2.
		 */
		public void setStatus(int status) {
			this.status = status;
			addActor(sprites[status]);
		}

		public void setListener(DayObjectListener listener) {
			this.listener = listener;
		}
	}

	interface DayObjectListener {
		public void gained();
	}

}
