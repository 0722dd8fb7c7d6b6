/*
 * Headless tests of startup. A fresh save opens the menu with 500 gold and 128 levels, and every
 * Assets field that is read is filled after loading. The game can be created again after dispose
 * in the same process. Each of the 128 levels has a full grid, fruit, serve balls, and only ball
 * values that have art.
 */
package com.welladex.bubblecandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class GameStartTest {
	/**
	 * Names are matched exactly. A field listed here is exempt from the null check.
	 */
	static final List<String> NOT_READ = Arrays.asList("combos", "game_star", "temp");

	@Test
	public void startLoadsEveryAssetAndOpensTheMenuOnTheFirstSave() throws Exception {
		BubbleCandy game = GameHarness.start(new DesktopLauncher.DesktopRequestHandler());

		assertTrue(game.getScreen() instanceof MenuScreen);
		assertTrue(Gdx.files.local("info.txt").exists());
		assertEquals(500, Utilities.info.x_gold);
		assertEquals(128, Utilities.info.levs.length);

		// finishLoading blocks until the queued atlas is in, so getGamemain can fill the fields
		// before they are checked.
		Assets.loadGameMain();
		Assets.assetManager.finishLoading();
		Assets.getGamemain();
		for (Field field : Assets.class.getFields()) {
			// combos, game_star and temp are declared but never read from an atlas
			if (!Modifier.isStatic(field.getModifiers()) || NOT_READ.contains(field.getName())) {
				continue;
			}
			Object value = field.get(null);
			// A single region or sound is accepted as it is. A null field matches no instanceof
			// test and fails in the final assertNotNull.
			if (value instanceof TextureRegion || value instanceof Sound) {
				continue;
			} else if (value instanceof Object[]) {
				for (Object region : (Object[]) value) {
					assertNotNull(field.getName(), region);
				}
			} else if (value instanceof Map) {
				for (Object drawable : ((Map<?, ?>) value).values()) {
					// Map values may be drawables or raw regions. A drawable is unwrapped, so a
					// drawable with no region still fails.
					Object region = drawable instanceof TextureRegionDrawable ? ((TextureRegionDrawable) drawable).getRegion() : drawable;
					assertNotNull(field.getName(), region);
				}
			} else {
				assertNotNull(field.getName(), value);
			}
		}
	}

	@Test
	public void theGameStartsAgainInTheSameProcessAfterItIsDisposed() throws Exception {
		// The second game is created directly, without restart's static resets, so it runs on
		// whatever static state dispose left behind.
		GameHarness.start(new DesktopLauncher.DesktopRequestHandler()).dispose();
		BubbleCandy again = new BubbleCandy(new DesktopLauncher.DesktopRequestHandler());
		again.create();
		GameHarness.frames(again, 2000, MenuScreen.class);
		assertTrue(again.getScreen() instanceof MenuScreen);
	}

	@Test
	public void everyLevelLoadsWithFruitAndOnlyValuesThatHaveArt() throws Exception {
		GameHarness.start(new DesktopLauncher.DesktopRequestHandler());
		Assets.loadGameMain();
		Assets.assetManager.finishLoading();
		Assets.getGamemain();
		for (int n = 1; n <= 128; n++) {
			Level level = Utilities.getLevelData(n);
			// Each grid line holds 10 slots, so 5 lines must give 50 values.
			assertEquals("level " + n, level.levballs.lines * 10, level.levballs.balls.length);
			assertTrue("level " + n, level.getFruitNum() > 0);
			assertTrue("level " + n, level.serveballs.balls.length > 0);
			for (int value : level.levballs.balls) {
				// 0 marks an empty slot. Any other value is looked up by its decimal text in
				// Assets.ball.
				assertTrue("level " + n + " value " + value, value == 0 || Assets.ball.get("" + value) != null);
			}
		}
	}
}
