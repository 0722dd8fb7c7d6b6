package com.welladex.bubblecandy;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Test helper: starts the real game headless, with a GL stand-in, a 480x800 screen and 1/30 s
 * frames, and delivers input to the processor the game installs.
 */
public class GameHarness {
	/**
	 * One headless application per test run; later starts reuse it.
	 */
	static HeadlessApplication app;
	static InputProcessor input;

	/** A GL that answers defaults, gives non-zero handles and reports shaders as compiled. */
	static GL20 gl() {
		// Answers every GL20 call, so code that builds textures and shaders runs without a GPU.
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					// Compile and link queries report success so shader programs load; args[2] is
					// the output buffer.
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
						((IntBuffer) args[2]).put(0, 1);
					}
					Class<?> type = method.getReturnType();
					if (type == int.class) {
						// Create and gen calls return 1, because 0 is GL's "no object" value.
						return name.startsWith("glCreate") || name.startsWith("glGen") ? 1 : 0;
					}
					if (type == boolean.class) {
						return false;
					}
					if (type == float.class) {
						return 0f;
					}
					// Other object returns are null; for void methods the proxy ignores the
					// returned value.
					return type == String.class ? "" : null;
				});
	}

	/** Records what the game asks of the phone's services. */
	static class Recorder extends DesktopLauncher.DesktopRequestHandler {
		final List<String> calls = new ArrayList<String>();

		/**
		 * Replaces the launcher's logging, so every request lands in calls.
		 */
		void log(String message) {
			calls.add(message);
		}

		/**
		 * Records exit instead of ending the application, so a test goes on after BACK on the
		 * menu.
		 */
		public void exit() {
			calls.add("exit");
		}
	}

	/** Music that knows whether it plays. */
	static class PlayingMusic extends MockMusic {
		/**
		 * Tracks play, pause and stop, so tests can assert on the music state.
		 */
		boolean playing;

		public void play() {
			playing = true;
		}

		public void pause() {
			playing = false;
		}

		public void stop() {
			playing = false;
		}

		public boolean isPlaying() {
			return playing;
		}
	}

	/** Starts the game on a fresh save and renders until the menu shows. */
	static BubbleCandy start(IActivityRequestHandler handler) throws InterruptedException {
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// A negative interval keeps the headless loop from rendering on its own; tests drive
			// every frame.
			config.renderInterval = -1;
			// An empty listener: the app only provides Gdx services and the runnable queue, and
			// the game is rendered by hand.
			app = new HeadlessApplication(new ApplicationAdapter() {
			}, config);
		}
		// Deleting the save makes every start a first run.
		Gdx.files.local("info.txt").delete();
		return restart(handler);
	}

	/** Starts the game on the save that is there and renders until the menu shows. */
	static BubbleCandy restart(IActivityRequestHandler handler) throws InterruptedException {
		// Installed after the headless app has set its own, so the game always sees a 480x800
		// screen and a fixed 1/30 s delta.
		Gdx.gl = Gdx.gl20 = gl();
		Gdx.graphics = new MockGraphics() {
			public int getWidth() {
				return 480;
			}

			public int getHeight() {
				return 800;
			}

			public int getBackBufferWidth() {
				return 480;
			}

			public int getBackBufferHeight() {
				return 800;
			}

			public float getDeltaTime() {
				return 1 / 30f;
			}
		};
		Gdx.input = new MockInput() {
			// Keeps the processor the game installs, so tap, shoot and key can call it directly.
			public void setInputProcessor(InputProcessor processor) {
				input = processor;
			}

			public InputProcessor getInputProcessor() {
				return input;
			}
		};
		Gdx.audio = new MockAudio() {
			public Music newMusic(FileHandle file) {
				return new PlayingMusic();
			}
		};
		// Static state from an earlier game is reset here; otherwise a second start would see
		// stale loaded flags and a cached save.
		Settings.prefs.clear();
		Settings.prefs.flush();
		Assets.assetManager = new AssetManager();
		BubbleCandy.isLoaded = false;
		BubbleCandy.change_screen = false;
		Utilities.info = null;
		BubbleCandy game = new BubbleCandy(handler);
		game.create();
		frames(game, 2000, MenuScreen.class);
		return game;
	}

	/** Renders until the given screen shows, at most max frames, giving the loader time. */
	static void frames(BubbleCandy game, int max, Class<?> screen) throws InterruptedException {
		for (int i = 0; i < max && !(BubbleCandy.isLoaded && screen.isInstance(game.getScreen())); i++) {
			frame(game);
			// Sleeps only while loading, giving the asset loader's thread time; frames after
			// loading run at once.
			Thread.sleep(BubbleCandy.isLoaded ? 0 : 5);
		}
	}

	static void frames(BubbleCandy game, int count) {
		for (int i = 0; i < count; i++) {
			frame(game);
		}
	}

	static void frame(BubbleCandy game) {
		// Posted runnables run before render, in the same order as the real loop.
		app.executeRunnables();
		game.render();
	}

	/** Touches down and up on the actor's centre through the installed input processor. */
	static void tap(Actor actor) {
		Vector2 p = screenPoint(actor, actor.getWidth() / 2, actor.getHeight() / 2);
		input.touchDown((int) p.x, (int) p.y, 0, 0);
		input.touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/** Enters the level as the map does and renders until the first ball is ready to shoot. */
	static GameScreen play(BubbleCandy game, int level) throws InterruptedException {
		BubbleCandy.mapToGame(new GameScreen(level));
		frames(game, 2000, GameScreen.class);
		GameScreen screen = (GameScreen) game.getScreen();
		// Bounded at 600 frames; the screen is returned even if no ball became ready.
		for (int i = 0; i < 600 && !(screen.gameState.GameStart && screen.ballEmitter.ready); i++) {
			frame(game);
		}
		return screen;
	}

	/** Replaces the ball in a board slot, placed as the level loader places it. */
	static Ball put(GameScreen screen, int x, int y, int value) {
		if (screen.ballArray[x][y] != null) {
			screen.ballArray[x][y].remove();
		}
		// The flag is true on even rows, following the loader's row parity.
		Ball ball = new Ball(value, y % 2 == 0);
		ball.setPos(x, y);
		ball.setPanelPosition(x, y);
		screen.ballsPanel.addActor(ball);
		screen.ballArray[x][y] = ball;
		return ball;
	}

	/** Touches down on the emitter, drags to the aim point (stage coordinates) and lets go. */
	static void shoot(GameScreen screen, float x, float y) {
		Vector2 p = screenPoint(screen.ballEmitter, x, y);
		// Starts 40 screen pixels off the aim point, so the drag that follows has a distance and a
		// direction.
		input.touchDown((int) p.x, (int) p.y - 40, 0, 0);
		input.touchDragged((int) p.x, (int) p.y, 0);
		input.touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/** Renders until the next ball is ready again, the level ends or max frames pass. */
	static void settle(BubbleCandy game, GameScreen screen, int max) {
		// One frame first, since ready may still be true from before the shot.
		frame(game);
		for (int i = 0; i < max && !(screen.ballEmitter.ready || screen.gameState.isFinished); i++) {
			frame(game);
		}
	}

	static void key(int keyCode) {
		input.keyDown(keyCode);
		input.keyUp(keyCode);
	}

	/** The text an ImageFont shows, read back through its glyph map. */
	static String text(ImageFont font, Map<String, ?> glyphs) {
		StringBuilder text = new StringBuilder();
		for (Actor glyph : font.getChildren()) {
			for (Map.Entry<String, ?> entry : glyphs.entrySet()) {
				// Matched by identity against the very same drawable; a glyph with no match adds
				// nothing.
				if (entry.getValue() == ((ImageFont.UnitImage) glyph).getDrawable()) {
					text.append(entry.getKey());
				}
			}
		}
		return text.toString();
	}

	static Vector2 screenPoint(Actor actor, float x, float y) {
		Stage stage = actor.getStage();
		// Local to stage, then stage to screen with y downward, which is what the input processor
		// expects.
		return stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
	}

	/** The first actor below the group, depth first, of the type whose drawable shows the region. */
	@SuppressWarnings("unchecked")
	static <T extends Actor> T find(Group group, Class<T> type, Object region) {
		for (Actor actor : group.getChildren()) {
			// A null region matches any actor of the type; each actor is checked before its
			// children.
			if (type.isInstance(actor) && (region == null || shows(actor, region))) {
				return (T) actor;
			}
			if (actor instanceof Group) {
				T found = find((Group) actor, type, region);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static boolean shows(Actor actor, Object region) {
		if (!(actor instanceof com.badlogic.gdx.scenes.scene2d.ui.Image)) {
			return false;
		}
		Object drawable = ((com.badlogic.gdx.scenes.scene2d.ui.Image) actor).getDrawable();
		return drawable instanceof com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable
				&& ((com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable) drawable).getRegion() == region;
	}
}
