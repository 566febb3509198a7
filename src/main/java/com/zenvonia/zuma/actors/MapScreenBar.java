/*
 * Shows the map screen's top strip of three tappable tabs for health, coins and diamonds, each
 * with a yellow number read from the shared MyAssets. The numbers are filled once at build time
 * and then re-read about every half second from act, so changed totals appear without any explicit
 * call. Coin and diamond taps are passed to the MapScreen listener with a store page number. The
 * health tab builds and shows its own HealthDialog, which isShowing and close then track.
 */
package com.zenvonia.zuma.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.dialog.BaseDialog;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.screen.MapScreen;
import com.zenvonia.zuma.store.HealthDialog;
import com.zenvonia.zuma.utils.BitmapFontUtils;

public class MapScreenBar extends Group {
	MyAssets assets;

	TextureAtlas atlas;

	GameObject coinTag;
	GameObject diamonTag;
	GameObject bloodTag;

	Label bloodValue;
	Label coinValue;
	Label diamonValue;

	/**
	 * Set only by the health tab's tap, so it stays null until then.
	 */
	BaseDialog dialog;

	MapScreen.AssetsBarListener listener;
	
	float stateTime;

	public MapScreenBar(MyAssets assets, MapScreen.AssetsBarListener listener) {
		this.assets = assets;
		this.listener = listener;
		atlas = Assets.getTextureAtlas("pic/ui.pack");
		setSize(Var.SCREEN_WIDTH, 100);
		init();
	}

	private void init() {
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBDMI();
		style.fontColor = Var.YELLOW;

		bloodTag = new GameObject(atlas.findRegion("blood-tab"));
		bloodTag.setPosition(0, 0);

		coinTag = new GameObject(atlas.findRegion("coin-tab"));
		coinTag.setPosition(220, 0);

		diamonTag = new GameObject(atlas.findRegion("diamon-tab"));
		diamonTag.setPosition(450, 0);

		bloodValue = new Label("", style);
		bloodValue.setFontScale(0.7f);
		bloodValue.setAlignment(Align.center);
		// Label offsets are taken from the tab's x at build time only, so moving a tab later does
		// not carry its label along.
		bloodValue.setPosition(bloodTag.getX() + 90, 23);

		diamonValue = new Label("", style);
		diamonValue.setFontScale(0.7f);
		diamonValue.setAlignment(Align.right);
		diamonValue.setPosition(diamonTag.getX() + 95, 23);

		coinValue = new Label("", style);
		coinValue.setFontScale(0.7f);
		coinValue.setAlignment(Align.center);
		coinValue.setPosition(coinTag.getX() + 85, 23);

		addActor(coinTag);
		addActor(diamonTag);
		addActor(bloodTag);

		addActor(diamonValue);
		addActor(coinValue);
		addActor(bloodValue);

		// Filling the labels here gives real values on the first frame instead of empty text until
		// the first refresh.
		update();

		initListeners();
	}
	
	@Override
	public void act(float delta) {
		stateTime += delta;
		// The accumulator is zeroed rather than reduced, so leftover time is dropped and refreshes
		// land a little over half a second apart.
		if(stateTime>0.5f){
			update();
			stateTime = 0;
		}
		super.act(delta);
	}

	private void initListeners() {
		coinTag.addListener(new ButtonListener(coinTag) {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// The store call runs only if ButtonListener's own touchUp left isTouched set;
				// coin opens page 2 and diamond page 3.
				if (isTouched) {
					listener.showStoreDialog(2);
				}
			}
		});
		diamonTag.addListener(new ButtonListener(diamonTag) {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					listener.showStoreDialog(3);
				}
			}
		});
		bloodTag.addListener(new ButtonListener(bloodTag) {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (isTouched) {
					// Each tap builds a fresh HealthDialog on this bar's stage and replaces the
					// reference to any earlier one.
					dialog = new HealthDialog(assets);
					getStage().addActor(dialog);
					dialog.show();
				}
			}
		});
	}

	private void update() {
		// The cap is on the text only: 1234567 diamonds shows as 999999.
		if (assets.getDiamons() > 999999) {
			diamonValue.setText("999999");
		} else {
			diamonValue.setText(assets.getDiamons() + "");
		}
		if (assets.getCoins() > 999999) {
			coinValue.setText("999999");
		} else {
			coinValue.setText(assets.getCoins() + "");
		}

		coinValue.setAlignment(Align.center);
		diamonValue.setAlignment(Align.center);

		// Health is shown against a fixed 8, so 5 reads 5/8.
		bloodValue.setText(assets.getHealth() + "/8");

		diamonValue.setAlignment(Align.center);
	}

	public boolean isShowing() {
		return dialog != null && dialog.getParent() != null;
	}
	
	public void close(){
		// dialog is null until the health tab has been tapped, so this expects isShowing to have
		// been checked.
		dialog.close();
	}
}
