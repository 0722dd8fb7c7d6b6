/*
 * Builds the main menu each time it is shown: background, a floating title, play, leaderboard,
 * rate and sound/music toggles, and a back-key handler that asks the host to exit. Host actions go
 * through BubbleCandy.myRequestHandler. Showing the screen also asks the host to show ads, and
 * pops the daily reward once when the host has a pending login time. The stage lives from show to
 * hide, and pause saves game info.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MenuScreen implements Screen {

	MyStage mStage;

	@Override
	public void render(float delta) {
		Utilities.MEM_LOG();
		mStage.act();
		mStage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		BubbleCandy.myRequestHandler.showAds();
		mStage = new MyStage(Settings.WIDTH, Settings.HEIGH, false);

		Image bg = new Image(Assets.menu_bg);
		mStage.addActor(bg);

		BubbleButton title = new BubbleButton(Assets.title);
		title.setFirstPosition((Settings.WIDTH - title.getWidth()) / 2, 540);
		title.setBubbleLike(true);
		title.setRatio(0.003f);

		BeatButton btn_play = new BeatButton(Assets.play, new Action() {
			@Override
			public boolean act(float delta) {
				BubbleCandy.mGame.setScreen(new IslandScreen());
				return true;
			}
		});
		btn_play.setPosition((Settings.WIDTH - btn_play.getWidth()) / 2, 300);
		
		MyImageButton btn_rank = new MyImageButton(Assets.rank);
		btn_rank.setPosition(92, 120);
		btn_rank.setAction(new Action() {
			@Override
			public boolean act(float delta) {
				Utilities.showLeaderBoard();
				return true;
			}
		});
		
		MyImageButton btn_rate = new MyImageButton(Assets.rate);
		// The bottom row is chained left to right, each button 20 units after the previous one's
		// right edge, all at btn_rank's y of 120.
		btn_rate.setPosition(btn_rank.getRight() + 20, btn_rank.getY());
		btn_rate.setAction(new Action() {
			@Override
			public boolean act(float delta) {
				BubbleCandy.myRequestHandler.rate();
				return true;
			}
		});
		mStage.addActor(title);
		mStage.addActor(btn_play);
		mStage.addActor(btn_rate);
		mStage.addActor(btn_rank);

		CheckButton soundButton = new CheckButton(Assets.sound);
		Utilities.initSoundBtn(soundButton);
		soundButton.setPosition(btn_rate.getRight() + 20 , btn_rank.getY());

		CheckButton musicButton = new CheckButton(Assets.music);
		Utilities.initMusicBtn(musicButton);
		musicButton.setPosition(soundButton.getRight() + 20, soundButton.getY());

		mStage.addActor(soundButton);
		mStage.addActor(musicButton);

		mStage.setMyKeyAction(new MyStage.MyKeyAction() {
			public void keyDownAction(int keyCode) {
				if (keyCode == Keys.BACK) {
					BubbleCandy.myRequestHandler.exit();
				}
			}
		});

		// Origins are centered so the scale-up action grows each button around its middle.
		Utilities.setCenterOrigin(btn_rank);
		Utilities.setCenterOrigin(btn_rate);
		Utilities.setCenterOrigin(soundButton);
		Utilities.setCenterOrigin(musicButton);
		
		btn_rank.addAction(Utilities.getScaleUpAction());
		btn_rate.addAction(Utilities.getScaleUpAction());
		soundButton.addAction(Utilities.getScaleUpAction());
		musicButton.addAction(Utilities.getScaleUpAction());

		Gdx.input.setInputProcessor(mStage);

		// A positive time means a new day was found at launch; it is reset to -1 right after so
		// the reward pops only once.
		if(BubbleCandy.myRequestHandler.getLoginTime() > 0) {
			mStage.addActor(PopWindow.showDailyReward(BubbleCandy.myRequestHandler.getLoginTime()));
			BubbleCandy.myRequestHandler.setLoginTime(-1);
		}
		Utilities.playBgMusic(Assets.music_bgmain);
	}

	@Override
	public void hide() {
		dispose();
	}

	@Override
	public void pause() {
		// Game info is saved when the app pauses while the menu is up.
		Utilities.saveGameinfo();
	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		mStage.dispose();
	}

}
