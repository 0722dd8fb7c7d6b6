/*
 * Loads, looks up and releases the game's atlases, sounds and music through one shared static
 * AssetManager, and exposes every resolved region and sound as a public static field. The work
 * happens in two phases. First, load, loadMap, loadGameMain and loadMusic only queue file paths on
 * the manager. After the manager has finished loading, getLoading, getDailyReward, getMap,
 * getGamemain and getMusic fetch the results and copy named regions, numbered region series and
 * digit drawables into the fields and maps, using getMultRegion and getMultFontRegion for the
 * numbered lookups. unloadMap and unloadGameMain dispose one screen's atlases and drop them from
 * the manager, and dispose releases everything and installs a fresh manager.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.HashMap;

/**
 * 有关资源的管理
 * 
 */
public class Assets {
	/**
	 * Every load, get and unload method goes through this field. dispose replaces it with a new
	 * instance, so any reference kept from before then points at the disposed manager.
	 */
	public static AssetManager assetManager = new AssetManager();
	// load loading
	public static TextureAtlas loadingAtlas;
	/**
	 * Region fields stay null until the getter for their atlas runs. findRegion returns null for a
	 * name the atlas lacks, so a missing entry only surfaces when the field is used.
	 */
	public static AtlasRegion menu_bg;
	public static AtlasRegion title;
	/**
	 * Each fixed-size array has exactly as many slots as the count its getter passes to
	 * getMultRegion. Slot i holds the region with that name and index i, so mask[0] and mask[1]
	 * are the regions named mask with indices 0 and 1.
	 */
	public static AtlasRegion[] mask = new AtlasRegion[2];
	public static AtlasRegion[] rank = new AtlasRegion[2];
	public static AtlasRegion[] sound = new AtlasRegion[2];
	public static AtlasRegion[] music = new AtlasRegion[2];
	public static AtlasRegion[] rate = new AtlasRegion[2];
	public static AtlasRegion word_loading;
	public static AtlasRegion zhezhao;
	public static AtlasRegion play;

	// daily reward
	public static TextureAtlas dailyAtlas;

	/**
	 * Filled by getDailyReward, and only when daily_reward.txt has finished loading; otherwise
	 * these fields keep their previous values.
	 */
	public static AtlasRegion daily_reward;
	public static AtlasRegion light;
	/**
	 * Five slots, filled from the reward_gold regions with indices 0 to 4.
	 */
	public static AtlasRegion[] reward_gold = new AtlasRegion[5];
	public static AtlasRegion[] reward = new AtlasRegion[2];
	public static AtlasRegion[] panel = new AtlasRegion[2];

	/**
	 * btn_back, levelstar and the three level maps below are filled by getMap from level.txt, not
	 * from the daily reward atlas.
	 */
	public static AtlasRegion[] btn_back = new AtlasRegion[2];
	public static AtlasRegion[] levelstar = new AtlasRegion[2];
	/**
	 * Keys are the strings "0" to "9", and each value wraps the region with that index.
	 * levelStarHash additionally gets a "/" key from the starnumgang region.
	 */
	public static HashMap<String, TextureRegionDrawable> levelHash = new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> levelScoreHash = new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> levelStarHash = new HashMap<String, TextureRegionDrawable>();

	// load map
	public static TextureAtlas levelAtlas;
	public static AtlasRegion map_bg;
	public static AtlasRegion level_bg;
	public static AtlasRegion cloud;
	public static AtlasRegion star_bar;
	/**
	 * Assigned by both getMap and getGamemain, so it holds the region from whichever of those two
	 * ran last.
	 */
	public static AtlasRegion gold_bar;

	// game main and dialogs
	public static TextureAtlas gameMainAtlas;
	public static TextureAtlas effectAtlas;

	/**
	 * The button pairs and the other two-slot arrays here are filled by getGamemain from
	 * game_main.txt.
	 */
	public static AtlasRegion[] btn_pause = new AtlasRegion[2];
	public static AtlasRegion[] btn_watch = new AtlasRegion[2];
	public static AtlasRegion[] btn_playon = new AtlasRegion[2];
	public static AtlasRegion[] btn_swap = new AtlasRegion[2];
	public static AtlasRegion[] btn_buy = new AtlasRegion[2];
	public static AtlasRegion[] btn_ok = new AtlasRegion[2];
	public static AtlasRegion[] btn_menu = new AtlasRegion[2];
	public static AtlasRegion[] btn_next = new AtlasRegion[2];
	public static AtlasRegion[] btn_replay = new AtlasRegion[2];
	public static AtlasRegion[] btn_resume = new AtlasRegion[2];
	public static AtlasRegion[] btn_close = new AtlasRegion[2];
	public static AtlasRegion[] combos = new AtlasRegion[8];
	public static AtlasRegion[] shooter = new AtlasRegion[2];
	public static AtlasRegion[] game_star = new AtlasRegion[2];
	public static AtlasRegion[] dialog_star = new AtlasRegion[2];
	/**
	 * Four slots, filled from the shadow regions with indices 0 to 3.
	 */
	public static AtlasRegion[] shadow = new AtlasRegion[4];

	/**
	 * Keys are the atlas index written as a decimal string, for example "11" for ball index 11.
	 * Only the indices listed in getGamemain are present; any other key returns null.
	 */
	public static HashMap<String, AtlasRegion> ball = new HashMap<String, AtlasRegion>();
	public static HashMap<String, TextureRegionDrawable> addscoreHash = new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> gameScoreHash = new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> gameGoldHash = new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> dialogGoldHash = new HashMap<String, TextureRegionDrawable>();
	public static HashMap<String, TextureRegionDrawable> dialogLevelHash = new HashMap<String, TextureRegionDrawable>();
	/**
	 * Besides "0" to "9", this map gets a "%" key. Likewise, propnumHash below gets an "x" key.
	 */
	public static HashMap<String, TextureRegionDrawable> dialogScoreHash = new HashMap<String, TextureRegionDrawable>();
    public static HashMap<String, TextureRegionDrawable> propnumHash = new HashMap<String, TextureRegionDrawable>();

	public static AtlasRegion bubble;
	public static AtlasRegion kuang;
	public static AtlasRegion pause_bg;
	public static AtlasRegion dialog_bg;
	public static AtlasRegion prop_bg;
	public static AtlasRegion score_bar;
	public static AtlasRegion top_line;
	public static AtlasRegion temp;
	/**
	 * The effect series (explode with 12 slots, bomb 6, link 6, thunder 4) come from effect.txt.
	 * It is read inside getGamemain.
	 */
	public static AtlasRegion[] explode = new AtlasRegion[12];
	public static AtlasRegion[] bomb = new AtlasRegion[6];
	public static AtlasRegion[] link = new AtlasRegion[6];
	public static AtlasRegion[] thunder = new AtlasRegion[4];

	public static AtlasRegion ball_ice;
	public static AtlasRegion ball_plus;

	public static TextureAtlas.AtlasRegion particle_fire;
	public static TextureAtlas.AtlasRegion plus;
	public static TextureAtlas.AtlasRegion prop_bomb;
	public static TextureAtlas.AtlasRegion prop_steel;
	public static TextureAtlas.AtlasRegion prop_plus;
	public static TextureAtlas.AtlasRegion word_noballs;
	public static TextureAtlas.AtlasRegion btn_freecoin;

	public static TextureAtlas.AtlasRegion word_ready;
	public static TextureAtlas.AtlasRegion word_go;
	public static TextureAtlas.AtlasRegion word_watch;
	public static TextureAtlas.AtlasRegion word_pause;
	public static TextureAtlas.AtlasRegion word_level;
	public static TextureAtlas.AtlasRegion word_target;
	public static TextureAtlas.AtlasRegion word_over;
	public static TextureAtlas.AtlasRegion word_complete;
	public static TextureAtlas.AtlasRegion word_fail;
	public static TextureAtlas.AtlasRegion word_best;
	public static TextureAtlas.AtlasRegion word_progress;
	public static TextureAtlas.AtlasRegion word_score;

	public static TextureAtlas.AtlasRegion sub;
	public static TextureAtlas.AtlasRegion left_panel;
	public static TextureAtlas.AtlasRegion freecoin;
	public static TextureAtlas.AtlasRegion word_nogold;
	public static TextureAtlas.AtlasRegion word_unlock;
	public static TextureAtlas.AtlasRegion word_bomb;
	public static TextureAtlas.AtlasRegion word_steel;

	public static TextureAtlas.AtlasRegion ten_ball_left;
	/**
	 * Filled by getMusic. sound_bubVCome, sound_iceShoot and sound_bombCome are all read from
	 * sound_bombCome.ogg, so the manager hands all three fields the same Sound object.
	 */
	public static Sound sound_add;
	public static Sound sound_bird_escape;
	public static Sound sound_bomb;
	public static Sound sound_bombCome;
	public static Sound sound_booster_gain;
	public static Sound sound_booster_unlocked;
	public static Sound sound_bossCome;
	public static Sound sound_bossLarSkill;
	public static Sound sound_bubComClack;
	public static Sound sound_bubComShoot;
	public static Sound sound_bubDel;
	public static Sound sound_bubSpeDown;
	public static Sound sound_bubSpeDye;
	public static Sound sound_bubSpeEmpty;
	public static Sound sound_bubSpeEnergy;
	public static Sound sound_bubSpeGold;
	public static Sound sound_bubSpeSplit;
	public static Sound sound_bubSpeStone;
	public static Sound sound_bubSpeWave;
	public static Sound sound_bubSpeWood;
	public static Sound sound_bubVCome;
	public static Sound sound_com2;
	public static Sound sound_com3;
	public static Sound sound_com4;
	public static Sound sound_com5;
	public static Sound sound_failure;
	public static Sound sound_getStars;
	public static Sound sound_iceScreen;
	public static Sound sound_iceShoot;
	public static Sound sound_ice_break;
	public static Sound sound_key;
	public static Sound sound_levStart;
	public static Sound sound_menu;
	public static Sound sound_nearFailLine;
	public static Sound sound_nextBubJump;
	public static Sound sound_rebound;
	public static Sound sound_select;
	public static Sound sound_sub;
	public static Sound sound_success;
	public static Sound sound_thunder;
	public static Sound sound_use_prop;
	/**
	 * Stays null until getMusic runs, which is why dispose checks it before disposing.
	 */
	public static Music music_bgmain;

	/**
	 * Only queues work. Nothing is usable until the manager has finished loading, through its
	 * update or finishLoading calls, and the matching get method has been called. The level atlas
	 * and all sounds are queued here too, so the first loading pass covers them.
	 */
	public static void load() {
		assetManager.load("atlas-h/loading.txt", TextureAtlas.class);
		assetManager.load("atlas-h/daily_reward.txt", TextureAtlas.class);
		loadMap();
		loadMusic();
		// Lets libGDX reload managed textures through this manager after the graphics context is
		// lost. It points at the instance current at this call.
		Texture.setAssetManager(assetManager);

	}

	/**
	 * Called from load at startup. It can be called again after unloadMap to queue the level atlas
	 * anew, after which getMap must run once loading completes.
	 */
	public static void loadMap() {
		assetManager.load("atlas-h/level.txt", TextureAtlas.class);
	}
	
	/**
	 * Disposes the atlas held in levelAtlas first, then removes level.txt from the manager only if
	 * it is loaded. levelAtlas and the map region fields keep their old references afterwards.
	 */
	public static void unloadMap(){
		disposeMap();
		unload("atlas-h/level.txt");
	}

	/**
	 * Both atlases are queued together because getGamemain reads effect.txt whenever game_main.txt
	 * is loaded, without checking effect.txt separately.
	 */
	public static void loadGameMain() {
		assetManager.load("atlas-h/game_main.txt", TextureAtlas.class);
		assetManager.load("atlas-h/effect.txt", TextureAtlas.class);


	}
	
	/**
	 * Disposes both atlas fields, then unloads each file only if the manager still holds it. The
	 * region fields are not cleared.
	 */
	public static void unloadGameMain(){
		disposeGameMain();
		unload("atlas-h/game_main.txt");
		unload("atlas-h/effect.txt");

	}

	/**
	 * Each path queued here must match the path getMusic reads, because getMusic calls get without
	 * checking isLoaded. Files are queued once, even when getMusic reads one path into several
	 * fields.
	 */
	public static void loadMusic() {
		assetManager.load("sound/bg_music.mp3", Music.class);
		assetManager.load("sound/sound_add.mp3", Sound.class);
		assetManager.load("sound/sound_sub.mp3", Sound.class);
		assetManager.load("sound/sound_use_prop.mp3", Sound.class);
		assetManager.load("sound/sound_bombCome.ogg", Sound.class);
		assetManager.load("sound/sound_bomb.ogg", Sound.class);
		assetManager.load("sound/sound_booster_gain.ogg", Sound.class);
		assetManager.load("sound/sound_booster_unlocked.ogg", Sound.class);
		assetManager.load("sound/sound_bossCome.ogg", Sound.class);
		assetManager.load("sound/sound_bossLarSkill.ogg", Sound.class);
		assetManager.load("sound/sound_bubComClack.ogg", Sound.class);
		assetManager.load("sound/sound_bubComShoot.ogg", Sound.class);
		assetManager.load("sound/sound_thunder.mp3", Sound.class);
		assetManager.load("sound/sound_bubDel.ogg", Sound.class);
		assetManager.load("sound/sound_bubSpeDown.ogg", Sound.class);
		assetManager.load("sound/sound_bubSpeDye.ogg", Sound.class);
		assetManager.load("sound/sound_bubSpeEmpty.ogg", Sound.class);
		assetManager.load("sound/sound_bubSpeEnergy.ogg", Sound.class);
		assetManager.load("sound/sound_bubSpeGold.ogg", Sound.class);
		assetManager.load("sound/sound_bubSpeSplit.ogg", Sound.class);
		assetManager.load("sound/sound_bubSpeStone.mp3", Sound.class);
		assetManager.load("sound/sound_bubSpeWave.ogg", Sound.class);
		assetManager.load("sound/sound_bubSpeWood.ogg", Sound.class);
		assetManager.load("sound/sound_con2.ogg", Sound.class);
		assetManager.load("sound/sound_con3.ogg", Sound.class);
		assetManager.load("sound/sound_con4.ogg", Sound.class);
		assetManager.load("sound/sound_con5.ogg", Sound.class);
		assetManager.load("sound/sound_failure.ogg", Sound.class);
		assetManager.load("sound/sound_getStars.ogg", Sound.class);
		assetManager.load("sound/sound_iceScreen.ogg", Sound.class);
		assetManager.load("sound/sound_ice_break.mp3", Sound.class);
		assetManager.load("sound/sound_key.ogg", Sound.class);
		assetManager.load("sound/sound_readygo.mp3", Sound.class);
		assetManager.load("sound/sound_rebound.ogg", Sound.class);
		assetManager.load("sound/sound_menu.ogg", Sound.class);
		assetManager.load("sound/sound_nearFailLine.ogg", Sound.class);
		assetManager.load("sound/sound_nextBubJump.ogg", Sound.class);
		assetManager.load("sound/sound_select.ogg", Sound.class);
		assetManager.load("sound/sound_success.mp3",Sound.class);
		assetManager.load("sound/sound_bird_escape.ogg",Sound.class);

	}

	/**
	 * There is no isLoaded guard here, unlike the other atlas getters. If loading.txt is not
	 * finished, the manager's get throws instead of skipping.
	 */
	public static void getLoading() {
		// get loading
		loadingAtlas = assetManager.get("atlas-h/loading.txt");
		menu_bg = loadingAtlas.findRegion("menu_bg");
		title = loadingAtlas.findRegion("title");
		word_loading = loadingAtlas.findRegion("word_loading");
		zhezhao = loadingAtlas.findRegion("zhezhao");
		play = loadingAtlas.findRegion("btn_play");
		
		// Each of these fills a two-slot array from the regions with indices 0 and 1 under the
		// given name.
		getMultRegion(loadingAtlas, mask, "mask", 2);
		getMultRegion(loadingAtlas, rank, "btn_rank", 2);
		getMultRegion(loadingAtlas, sound, "btn_sound", 2);
		getMultRegion(loadingAtlas, music, "btn_music", 2);
		getMultRegion(loadingAtlas, rate, "btn_rate", 2);

	}

	public static void getDailyReward() {
		// If the atlas is not loaded yet, the method returns without touching any field, so
		// callers can invoke it early without an exception.
		if(assetManager.isLoaded("atlas-h/daily_reward.txt")){
			dailyAtlas = assetManager.get("atlas-h/daily_reward.txt");
			daily_reward = dailyAtlas.findRegion("daily_reward");
			light = dailyAtlas.findRegion("light");
			getMultRegion(dailyAtlas, reward_gold, "reward_gold", 5);
			getMultRegion(dailyAtlas, reward, "reward", 2);
		}
	}

	public static void getMap() {
		// Guarded like the daily reward getter, so calling it before level.txt finishes loading
		// leaves the previous map fields in place.
		if(assetManager.isLoaded("atlas-h/level.txt")){
			levelAtlas = assetManager.get("atlas-h/level.txt");
			map_bg = levelAtlas.findRegion("map_bg");
			level_bg = levelAtlas.findRegion("level_bg");
			star_bar = levelAtlas.findRegion("star_bar");
			gold_bar = levelAtlas.findRegion("gold_bar");
			cloud = levelAtlas.findRegion("cloud");
	
			getMultRegion(levelAtlas, btn_back, "btn_back", 2);
			getMultRegion(levelAtlas, panel, "panel", 2);
			getMultRegion(levelAtlas, levelstar, "star", 2);
			// Each call puts ten drawables under keys "0" to "9". Calling again replaces those
			// entries instead of adding new ones.
			getMultFontRegion(levelAtlas, levelHash, "level", 10);
			getMultFontRegion(levelAtlas, levelScoreHash, "level_score", 10);
			getMultFontRegion(levelAtlas, levelStarHash, "starnum", 10);
			// The separator region is stored under "/" after the digits, so one map covers every
			// character of a text like "12/30".
			AtlasRegion starnumgang = levelAtlas.findRegion("starnumgang");
			levelStarHash.put("/", new TextureRegionDrawable(starnumgang));
		}
	}

	public static void getGamemain() {
		// All game-screen fields, including the effect atlas ones below, are set only inside this
		// check.
		if(assetManager.isLoaded("atlas-h/game_main.txt")){
			gameMainAtlas = assetManager.get("atlas-h/game_main.txt");
	
			getMultRegion(gameMainAtlas, btn_buy, "btn_buy", 2);
			getMultRegion(gameMainAtlas, btn_pause, "btn_pause", 2);
			getMultRegion(gameMainAtlas, btn_watch, "btn_watch", 2);
			getMultRegion(gameMainAtlas, btn_playon, "btn_playon", 2);
			getMultRegion(gameMainAtlas, btn_swap, "btn_swap", 2);
			getMultRegion(gameMainAtlas, btn_menu, "btn_menu", 2);
			getMultRegion(gameMainAtlas, btn_ok, "btn_ok", 2);
			getMultRegion(gameMainAtlas, btn_next, "btn_next", 2);
			getMultRegion(gameMainAtlas, btn_replay, "btn_replay", 2);
			getMultRegion(gameMainAtlas, btn_resume, "btn_resume", 2);
			getMultRegion(gameMainAtlas, btn_close, "btn_close", 2);
			getMultRegion(gameMainAtlas, shooter, "shooter", 2);
			getMultRegion(gameMainAtlas, dialog_star, "dialogstar", 2);
			getMultRegion(gameMainAtlas, shadow, "shadow", 4);
	
			pause_bg = gameMainAtlas.findRegion("pause_bg");
			dialog_bg = gameMainAtlas.findRegion("dialog_bg");
			kuang = gameMainAtlas.findRegion("kuang");
			prop_bg = gameMainAtlas.findRegion("prop_bg");
			// This reassigns the field that getMap also sets, so after this call gold_bar refers
			// to the game_main region.
			gold_bar = gameMainAtlas.findRegion("gold_bar");
			top_line = gameMainAtlas.findRegion("top_line");
			score_bar = gameMainAtlas.findRegion("score_bar");
	
			prop_plus = gameMainAtlas.findRegion("prop_plus");
			ten_ball_left = gameMainAtlas.findRegion("ten_ball_left");
			left_panel = gameMainAtlas.findRegion("left_panel");
			plus = gameMainAtlas.findRegion("plus");
			sub = gameMainAtlas.findRegion("sub");
			freecoin = gameMainAtlas.findRegion("freecoin");
			prop_bomb = gameMainAtlas.findRegion("prop_bomb");
			prop_steel = gameMainAtlas.findRegion("prop_steel");
			word_ready = gameMainAtlas.findRegion("word_ready");
			word_go = gameMainAtlas.findRegion("word_go");
			word_watch = gameMainAtlas.findRegion("word_watch");
			word_noballs = gameMainAtlas.findRegion("word_noballs");
			btn_freecoin = gameMainAtlas.findRegion("btn_freecoin");
			word_nogold = gameMainAtlas.findRegion("word_nogold");
			word_unlock = gameMainAtlas.findRegion("word_unlock");
			word_bomb = gameMainAtlas.findRegion("word_bomb");
			word_steel = gameMainAtlas.findRegion("word_steel");
	
			word_over = gameMainAtlas.findRegion("word_over");
			word_target = gameMainAtlas.findRegion("word_target");
			word_level = gameMainAtlas.findRegion("word_level");
			word_pause = gameMainAtlas.findRegion("word_pause");
			word_complete = gameMainAtlas.findRegion("word_complete");
			word_best = gameMainAtlas.findRegion("word_best");
			word_progress = gameMainAtlas.findRegion("word_progress");
			word_score = gameMainAtlas.findRegion("word_score");
			word_fail = gameMainAtlas.findRegion("word_fail");
	
	
			getMultFontRegion(gameMainAtlas, addscoreHash, "addscore", 10);
			getMultFontRegion(gameMainAtlas, gameScoreHash, "gamescore", 10);
			getMultFontRegion(gameMainAtlas, gameGoldHash, "gamegold", 10);
			getMultFontRegion(gameMainAtlas, dialogGoldHash, "dialogcoin", 10);
			getMultFontRegion(gameMainAtlas, dialogLevelHash, "dialoglevel", 10);		
			getMultFontRegion(gameMainAtlas, dialogScoreHash, "dialogscore", 10);
			getMultFontRegion(gameMainAtlas, propnumHash, "propnum", 10);

			// The percent sign is added after the digit loop, so dialogScoreHash holds eleven
			// keys: "0" to "9" and "%".
			AtlasRegion dialogscoreper = gameMainAtlas.findRegion("dialogscoreper");
			dialogScoreHash.put("%",new TextureRegionDrawable(dialogscoreper));

            // The "x" key is added the same way, giving propnumHash the digits plus "x".
            AtlasRegion propnumx = gameMainAtlas.findRegion("propnumx");
            propnumHash.put("x",new TextureRegionDrawable(propnumx));


			// ball regions keyed by their atlas index
			for (int i = 0; i < 5; i++) {
				ball.put("" + (i + 1), gameMainAtlas.findRegion("ball", i + 1));
			}
			// Indices 6 to 10 are skipped. Here i runs from 10 to 19, so the keys and atlas
			// indices are 11 to 20; i = 10 gives key "11" from ball index 11.
			for (int i = 10; i < 20; i++) {
				ball.put("" + (i + 1), gameMainAtlas.findRegion("ball", i + 1));
			}
			// Single indices added by hand. Together with the two loops, the map holds 5 + 10 + 11
			// = 26 entries.
			ball.put("25", gameMainAtlas.findRegion("ball", 25));
			ball.put("27", gameMainAtlas.findRegion("ball", 27));
			ball.put("32", gameMainAtlas.findRegion("ball", 32));
			ball.put("33", gameMainAtlas.findRegion("ball", 33));
			ball.put("34", gameMainAtlas.findRegion("ball", 34));
			ball.put("42", gameMainAtlas.findRegion("ball", 42));
			ball.put("43", gameMainAtlas.findRegion("ball", 43));
			ball.put("44", gameMainAtlas.findRegion("ball", 44));
			ball.put("45", gameMainAtlas.findRegion("ball", 45));
			ball.put("60", gameMainAtlas.findRegion("ball", 60));
			ball.put("61", gameMainAtlas.findRegion("ball", 61));

			// This is read without its own isLoaded check, relying on loadGameMain having queued
			// effect.txt together with game_main.txt.
			effectAtlas = assetManager.get("atlas-h/effect.txt");

			getMultRegion(effectAtlas, explode, "explode", 12);
			getMultRegion(effectAtlas, bomb, "bomb", 6);
			getMultRegion(effectAtlas, link, "link", 6);
			getMultRegion(effectAtlas, thunder, "thunder", 4);
	
			ball_ice = effectAtlas.findRegion("ball_ice");
			ball_plus = effectAtlas.findRegion("ball_plus");
			bubble = effectAtlas.findRegion("bubble");
			particle_fire = effectAtlas.findRegion("particle_fire");
	
		}
	}

	/**
	 * The offset applies to both the array slot and the atlas index. With beginIndex 1 and length
	 * 2, it writes toArray[1] and toArray[2] from indices 1 and 2. The array needs at least
	 * beginIndex + length slots, or the write throws ArrayIndexOutOfBoundsException.
	 */
	public static void getMultRegion(TextureAtlas fromAtlas, AtlasRegion[] toArray, String name,
			int length, int beginIndex) {
		for (int i = 0; i < length; i++) {
			toArray[i + beginIndex] = fromAtlas.findRegion(name, i + beginIndex);
		}
	}
	
	/**
	 * Starts at index 0, which every getter in this class uses, so slot i always matches atlas
	 * index i.
	 */
	public static void getMultRegion(TextureAtlas fromAtlas, AtlasRegion[] toArray, String name,
			int length) {
		getMultRegion(fromAtlas, toArray, name, length, 0);
	}


	/**
	 * Wraps each region with index 0 to size - 1 in a new TextureRegionDrawable and stores it
	 * under the index as a decimal string. Existing keys are overwritten, so repeated calls keep
	 * the map size stable.
	 */
	public static void getMultFontRegion(TextureAtlas scrAtlas,
			HashMap<String, TextureRegionDrawable> hashMap, String name, int size) {
		for (int i = 0; i < size; i++) {
			hashMap.put("" + i,
					new TextureRegionDrawable(scrAtlas.findRegion(name, i)));
		}
	}

	/**
	 * There are no isLoaded checks here, so every path queued by loadMusic must have finished
	 * loading before this runs, or the first missing one throws.
	 */
	public static void getMusic() {
		music_bgmain = assetManager.get("sound/bg_music.mp3");
		sound_bubSpeEnergy = assetManager.get("sound/sound_bubSpeEnergy.ogg");
		sound_nextBubJump = assetManager.get("sound/sound_nextBubJump.ogg");
		sound_add = assetManager.get("sound/sound_add.mp3");
		sound_sub = assetManager.get("sound/sound_sub.mp3");
		sound_use_prop = assetManager.get("sound/sound_use_prop.mp3");
		// This field, sound_iceShoot and sound_bombCome all read the same path and therefore
		// receive the same object.
		sound_bubVCome = assetManager.get("sound/sound_bombCome.ogg");
		sound_bubSpeDye = assetManager.get("sound/sound_bubSpeDye.ogg");
		sound_bubSpeSplit = assetManager.get("sound/sound_bubSpeSplit.ogg");
		sound_bubSpeDown = assetManager.get("sound/sound_bubSpeDown.ogg");
		sound_getStars = assetManager.get("sound/sound_getStars.ogg");
		sound_booster_gain = assetManager.get("sound/sound_booster_gain.ogg");
		sound_booster_unlocked = assetManager.get("sound/sound_booster_unlocked.ogg");
		sound_bossCome = assetManager.get("sound/sound_bossCome.ogg");
		sound_bossLarSkill = assetManager.get("sound/sound_bossLarSkill.ogg");
		sound_bubComClack = assetManager.get("sound/sound_bubComClack.ogg");
		sound_bubComShoot = assetManager.get("sound/sound_bubComShoot.ogg");
		sound_thunder = assetManager.get("sound/sound_thunder.mp3");
		sound_bubDel = assetManager.get("sound/sound_bubDel.ogg");
		sound_bubSpeEmpty = assetManager.get("sound/sound_bubSpeEmpty.ogg");
		sound_bubSpeWave = assetManager.get("sound/sound_bubSpeWave.ogg");
		sound_bubSpeWood = assetManager.get("sound/sound_bubSpeWood.ogg");
		sound_rebound = assetManager.get("sound/sound_rebound.ogg");
		sound_bubSpeStone = assetManager.get("sound/sound_bubSpeStone.mp3");
		sound_key = assetManager.get("sound/sound_key.ogg");
		sound_bubSpeGold = assetManager.get("sound/sound_bubSpeGold.ogg");
		sound_iceShoot = assetManager.get("sound/sound_bombCome.ogg");
		sound_ice_break = assetManager.get("sound/sound_ice_break.mp3");
		sound_iceScreen = assetManager.get("sound/sound_iceScreen.ogg");
		sound_bombCome = assetManager.get("sound/sound_bombCome.ogg");
		sound_bomb = assetManager.get("sound/sound_bomb.ogg");
		// The combo fields com2 to com5 are read from files named con2 to con5, matching the paths
		// queued in loadMusic.
		sound_com2 = assetManager.get("sound/sound_con2.ogg");
		sound_com3 = assetManager.get("sound/sound_con3.ogg");
		sound_com4 = assetManager.get("sound/sound_con4.ogg");
		sound_com5 = assetManager.get("sound/sound_con5.ogg");
		// The level start sound comes from sound_readygo.mp3.
		sound_levStart = assetManager.get("sound/sound_readygo.mp3");
		sound_nearFailLine = assetManager.get("sound/sound_nearFailLine.ogg");
		sound_failure = assetManager.get("sound/sound_failure.ogg");
		sound_success = assetManager.get("sound/sound_success.mp3");
		sound_bird_escape = assetManager.get("sound/sound_bird_escape.ogg");
		sound_menu = assetManager.get("sound/sound_menu.ogg");
		sound_select = assetManager.get("sound/sound_select.ogg");

	}
	/**
	 * Disposes the manager, which releases the assets it loaded. Then it disposes the atlas fields
	 * and the music, using the null checks in disposeAtlas and below for anything that was never
	 * fetched.
	 */
	public static void dispose() {
		assetManager.dispose();
		// The field is static, so a new start in the same process would load through the
		// disposed manager.
		assetManager = new AssetManager();
		disposeAtlas(loadingAtlas);
		disposeAtlas(dailyAtlas);
		disposeMap();
		disposeGameMain();
		if (music_bgmain != null)
			music_bgmain.dispose();
	}

	/**
	 * Only disposes the level atlas. unloadMap also removes the file from the manager.
	 */
	public static void disposeMap() {
		disposeAtlas(levelAtlas);

	}

	/**
	 * Disposes both game-screen atlases. The null checks make this safe to call before getGamemain
	 * has ever run.
	 */
	public static void disposeGameMain() {
		disposeAtlas(gameMainAtlas);
		disposeAtlas(effectAtlas);

	}

	/**
	 * Guarded by isLoaded, so a name that was never loaded, or was already unloaded, is skipped
	 * rather than passed to the manager.
	 */
	public static void unload(String fileName) {
		if (assetManager.isLoaded(fileName))
			assetManager.unload(fileName);
	}

	/**
	 * Accepts null for atlases whose getter never ran, which lets dispose and the unload methods
	 * call it unconditionally.
	 */
	public static void disposeAtlas(TextureAtlas atlas) {
		if (atlas != null) {
			atlas.dispose();
		}
	}

}
