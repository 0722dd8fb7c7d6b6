/*
 * Shows one full-screen page per world in a horizontally paged scroll pane, each page showing how
 * many of the world's levels are passed, its star total and a button that opens that world's level
 * grid. Each show() call builds a new stage with a background, the pane filled with pages, a dot
 * indicator tied to the pane, and a back button and BACK-key handler that both return to
 * MenuScreen. Every frame the pane moves the indicator to match its scroll offset, and once a pan,
 * drag or fling ends it snaps to the nearest 480-pixel page. hide() disposes the stage, so show()
 * has to run again before the next render().
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class LargeLevelScreen implements Screen {
	/**
	 * Value -1 leaves the pane at its start; any other value is multiplied by 480 in show() to
	 * choose the first visible page, and the no-argument constructor passes 0.
	 */
	int lastLevel;
	TextureRegionDrawable bgDrawable;
	MyStage stage;
	boolean isShowStart = false;

	public LargeLevelScreen() {
		this(0);
	}

	public LargeLevelScreen(int lastLev) {
		lastLevel = lastLev;
	}

	@Override
	public void render(float delta) {
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		BubbleCandy.myRequestHandler.gameResume();

		// The stage is rebuilt on every show() and released by dispose() on hide(), so nothing
		// from an earlier visit carries over.
		stage = new MyStage(Settings.WIDTH, Settings.HEIGH, false);

		Image img = new Image(bgDrawable);
		stage.addActor(img);

		PagedScrollPane scrollPane = new PagedScrollPane();
		scrollPane.setupOverscroll(200, 2000, 2000);

		// Each world gets one Page, which addPage places at x = world index * 480 inside the
		// pane's container.
		for (int i = 0; i < Settings.SpeNums.max_world; i++)
			scrollPane.addPage(new Page(i));

		// Installs the container holding the pages as the scrolled widget; addPage keeps the
		// container's width at page count * 480.
		scrollPane.setup();
		scrollPane.setSize(Settings.WIDTH, Settings.HEIGH);
		scrollPane.setOverscroll(false, false);
		scrollPane.setScrollSpeedRate(2);
		scrollPane.setFlingTime(0.2f);
		scrollPane.setFlingStopTime(0.1f);
		stage.addActor(scrollPane);

		// The dot count is read once here, so all pages must already be added; it does not change
		// afterwards.
		Indicator indicator = new Indicator(scrollPane.childrenCount);
		scrollPane.setIndicator(indicator);
		Utilities.setScreenCenter(indicator);
		// This two-argument call is Actor's placement, not Indicator's one-argument dot selector,
		// and it replaces the horizontal centring done just above.
		indicator.setPosition((Settings.WIDTH - indicator.getWidth()) / 2, 160);
		stage.addActor(indicator);

		Gdx.input.setInputProcessor(stage);
		MyImageButton btn_back = new MyImageButton(Assets.btn_back);
		btn_back.setAction(new Action() {

			@Override
			public boolean act(float delta) {
				// Game.setScreen calls this screen's hide(), which disposes the stage that holds
				// this button.
				BubbleCandy.mGame.setScreen(new MenuScreen());

				return true;
			}
		});

		stage.setMyKeyAction(new MyStage.MyKeyAction() {
			@Override
			public void keyDownAction(int keyCode) {
				if (keyCode == Input.Keys.BACK) {
					BubbleCandy.mGame.setScreen(new MenuScreen());
				}
			}
		});

		btn_back.setPosition((Settings.WIDTH - btn_back.getWidth()) / 2, 80);
		stage.addActor(btn_back);

		// Lays out the pane first so its scroll limits reflect the full row of pages before the
		// offset below is applied.
		scrollPane.validate();
		if (lastLevel != -1) {
			// lastLevel holds the world index here
			int pageCount = lastLevel;
			// Example: world 2 gives scrollX 960, the left edge of the third page;
			// updateVisualScroll jumps there at once instead of scrolling.
			scrollPane.setScrollX(pageCount * 480);
			scrollPane.updateVisualScroll();
		}
		Utilities.playBgMusic(Assets.music_bgmain);
	}

	@Override
	public void hide() {
		dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	/**
	 * Row of page dots in which the dot at index current uses the active region; width is count
	 * dots plus 20 pixels between them, so 3 dots of width 10 give (10 + 20) * 3 - 20 = 70.
	 */
	class Indicator extends Group {

		TextureRegion actived;
		TextureRegion inactived;
		final int space = 20;
		int current = 0;
		ArrayList<Image> dots = new ArrayList<Image>();

		public Indicator(int count) {
			setSize((inactived.getRegionWidth() + space) * count - space,
					inactived.getRegionHeight());

			for (int i = 0; i < count; i++) {
				Image image;
				if (i == current)
					image = new Image(actived);
				else
					image = new Image(inactived);

				// Dot i sits at i * (dot width + 20), so the last dot ends exactly at the group's
				// width.
				image.setX((inactived.getRegionWidth() + space) * i);
				dots.add(image);
				addActor(image);
			}
		}

		/**
		 * Called every frame by PagedScrollPane.act; it swaps drawables only when the index
		 * changes, resetting the old dot first, and index must lie within 0..count-1 or dots.get
		 * throws.
		 */
		public void setPosition(int index) {
			if (index != current) {
				dots.get(current).setDrawable(
						new TextureRegionDrawable(inactived));
				current = index;
				dots.get(current).setDrawable(new TextureRegionDrawable(actived));
			}
		}
	}

	/**
	 * Here the constructor argument is a world index, as Page.setup passes it.
	 */
	public class LevelButton extends Group {

		public LevelButton(final int level) {

			// Integer division gives the number of whole worlds completed: with 20 levels per
			// world and a count of 45, 45 / 20 = 2, so worlds 0 to 2 are open and world 3 is
			// locked.
			boolean isLocked = Utilities.info.x_active_count / Settings.SpeNums.levels_every_world < level ? true
					: false;
			final Image button = new Image(Assets.btn_back[level]);

			Utilities.setCenterOrigin(button);
			setSize(button.getWidth(), button.getHeight());
			addActor(button);
			if (!isLocked) {
				button.addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						// Pulses the button up and back over 0.2 seconds; then the last action
						// plays a sound, stops input so no further taps arrive during the switch,
						// and opens LevelScreen at the world's first level, e.g. world 2 opens
						// level 2 * levels_every_world.
						button.addAction(Actions.sequence(
								Actions.scaleBy(0.1f, 0.1f, 0.1f,
										Interpolation.sine),
								Actions.scaleBy(-0.1f, -0.1f, 0.1f,
										Interpolation.sine), new Action() {

									@Override
									public boolean act(float delta) {
										Utilities
												.playSound(Assets.sound_menu);
										Gdx.input.setInputProcessor(null);
										BubbleCandy.mGame
												.setScreen(new LevelScreen(
														level * Settings.SpeNums.levels_every_world));
										return true;
									}
								}));
					}
				});
			} else {
				// Locked worlds get no listener and show a lock image centred over the button.
				Image lock = new Image(Assets.temp);

				lock.setPosition((getWidth() - lock.getWidth()) / 2,
						(getHeight() - lock.getHeight()) / 2);
				addActor(lock);
			}
		}

	}

	/**
	 * One 480 by 800 page for a world, holding a progress bar, a passed/total label, a star total
	 * and the world's button at y = 280.
	 */
	class Page extends Group {

		final int pageWidth = 480;
		final int pageHeight = 800;

		public Page(int world) {
			setSize(pageWidth, pageHeight);
			ProgressBar progressBar = new ProgressBar();
			// Gives a fraction from 0 to 1, because getPassLevels is clamped to the world's level
			// count.
			progressBar.setProgress(getPassLevels(world) * 1.0f
					/ Settings.SpeNums.levels_every_world);
			ImageFont levelProgress = new ImageFont(Assets.levelScoreHash, 0.8f);
			levelProgress.setText(getPassLevels(world) + "/"
					+ Settings.SpeNums.levels_every_world);
			levelProgress.setPosition(progressBar.getX() + 80,
					progressBar.getY() + 11);

			Image star = new Image(Assets.game_star[0]);
			star.setPosition(170, 200);
			ImageFont starFont = new ImageFont(Assets.levelStarHash, 0.8f);
			starFont.setText(getStarsInWorld(world));
			starFont.setPosition(star.getRight() + 15, star.getY() + 4);
			addActor(progressBar);
			addActor(levelProgress);
			addActor(star);
			addActor(starFont);

			setup(world);
		}

		/**
		 * Works from the global count x_active_count minus the world's first level, clamped to
		 * 0..levels_every_world; with 20 per world and a count of 45, world 1 gives 25 capped to
		 * 20, world 2 gives 5, and world 3 gives -15 raised to 0.
		 */
		public int getPassLevels(int world) {
			int start_level = world * Settings.SpeNums.levels_every_world;
			int level = Utilities.info.x_active_count - start_level;
			if (level > Settings.SpeNums.levels_every_world)
				level = Settings.SpeNums.levels_every_world;
			if (level < 0)
				level = 0;

			return level;
		}

		/**
		 * Adds up getStarsInLevel over every level of the world and returns the text "sum/96" for
		 * the star font.
		 */
		public String getStarsInWorld(int world) {
			int start_level = world * Settings.SpeNums.levels_every_world;
			int starNum = 0;
			for (int i = start_level; i < start_level + Settings.SpeNums.levels_every_world; i++) {
				starNum += Utilities.info.getStarsInLevel(i);
			}

			return starNum + "/" + 96;
		}

		public void setup(int world) {

			// The argument is the world index, not a level number.
			LevelButton levelButton = new LevelButton(world);
			levelButton.setY(280);
			addActor(levelButton);
		}

		/**
		 * Draws the frame region kuang at the actor's position and jindutiao inset by 5 pixels;
		 * every act() crops jindutiao to width * mProgress, where width is jindutiao's region
		 * width captured in the constructor.
		 */
		public class ProgressBar extends Actor {
			TextureRegion jindutiao;
			TextureRegion kuang;
			float mProgress;
			float width;
			float height;

			public ProgressBar() {
				setSize(kuang.getRegionWidth(), kuang.getRegionHeight());
				setBounds(jindutiao.getRegionWidth(),
						jindutiao.getRegionHeight());
			}

			@Override
			public void draw(Batch batch, float arg1) {
				batch.draw(kuang, this.getX(), this.getY());

				batch.draw(jindutiao, this.getX() + 5, this.getY() + 5,
						jindutiao.getRegionWidth(),
						jindutiao.getRegionHeight());
			}

			@Override
			public void act(float delta) {

				super.act(delta);
				// The region's width is changed in place, so the crop is worked out from the
				// stored full width each frame rather than from the already cropped width.
				jindutiao.setRegionWidth((int) (width * mProgress));
			}

			public void setProgress(float progress) {
				mProgress = progress;
			}

			/**
			 * This two-argument overload only records the full bar size; it does not move or
			 * resize the actor.
			 */
			public void setBounds(float w, float h) {
				this.width = w;
				this.height = h;
			}
		}
	}

	/**
	 * Scroll pane whose content is a row of 480-pixel pages inside container; it remembers whether
	 * a pan, drag or fling was happening and snaps to a page in the first frame after all three
	 * have stopped.
	 */
	class PagedScrollPane extends MyScrollPane {
		private Indicator mIndicator;

		private boolean wasPanDragFling = false;

		public PagedScrollPane() {
			// Starts with no widget; setup() installs the container after the pages are added.
			super(null);
		}

		public void setIndicator(Indicator indicator) {
			mIndicator = indicator;
		}

		private int childrenCount = 0;
		private Group container = new Group();

		public void setup() {
			setWidget(container);
		}

		public void addPages(Actor... pages) {
			for (int i = 0; i < pages.length; i++)
				addPage(pages[i]);
		}

		public void addPage(Actor page) {
			// Pages are spaced 480 apart whatever their own width, and the container takes the
			// total width and the height of the last page added.
			page.setX(childrenCount * 480);
			++childrenCount;

			container.addActor(page);

			container.setSize(childrenCount * 480, page.getHeight());

		}

		@Override
		public void act(float delta) {
			super.act(delta);

			if (mIndicator != null)
				mIndicator.setPosition(getIndex());

			// Detects the frame in which movement ends: the flag is set while any motion runs and
			// cleared here once, so scrollToPage runs a single time per gesture.
			if (wasPanDragFling && !isPanning() && !isDragging()
					&& !isFlinging()) {
				wasPanDragFling = false;
				scrollToPage();
			} else if (isPanning() || isDragging() || isFlinging()) {
				wasPanDragFling = true;
			}
		}

		/**
		 * Returns the first page whose midpoint lies right of the clamped offset; with scrollX
		 * 700, 700 < 240 fails and 700 < 720 holds, giving index 1.
		 */
		public int getIndex() {
			float scrollX = getScrollX();
			float maxX = getMaxX();
			scrollX = MathUtils.clamp(scrollX, 0, maxX);

			int index = 0;
			if (childrenCount > 0) {
				for (int i = 0; i < childrenCount; i++)
					if (scrollX < i * 480 + 240) {
						index = i;
						break;
					}
			}

			return index;
		}

		/**
		 * Picks the first page whose midpoint lies right of scrollX, or the last page if none
		 * does, and scrolls to its left edge; scrollX 300 fails page 0 (240) and passes page 1
		 * (720), so it snaps to 480.
		 */
		private void scrollToPage() {
			final float scrollX = getScrollX();
			final float maxX = getMaxX();
			// no need to scroll to a page if we are already scrolled all
			// the way left or right
			if (scrollX >= maxX || scrollX <= 0) {
				return;
			}

			Array<Actor> pages = container.getChildren();
			float pageX = 0, pageWidth = 0;
			if (pages.size > 0) {
				for (Actor a : pages) {
					pageX = a.getX();
					pageWidth = a.getWidth();
					if (scrollX < pageX + pageWidth * 0.5f) {
						break;
					}
				}

				setScrollX(pageX);
			}
		}
	}
}
