/*
 * Shows the world-selection screen. Worlds up to the one holding the highest unlocked level get a
 * star tally and a tap area that opens MapScreen at that world's first level, and later worlds are
 * covered by clouds. show builds a new stage each time and hide disposes it. The back button and
 * back key return to MenuScreen.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class IslandScreen implements Screen {
	MyStage stage;
	/**
	 * One row per world, indexed by world number, so Settings.SpeNums.max_world must not exceed
	 * these four rows.
	 */
	int cloud_pos[][] = {{203,46},{-49,203},{201,404},{-85,573}};
	int star_pos[][] = {{282,83},{55,221},{277,427},{51,599}};
	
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
		stage = new MyStage(Settings.WIDTH, Settings.HEIGH,
				false);
		Image bg = new Image(Assets.map_bg);
		stage.addActor(bg);

		MyImageButton btn_back = new MyImageButton(Assets.btn_back);
		btn_back.setPosition(10, 75);
		btn_back.setAction(new Action() {

			@Override
			public boolean act(float delta) {
				BubbleCandy.mGame.setScreen(new MenuScreen());
				return true;
			}

		});
		stage.addActor(btn_back);
		
		// Integer division gives the world holding the highest unlocked level; e.g. with 20 levels
		// per world, x_active_count 45 gives 2, so worlds 0 to 2 are open.
		int large_level = Utilities.info.x_active_count/Settings.SpeNums.levels_every_world;
		for (int i = 0; i < Settings.SpeNums.max_world; i++) {
			if(i>large_level){//cloud
				Image cloud = new Image(Assets.cloud);
				cloud.setPosition(cloud_pos[i][0], cloud_pos[i][1]);
				cloud.setTouchable(Touchable.disabled);
				stage.addActor(cloud);
			}
			else{
				Image star_bar = new Image(Assets.star_bar);
				star_bar.setPosition(star_pos[i][0], star_pos[i][1]);
				ImageFont star_num = new ImageFont(Assets.levelStarHash,0.8f);
				star_num.setText(getStarsInWorld(i));
				star_num.setPosition(star_bar.getX()+53, star_bar.getY()+14);
				MyImageButton mask = new MyImageButton(Assets.mask[0]);
				final int index = i;
				mask.setAction(new Action(){

				@Override
				public boolean act(float delta) {
					BubbleCandy.mGame.setScreen(new MapScreen(index*Settings.SpeNums.levels_every_world));
					return true;
				}});

				// The tap area sits at the cloud position with a fixed size, covering the spot a
				// cloud would hide.
				mask.setSize(368, 226);
				mask.setPosition(cloud_pos[i][0], cloud_pos[i][1]);
				
				stage.addActor(star_bar);
				stage.addActor(star_num);
				stage.addActor(mask);
			}
			
		}
		

		stage.setMyKeyAction(new MyStage.MyKeyAction() {
			@Override
			public void keyDownAction(int keyValue) {
				if (keyValue == Input.Keys.BACK) {
					BubbleCandy.mGame.setScreen(new MenuScreen());
				}
			}
		});
		Gdx.input.setInputProcessor(stage);
		Utilities.playBgMusic(Assets.music_bgmain);

	}
	
	public String getStarsInWorld(int world){	
		int start_level = world*Settings.SpeNums.levels_every_world;
		int starNum=0;
		for(int i = start_level;i<start_level+Settings.SpeNums.levels_every_world;i++){
			starNum+=Utilities.info.getStarsInLevel(i);
		}
		// Sums stars over the world's levels against three per level; e.g. 10 levels with 17 stars
		// gives "17/30".
		return starNum+"/"+3*Settings.SpeNums.levels_every_world;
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

}
