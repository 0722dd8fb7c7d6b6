/*
 * Runs the top-level game loop and switches screens only after the asset manager finishes loading.
 * create stores the instance in mGame, queues assets and builds a loading stage. render then draws
 * that stage and polls Assets.assetManager, handing off to the active Screen once loading
 * completes. mapToGame and gameToMap swap asset sets and clear isLoaded, so the following frames
 * go back through the loading loop before target_screen is shown.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class BubbleCandy extends Game {
	public static BubbleCandy mGame = null;
	public static IActivityRequestHandler myRequestHandler;
	public static boolean hasLogin=false;
	public static boolean showLoginPrompt=true;
	static boolean isLoaded = false;
	/**
	 * Set by mapToGame or gameToMap and consumed by render once loading finishes; target_screen is
	 * the screen shown then.
	 */
	static boolean change_screen = false;
	static Screen target_screen = null;
	Stage stage;
	boolean firstTimeCreate = true;
	ProgressBar progressBar;
	boolean showProgress = false;
	
	 final int HIGH = 0;
	 final int LOW = 1;
	
	public BubbleCandy(IActivityRequestHandler handler) {
		myRequestHandler = handler;
	}

	@Override
	public void create() {
		mGame = this;
		myRequestHandler.setGame(mGame);
		Gdx.input.setCatchBackKey(true);
		
		Gdx.graphics.getWidth();
		
		Assets.load();
		init();
	}

	public void init() {
		stage = new Stage(new StretchViewport(Settings.WIDTH, Settings.HEIGH));
		// On first run, copies the bundled data/info.txt to local storage; an existing local copy
		// is left untouched.
		if (!Gdx.files.local("info.txt").exists()) {
			FileHandle textInput = Gdx.files.internal("data/info.txt");
			textInput.copyTo(Gdx.files.local("info.txt"));
		}
		if(Utilities.info==null){
			Utilities.info = Utilities.getGameinfo();
		}
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (!isLoaded) {
			stage.act();
			stage.draw();
			// update() loads a little more on each call and returns true once the queue is empty,
			// and regions are taken from Assets only then. The first completion shows MenuScreen
			// and later ones show the queued target_screen. After a resume with no queued change,
			// the current screen simply continues.
			if (Assets.assetManager.update()) {
				isLoaded = true;
				Assets.getMap();
				Assets.getGamemain();
				Assets.getDailyReward();
				Assets.getMusic();
				if (firstTimeCreate) {
					firstTimeCreate = false;
					mGame.setScreen(new MenuScreen());

				} else if (change_screen) {
					change_screen = false;
					mGame.setScreen(target_screen);
				}
			} else {
				// show the loading screen once its atlas is available
				if (Assets.assetManager.isLoaded("atlas-h/loading.txt", TextureAtlas.class) && !showProgress) {
					// showProgress keeps the background and loading text from being added again on
					// every frame.
					showProgress = true;
					  Assets.getLoading();
					  stage.addActor(new Image(Assets.menu_bg));
					  Image loadingletter = new Image (Assets.word_loading); 
					  loadingletter.setPosition((Settings.WIDTH - loadingletter.getWidth()) / 2, 300);
					  stage.addActor(loadingletter);
				}
			}
		} else {
			super.render();
		}
	}
	
	public static void mapToGame(Screen screen) {
		change_screen = true;
		target_screen = screen;
		// The screen is not switched here; render picks up target_screen after the newly queued
		// assets finish loading.
		Assets.unloadMap();
		Assets.loadGameMain();
		isLoaded = false;
	}
	
	public static void gameToMap(Screen screen) {
		change_screen = true;
		target_screen = screen;
		Assets.unloadGameMain();
		Assets.loadMap();
		isLoaded = false;
	}
	
	/**
	 * act clips the fill region to width*mProgress pixels. width starts as the fill's full width,
	 * so progress 0.5 on a 200-pixel fill shows 100 pixels. This two-argument setBounds only
	 * stores the values and does not move or size the actor.
	 */
	public class ProgressBar extends Actor{
		float width,height;
		float mProgress;
		 TextureRegion kuang = new TextureRegion (Assets.music[0]);
		 TextureRegion jindutiao = new TextureRegion (Assets.music[1]);
		 TextureRegion light = new TextureRegion (Assets.music[3]);
		public ProgressBar() {
			
			this.setSize(kuang.getRegionWidth(), kuang.getRegionHeight());
			this.setBounds(jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
		}
		@Override
		public void draw(Batch batch, float parentAlpha) {
			batch.draw(kuang, getX(), getY());
			batch.draw(jindutiao, getX()+1, getY()+3,jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
			 batch.draw(light, getX()+jindutiao.getRegionWidth()-70, getY()-13);
		}
		@Override
		public void act(float delta) {
			super.act(delta);
			jindutiao.setRegionWidth((int)(width*mProgress));
			
		}
		public void setProgress(float progress){
			mProgress = progress;
		}
		public void setBounds(float width,float height){
			this.width = width;
			this.height = height;
		}
	}
	

	@Override
	public void resume() {
		// Makes render wait on the asset manager again before the current screen is drawn.
		isLoaded = false;
		Utilities.playBgMusic(Assets.music_bgmain);
		super.resume();
	}
	@Override
	public void pause() {
		super.pause();
		Utilities.stopMusic(Assets.music_bgmain);
	}
	@Override
	public void dispose() {
		super.dispose();
		stage.dispose();
		Assets.dispose();
		isLoaded = false;
	}

}
