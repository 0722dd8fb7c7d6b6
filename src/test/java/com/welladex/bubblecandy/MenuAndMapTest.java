/*
 * Headless tests of the menu, the daily reward, the world and level maps, and saving. They are
 * driven by taps and keys through the harness. Results are checked against the Recorder's calls,
 * preferences, Utilities.info and the screen shown. Actors are found by the texture region they
 * show rather than by position.
 */
package com.welladex.bubblecandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MenuAndMapTest {
	/**
	 * JUnit builds one test instance per method, so each test starts with an empty call list.
	 */
	GameHarness.Recorder handler = new GameHarness.Recorder();

	@Test
	public void menuButtonsDoTheirJobs() throws Exception {
		BubbleCandy game = GameHarness.start(handler);
		MenuScreen menu = (MenuScreen) game.getScreen();
		GameHarness.frames(game, 30);
		Group root = menu.mStage.getRoot();

		GameHarness.tap(GameHarness.find(root, MyImageButton.class, Assets.rank[0]));
		GameHarness.tap(GameHarness.find(root, MyImageButton.class, Assets.rate[0]));
		// Turning sound off leaves the background music playing. The music stops only through its
		// own toggle.
		GameHarness.tap(GameHarness.find(root, CheckButton.class, Assets.sound[0]));
		assertTrue(Assets.music_bgmain.isPlaying());
		GameHarness.tap(GameHarness.find(root, CheckButton.class, Assets.music[0]));
		GameHarness.frames(game, 2);
		assertTrue(handler.calls.contains("signIn true"));
		assertTrue(handler.calls.contains("rate"));
		assertFalse(Settings.prefs.getBoolean(Settings.SOUND_ON, true));
		assertFalse(Settings.prefs.getBoolean(Settings.MUSIC_ON, true));
		assertFalse(Assets.music_bgmain.isPlaying());
		// The music toggle is found again by Assets.music[1], the region it shows once turned off.
		GameHarness.tap(GameHarness.find(root, CheckButton.class, Assets.music[1]));
		GameHarness.frames(game, 2);
		assertTrue(Assets.music_bgmain.isPlaying());

		// The Recorder logs exit instead of ending the app, so the menu can still be tapped
		// afterwards.
		GameHarness.key(Keys.BACK);
		assertTrue(handler.calls.contains("exit"));

		// The first BeatButton found on the menu leads to the island screen.
		GameHarness.tap(GameHarness.find(root, BeatButton.class, null));
		GameHarness.frames(game, 2);
		assertTrue(game.getScreen() instanceof IslandScreen);
	}

	@Test
	public void dailyRewardPaysTheStreakOnceAndIsSaved() throws Exception {
		// A login time on a whole day, in seconds. Setting it before start lets the first menu pay
		// the reward.
		long today = 20000 * 86400L;
		handler.setLoginTime(today);
		BubbleCandy game = GameHarness.start(handler);

		assertNotNull(GameHarness.find(((MenuScreen) game.getScreen()).mStage.getRoot(), Image.class, Assets.daily_reward));
		// 500 starting gold plus 100 for the first streak day gives 600.
		assertEquals(600, Utilities.info.x_gold);
		assertEquals(today, Settings.prefs.getLong(Settings.LAST_LOGIN_TIME));
		assertEquals(1, Settings.prefs.getInteger(Settings.CONTINUE_LOGIN_DAYS));
		// The handler's login time goes back to -1 once paid, so the next menu shows no reward and
		// pays nothing.
		assertEquals(-1, handler.getLoginTime());

		game.setScreen(new MenuScreen());
		assertNull(GameHarness.find(((MenuScreen) game.getScreen()).mStage.getRoot(), Image.class, Assets.daily_reward));
		assertEquals(600, Utilities.info.x_gold);
	}

	@Test
	public void streakRewardsGrowDailyAndRestartAfterAGap() throws Exception {
		GameHarness.start(handler);
		long day = 86400;
		long now = 20000 * day;
		int[][] cases = { // days since the last login, stored streak, expected reward, new streak
				{ 1, 0, 100, 1 }, { 1, 1, 200, 2 }, { 1, 2, 350, 3 }, { 1, 3, 450, 4 }, { 1, 4, 600, 5 },
				{ 1, 9, 600, 10 }, { 2, 3, 100, 1 }, { 0, 3, 100, 1 } };
		// For example, {1, 2, 350, 3} means a login one day earlier with a streak of 2 pays 350
		// and stores 3. A gap of 2 days, or the same day, restarts at 100 and 1. Stored streaks of
		// 4 or more pay 600.
		for (int[] c : cases) {
			Settings.prefs.putLong(Settings.LAST_LOGIN_TIME, now - c[0] * day);
			Settings.prefs.putInteger(Settings.CONTINUE_LOGIN_DAYS, c[1]);
			int gold = Utilities.info.x_gold;
			PopWindow.showDailyReward(now);
			assertEquals(c[2], Utilities.info.x_gold - gold);
			assertEquals(c[3], Settings.prefs.getInteger(Settings.CONTINUE_LOGIN_DAYS));
		}
	}

	@Test
	public void worldsOpenByProgressAndLeadToTheirMaps() throws Exception {
		BubbleCandy game = GameHarness.start(handler);
		Utilities.info.x_active_count = 40;
		Utilities.info.getLevInfo(33).starNum = 3;
		Utilities.info.getLevInfo(34).starNum = 2;
		game.setScreen(new IslandScreen());
		IslandScreen islands = (IslandScreen) game.getScreen();
		Group root = islands.stage.getRoot();

		int clouds = 0;
		for (Actor actor : root.getChildren()) {
			clouds += GameHarness.shows(actor, Assets.cloud) ? 1 : 0;
		}
		// With 40 active levels, two cloud images sit among the island screen's direct children.
		assertEquals(2, clouds);
		ImageFont worldStars = (ImageFont) root.getChildren().select(a -> a instanceof ImageFont).iterator().next();
		// The first ImageFont reads 0/96, while world 1 counts 3 + 2 stars from indexes 33 and 34
		// and reads 5/96.
		assertEquals("0/96", GameHarness.text(worldStars, Assets.levelStarHash));
		assertEquals("5/96", islands.getStarsInWorld(1));

		GameHarness.tap(root.getChildren().select(a -> GameHarness.shows(a, Assets.mask[0])).iterator().next());
		GameHarness.frames(game, 2);
		// The first mask opens the map starting at level 0. The last mask opens the one starting
		// at 32.
		assertEquals(0, ((MapScreen) game.getScreen()).mLevel);
		game.setScreen(new IslandScreen());
		root = ((IslandScreen) game.getScreen()).stage.getRoot();
		// Tapping the last child leaves the island screen in place.
		GameHarness.tap(root.getChildren().get(root.getChildren().size - 1));
		GameHarness.frames(game, 2);
		assertTrue(game.getScreen() instanceof IslandScreen);
		Actor secondWorld = null;
		for (Actor mask : root.getChildren().select(a -> GameHarness.shows(a, Assets.mask[0]))) {
			secondWorld = mask;
		}
		GameHarness.tap(secondWorld);
		GameHarness.frames(game, 2);
		assertEquals(32, ((MapScreen) game.getScreen()).mLevel);

		game.setScreen(new IslandScreen());
		// BACK on the island screen returns to the menu.
		GameHarness.key(Keys.BACK);
		assertTrue(game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void mapRowsOpenUpToProgressAndStartTheLevel() throws Exception {
		BubbleCandy game = GameHarness.start(handler);
		Utilities.info.x_active_count = 2;
		Utilities.info.getLevInfo(1).updateMaxScore(4321, 2);
		game.setScreen(new MapScreen(0));
		MapScreen map = (MapScreen) game.getScreen();
		ScrollLevelView view = GameHarness.find(map.stage.getRoot(), ScrollLevelView.class, null);
		// Rows run in reverse: the child at 31 - i holds level index i. Child 30 therefore holds
		// index 1, labelled 2, with its 4321 points and a star.
		Group level2 = (Group) view.getChildren().get(31 - 1);
		assertEquals("2", GameHarness.text((ImageFont) level2.getChildren().get(1), Assets.levelHash));
		assertEquals("4321", GameHarness.text((ImageFont) level2.getChildren().get(5), Assets.levelScoreHash));
		assertNotNull(GameHarness.find(level2, Image.class, Assets.levelstar[0]));
		// Level index 3, beyond the two active levels, shows panel[1] as its first child.
		assertTrue(GameHarness.shows(((Group) view.getChildren().get(31 - 3)).getChildren().get(0), Assets.panel[1]));
		ImageFont gold = (ImageFont) map.stage.getRoot().getChildren().peek();
		// The last child of the map root is the gold counter, which reads 500 on a fresh save.
		assertEquals("500", GameHarness.text(gold, Assets.levelStarHash));

		GameHarness.tap(level2);
		GameHarness.frames(game, 10);
		// Ten frames after the tap, the game is still loading and shows the loading word on its
		// own stage.
		assertFalse(BubbleCandy.isLoaded);
		assertNotNull(GameHarness.find(game.stage.getRoot(), Image.class, Assets.word_loading));
		GameHarness.frames(game, 2000, GameScreen.class);
		assertEquals(1, ((GameScreen) game.getScreen()).gameState.current_level);
		// Entering a level has loaded game_main and left level.txt unloaded.
		assertTrue(Assets.assetManager.isLoaded("atlas-h/game_main.txt"));
		assertFalse(Assets.assetManager.isLoaded("atlas-h/level.txt"));

		BubbleCandy.gameToMap(new MapScreen(0));
		GameHarness.frames(game, 2000, MapScreen.class);
		// BACK on a map returns to the island screen.
		GameHarness.key(Keys.BACK);
		assertTrue(game.getScreen() instanceof IslandScreen);
	}

	@Test
	public void progressIsSavedOnLeavingAndPausingAndReadBack() throws Exception {
		BubbleCandy game = GameHarness.start(handler);
		Utilities.info.x_gold = 777;
		// pause() writes the save, so the new gold of 777 appears in info.txt.
		game.pause();
		assertTrue(Gdx.files.local("info.txt").readString().contains("777"));

		GameHarness.play(game, 1);
		Utilities.info.x_gold = 888;
		// Leaving a level for the map saves as well.
		BubbleCandy.gameToMap(new MapScreen(1));
		GameHarness.frames(game, 2000, MapScreen.class);
		assertTrue(Gdx.files.local("info.txt").readString().contains("888"));
		// restart keeps info.txt, so the reload reads 888 back.
		GameHarness.restart(handler);
		assertEquals(888, Utilities.info.x_gold);
	}

	@Test
	public void aShortSaveIsPaddedTo128Levels() throws Exception {
		GameHarness.start(handler);
		Gdx.files.local("info.txt").writeString("{x_gold:5,levs:[{level:0,maxScore:900,starNum:3},{level:1}]}", false);
		GameInfo info = Utilities.getGameinfo();
		// Loading pads the two saved levels to 128 and gives each added slot its index as its
		// level, so the last is 127. Added slots have 0 stars, and saved values such as the 900
		// points are kept.
		assertEquals(128, info.levs.length);
		assertEquals(900, info.getScoreInLevel(0));
		assertEquals(0, info.getStarsInLevel(127));
		assertEquals(127, info.levs[127].level);
	}
}
