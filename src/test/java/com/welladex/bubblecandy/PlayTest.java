/*
 * Plays levels of the game through GameHarness and checks the board, game state, saved progress
 * and stage windows after each action. Each playing test calls play first, which starts the game
 * on its first call, reseeds MathUtils.random with 7, and keeps the new screen and its lowest
 * panel row in bottom. A shot is fired with GameHarness.shoot and run on with settle and frames
 * before anything is read. Special balls are placed with GameHarness.put and hit by shootUp,
 * mostly in a colour from absentColor. The last two tests call only the static score and shot
 * tables of Utilities.
 */
package com.welladex.bubblecandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PlayTest {
	/**
	 * Keeps each call passed to it as a string in calls, such as "gamePause 1 2", which the tests
	 * look up with contains.
	 */
	GameHarness.Recorder handler = new GameHarness.Recorder();
	BubbleCandy game;
	GameScreen screen;
	/**
	 * Index of the lowest row of the ball panel, read again on every play because each play builds
	 * a new screen.
	 */
	int bottom;

	/**
	 * Counts the balls that stay on the board: null slots and balls with isDroping set are
	 * skipped, so a ball that has been cut loose stops counting even before it has finished
	 * falling.
	 */
	int balls() {
		int count = 0;
		for (Ball[] column : screen.ballArray) {
			for (Ball ball : column) {
				count += ball != null && !ball.isDroping ? 1 : 0;
			}
		}
		return count;
	}

	void play(int level) throws Exception {
		if (game == null) {
			game = GameHarness.start(handler);
		}
		// The seed is fixed before each level is built, so random choices repeat from run to run;
		// the tests rely on fixed slots such as ballArray[5][bottom] being filled.
		MathUtils.random.setSeed(7);
		screen = GameHarness.play(game, level);
		assertTrue(screen.gameState.GameStart);
		bottom = screen.getPanelBottomY();
	}

	/** Shoots straight up, at the ball in column 5 of the lowest row. */
	void shootUp(int color) {
		// The loaded ball is recoloured before it is fired, then settle and 60 more frames run the
		// game on, so callers read the board after the shot rather than during it.
		screen.ballEmitter.getBall().changeColor(color);
		GameHarness.shoot(screen, screen.ballEmitter.getCenterX(), 500);
		GameHarness.settle(game, screen, 200);
		GameHarness.frames(game, 60);
	}

	/**
	 * Returns the first colour from 1 to 5 that searchEye_baseBubs does not list, so a shot in it
	 * has no base ball of its own colour to join; the test fails if all five are listed.
	 */
	int absentColor() {
		for (int color = 1; color <= 5; color++) {
			if (!screen.searchEye_baseBubs().contains(color)) {
				return color;
			}
		}
		throw new AssertionError("every colour is on the board");
	}

	Group root() {
		return screen.mStage.getRoot();
	}

	@Test
	public void aimShootPopScoreAndSwap() throws Exception {
		play(1);
		int color = screen.getFruitColor(screen.ballArray[5][bottom].mValue);
		// The values are read right after the tap and must have traded places 20 frames later.
		GameHarness.tap(GameHarness.find(root(), MyImageButton.class, Assets.btn_swap[0]));
		int current = screen.ballEmitter.getBall().mValue;
		int next = screen.ballEmitter.nextBall.mValue;
		GameHarness.frames(game, 20);
		assertEquals(next, screen.ballEmitter.getBall().mValue);
		assertEquals(current, screen.ballEmitter.nextBall.mValue);

		screen.ballEmitter.getBall().changeColor(color);
		next = screen.ballEmitter.nextBall.mValue;
		int before = balls();
		int shots = screen.gameState.left_balls;
		// screenPoint maps a point in emitter coordinates to screen coordinates; dragging to (100,
		// 400) must show the aiming line and turn the shooter to a positive rotation.
		Vector2 p = GameHarness.screenPoint(screen.ballEmitter, 100, 400);
		GameHarness.input.touchDown((int) p.x, (int) p.y, 0, 0);
		GameHarness.input.touchDragged((int) p.x, (int) p.y, 0);
		assertTrue(screen.ballEmitter.longPointer.isVisible());
		assertTrue(screen.ballEmitter.shooter.getRotation() > 0);
		p = GameHarness.screenPoint(screen.ballEmitter, screen.ballEmitter.getCenterX(), 500);
		GameHarness.input.touchDragged((int) p.x, (int) p.y, 0);
		GameHarness.input.touchUp((int) p.x, (int) p.y, 0, 0);
		assertFalse(screen.ballEmitter.longPointer.isVisible());
		GameHarness.settle(game, screen, 200);
		GameHarness.frames(game, 60);

		assertEquals(shots - 1, screen.gameState.left_balls);
		assertNull(screen.ballArray[5][bottom]);
		// The shot itself can pop too, hence before + 1: with 40 before and 38 after, 3 popped.
		int popped = before + 1 - balls();
		assertTrue("popped " + popped, popped >= 3);
		// The score is 100·n·(n+1) for n popped, so 3 popped gives 100·3·4 = 1200.
		assertEquals(100 * popped * (popped + 1), screen.gameState.current_score);
		assertEquals(next, screen.ballEmitter.getBall().mValue);
		// The score label shows six zero-padded digits, so 1200 reads "001200".
		assertEquals(String.format("%06d", screen.gameState.current_score),
				GameHarness.text(screen.scoreLable, Assets.gameScoreHash));
		assertEquals("" + Utilities.info.x_gold, GameHarness.text(screen.goldLabel, Assets.gameGoldHash));
	}

	@Test
	public void aShotBouncesOffTheSideWallAndSticks() throws Exception {
		play(1);
		// No ball on the board shares this colour, so nothing pops and the shot sticks as one ball
		// more.
		screen.ballEmitter.getBall().changeColor(absentColor());
		int before = balls();
		GameHarness.shoot(screen, 0, 200);
		GameHarness.frame(game);
		Ball flying = screen.ballEmitter.getBall();
		assertTrue(flying.getVelocity().x < 0);
		// Runs at most 40 frames and stops early once the emitter holds a different ball.
		for (int i = 0; i < 40 && screen.ballEmitter.getBall() == flying; i++) {
			GameHarness.frame(game);
		}
		assertTrue(flying.getVelocity().x > 0 || screen.ballEmitter.getBall() != flying);
		GameHarness.settle(game, screen, 200);
		assertEquals(before + 1, balls());

		// the half-step look-ahead mirrors off the right wall where the step itself lands
		Ball ball = new Ball(1);
		ball.setPosition(480 - GameScreen.slotWidth - 4, 300);
		ball.setVelocity(20, 10);
		// This looks ahead half of the (20, 10) velocity, the same distance one moveOn covers at
		// (10, 5), so the two centres must agree.
		float predicted = ball.getNextHalfCenterX();
		ball.setVelocity(10, 5);
		ball.moveOn();
		assertEquals(ball.getCenterX(), predicted, 0.01f);
	}

	@Test
	public void specialBallsDoTheirWorkWhenHit() throws Exception {
		// gold pays 20 and lets the shot through
		play(1);
		int gold = Utilities.info.x_gold;
		GameHarness.put(screen, 5, bottom, 34);
		shootUp(absentColor());
		assertEquals(gold + 20, Utilities.info.x_gold);
		assertNull(screen.ballArray[5][bottom]);

		// +2 adds two shots, -2 (thorn) takes two and eats the shot
		play(1);
		int shots = screen.gameState.left_balls;
		GameHarness.put(screen, 5, bottom, 42);
		shootUp(absentColor());
		// One shot spent and two given back, so 20 shots before become 21.
		assertEquals(shots - 1 + 2, screen.gameState.left_balls);
		play(1);
		int before = balls();
		GameHarness.put(screen, 5, bottom, 43);
		shootUp(absentColor());
		assertEquals(shots - 1 - 2, screen.gameState.left_balls);
		// before already counts the thorn, so one ball fewer afterwards means the thorn left and
		// the shot did not stay.
		assertEquals(before - 1, balls());

		// empty pops on its own, question takes a board colour, wood holds the shot
		play(1);
		GameHarness.put(screen, 5, bottom, 33);
		shootUp(absentColor());
		assertNull(screen.ballArray[5][bottom]);
		play(1);
		GameHarness.put(screen, 5, bottom, 32);
		shootUp(absentColor());
		// Either outcome passes: the question ball popped, or it stayed with a base colour.
		assertTrue(screen.ballArray[5][bottom] == null || Ball.isBase(screen.ballArray[5][bottom].mValue));
		play(1);
		before = balls();
		GameHarness.put(screen, 5, bottom, 27);
		shootUp(absentColor());
		assertEquals(27, screen.ballArray[5][bottom].mValue);
		assertEquals(before + 1, balls());

		// multi joins the group of the shot's colour
		play(1);
		// The shot takes the colour of the left neighbour in the lowest row, and the multi in
		// column 5 must pop with it.
		int color = screen.getFruitColor(screen.ballArray[4][bottom].mValue);
		GameHarness.put(screen, 5, bottom, 25);
		shootUp(color);
		assertNull(screen.ballArray[5][bottom]);

		// thunder clears its row
		play(1);
		GameHarness.put(screen, 5, bottom, 44);
		shootUp(absentColor());
		for (int x = 0; x < 10; x++) {
			assertNull(screen.ballArray[x][bottom]);
		}

		// ice next to a popped ball takes its colour
		play(1);
		// Shooting the colour of the column-5 ball pops it, and the ice placed in column 6 must
		// then hold that colour.
		color = screen.getFruitColor(screen.ballArray[5][bottom].mValue);
		GameHarness.put(screen, 6, bottom, 45);
		shootUp(color);
		assertEquals(color, screen.ballArray[6][bottom].mValue);

		// dye turns into its colour and dyes its neighbours
		play(1);
		int dyeColor = absentColor();
		// Dye values are colour + 10, so an absent colour 3 is placed as 13.
		GameHarness.put(screen, 5, bottom, dyeColor + 10);
		shootUp(screen.getFruitColor(screen.ballArray[4][bottom - 1].mValue));
		assertEquals(dyeColor, screen.ballArray[5][bottom].mValue);
		assertEquals(dyeColor, screen.ballArray[4][bottom].mValue);
	}

	@Test
	public void winningSavesOpensTheNextLevelAndGoesOn() throws Exception {
		play(4);
		// Fruit values are colour + 15, so a colour-2 ball becomes fruit 17, and the shot below
		// uses colour 2.
		int fruit = screen.getFruitColor(screen.ballArray[5][bottom].mValue) + 15;
		GameHarness.put(screen, 5, bottom, fruit);
		// With a target of one fruit, this single fruit is enough to finish the level.
		screen.gameState.target_fruit = 1;
		shootUp(fruit - 15);
		assertTrue(screen.gameState.isFinished);
		GameHarness.frames(game, 400);
		assertEquals(0, balls());
		assertEquals(0, screen.gameState.left_balls);
		int score = screen.gameState.current_score;
		Group window = GameHarness.find(root(), Image.class, Assets.word_complete).getParent();
		assertNotNull(window);
		assertEquals(score, Utilities.info.getScoreInLevel(4));
		assertEquals(Utilities.ScoreToStars(screen.gameState.totalNum, 4, score, true), Utilities.info.getStarsInLevel(4));
		// A count of 5 follows the win on level 4, as do the submitted total score and
		// x_bombUnlock set to 1.
		assertEquals(5, Utilities.info.x_active_count);
		assertTrue(handler.calls.contains("submitScore " + Utilities.info.getTotalScore()));
		assertEquals(1, Utilities.info.x_bombUnlock);
		ImageFont shownScore = (ImageFont) window.getChildren().select(a -> a instanceof ImageFont).iterator().next();
		assertEquals("5", GameHarness.text(shownScore, Assets.dialogLevelHash));
		// Reading every ImageFont with the score hash gives empty text for the first and the score
		// for the other two, e.g. ";5000;5000;".
		String texts = "";
		for (Actor font : window.getChildren().select(a -> a instanceof ImageFont)) {
			texts += GameHarness.text((ImageFont) font, Assets.dialogScoreHash) + ";";
		}
		assertEquals(";" + score + ";" + score + ";", texts);

		GameHarness.tap(GameHarness.find(window, MyImageButton.class, Assets.btn_next[0]));
		GameHarness.frames(game, 2);
		assertEquals(5, ((GameScreen) game.getScreen()).gameState.current_level);
	}

	@Test
	public void aFruitWinEndsTheLevelOnceWhenABombSetsOffThunder() throws Exception {
		play(4);
		// 16 is colour 1 + 15, a fruit in the row of the thunder at column 5; 61 is the value the
		// bomb prop loads in propsTurnTheBallAndAreBought.
		GameHarness.put(screen, 0, bottom, 16);
		GameHarness.put(screen, 5, bottom, 44);
		screen.gameState.target_fruit = 1;
		shootUp(61);
		GameHarness.frames(game, 400);
		int windows = 0;
		for (Actor actor : root().getChildren()) {
			windows += actor instanceof Group && GameHarness.find((Group) actor, Image.class, Assets.word_complete) != null ? 1 : 0;
		}
		// The bomb, the thunder and the fruit all act in one shot, yet only one root group may
		// hold the complete word.
		assertEquals(1, windows);
	}

	@Test
	public void aShotCountedLevelShowsTheShotsLeftAndFailsWhenOut() throws Exception {
		play(1);
		// level_type 1 gives a level that counts shots, here with only 2 left.
		screen.gameState.level_type = 1;
		screen.gameState.left_balls = 2;
		shootUp(absentColor());
		assertEquals("1", GameHarness.text(screen.ballEmitter.leftBallLabel, Assets.gameScoreHash));
		shootUp(absentColor());
		assertTrue(screen.gameState.isFinished);
		GameHarness.frames(game, 40);
		assertNotNull(GameHarness.find(root(), Image.class, Assets.word_fail));
	}

	@Test
	public void outOfShotsOffersPlayOnThenFails() throws Exception {
		play(1);
		// Play-on costs 200 here: 250 gold leaves 50 and the level goes on with 5 shots.
		Utilities.info.x_gold = 250;
		screen.gameState.left_balls = 1;
		shootUp(absentColor());
		Group noBalls = GameHarness.find(root(), Image.class, Assets.word_noballs).getParent();
		GameHarness.tap(GameHarness.find(noBalls, MyImageButton.class, Assets.btn_playon[0]));
		GameHarness.frames(game, 2);
		assertEquals(50, Utilities.info.x_gold);
		assertEquals(5, screen.gameState.left_balls);
		assertFalse(screen.gameState.isFinished);

		// Only 50 gold is left the second time, so play-on opens the no-gold window instead.
		screen.gameState.left_balls = 1;
		GameHarness.frames(game, 40);
		shootUp(absentColor());
		noBalls = GameHarness.find(root(), Image.class, Assets.word_noballs).getParent();
		GameHarness.tap(GameHarness.find(noBalls, MyImageButton.class, Assets.btn_playon[0]));
		GameHarness.frames(game, 2);
		Group noGold = GameHarness.find(root(), Image.class, Assets.word_nogold).getParent();
		GameHarness.tap(GameHarness.find(noGold, MyImageButton.class, Assets.btn_close[0]));
		GameHarness.frames(game, 2);
		// Closing the no-gold window and then the no-balls window lets the level fail, and 60
		// frames give the fail window time to appear.
		GameHarness.tap(GameHarness.find(noBalls, MyImageButton.class, Assets.btn_close[0]));
		GameHarness.frames(game, 60);
		Group fail = GameHarness.find(root(), Image.class, Assets.word_fail).getParent();
		assertTrue(handler.calls.contains("gamePause 4 2"));
		assertNotNull(GameHarness.find(fail, Image.class, Assets.word_progress));

		GameHarness.tap(GameHarness.find(fail, MyImageButton.class, Assets.btn_replay[0]));
		GameHarness.frames(game, 2);
		assertNotEquals(screen, game.getScreen());
		assertEquals(1, ((GameScreen) game.getScreen()).gameState.current_level);
	}

	@Test
	public void pauseWindowResumesReplaysAndLeaves() throws Exception {
		play(1);
		GameHarness.tap(GameHarness.find(root(), MyImageButton.class, Assets.btn_pause[0]));
		GameHarness.frames(game, 2);
		assertTrue(screen.gameState.isGamePause);
		assertTrue(handler.calls.contains("gamePause 1 2"));
		Group window = root().findActor("pause_window");
		GameHarness.frames(game, 2);
		// One tap on each check button must store false for both sound and music.
		GameHarness.tap(GameHarness.find(window, CheckButton.class, Assets.sound[0]));
		GameHarness.tap(GameHarness.find(window, CheckButton.class, Assets.music[0]));
		GameHarness.frames(game, 2);
		assertFalse(Settings.prefs.getBoolean(Settings.SOUND_ON, true));
		assertFalse(Settings.prefs.getBoolean(Settings.MUSIC_ON, true));
		GameHarness.tap(GameHarness.find(window, MyImageButton.class, Assets.btn_resume[0]));
		GameHarness.frames(game, 2);
		assertFalse(screen.gameState.isGamePause);
		assertNull(root().findActor("pause_window"));

		// BACK opens the pause window when none is shown, and closes it and resumes play when one
		// is.
		GameHarness.key(Keys.BACK);
		assertNotNull(root().findActor("pause_window"));
		GameHarness.key(Keys.BACK);
		assertFalse(screen.gameState.isGamePause);
		assertNull(root().findActor("pause_window"));

		GameHarness.key(Keys.BACK);
		// Replay builds a new screen, so screen is read again before the later steps use it.
		GameHarness.tap(GameHarness.find(root().findActor("pause_window"), MyImageButton.class, Assets.btn_replay[0]));
		GameHarness.frames(game, 2);
		assertNotEquals(screen, game.getScreen());
		screen = (GameScreen) game.getScreen();
		GameHarness.frames(game, 2);
		GameHarness.key(Keys.BACK);
		GameHarness.tap(GameHarness.find(root().findActor("pause_window"), MyImageButton.class, Assets.btn_menu[0]));
		GameHarness.frames(game, 2000, MapScreen.class);
		assertEquals(1, ((MapScreen) game.getScreen()).mLevel);
	}

	@Test
	public void propsTurnTheBallAndAreBought() throws Exception {
		// Starting the game first lets the unlocks and the bomb count be set before play, which
		// then reuses the game because it is no longer null.
		GameHarness.start(handler);
		game = BubbleCandy.mGame;
		Utilities.info.x_bombUnlock = 1;
		Utilities.info.x_steelUnlock = 1;
		Utilities.info.x_bombNum = 1;
		play(1);
		GameHarness.tap(screen.ballEmitter.bombGroup);
		assertEquals(61, screen.ballEmitter.getBall().mValue);
		assertEquals(0, Utilities.info.x_bombNum);
		int before = balls();
		GameHarness.shoot(screen, screen.ballEmitter.getCenterX(), 500);
		GameHarness.settle(game, screen, 200);
		GameHarness.frames(game, 60);
		assertTrue("bomb cleared " + (before - balls()), before - balls() > 3);

		// With no bombs left, the tap opens the buy window; buying gives 2 bombs and leaves 300
		// gold.
		GameHarness.tap(screen.ballEmitter.bombGroup);
		Group buy = GameHarness.find(root(), Image.class, Assets.prop_bg).getParent();
		GameHarness.tap(GameHarness.find(buy, MyImageButton.class, Assets.btn_buy[0]));
		GameHarness.frames(game, 2);
		assertEquals(300, Utilities.info.x_gold);
		assertEquals(2, Utilities.info.x_bombNum);

		// Steel costs the remaining 300 gold and gives 2; the next tap loads value 60 and uses one
		// of them.
		GameHarness.tap(screen.ballEmitter.steelGroup);
		buy = GameHarness.find(root(), Image.class, Assets.prop_bg).getParent();
		GameHarness.tap(GameHarness.find(buy, MyImageButton.class, Assets.btn_buy[0]));
		GameHarness.frames(game, 2);
		assertEquals(0, Utilities.info.x_gold);
		assertEquals(2, Utilities.info.x_steelNum);
		GameHarness.tap(screen.ballEmitter.steelGroup);
		assertEquals(60, screen.ballEmitter.getBall().mValue);
		assertEquals(1, Utilities.info.x_steelNum);
		before = balls();
		GameHarness.shoot(screen, screen.ballEmitter.getCenterX(), 500);
		GameHarness.settle(game, screen, 200);
		assertTrue("steel cleared " + (before - balls()), before - balls() >= 3);

		// With 0 gold and 0 bombs, buying opens the no-gold window and the count stays 0.
		Utilities.info.x_bombNum = 0;
		GameHarness.tap(screen.ballEmitter.bombGroup);
		buy = GameHarness.find(root(), Image.class, Assets.prop_bg).getParent();
		GameHarness.tap(GameHarness.find(buy, MyImageButton.class, Assets.btn_buy[0]));
		GameHarness.frames(game, 2);
		assertNotNull(GameHarness.find(root(), Image.class, Assets.word_nogold));
		assertEquals(0, Utilities.info.x_bombNum);
	}

	@Test
	public void aPoppedGroupDropsWhatHungFromIt() throws Exception {
		play(1);
		assertEquals(5, bottom);
		int color = screen.getFruitColor(screen.ballArray[5][bottom].mValue);
		// A second ball of the shot colour goes two columns left, and a ball in a colour not on
		// the board hangs under column 4.
		GameHarness.put(screen, 3, bottom, color);
		Ball hanging = GameHarness.put(screen, 4, bottom + 1, absentColor());
		int before = balls();
		shootUp(color);
		GameHarness.frames(game, 60);
		assertNull(screen.ballArray[4][bottom + 1]);
		assertNull(hanging.getParent() == screen.ballsPanel ? hanging : null);
		// The dropped ball is taken out of the count and adds 200 to the score: 3 popped plus 1
		// dropped gives 100·3·4 + 200 = 1400.
		int popped = before + 1 - balls() - 1;
		assertEquals(100 * popped * (popped + 1) + 200, screen.gameState.current_score);
	}

	@Test
	public void starsFollowTheLevelScoreThresholds() {
		// With 30 and 10 the target is 30·70·10 = 21000.
		int target = Utilities.getLevelScore(30, 10);
		assertEquals(30 * 70 * 10, target);
		// The second star starts between 12590 and 12610 and the third at the target; with false
		// as the last argument, no stars are given.
		assertEquals(1, Utilities.ScoreToStars(30, 10, 12590, true));
		assertEquals(2, Utilities.ScoreToStars(30, 10, 12610, true));
		assertEquals(2, Utilities.ScoreToStars(30, 10, target - 1, true));
		assertEquals(3, Utilities.ScoreToStars(30, 10, target, true));
		assertEquals(0, Utilities.ScoreToStars(30, 10, target, false));
		// With 1 as the first argument the result is 10 times a factor that varies: 79, 69, 75 and
		// 71 for 19, 20, 99 and 100.
		assertEquals(79 * 10, Utilities.getLevelScore(1, 19));
		assertEquals(69 * 10, Utilities.getLevelScore(1, 20));
		assertEquals(75 * 10, Utilities.getLevelScore(1, 99));
		assertEquals(71 * 10, Utilities.getLevelScore(1, 100));
	}

	@Test
	public void shotsGrowWithTheLevelBands() {
		// Shots rise in bands: 20 for 0 to 4, 30 from 5, 40 from 10, 50 from 20, and 110 at 127.
		assertEquals(20, Utilities.getLeftBall(0, 0));
		assertEquals(20, Utilities.getLeftBall(4, 0));
		assertEquals(30, Utilities.getLeftBall(5, 0));
		assertEquals(40, Utilities.getLeftBall(10, 0));
		assertEquals(50, Utilities.getLeftBall(20, 0));
		assertEquals(110, Utilities.getLeftBall(127, 0));
	}
}
