/*
 * Runs one level as a state machine in status. GAMING, SUCCESS and FAILURE advance the game stage,
 * PAUSE freezes it, and OUTING waits for the fade and asset loading before switching to a new
 * GameScreen or the map screen. The game stage reports results through lose, success and
 * showSuccessdialog, which set status and open dialogs on the separate UI stage. Those dialogs
 * call back through methods such as nextPress, restart and menuPress. While playing, input goes to
 * the game stage, and while a dialog is up it goes to the UI stage; the back-key adapter is always
 * first in both cases.
 */
package com.zenvonia.zuma.screen;

import com.ad.ADHandler;
import com.ad.MyFlurry;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.zenvonia.zuma.ZumaGame;
import com.zenvonia.zuma.actors.Dark;
import com.zenvonia.zuma.actors.GameObject;
import com.zenvonia.zuma.actors.InfoBar;
import com.zenvonia.zuma.actors.LoadingLabel;
import com.zenvonia.zuma.assets.Assets;
import com.zenvonia.zuma.assets.Var;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Data;
import com.zenvonia.zuma.dialog.BaseDialog;
import com.zenvonia.zuma.dialog.ChallangeSuccessDialog;
import com.zenvonia.zuma.dialog.EndlessLoseDialog;
import com.zenvonia.zuma.dialog.LoseDialog;
import com.zenvonia.zuma.dialog.PauseDialog;
import com.zenvonia.zuma.dialog.SuccessDialog;
import com.zenvonia.zuma.handler.MissionHandler;
import com.zenvonia.zuma.listener.ButtonListener;
import com.zenvonia.zuma.listener.GameStageListener;
import com.zenvonia.zuma.listener.PauseDialogListener;
import com.zenvonia.zuma.store.HealthDialog;
import com.zenvonia.zuma.utils.BitmapFontUtils;
import com.zenvonia.zuma.utils.MusicHandler;

public class GameScreen extends BaseScreen implements PauseDialogListener,
		GameStageListener {

	private final int GAMING = 1;
	private final int PAUSE = 2;
	private final int SUCCESS = 3;
	private final int FAILURE = 4;
	private final int OUTING = 5;
	/**
	 * Values for nextScreen, checked in the OUTING branch of render.
	 */
	private final int MAPSCREEN = 0;
	private final int GAMESCREEN = 1;
	
	
	/**
	 * Number of lose dialogs shown by this screen instance; it is passed to the dialog before
	 * being incremented, so the first loss passes 0.
	 */
	int loseTimes;
	MissionHandler handler;

	int status = GAMING;

	/**
	 * Stops pause, lose and success dialogs from opening while one is already shown.
	 */
	boolean showDialog;

	boolean loaded = false;

	LoadingLabel loadingLabel;

	private int nextScreen;

	BaseDialog dialog;
	HealthDialog healthDialog;

	GameStage gameStage;
	Stage uiStage;

	TextureAtlas uiAtlas;
	GameObject back;
	Actor closeRect;
	Dark dark;
	Sound success_sound;
	Sound failure_sound;
	InfoBar bar;

	public GameScreen(ZumaGame g) {
		super(g);

		handler = game.getMissionHandler();
	}

	public void show() {
		super.show();
		init();
		dark.fadeout();
		// The fresh game stage gets input first; the UI stage only takes over once a dialog opens.
		uiTogame();
		Gdx.input.setInputProcessor(multiplexer);
		ZumaGame.soundHandler.removeAll();
		// Level entry is reported only in mode 0.
		if (handler.getMode() == 0) {
			MyFlurry.onLevelEnter(handler.getSceneId(), handler.getLevelId());
		}
		ADHandler.closeFeatureAd();
		Config.pauseTimes++;
	}

	private void init() {
		uiAtlas = Assets.getTextureAtlas("pic/ui.pack");
		MusicHandler.play("music/" + Config.sceneTag[handler.getSceneId()]
				+ ".ogg", true);
		success_sound = Assets.getSound("sound/success.ogg");
		failure_sound = Assets.getSound("sound/failure.ogg");

		// The game stage must exist before back, dark and closeRect are added to it.
		gameStage = new GameStage(this, game.getMyAssets(), game);

		uiStage = new Stage(Var.SCREEN_WIDTH, Var.SCREEN_HEIGHT);

		back = new GameObject(uiAtlas.findRegion("wave-008"));

		// Invisible 70x70 hit area around the back icon, so touches slightly off the icon still
		// count.
		closeRect = new Actor();
		closeRect.setSize(70, 70);

		back.setPosition(755, 434);
		closeRect.setPosition(730, 420);

		dark = new Dark();

		gameStage.addActor(back);
		gameStage.addActor(dark);

		gameStage.addActor(closeRect);

		addListener();
		

		Label.LabelStyle style = new Label.LabelStyle();
		style.font = BitmapFontUtils.getFont_ERASBDMI();
		loadingLabel = new LoadingLabel("", style) {

			public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch,
					float parentAlpha) {
				// Draws with alpha 1 whatever the parent alpha, so the loading text stays fully
				// opaque.
				super.draw(batch, 1);
			};
		};
		
		loadingLabel.setPosition(580, 10);
		
	}

	

	private void addListener() {
		closeRect.addListener(new ButtonListener(back) {
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Pauses only when the ButtonListener's isTouched flag is set on release.
				if (isTouched) {
					pause();
				}
				
			};
		});
	}

	/**
	 * Seconds since show or since the last reset in menuPress, nextPress or restart; OUTING uses
	 * it to delay the loading label.
	 */
	float stateTime;
	float dialogDelaytime = 0;

	@SuppressWarnings("deprecation")
	public void render(float delta) {
		Gdx.gl10.glClearColor(0, 0, 0, 1);
		Gdx.gl10.glClear(GL10.GL_COLOR_BUFFER_BIT);
		stateTime += Gdx.graphics.getDeltaTime();
		switch (status) {
		case GAMING:
			// The stage always advances a fixed 1/60 s per frame, whatever the real frame time.
			gameStage.act(1 / 60.0f);
			break;
		case PAUSE:

			break;
		case SUCCESS:
			gameStage.act(1 / 60.0f);
			break;
		case FAILURE:
			gameStage.act(1 / 60.0f);
			dialogDelaytime += Gdx.graphics.getDeltaTime();
			// Waits 1.3 s of real time after lose so the failure plays out before the dialog
			// appears.
			if (dialogDelaytime > 1.3) {
				if (!showDialog) {
					showLoseDialog();
				}
			}

			break;
		case OUTING:
			// Switches screens only after dark.status is 0 and Assets.update reports that every
			// queued asset is loaded.
			if (dark.status == 0) {
				if (Assets.update()) {
					if (nextScreen == GAMESCREEN) {
						game.setScreen(new GameScreen(game));
					} else if (nextScreen == MAPSCREEN) {
						game.setScreen(new MapScreen(game, 1));
						Assets.unLoadGame(handler);
					}
					ZumaGame.soundHandler.stopLoop();
					// Returns right after dispose so the disposed stages are not drawn this frame.
					dispose();
					return;
				}
			}
			// The loading label appears only if the wait passes 0.6 s, so quick transitions show
			// no text.
			if (stateTime > 0.6f) {
				uiStage.addActor(loadingLabel);
			}
			break;
		default:
			break;
		}

		uiStage.act();
		gameStage.draw();
		uiStage.draw();
	}

	public void resize(int width, int height) {

	}

	/**
	 * Called from the close button and from keyback; it opens the pause dialog only while GAMING
	 * with no dialog shown. The sound calls still run in the other states.
	 */
	public void pause() {
		MusicHandler.setManualPause(true);
		MusicHandler.pause();
		ZumaGame.soundHandler.pause();

		if (!showDialog) {
			if (status == GAMING) {
				dialog = new PauseDialog(this, game.getMyAssets());
				uiStage.addActor(dialog);
				dialog.show();
				status = PAUSE;
				showDialog = true;
				ADHandler.showFeatureAd();// pause广告
				gameToui();
				Gdx.app.log("pause", "pause");
				MyFlurry.onLevelPause(handler.getSceneId(), handler.getLevelId());
			}
		}
	}

	public void dispose() {
		// Data is saved before the stages are torn down.
		Data.saveData();
		gameStage.dispose();
		uiStage.dispose();
	}

	public ZumaGame getGame() {
		return game;
	}

	public void menuPress() {
		game.getMyAssets().onExitLevel(false);
		// Adding dark to the UI stage takes it off the game stage, so the fade covers any open
		// dialog as well.
		uiStage.addActor(dark);
		dark.setVisible(true);
		dark.fadein();
		Assets.loadMapScreen();
		nextScreen = MAPSCREEN;
		status = OUTING;
		// Resets the timer so the 0.6 s loading-label delay counts from the start of this exit.
		stateTime = 0;
		ADHandler.closeFeatureAd();
	}

	public void nextPress() {
		game.getMyAssets().onExitLevel(false);
		// Several cases fall back to the menu: the game is finished, the mode is not 0, or the
		// next level starts a new scene. Only a normal level in the same scene moves straight on.
		if (handler.isFinishGame()) {
			menuPress();
		} else if (handler.getMode() != 0) {
			menuPress();
		} else if (!handler.isNewScene()) {
			// onEnterLevel returning false opens the health dialog and stays on this screen.
			if (game.getMyAssets().onEnterLevel()) {
				if (handler.nextLevel()) {

					uiStage.addActor(dark);
					dark.setVisible(true);
					dark.fadein();
					Assets.loadGame(handler);
					nextScreen = GAMESCREEN;
					status = OUTING;
					ADHandler.closeFeatureAd();
					stateTime = 0;
				} else {
					// When nextLevel fails, one health is added back before going to the menu.
					game.getMyAssets().addHealth(1);
					menuPress();// need improve
				}

			} else {
				healthDialog = new HealthDialog(game.getMyAssets());
				healthDialog.show();
				uiStage.addActor(healthDialog);
			}
		} else {
			menuPress();
		}
	}

	public void restart() {
		game.getMyAssets().onExitLevel(false);
		MusicHandler.stop();
		ZumaGame.soundHandler.stopLoop();
		ADHandler.closeFeatureAd();
		// Unlike nextPress, no assets are queued here; the OUTING branch still waits for
		// Assets.update before building the new GameScreen.
		if (game.getMyAssets().onEnterLevel()) {
			uiStage.addActor(dark);
			dark.setVisible(true);
			dark.fadein();
			status = OUTING;
			nextScreen = GAMESCREEN;
			stateTime = 0;
		} else {
			healthDialog = new HealthDialog(game.getMyAssets());
			healthDialog.show();
			uiStage.addActor(healthDialog);
		}

	}

	/**
	 * Reverses pause; it expects dialog to hold the open PauseDialog.
	 */
	public void resumePress() {
		status = GAMING;

		dialog.close();
		ADHandler.closeFeatureAd();
		showDialog = false;
		uiTogame();
		MusicHandler.setManualPause(false);
		MusicHandler.resume();
		ZumaGame.soundHandler.resume();
	}

	private void showLoseDialog() {
		if (!showDialog) {
			// Mode 1 gets the endless lose dialog; every other mode gets LoseDialog, which also
			// takes the limit-sale handler.
			if (handler.getMode() == 1) {
				dialog = new EndlessLoseDialog(handler, this,
						game.getMyAssets(), loseTimes, gameStage.handler
								.getWaves());
			} else {
				dialog = new LoseDialog(handler, this, game.getMyAssets(),
						loseTimes, gameStage.handler.getWaves(),
						game.getLimitSaleHandler());
			}
			loseTimes++;

			uiStage.addActor(dialog);
			dialog.show();
			if (Config.isMusicOn()) {
				failure_sound.play(1.0f);
			}
			gameover();
			exit();
		}
	}

	@Override
	public void lose() {

		status = FAILURE;
		dialogDelaytime = 0;

	}

	@Override
	public void saveme() {
		// Resumes play in place on this screen, with input sent back to the game stage.
		gameStage.saveme();
		status = GAMING;
		dialog.close();
		showDialog = false;
		uiTogame();
	}

	@Override
	public void showSuccessdialog() {
		if (!showDialog) {
			// Mode 2 shows the challenge dialog with the coins gained; other modes show the normal
			// success dialog and unlock progress.
			if (game.getMissionHandler().getMode() == 2) {
				dialog = new ChallangeSuccessDialog(this, game.getMyAssets(),
						game.getMissionHandler().getGainedCoin());
			} else {
				dialog = new SuccessDialog(this, game.getMyAssets(),
						handler.getLevelId(), handler.getSceneId());
				handler.unlock();
			}
			if (Config.isMusicOn()) {
				success_sound.play(1.0f);
			}
			uiStage.addActor(dialog);
			dialog.show();
			gameover();
			// Setting SUCCESS keeps the game stage acting behind the dialog.
			status = SUCCESS;
			if (game.getMissionHandler().isTeachable()) {
				Data.addData(Data.TUTORIAL_TIMES);
				Config.setFinishTour(true);
			}
			exit();
			dialogDelaytime = 0;
			MyFlurry.onLevelSuccess(handler.getSceneId(), handler.getLevelId());
		}
	}

	@Override
	public void success() {
		// Records success and resets the delay timer; the dialog itself comes from
		// showSuccessdialog.
		status = SUCCESS;
		dialogDelaytime = 0;

	}

	private void exit() {
		MusicHandler.stop();
		ZumaGame.soundHandler.stopLoop();// 停止刮弹珠声音

	}

	private void gameover() {
		MusicHandler.stop();
		ZumaGame.soundHandler.stopLoop();// 停止刮弹珠声音
		showDialog = true;
		gameToui();
	}

	/**
	 * Back key handling in priority order: close a big ad, then deal with an attached dialog,
	 * otherwise pause. All of it is ignored while OUTING.
	 */
	protected void keyback() {

		if (status != OUTING) {
			if (ADHandler.isBigAdShow()) {
				ADHandler.closeBigAd();
			} else if (dialog != null && dialog.getParent() != null) {
				// An open health dialog sits above the result dialog, so it closes first.
				if (healthDialog != null && healthDialog.getParent() != null) {
					healthDialog.close();
				} else if (dialog instanceof PauseDialog) {
					resumePress();
				} else if (dialog instanceof LoseDialog) {
					// Status 1 closes the inner dialog and resets to 0. Status 2 goes to the menu,
					// and -1 closes the dialog on top, back to the game over at 2.
					if (((LoseDialog) dialog).getStatus() == 1) {
						((LoseDialog) dialog).closeDialog();
						((LoseDialog) dialog)
								.setStatus(0);
					} else if (((LoseDialog) dialog).getStatus() == 2) {
						menuPress();
					} else if (((LoseDialog) dialog).getStatus() == -1) {
						((LoseDialog) dialog).closeDialog();
						((LoseDialog) dialog).setStatus(2);
					}
				}
				else if (dialog instanceof EndlessLoseDialog) {
					// Same as the LoseDialog branch, except that status -1 closes the inner dialog
					// without resetting the status.
					if (((EndlessLoseDialog) dialog).getStatus() == 1) {
						((EndlessLoseDialog) dialog).closeDialog();
						((EndlessLoseDialog) dialog)
								.setStatus(0);
					} else if (((EndlessLoseDialog) dialog).getStatus() == 2) {
						menuPress();
					} else if (((EndlessLoseDialog) dialog).getStatus() == -1) {
						((EndlessLoseDialog) dialog).closeDialog();
					}
				} else if (dialog instanceof ChallangeSuccessDialog) {
					menuPress();
				}
				else if (((SuccessDialog) dialog).isHasDialog()) {
					((SuccessDialog) dialog).closeOtherDialog();
				} else {
					// Any dialog not matched above is treated as a SuccessDialog; once it has no
					// inner dialog open, back goes to the menu.
					menuPress();
				}

			} else {
				pause();
			}
		}
	}

	@Override
	public void pauseRestart() {
		restart();
		MyFlurry.onLevelPausedRetry(handler.getSceneId(), handler.getLevelId());
	}

	@Override
	public void loseRestart() {
		restart();
		MyFlurry.onLevelFailedRetry(handler.getSceneId(), handler.getLevelId());
	}

	@Override
	public void successRestart() {
		restart();
		MyFlurry.onLevelSuccessRetry(handler.getSceneId(), handler.getLevelId());
	}

	@Override
	public void pauseMenu() {
		menuPress();
		MyFlurry.onLevelPauseExit(handler.getSceneId(), handler.getLevelId());
	}

	@Override
	public void loseMenu() {
		menuPress();
	}

	@Override
	public void successMenu() {
		if(status==SUCCESS){
			// The unlock only happens when the level actually ended in success.
			handler.unlock();
		}
		menuPress();
	}

	private void uiTogame() {
		// Clearing first keeps the multiplexer from collecting duplicate processors across
		// repeated switches.
		multiplexer.clear();
		multiplexer.addProcessor(backAdapter);
		multiplexer.addProcessor(gameStage);
	}

	private void gameToui() {
		multiplexer.clear();
		multiplexer.addProcessor(backAdapter);
		// While the UI stage holds input, the game stage receives no touches.
		multiplexer.addProcessor(uiStage);
	}

	@Override
	public void challangeMenu() {
		menuPress();
	}

}
