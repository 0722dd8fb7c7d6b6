package com.welladex.bubblecandy;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a 480x800 desktop window, with a plain stand-in for the phone's services.
 */
public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Bubble Candy");
		config.setWindowedMode(480, 800);
		new Lwjgl3Application(new BubbleCandy(new DesktopRequestHandler()), config);
	}

	/**
	 * Stand-in for the phone's services on the desktop: no ads, no video, never signed in; the
	 * login time stays -1 until it is set; exit() ends the application; the rest log what they
	 * were asked.
	 */
	public static class DesktopRequestHandler implements IActivityRequestHandler {
		/**
		 * -1 means no login time is pending; the game sets it back to -1 once used.
		 */
		long loginTime = -1;

		/**
		 * Package-private so a test recorder can override it and capture every request instead of
		 * logging it.
		 */
		void log(String message) {
			Gdx.app.log("DesktopRequestHandler", message);
		}

		public void showAds() {
			log("showAds");
		}

		public void submitScore(int score) {
			log("submitScore " + score);
		}

		public void playVideoAd() {
			log("playVideoAd: no video here");
		}

		public void setLoginTime(long loginTime) {
			this.loginTime = loginTime;
		}

		public long getLoginTime() {
			return loginTime;
		}

		public boolean isSignIn() {
			// Always false, so the game never takes the signed-in path on the desktop.
			return false;
		}

		public void signIn(boolean autocon) {
			log("signIn " + autocon);
		}

		public void exit() {
			// The one request that acts: it ends the whole application instead of logging.
			Gdx.app.exit();
		}

		public void rate() {
			log("rate");
		}

		public boolean isVideoAvaiable() {
			// Reports no video, which matches playVideoAd playing none.
			return false;
		}

		public void gameResume() {
			log("gameResume");
		}

		public void gamePause(int state, int level) {
			log("gamePause " + state + " " + level);
		}

		public void setGame(Game game) {
			log("setGame");
		}
	}
}
