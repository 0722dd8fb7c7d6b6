/*
 * Shows the level map: a background and a vertically scrolling level list opened at the current
 * level, with a back button, gold count and music. Everything is built in show and the stage is
 * disposed in hide, so each visit builds a fresh stage. Back, by button or key, goes to
 * IslandScreen.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class MapScreen implements Screen {

	Group group;
	MyImageButton btn_back;
	MyStage stage;
	int mLevel;
	
	final static int INVALID = -1;

	@Override
	public void render(float delta) {
		Utilities.MEM_LOG();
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
		group = new Group();
		stage.addActor(group);
		Image map = new Image(Assets.level_bg);
		group.addActor(map);
		// mMapScreen is set in the constructor, so it is ready when show runs; the view's currentY
		// is the offset used to open the pane.
		ScrollLevelView scrollLevelView = new ScrollLevelView(mMapScreen, mLevel);
		float currentY = scrollLevelView.currentY;
		
		ScrollPane scrollPane = new ScrollPane(scrollLevelView);
		scrollPane.setOverscroll(false, false);
		scrollPane.setScrollbarsOnTop(true);
		scrollPane.setSize(Settings.WIDTH, 621);
		// Layout is forced before setting the scroll so the pane knows its content height;
		// updateVisualScroll then jumps straight there instead of animating.
		scrollPane.validate();
		// The pane opens scrolled to the current level.
		scrollPane.setScrollY(currentY);
		scrollPane.updateVisualScroll();
		scrollPane.setPosition(0, Settings.BOTTOM_MARGIN);
		group.addActor(scrollPane);
		btn_back = new MyImageButton(Assets.btn_back);
		btn_back.setPosition(28, 708);
		btn_back.setAction(new Action() {
			@Override
			public boolean act(float delta) {
				BubbleCandy.mGame.setScreen(new IslandScreen());
				return true;
			}
		});

		stage.addActor(btn_back);
		stage.setMyKeyAction(new MyStage.MyKeyAction() {
			public void keyDownAction(int keyCode) {
				if (keyCode == Keys.BACK) {
					BubbleCandy.mGame.setScreen(new IslandScreen());
				}
			}
		});

		Image gold_bar = new Image(Assets.gold_bar);
		stage.addActor(gold_bar);
		gold_bar.setPosition(148, 715);
		ImageFont goldFont = new ImageFont(Assets.levelStarHash, 1);
		goldFont.setText("" + Utilities.info.x_gold);
		goldFont.setPosition(220, 738);
		stage.addActor(goldFont);

		Gdx.input.setInputProcessor(stage);
		Utilities.playBgMusic(Assets.music_bgmain);
	}
	
	/**
	 * level is passed on to ScrollLevelView; the no-argument form uses INVALID (-1).
	 */
	public MapScreen(int level) {
		mLevel = level;
		mMapScreen = this;
	}
	
	public MapScreen() {
		this(INVALID);
	}
	
	MapScreen mMapScreen;
	
	@Override
	public void hide() {
		// Hiding disposes the stage, so the screen must be shown again before it is rendered.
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
}
