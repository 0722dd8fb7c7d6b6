/*
 * Shows the levels of one world as 4 by 4 grids of numbered buttons, 16 levels to a page, in a
 * paged horizontal scroll pane with a dot indicator. The world is worked out from the level passed
 * in, and each show() call rebuilds the stage with a background, the pages, the indicator, and a
 * back button and BACK key that both return to LargeLevelScreen on that world. Tapping an unlocked
 * button pulses it and then opens GameScreen for that level. Paging, indicator updates and
 * snapping work as in the world screen's pane, with pages 480 pixels apart.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

public class LevelScreen implements Screen {
	
	MyStage stage;

	/**
	 * Decides the world and the starting page; every constructor overwrites the -1 default.
	 */
	int lastLevel = -1;
	boolean isShowStart = false;
	int current_world;

	public LevelScreen(int lastLev, boolean showStart) {
		lastLevel = lastLev;
		// Integer division: with 20 levels per world, level 45 falls in world 2.
		current_world = lastLevel / Settings.SpeNums.levels_every_world;
		isShowStart = showStart;
	}

	public LevelScreen() {
		this(0);
	}

	public LevelScreen(int lastLev) {
		this(lastLev, false);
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

		stage = new MyStage(Settings.WIDTH, Settings.HEIGH, false);

		TextureRegion level_bg = Assets.level_bg;
		Image img = new Image(level_bg);
		stage.addActor(img);
		
		
		PagedScrollPane scrollPane = new PagedScrollPane();
		scrollPane.setupOverscroll(200, 2000, 2000);

		// Splits the world's levels into chunks of 16, cutting the last one at end_level, so 20
		// levels per world gives pages of 16 and 4; Page gets each chunk's start and end level,
		// not a count.
		int end_level = (current_world + 1) * Settings.SpeNums.levels_every_world;
		for (int i = current_world * Settings.SpeNums.levels_every_world; i < end_level; i += 16) {

			int top = i + 16 > end_level ? end_level : i + 16;
			scrollPane.addPage(new Page(i, top));
		}
		
		scrollPane.setup();
		// The pane is 550 tall, matching Page.pageHeight, and sits above the indicator and back
		// button at y = 150.
		scrollPane.setSize(Settings.WIDTH, 550);
		scrollPane.setScrollSpeedRate(2);
		scrollPane.setFlingTime(0.2f);
		scrollPane.setFlingStopTime(0.1f);
		scrollPane.setY(150);
		stage.addActor(scrollPane);

		Indicator indicator = new Indicator(scrollPane.childrenCount);
		scrollPane.setIndicator(indicator);
		Utilities.setScreenCenter(indicator);
		indicator.setPosition((Settings.WIDTH - indicator.getWidth()) / 2, 80);
		stage.addActor(indicator);
		
		Gdx.input.setInputProcessor(stage);
		MyImageButton btn_back = new MyImageButton(Assets.btn_back);
		btn_back.setAction(new Action() {

			@Override
			public boolean act(float delta) {
				// Passes the world index of lastLevel so LargeLevelScreen opens on this world's
				// page.
				BubbleCandy.mGame.setScreen(new LargeLevelScreen(lastLevel / Settings.SpeNums.levels_every_world));
				return true;
			}
		});
		
		stage.setMyKeyAction(new MyStage.MyKeyAction() {
			@Override
			public void keyDownAction(int keyCode) {
				if (keyCode == Input.Keys.BACK) {
					BubbleCandy.mGame.setScreen(new LargeLevelScreen(lastLevel / Settings.SpeNums.levels_every_world));
				}
			}
		});
		
		btn_back.setPosition((Settings.WIDTH - btn_back.getWidth()) / 2, 80);
		stage.addActor(btn_back);

		scrollPane.validate();
		if (lastLevel != -1) {
			// The level's offset inside its world, divided by 16, gives its page: with 20 per
			// world, level 37 gives offset 17, page 1 and scrollX 480.
			int pageCount = (lastLevel % Settings.SpeNums.levels_every_world) / 16;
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

	class PagedScrollPane extends MyScrollPane {
		private Indicator mIndicator;

		private boolean wasPanDragFling = false;

		public PagedScrollPane() {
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

			if (wasPanDragFling && !isPanning() && !isDragging()
					&& !isFlinging()) {
				wasPanDragFling = false;
				scrollToPage();
			} else if (isPanning() || isDragging() || isFlinging()) {
				wasPanDragFling = true;
			}
		}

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

	class Indicator extends Group {

		TextureRegion actived;
		TextureRegion inactived;
		/**
		 * With zero spacing the dots touch, so the width is exactly count dot widths.
		 */
		final int space = 0;
		int current = 0;
		ArrayList<Image> dots = new ArrayList<Image>();

		public Indicator(int count) {
			setSize((inactived.getRegionWidth() + space) * count,
					inactived.getRegionHeight());

			for (int i = 0; i < count; i++) {
				Image image;
				if (i == current)
					image = new Image(actived);
				else
					image = new Image(inactived);

				image.setX((inactived.getRegionWidth() + space) * i);
				dots.add(image);
				addActor(image);
			}
		}

		public void setPosition(int index) {
			if (index != current) {
				dots.get(current).setDrawable(
						new TextureRegionDrawable(inactived));
				current = index;
				dots.get(current).setDrawable(new TextureRegionDrawable(actived));
			}
		}
	}

	class Page extends Group {

		final int pageWidth = 480;
		final static int pageHeight = 550;

		final int horizontal_margin = 20;
		final static int xCount = 4;
		final static int yCount = 4;
		int slotWidth;
		int slotHeight;

		public Page(int start, int count) {
			setSize(pageWidth, pageHeight);

			// Four columns fill 480 pixels minus a 20-pixel margin on each side, so each slot is
			// (480 - 40) / 4 = 110 wide; rows are 550 / 4 = 137 tall after integer division.
			slotWidth = (480 - 2 * horizontal_margin) / 4;
			slotHeight = pageHeight / 4;
			setup(start, count);
		}

		public void setup(int start, int end) {

			for (int i = start; i < end; i++) {
				// Row and column come from the absolute level number, so a page starting on a
				// multiple of 16 fills row 0 first; level 21 lands in row 1, column 1.
				int rows = i / 4 % 4;
				int column = i % 4;

				LevelButton levelButton = new LevelButton(i);
				// x centres the button in its slot; y counts rows down from the page top and adds
				// 30, so row 0 sits at 550 - 137 + 30 = 443.
				levelButton.setPosition(horizontal_margin
						+ slotWidth
						* column
						+ (slotWidth - levelButton.getWidth()) / 2,
						pageHeight - slotHeight * (rows + 1) + 30);
				addActor(levelButton);
			}
		}
		
		public class LevelButton extends Group {

			int mLevel;

			public LevelButton(final int level) {

				// Levels 0 through x_active_count are open; any higher level is locked.
				boolean isLocked = level > Utilities.info.x_active_count ? true
						: false;

				Group buttonGroup = new Group();
				addActor(buttonGroup);
				Image button = new Image(Assets.temp);
				buttonGroup.setSize(button.getWidth(), button.getHeight());
				setSize(button.getWidth(), button.getHeight());

				buttonGroup.addActor(button);
				Utilities.setCenterOrigin(buttonGroup);
				if (!isLocked) {
					ImageFont levelFont = new ImageFont(Assets.levelHash, 0.8f);
					// The label shows a one-based number.
					levelFont.setText((level + 1) + "");
					// The label takes no touches, so hits reach the image beneath it, and the
					// click bubbles to the listener on this group either way.
					levelFont.setTouchable(Touchable.disabled);
					levelFont.setPosition((getWidth() - levelFont.getWidth())
							/ 2 - 3, 35);
					buttonGroup.addActor(levelFont);
				} else {
					Image lock = new Image(Assets.temp);

					lock.setPosition(20, 20);
					addActor(lock);
				}

				// level must be a valid index into levs; starNum filled stars are drawn and the
				// rest use the empty region.
				int starNum = Utilities.info.levs[level].starNum;
				final ArrayList<Image> starArrayList = new ArrayList<Image>();
				for (int i = 0; i < 3; i++) {
					Image star;
					if (i < starNum)
						star = new Image(Assets.game_star[0]);
					else
						star = new Image(Assets.game_star[1]);
					Utilities.setCenterOrigin(star);
					// Rotations of 10, 0 and -10 degrees fan the stars out, and the middle star is
					// raised to y = -10.
					star.setRotation(10 - i * 10);
					star.setPosition(i * (star.getWidth() - 10), -15);
					if (i == 1)
						star.setY(-10);
					starArrayList.add(star);
				}
				// The middle star is added last so it draws over the outer two.
				addActor(starArrayList.get(0));
				addActor(starArrayList.get(2));
				addActor(starArrayList.get(1));

				if (!isLocked) {
					// The listener sits on the whole group, so taps on the stars count too, while
					// the pulse scales only buttonGroup.
					this.addListener(new ClickListener() {
						@Override
						public void clicked(InputEvent event, final float x,
								float y) {

							buttonGroup.addAction(Actions.sequence(Actions
									.scaleBy(0.1f, 0.1f, 0.1f,
											Interpolation.sine), Actions
									.scaleBy(-0.1f, -0.1f, 0.1f,
											Interpolation.sine), new Action() {
								@Override
								public boolean act(float delta) {
									Utilities.playSound(Assets.sound_menu);
									// Input is cleared before the switch so no more taps are
									// handled while GameScreen starts.
									Gdx.input.setInputProcessor(null);
									BubbleCandy.mGame.setScreen(new GameScreen(
											level));
									return true;
								}
							}));
						}
					});
				}
			}
		}
	}

}
