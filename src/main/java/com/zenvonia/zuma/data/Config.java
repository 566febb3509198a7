/*
 * Static game settings and one-time flags mirrored into Record. The static block loads each
 * persisted value once, getters return the cached copy, and most setters update the cache and save
 * through Record. losetimes, pauseTimes, the dialog flags, loggingin, isLimitSale and showBigAd
 * live in memory only. getDragonId is the one getter that re-reads Record on each call.
 */
package com.zenvonia.zuma.data;

public class Config {
	public static String[] dragonTag = {"Lancy","Aaron","Crystal","Ella","Keith"};
	
	public static String[] ballTag={"Laster","Destroyer","Blast","Reverse",
			"Slow down","Lighting"};
	public static String[] sceneTag={"desert","pond","castle","forest","lava"};
	
	public static String getEffectDir(){
		// Uses the cached dragonId; for example id 3 gives "pic/fire.pack", while ids 0 and 1
		// ("normal", "shake") give null.
		if(!dragons[dragonId].equals("normal")&&!dragons[dragonId].equals("shake"))
			return "pic/"+dragons[dragonId]+".pack";
		else
			return null;
	}
	
	private static boolean soundOn;
	private static boolean musicOn;
	private static int dragonId;
	private static boolean showAd=true;
	
	private static boolean firstInstall;
	
	private static boolean loggingin=false;
	
	public static String[] dragons={"normal","shake","ice","fire","wind"};
	
	public static int getDragonId() {
		// Re-reads the stored dragon and refreshes the cache that getEffectDir uses.
		dragonId=Record.getCurrentDragon();
		return dragonId;
	}

	public static void setDragonId(int dragonId) {
		Config.dragonId = dragonId;
		Record.setCurrentDragon(dragonId);
	}
	public static boolean isMusicOn() {
		return musicOn;
	}

	public static boolean isSoundOn() {
		return soundOn;
	}

	public static void setMusicOn(boolean musicOn) {
		Config.musicOn = musicOn;
		Record.setMusic(musicOn);
	}

	public static void setSoundOn(boolean soundOn) {
		Config.soundOn = soundOn;
		Record.setSound(soundOn);
	}

	public static boolean isShowAd() {
		return showAd;
	}

	public static void setShowAd(boolean shouAd) {
		Config.showAd = shouAd;
		// Turning ads off also clears showBigAd, which this class keeps in memory only.
		if(shouAd==false) setShowBigAd(false);
		Record.save("showAd", shouAd);
	}

	static{
		// Java runs static initializers in textual order, so fields declared further down without
		// an initializer keep these loaded values; giving one of them an initializer would
		// overwrite the loaded value.
		soundOn=Record.isSoundOn();
		musicOn=Record.isMusicOn();
		showAd=Record.getBoolean("showAd",true);
		dragonId=Record.getCurrentDragon();
		firstInstall=Record.getBoolean("isFirstInstall", true);
		firInMapscreen=Record.getBoolean("firInMapscreen", true);
		finishTour=Record.getBoolean("finishtour", false);
		finishStoretour=Record.getBoolean("finishstoretour", false);
		finishDragonStoretour=Record.getBoolean("finishdragonstoretour", false);
		// Owning a level of dragon 1 marks the dragon store tour done; the setter saves only when
		// the loaded flag was false.
		if(Record.getDragonLevel(1)>0)
			setFinishDragonStoretour(true);
		moregametimes=Record.getInt("moregametimes", 0);
		ratetimes=Record.getInt("ratetimes", 0);
	}
	public static boolean isLoggingin() {
		return loggingin;
	}

	public static void setLoggingin(boolean loggingin) {
		Config.loggingin = loggingin;
	}
	
	public static int losetimes;
	public static int pauseTimes=0;
	public static boolean showDaliyDialog=false;
	public static boolean showLimitDialog=true;

	public static boolean isFirstInstall() {
		return firstInstall;
	}

	public static void setFirstInstall(boolean firstInstall) {
		Config.firstInstall = firstInstall;
		Record.save("isFirstInstall", false);
	}
	
	private static boolean isLimitSale=false;
	
	public static void setLimitSale(boolean isLimitSale) {
		Config.isLimitSale = isLimitSale;
	}
	
	public static boolean isLimitSale() {
		return isLimitSale;
	}

	/**
	 * This initializer runs after the static block, which does not touch this field.
	 */
	private static boolean showBigAd=true;
	
	public static boolean isShowBigAd() {
		return showBigAd;
	}
	
	// loaded in the static block above
	private static boolean finishStoretour;
	private static boolean finishDragonStoretour;
	private static boolean finishTour;
	private static boolean firInMapscreen;
	
	public static void setFinishStoretour(boolean finishStoretour) {
		// Saves only on a real change, so repeated calls with the same value write nothing.
		if(Config.finishStoretour!=finishStoretour){
			Config.finishStoretour=finishStoretour;
			Record.save("finishstoretour", finishStoretour);
		}
	}
	
	public static void setFinishDragonStoretour(boolean finishDragonStoretour) {
		if(Config.finishDragonStoretour!=finishDragonStoretour){
			Config.finishDragonStoretour=finishDragonStoretour;
			Record.save("finishdragonstoretour", Config.finishDragonStoretour);
		}
	}
	
	public static void setFinishTour(boolean finishTour) {
		if(Config.finishTour!=finishTour){
			Config.finishTour=finishTour;
			Record.save("finishtour", finishTour);
		}
	}
	
	public static boolean isFinishStoretour() {
		return finishStoretour;
	}
	
	public static boolean isFinishDragonStoretour() {
		return finishDragonStoretour;
	}
	
	public static boolean isFinishTour() {
		return finishTour;
	}
	
	private static int moregametimes;
	private static int ratetimes;
	
	public static void addMoregametimes() {
		// The counter starts from the value loaded at startup and is saved after each increment.
		moregametimes++;
		Record.save("moregametimes", moregametimes);
	}
	
	public static int getMoregametimes() {
		return moregametimes;
	}
	
	public static int getRatetimes() {
		return ratetimes;
	}
	
	public static void setRatetimes(int ratetimes) {
		Config.ratetimes = ratetimes;
		Record.save("ratetimes", Config.ratetimes);
	}
	
	public static void addRatetimes() {
		ratetimes++;
		Record.save("ratetimes", ratetimes);
	}
	
	public static void setShowBigAd(boolean showBigAd) {
		Config.showBigAd = showBigAd;
	}
	
	public static boolean isFirstInMapscreen() {
		return firInMapscreen;
	}
	
	public static void setFirstInMapscreen(boolean firstInMapscreen) {
		// Saves before updating the cache, unlike the other setters.
		Record.save("firInMapscreen", firstInMapscreen);
		Config.firInMapscreen = firstInMapscreen;
	}
	
}
