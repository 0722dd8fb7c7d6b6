/*
 * Static helpers shared across screens: scene2d animation builders, sound and music playback gated
 * by the SOUND_ON and MUSIC_ON preferences, JSON loading of level files and saved progress, and
 * level arithmetic over the tables in Settings. The static info field holds the progress that
 * getGameinfo reads from local storage and saveGameinfo writes back; convertTime and submitScore
 * dereference it, so it must be assigned before they run. Each animation builder undoes its own
 * scale or move changes, so it can repeat or replay without drifting.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;

public class Utilities {

	public static GameInfo info;	

	public static float getDistance(float x1, float y1, float x2, float y2){
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)); 
	}

	public static void log(String message){
		Gdx.app.log("BubbleSaga", message);
	}



	public static void setTouchTrack(final Actor actor) {
		setTouchTrack(actor, new Vector2(0, 0));
	}
	/**
	 * All existing listeners are removed first. Drag deltas are measured in the actor's local
	 * coordinates against the touch-down point, and that point moves with the actor, so each drag
	 * event shifts the actor by the pointer movement since the last event.
	 */
	public static void setTouchTrack(final Actor actor, final Vector2 v) {
		actor.clearListeners();
		actor.addListener(new InputListener(){
			float startx, starty;
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				startx=x;
				starty=y;
				Gdx.app.log("guojs", "down:x="+(actor.getX()-v.x)+"  y="+(actor.getY()-v.y));
				return true;
			}
			public void touchDragged (InputEvent event, float x, float y, int pointer) {
				actor.moveBy(x-startx,y-starty);
			}
			public void touchUp (InputEvent event, float x, float y, int pointer , int button) {
				Gdx.app.log("guojs", "up:x="+(actor.getX()-v.x)+"  y="+(actor.getY()-v.y));
			}
		});
	}
	
	
	public static Action getBubbleShake(){
		// The random 3 to 6 second pause is drawn once, so every repeat waits the same time; the
		// scale steps sum to zero on both axes (x: -0.1+0.2-0.15+0.1-0.05), so each wobble ends at
		// the starting scale.
		float delay=MathUtils.random()*3+3;
		return Actions.forever(
					Actions.delay(delay, Actions.sequence(
								Actions.scaleBy(-0.1f, 0.1f,0.2f,Interpolation.sine), // ease both in and out  
								Actions.scaleBy(0.2f, -0.2f,0.2f,Interpolation.sine),
								Actions.scaleBy(-0.15f, 0.15f,0.2f,Interpolation.sine),
								Actions.scaleBy(0.1f, -0.1f,0.1f,Interpolation.sine),
								Actions.scaleBy(-0.05f, 0.05f,0.1f,Interpolation.sine)
						)
					)
				);
	}
	
	public static Action getAnimalShake(){
		float delay=MathUtils.random()*10+3;
		float rate=0.1f;
		float time=0.2f;
		return Actions.forever(
				Actions.delay(delay, Actions.sequence(
							Actions.scaleBy(-rate, rate,time*2,Interpolation.sine), // ease both in and out  
							Actions.scaleBy(rate*2, -rate*2,time*2,Interpolation.sine),
							Actions.scaleBy(-rate, rate,time*2,Interpolation.sine),
							Actions.scaleBy(rate, -rate,time,Interpolation.sine),
							Actions.scaleBy(-rate, rate,time,Interpolation.sine)
					)
				)
			);
	}
	
	public static Action getShineAction(){
		float rate=0.1f;
		float time=0.5f;
		return Actions.forever(
					Actions.sequence(
							Actions.parallel(
								Actions.scaleBy(rate, rate, time, Interpolation.sineIn),
								Actions.alpha(1f, time,Interpolation.sineIn)),
							Actions.parallel(
								Actions.scaleBy(-rate, -rate, time, Interpolation.sineOut),
								Actions.alpha(0f, time,Interpolation.sineOut))
					)
				);
	}
	
	public static Action getBeatAction(){
		float rate=0.1f;
		float time=0.5f;
		return Actions.forever(
				Actions.sequence(
						Actions.scaleBy(rate, rate,time,Interpolation.sineIn),
						Actions.scaleBy(-rate, -rate,time, Interpolation.sineOut)
				)
			);
	}
	
	public static Action getBombShake(){
		// MathUtils.random(int,int) includes both ends, so dx and dy are 3 to 7; the six moves
		// cancel on each axis (x: -0.5+1-1+0.7+0.5-0.7 times dx), returning the actor to its place
		// after 0.3 seconds.
		float dx=MathUtils.random(3, 7), dy= MathUtils.random(3, 7), t=0.05f;
		return Actions.sequence(	
				Actions.moveBy(-dx*0.5f, dy,t),
				Actions.moveBy(dx, -dy*0.5f,t), 
				Actions.moveBy(-dx*1, -dy*1,t), 
				Actions.moveBy(dx*0.7f, -dy*0.7f,t), 
				Actions.moveBy(dx*0.5f, dy,t), 
				Actions.moveBy(-dx*0.7f, dy*0.2f,t)
		);
	}

	public static Action getScaleUpAction(){
		// Assumes the actor starts at scale 1: it drops to 0 while hidden, appears after 0.3
		// seconds, overshoots to 1.1 and settles back at 1.
		return 
			Actions.sequence(
					Actions.visible(false),
					Actions.scaleBy(-1f, -1f),
					Actions.delay(0.3f, Actions.visible(true)),
					Actions.scaleBy(1.1f, 1.1f,0.2f,Interpolation.sine),
					Actions.scaleBy(-0.1f, -0.1f,0.1f,Interpolation.sine)
			);
	}

	public static void initSoundBtn(final CheckButton btn_sound ){
		btn_sound.setCheck(Settings.prefs.getBoolean(Settings.SOUND_ON,true));
		btn_sound.setAction(
				new com.badlogic.gdx.scenes.scene2d.Action() {
					@Override
					public boolean act (float delta) {
						// Each tap flips the stored flag and flushes at once, so the choice
						// survives a restart.
						btn_sound.setCheck(!btn_sound.isActivited);
						Settings.prefs.putBoolean(Settings.SOUND_ON,btn_sound.isActivited );
						Settings.prefs.flush();
						return true;
					}
				}
		);
	}

	public static void initMusicBtn(final CheckButton btn_music ){
		btn_music.setCheck(Settings.prefs.getBoolean(Settings.MUSIC_ON,true));
		btn_music.setAction(
				new com.badlogic.gdx.scenes.scene2d.Action() {
					@Override
					public boolean act (float delta) {
						btn_music.setCheck(!btn_music.isActivited);
						Settings.prefs.putBoolean(Settings.MUSIC_ON, btn_music.isActivited);
						// Turning music on starts the looping main track only if it is not already
						// playing; turning it off pauses and stops it.
						if (btn_music.isActivited) {
							if (!Assets.music_bgmain.isPlaying()) {
								Assets.music_bgmain.setLooping(true);
								Assets.music_bgmain.play();
							}
						} else {
							if (Assets.music_bgmain.isPlaying()) {
								Assets.music_bgmain.pause();
								Assets.music_bgmain.stop();
							}
						}
						Settings.prefs.flush();
						return true;
					}
				}
				);
	}


	public static void playSound(Sound sound){
		if (Settings.prefs.getBoolean(Settings.SOUND_ON, true))
			sound.play();
	}

	public static void loopSound(Sound sound){
		if (Settings.prefs.getBoolean(Settings.SOUND_ON, true))
			sound.loop();
	}

	public static void stopSound(Sound sound){
		sound.stop();
	}
	public static void playBgMusic(Music music){
		if(Settings.prefs.getBoolean(Settings.MUSIC_ON,true)){
			if (music != null) {
				if (!music.isPlaying()) {
					music.setLooping(true);
					music.play();
				}
			}
		}
		
	}
	
	public static void stopMusic(Music music){
		if (music != null) {
			if (music.isPlaying()) {
				music.pause();
			}
		}
	}

	public static Level getLevelData(int lev){
		// Reads a bundled file such as level/level12.txt and runs calNum on the result before
		// returning it.
		FileHandle file = Gdx.files.internal("level/level"+lev+".txt");
		String data=file.readString();
		Json json=new Json();
		Level level= json.fromJson(Level.class, data);
		level.calNum();
		return level;
	}
	public static GameInfo getGameinfo(){
		FileHandle file = Gdx.files.local("info.txt");
		String data = file.readString();
		Json json = new Json();
		GameInfo gameinfo = json.fromJson(GameInfo.class, data);
		// Missing or short level arrays are padded to max_level with fresh LevInfo entries, and
		// saved entries keep their indexes, so callers can index any level below max_level.
		if(gameinfo.levs==null){
			gameinfo.levs=new GameInfo.LevInfo[Settings.SpeNums.max_level];
			for(int i=0; i<Settings.SpeNums.max_level; i++){
				gameinfo.levs[i]=new GameInfo.LevInfo(i);
			}
		}
		//if levels in gameinfo less than max_level, append to gameinfo
		else if(gameinfo.levs.length< Settings.SpeNums.max_level){
			GameInfo.LevInfo[] newLevels = new GameInfo.LevInfo[ Settings.SpeNums.max_level];
			for(int i=0; i< Settings.SpeNums.max_level; i++){
				if(i<gameinfo.levs.length)
					newLevels[i] = gameinfo.levs[i];
				else
					newLevels[i] = new GameInfo.LevInfo(i);
			}
			gameinfo.levs=newLevels;
		}
		return gameinfo;
	}
	public static void saveGameinfo(){
		Json json = new Json();
		FileHandle infoFile = Gdx.files.local("info.txt");
		// Overwrites the whole file; nothing is written while info is null.
		if(info != null)
			infoFile.writeString(json.toJson(info), false);
	}

	public static void submitScore(){
		int old_score= Settings.prefs.getInteger(Settings.BEST_SCORE,0);
		int currentScore=info.getTotalScore();
		// Only a strictly higher total is stored and submitted, so an equal score is not sent
		// again.
		if(currentScore >old_score ){
			Settings.prefs.putInteger(Settings.BEST_SCORE,currentScore);
			Settings.prefs.flush();
			BubbleCandy.myRequestHandler.submitScore(currentScore);
		}

	}
	
	public static void showBallCountInLevel(int start,int end){
		for(int i=start ; i<= end ;i++){
			Level level=Utilities.getLevelData(i);
			Gdx.app.log(i+"==",level.getBallNum(Settings.SpeNums.birdFirst)+"");
		}
	}

	public static int getBirdCount(int level){
		int birdcount=2;
		for(int i=0 ;i < Settings.KeyLevels.length; i++){
			// Adds the index of the first key level above the given level: level 12 stops at 20
			// (index 2), giving 4; levels from 130 up find none and keep 2.
			if(Settings.KeyLevels[i]>level){
				birdcount+=i;
				break;
			}
		}
		return birdcount;
	}

	public static int getLeftBall(int level,int ballnum){
		int k=0;
		for(int i=0 ;i < Settings.KeyLevels.length; i++){
			// Level 12 stops at KeyLevels[2]=20 and returns LeftBalls[2]=40; levels from 130 up
			// leave k at 0.
			if(level<Settings.KeyLevels[i]){
				k=i;
				break;
			}
		}
		return Settings.LeftBalls[k];
	}
	
	public static void setCenterOrigin(Actor actor){
		// Scale actions such as the panel click pulse in ScrollLevelView grow around the origin,
		// so this makes them scale about the centre.
		actor.setOrigin(actor.getWidth()/2, actor.getHeight()/2);
	}
	
	public static void setScreenCenter(Actor actor){
		actor.setPosition((Settings.WIDTH-actor.getWidth())/2,(Settings.HEIGH-actor.getHeight())/2);
	}
	
	public static void setParentCenterX(Actor actor,float y){
		actor.setPosition((actor.getParent().getWidth()-actor.getWidth())/2, y);
	}
	
	public static void setParentCenterY(Actor actor,float x){
		actor.setPosition(x,(actor.getParent().getHeight()-actor.getHeight())/2);
	}
	
	
	public static Image  getBgImage(String path){
		return new Image(getBgTextureRegion(path));
	}
	public static TextureRegion  getBgTextureRegion(String path){
		return new TextureRegion(getBgTexture(path));
	}
 	public static Texture getBgTexture(String path){
 		// Creates a new texture on every call, so each caller owns it and must dispose of it.
 		Texture  texture=new Texture(Gdx.files.internal(Settings.bgpath+path));
 		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	public static int getRewardGold(int days){
	
		// Days above the table length are clamped to it: 3 days gives RewardGolds[2]=350 and 9
		// days gives 600; days must be at least 1.
		int i=(days > Settings.RewardGolds.length )?Settings.RewardGolds.length : days;
		return Settings.RewardGolds[i-1];
	}
	
	public static String convertTime(int time){
		// Shows the time left in the current HP step as mm:ss: with x_HP 0 the step is 180 s, so
		// 45 s elapsed leaves 135 s, shown as 02:15.
		time=Settings.hpNeedTimes[info.x_HP]-time;
		int left=time/60;
		int right=time%60;
		String leftString;
		leftString=(left<10)?("0"+left):(""+left);
		String rightString=(right<10)?("0"+right):(""+right);
		return leftString+":"+rightString;
	}
	
	public static boolean isBossLevel(int level){
		boolean res=false;
		return res;
	}
	
	public static int getUnlockStars(int level){
		int res=0;
		for(int i=0; i< Settings.BossLevel.length;i++){
			// level is zero-based: level 5 matches boss level 6 and returns UnlockStar[0]=6; any
			// other level returns 0.
			if(level+1==Settings.BossLevel[i]){
				res= Settings.UnlockStar[i];
				break;
			}
		}
		return res;
	}
	
	public static boolean isBirdLevel(int level){
		return true;
	}
	
	public static int  getCurrentLarlevOrder(int level){
		int order=0;
		for(int i= Settings.BossLevel.length-1;i >=0; i--){
			// Counts the boss levels already passed, then cycles that count through 1 to 5: level
			// 14 (number 15) has passed 6 and 13, so order 2 gives 3.
			if(level+1 > Settings.BossLevel[i]){
				order=i+1;
				break;
			}
		}
		return order%5+1;
	}
	
	public static int  getBossLevelOrder(int level){
		int order=0;
		for(int i=0; i< Settings.BossLevel.length;i++){
			if(level+1==Settings.BossLevel[i]){
				order=i;
				break;
			}
		}
		return order;
	}
	
	public static int  getBirdLevelOrder(int level){
		int order=0;
		return order;
	}
	
	public static void MEM_LOG(){
	}
	
	public static int goodTips(int num){
		int linkPicNum=1;
		// Counts are bucketed in pairs from 4 up, e.g. 9 gives 3 and 14 or more gives 6; counts
		// below 4 give 1.
		if(4<=num && num<=5) linkPicNum=1;
	    else if(6<=num && num<=7) linkPicNum=2;
		else if(8<=num && num<=9) linkPicNum=3;
		else if(10<=num && num<=11) linkPicNum=4;
		else if(12<=num && num<=13) linkPicNum=5;
		else if(14<=num) linkPicNum=6;
		return linkPicNum;
	}

	public static int  ScoreToStars(int total_ball,int level, int score,boolean success){
		int stars=0;
		if(success){
			// Checks the highest threshold first, so the best star count reached wins: 30 balls at
			// level 5 give a full score of 19500, and a score of 12000 passes 0.6 of that (11700),
			// earning 2 stars.
			for(int i= Settings.starNumRate.length-1;i >=0; i--){
				if(score >= getLevelScore(total_ball,level)*Settings.starNumRate[i]){
					stars=i+1;
					break;
				}		
			}
		}
		return stars;
	}

	public static int getLevelScore(int totalball,int level){
		int rate;
		// The per-ball rate rises in three bands: level 10 gives 70, level 45 gives 67+2*2=71 and
		// level 120 gives 65+2*3=71; the result is balls times rate times 10.
		if(level>=0 && level<20)
			rate=60+level;
		else if(level>=20 && level<100)
			rate = 67+(level/20)*2;
		else
			rate = 65+(level/50)*3;
		return totalball*rate*10;
	}


	/**
	 * Both sign-in helpers call the same handler and differ only in the flag they pass.
	 */
	public static void signin(){
		BubbleCandy.myRequestHandler.signIn(false);
	}

	public static void showLeaderBoard(){
		BubbleCandy.myRequestHandler.signIn(true);
	}


}
