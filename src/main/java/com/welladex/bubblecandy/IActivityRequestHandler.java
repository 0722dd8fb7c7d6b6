/*
 * Declares what the game asks of its host platform: ads, scores, sign-in, rating, exit, and pause
 * and resume notices.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.Game;

public interface IActivityRequestHandler {
	public void showAds();
	public void submitScore(int score);
	public void playVideoAd(); 
	public void setLoginTime(long loginTime);
	public long getLoginTime();
	public boolean isSignIn();
	public void signIn(boolean autocon);
	public void exit();
	public void rate();
	public boolean isVideoAvaiable();
	public void gameResume();
	public  void gamePause(int finalScore,int earned);
	public void setGame(Game game);
}
