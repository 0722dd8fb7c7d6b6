/*
 * Holds the game's shared constants: preference keys and the Preferences store they are read from,
 * the 480x800 layout size used for centring, and per-level tables that Utilities reads by level or
 * by position. Several tables are parallel arrays read with the same index, so their lengths and
 * order must stay in step with the lookups that use them.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {
	public static final String pref_file="BubbleShoot";
	public static final String TAG = "BubbleShoot";
	/**
	 * Opened in the static initializer, so Gdx.app must already exist when Settings is first
	 * touched; every preference read and write in Utilities goes through this one instance and
	 * reaches storage only on flush().
	 */
	public static Preferences prefs = Gdx.app.getPreferences(pref_file);
	public static final String SOUND_ON="sound_on";
	public static final String MUSIC_ON="music_on";
	public static final String CONTINUE_LOGIN_DAYS="continue_login_days";
	public static final String LAST_LOGIN_TIME="last_login_time";
	public static final String SHOW_PROMPT="lock_hp_prompt";
	public static final String HP_SECOND="hp_second";
	public static final String CURRENT_HP="current_hp";
	public static final String BEST_SCORE="best_score";
	public static final String EXIT_DIALOG="exit_dialog";
	public static final String PAUSE_WINDOW="pause_window";
	public static final String LEVEL_WINDOW="level_window";
	public static final int KEY_LEVEL=0;
	public static final int BIRD_LEVEL=1;
	public static final int FRUIT_LEVEL=2;
	public static final int BOSS_LEVEL=3;
	public static final int DONOTHING=1;
	public static final int LEADERBOARD=2;
	public static final int ACHIEVEMENTS=3;
	public static final int GAME_PAUSE=1;
	public static final int GAME_PASS=2;
	public static final int GAME_FAIL=4;
	public static final int PUSHUP_DISTANCE=20;
	
//	background
	public static final String bgpath="bg-h/";
	public static final String atlapath="atlas-h/";
	/**
	 * Virtual layout size; ScrollLevelView and Utilities.setScreenCenter centre actors against
	 * these values, not the real screen size.
	 */
	public static final int  WIDTH=480;
	public static final int  HEIGH=800;
	public static final int leftwall=0;
	public static final int rightwall=WIDTH;
	public static final int RETAIN_ROWS=50;
	public static final int	   START_POS=575;
	public static final int    CANDY_PADDING=0;	
	public static final int    EVERY_GOLD=20;
	public static final int HORIZONTAL_MARGIN=0;
	public static final int BOTTOM_MARGIN=79;
	public static final boolean TEST_MODE=false;
	
	/**
	 * One-based level numbers: Utilities compares them with level+1, and getUnlockStars reads
	 * UnlockStar at the same index, so entry i here pairs with UnlockStar[i].
	 */
	public static final int []BossLevel = {6,13,21,30 ,39,49,59 ,70,81,93,105,118};
	/**
	 * Fractions of getLevelScore, checked from the last entry down in ScoreToStars; index i earns
	 * i+1 stars, so the leading 0 gives one star to any passed level with a non-negative score.
	 */
	public static float []starNumRate= {0 , 0.6f,1.0f};
	/**
	 * getLeftBall returns the LeftBalls entry at the index of the first entry here above the
	 * level, so both arrays must keep the same length; getBirdCount adds that same index to 2.
	 */
	public static final int []KeyLevels = {5,10,20,70,85,100,120,130};
	public static final int []LeftBalls = {20,30,40,50,60,80,70,110};
	public static final int []UnlockStar = {6,8,10,12,15,16,18,19,21,23,26,30,32};
	/**
	 * Seconds per step, indexed by GameInfo.x_HP in convertTime, so x_HP must stay between 0 and
	 * 9.
	 */
	public static final int []hpNeedTimes={3*60,3*90,3*120,3*150,3*180,3*210,3*240,3*270,3*300,3*330};
	/**
	 * Indexed by login days minus one in getRewardGold, with days past the fifth clamped to the
	 * last entry.
	 */
	public static final  int []RewardGolds = {100,200,350,450,600};
	public final static int []bosses = {101,201,301,401,501,601,701,801,901,1001,1101,1201,1301,1401};
    public static float [][]DropSpeeds={{0.40f,0.15f},{0.55f,0.2f},{0.7f,0.25f}}; 
	public static class SpeNums{
		static final int fruitFirst=16;
		static final int fruitLast=20;
		static final int baseFirst=1;
		static final int baseLast=5;
		static final int dyeFirst=11;
		static final int dyeLast=15;
		static final int splitFirst=6;
		static final int splitLast=10;
		static final int birdFirst=70;
		static final int birdLast=83;
		static final int fall_down=5;
		static final int moveup_speed=800;
		static final int color_type=5;
		/**
		 * Length that getGameinfo pads the saved per-level array to.
		 */
		static final int max_level=4*32;
		static final int max_world=4;
		static final int max_hp=10;
		static final int balls_top=800;
		static final float emit_time=0.15f;
		static final int fall_time=2;
		static final int speedRatio=5;
		static final int addscore=50;
		static final int scoreSingle=100;
		static final int revive_gold=200;
		static final int freeze_time=5;
		/**
		 * Page size for ScrollLevelView, which groups levels into worlds of this many.
		 */
		static final int levels_every_world = 32;
		static final int combo_time=2;
		static final int steel_line=0;
	}
	
	public static final class LinePots{
		public static final int warnline_y=199;
		public static final int slow_y=370;
		public static final int normal_y=559;
		public static final int fast_y=703;
		public static final int slow_warn=299;
		public static final int fail_y=257;
		public static final int fast_down=6;
	}

	public static class SpeBubs{
		static final int ice=29;
		static final int mul=25;
		static final int black=35;
		static final int bubGold=34;
		static final int bubIce=45; 
		static final int steel=30;
		static final int empty=33;
		static final int bubV=26;
		static final int bubS=39;
		static final int bubKey=40;
		static final int bubDoor=38;
		static final int thorn=43;
		static final int bomb=31;
		static final int bubAdd=42;
		static final int down=41;
		static final int wave=37;
		static final int thunder=44;
		static final int plate1=27;
		static final int plate2=28;
		static final int ques=32;
		static final int energy=36;
		static final int bird=100;
		static final int bomb_s=61;
		static final int ice_s=59;
		static final int bubV_s=56;
		static final int steel_s=60;
		static final int wave_s=67;
	}
	/**
	 * Each list repeats the one before it and adds one more special bubble ID.
	 */
	public static int []shootSpeBall1={SpeBubs.mul};
	public static int []shootSpeBall2={SpeBubs.mul,SpeBubs.bomb_s};
	public static int []shootSpeBall3={SpeBubs.mul,SpeBubs.bomb_s,SpeBubs.ice};
	public static int []shootSpeBall4={SpeBubs.mul,SpeBubs.bomb_s,SpeBubs.ice,SpeBubs.bubV};
	public static int []shootSpeBall5={SpeBubs.mul,SpeBubs.bomb_s,SpeBubs.ice,SpeBubs.bubV,SpeBubs.steel};
	public static int []shootSpeBall6={SpeBubs.mul,SpeBubs.bomb_s,SpeBubs.ice,SpeBubs.bubV,SpeBubs.steel,SpeBubs.black};

	public static int [] rateLev={1,1000,30,47,56,70};

//	{boss1,boss2,boss3,boss4}
	public static float [] bossTime={0.1f, 0.2f, 0.25f, 0.3f};

	public static int [] unlockLevel={4,9};

	
	
}
