/*
 * Tracks consecutive daily logins using server time and shows the daily reward dialog. The
 * constructor requests server time and registers a listener. When the time arrives, handle updates
 * the day count, saves it through Record and adds the dialog to the stage if allowed. After that,
 * isHandled returns true.
 */
package com.ad;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zenvonia.zuma.assets.MyAssets;
import com.zenvonia.zuma.data.Config;
import com.zenvonia.zuma.data.Record;
import com.zenvonia.zuma.dialog.DaliyDialog;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.fullscreen.Resources;

public class LoginHandler {
	private boolean showDialog = true;
	private boolean handled = false;
	private int dayNum;
	private int startDay;
	private int endDay;
	
	MyAssets assets;
	Stage stage;
	DaliyDialog dialog;
	
	public LoginHandler(MyAssets assets,Stage stage) {
		dayNum = Record.getLoginDays();
		
		Platform.getServerTime();
		Platform.setGetServerTimeListener(new Resources.GetServerTimeListener() {
			
			@Override
			public void onServerTimeRecived(long servertime) {
				endDay = (int)(servertime / 86400);
				startDay = Record.getStartDate(servertime);
				
				handle();
			}
		});
		this.assets = assets;
		this.stage = stage;
	}
	
	private void handle() {
		
		// Days are server seconds divided by 86400. Example: with startDay 100 and dayNum 3, an
		// endDay of 103 continues the streak, so dayNum becomes 4; past day 7 the streak restarts
		// at 1 from today. A larger gap also resets to 1, and a smaller gap shows no dialog.
		if (endDay - startDay == dayNum) {
			dayNum++;
			if (dayNum > 7) {
				startDay = endDay;
				dayNum = 1;
			}
		} else if (endDay - startDay > dayNum) {
			startDay = endDay;
			dayNum = 1;
			showDialog = true;
		} else if (endDay - startDay < dayNum) {
			showDialog = false;
		} 
		
		storeAll();

		if (showDialog && Config.showDaliyDialog) {
			showDialog(stage);
		}
		
		handled = true;
	}
	
	private void storeAll() {
		Record.save("loginDays", dayNum);
		Record.save("startDay", startDay);
	}
	
	private void showDialog(Stage stage) {
		dialog = new DaliyDialog(dayNum,assets);
		stage.addActor(dialog);
	}
	
	public boolean isDialogShow() {
		return (dialog != null && dialog.getParent() != null);
	}
	
	/**
	 * Requires showDialog to have run first; before that, dialog is null.
	 */
	public void gain() {
		dialog.gain();
	}

	public boolean isHandled() {
		return handled;
	}

	public void setHandled(boolean handled) {
		this.handled = handled;
	}
}
