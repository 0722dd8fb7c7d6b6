/*
 * Builds the game's modal popups as scene2d Groups, each made of a full-screen Assets.zhezhao
 * image added first so it draws beneath everything, a dialog background and buttons. Button
 * actions change shared state in Utilities.info, Settings.prefs or the passed GameState, or switch
 * screens through BubbleCandy. Most methods return the Group for the caller to attach; showTarget
 * and showLevelWindow attach it themselves. Several buttons open another popup by adding it to
 * their window's parent, so that window must already be on the stage when the button fires. Pop-in
 * windows start at scale 0.2 and run getWindowShowAction.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * All members are static; each window's state lives only in its button-action closures and in the
 * shared singletons they touch.
 */
public class PopWindow {
	/**
	 * scaleTo is absolute and scaleBy is relative, so from any start the actor reaches 1.2 in 0.2s
	 * and then drops by 0.2 in 0.1s to 1.0. From the usual start of 0.2 this gives an
	 * overshoot-and-settle pop.
	 */
	public static Action getWindowShowAction(){
		return Actions.sequence(
				Actions.scaleTo(1.2f, 1.2f,0.2f,Interpolation.sineIn),
				Actions.scaleBy(-0.2f, -0.2f,0.1f,Interpolation.sineOut)
				);
	}
	
	/**
	 * Close ends the game through gameOver(1); play-on trades revive_gold for five balls, or
	 * stacks the no-gold popup when gold is short.
	 */
	public static Group showNoBall(final GameScreen.GameState gameState){
		final Group window=new Group();
		window.addActor(new Image(Assets.zhezhao));
		
		Image dialog_bg=new Image(Assets.dialog_bg);
		Utilities.setScreenCenter(dialog_bg);
		window.addActor(dialog_bg);
		
		Image word_noball=new Image(Assets.word_noballs);
		// Uses absolute screen coordinates, as does btn_playon, while the close button is offset
		// from dialog_bg.
		word_noball.setPosition(63, 366);
		window.addActor(word_noball);
		
		MyImageButton btn_close=new MyImageButton(Assets.btn_close);
		btn_close.setPosition(dialog_bg.getX()+388,dialog_bg.getY()+197);
		btn_close.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				gameState.gameOver(1);
				window.remove();
				return true;
			}
		});
		
		MyImageButton btn_playon=new MyImageButton(Assets.btn_playon);
		btn_playon.setPosition(164, 278);
		btn_playon.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				// Example: with 120 gold and a revive cost of 100, gold drops to 20 and addBall(5)
				// runs. With 80 gold nothing is spent.
				if(Utilities.info.x_gold>=Settings.SpeNums.revive_gold){
					Utilities.info.x_gold-=Settings.SpeNums.revive_gold;
					gameState.addBall(5);
					window.remove();
				}else{
					// The window is not removed on this path, so closing the no-gold popup returns
					// the player here. getParent() is non-null only while the window is attached.
					window.getParent().addActor(showNoGold());
				}
				return true;
			}
		});
		
		window.addActor(btn_close);
		window.addActor(btn_playon);
		return window;
	}
	
	/**
	 * Only level 0 shows the target hint; every other level returns before any actor is built.
	 */
	public static void showTarget(Group  container,int level){
		if(level!=0){
			return;
		}
		Group group=new Group();
		group.addActor(new Image(Assets.zhezhao));
		
		Image dialog_bg=new Image(Assets.dialog_bg);
		Utilities.setScreenCenter(dialog_bg);
		group.addActor(dialog_bg);
		
		Image word_target=new Image(Assets.word_target);
		// Centres the word horizontally over the dialog. For example, dialog x=20, width 440 and
		// word width 200 give 20+(440-200)/2 = 140.
		word_target.setPosition(dialog_bg.getX()+(dialog_bg.getWidth()-word_target.getWidth())/2,dialog_bg.getY()+65);
		group.addActor(word_target);
		
		MyImageButton btn_close=new MyImageButton(Assets.btn_close);
		btn_close.setPosition(dialog_bg.getX()+395,dialog_bg.getY()+197);
		// When run, the action removes the whole group, shade included, so nothing else has to
		// clean up.
		btn_close.setAction(Actions.removeActor(group));
		group.addActor(btn_close);
		
		container.addActor(group);
	}
	
	public static Group showAllOver(){
		Group window=new Group();
		window.addActor(new Image(Assets.zhezhao));
		
		Image dialog_bg=new Image(Assets.dialog_bg);
		Utilities.setScreenCenter(dialog_bg);
		window.addActor(dialog_bg);
		
		
		Image word_nogold=new Image(Assets.word_over);
		word_nogold.setPosition(dialog_bg.getX()+(dialog_bg.getWidth()-word_nogold.getWidth())/2,
				dialog_bg.getY()+116);
		window.addActor(word_nogold);
		
		MyImageButton btn_close=new MyImageButton(Assets.btn_close);
		btn_close.setPosition(dialog_bg.getX()+398, dialog_bg.getY()+188);
		// Closing is the only exit; no button here changes game state.
		btn_close.setAction(Actions.removeActor(window));
		window.addActor(btn_close);


		return window;
	}
	/**
	 * The free-gold video button is built every time but added only if a video is available at
	 * construction time. It is not added later if one becomes available.
	 */
	public static Group showNoGold(){
		Group window=new Group();
		window.addActor(new Image(Assets.zhezhao));
		
		Image dialog_bg=new Image(Assets.dialog_bg);
		Utilities.setScreenCenter(dialog_bg);
		window.addActor(dialog_bg);
		
		Image word_nogold=new Image(Assets.word_nogold);
		word_nogold.setPosition(dialog_bg.getX()+(dialog_bg.getWidth()-word_nogold.getWidth())/2,
				dialog_bg.getY()+98);
		window.addActor(word_nogold);
		
		MyImageButton btn_close=new MyImageButton(Assets.btn_close);
		btn_close.setPosition(dialog_bg.getX()+388, dialog_bg.getY()+198);
		btn_close.setAction(Actions.removeActor(window));
		window.addActor(btn_close);
		
		
		// Passing window makes the video button replace this popup with the watch-video popup.
		MyImageButton btn_freegold=getVideoButton(window);
		btn_freegold.setPosition(199, 456);
		
		if(BubbleCandy.myRequestHandler.isVideoAvaiable()){
			window.addActor(btn_freegold);
		}
		
		return window;
	}
	
	
	public static MyImageButton getVideoButton(final Group parent_group){
		final MyImageButton btn_freegold=new MyImageButton(Assets.btn_freecoin);
		// Centre origin is set before the pulse so scaling grows from the middle, not from the
		// bottom-left corner.
		Utilities.setCenterOrigin(btn_freegold);
		// One loop is two +0.2/-0.2 bumps 0.2s apart, then a 2s rest: 0.1+0.1+0.2+0.1+0.1+2 = 2.6s
		// per cycle. The bumps are paired relative changes, so scale returns to its start each
		// cycle.
		btn_freegold.addAction(Actions.forever(Actions.sequence(
				Actions.scaleBy(0.2f, 0.2f,0.1f),
				Actions.scaleBy(-0.2f, -0.2f,0.1f,Interpolation.sineOut),
				Actions.delay(0.2f),
				Actions.scaleBy(0.2f, 0.2f,0.1f),
				Actions.scaleBy(-0.2f, -0.2f,0.1f,Interpolation.sineOut),
				Actions.delay(2f)
				)));
		btn_freegold.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				// The new popup is added to the parent's parent before parent_group is removed.
				// remove() clears the parent link, so the reverse order would call getParent() on
				// a detached group.
				parent_group.getParent().addActor(showWatchVideo(btn_freegold));
				parent_group.remove();
				return true;
			}
		});
		return btn_freegold;
	}
	
	/**
	 * bgGroup is sized to the background so the screen-centring and centre-origin helpers have
	 * real dimensions. Children are placed in bgGroup's local coordinates, such as the close
	 * button at (388,198).
	 */
	public static Group showWatchVideo(final MyImageButton freeCoinBtn){
		final Group container=new Group(); 
		container.addActor(new Image(Assets.zhezhao));
		
		final Group bgGroup=new Group();
		Image bg=new Image(Assets.dialog_bg);
		bgGroup.setSize(bg.getWidth(), bg.getHeight());
		Utilities.setScreenCenter(bgGroup);
		Utilities.setCenterOrigin(bgGroup);
		bgGroup.addActor(bg);
		
		MyImageButton btn_close=new MyImageButton(Assets.btn_close);
		btn_close.setPosition(388,198);
		btn_close.setAction(Actions.removeActor(container));
		bgGroup.addActor(btn_close);
		
		Image word_watch=new Image(Assets.word_watch);
		word_watch.setPosition(65,126);
		bgGroup.addActor(word_watch);
		
		MyImageButton btn_watch=new MyImageButton(Assets.btn_watch);
		btn_watch.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				// When a video is available, the free-coin button and this popup are removed
				// first. playVideoAd is requested either way; with no video the popup stays open.
				if(BubbleCandy.myRequestHandler.isVideoAvaiable()){
					freeCoinBtn.remove();
					container.remove();
				}
				BubbleCandy.myRequestHandler.playVideoAd();
				return true;
			}
			
		});
		btn_watch.setPosition(158, 49);
		bgGroup.addActor(btn_watch);
		
		container.addActor(bgGroup);
		
		return container;
	}
	
	/**
	 * 
	 * @param type ball id of the unlocked prop (61:bomb  60:steel)
	 */
	public static Group showUlockProp(int type){
		// The sound plays when the group is built, not when it is attached.
		Utilities.playSound(Assets.sound_booster_unlocked);
		
		Group window=new Group();
		window.addActor(new Image(Assets.zhezhao));
		
		Image dialog_bg=new Image(Assets.dialog_bg);
		Utilities.setScreenCenter(dialog_bg);
		window.addActor(dialog_bg);
		
		Image word=new Image(Assets.word_unlock);
		word.setPosition((Settings.WIDTH-word.getWidth())/2, 420);
		window.addActor(word);
		
		Image light=new Image(Assets.light);
		Utilities.setScreenCenter(light);
		light.setY(light.getY()-20);
		// The popup has no close button. The light makes one full turn in 4s and then removes the
		// whole window.
		light.addAction(Actions.sequence(
				Actions.rotateBy(360, 4),
				Actions.removeActor(window)));
		// Rotation pivots on a fixed point in the light's local coordinates rather than one
		// computed from the texture size.
		light.setOrigin(117, 118);
		window.addActor(light);
		
		// Assets.ball is keyed by the ball id as a string, so type 61 looks up "61".
		Image prop=new Image(Assets.ball.get(type+""));
		Utilities.setScreenCenter(prop);
		prop.setY(prop.getY()-20);
		window.addActor(prop);
		
		return window;
	}
	
	
	
	/**
	 * 
	 * @param type  60:steel  61:bomb
	 */
	public static Group showBuyPropDialog(final int type){
		// Index 0 is the bomb price and index 1 the steel price. Each successful purchase adds 2
		// of the prop, matching the "x2" label below.
		final int[] prop_cost={200,300};
		final Group window=new Group();
		window.addActor(new Image(Assets.zhezhao));
		
		Image dialog_bg=new Image(Assets.dialog_bg);
		Utilities.setScreenCenter(dialog_bg);
		window.addActor(dialog_bg);
		
		MyImageButton btn_close=new MyImageButton(Assets.btn_close);
		btn_close.setPosition(dialog_bg.getX()+388,dialog_bg.getY()+198);
		btn_close.setAction(Actions.removeActor(window));
		window.addActor(btn_close);
		
		Image prop_bg=new Image(Assets.prop_bg);
		prop_bg.setPosition(dialog_bg.getX()+44, dialog_bg.getY()+62);
		window.addActor(prop_bg);
		
		Image coin_bar=new Image(Assets.gold_bar);
		coin_bar.setPosition(dialog_bg.getX()+22, dialog_bg.getY()+202);
		window.addActor(coin_bar);
		
		
		ImageFont coinFont=new ImageFont(Assets.gameGoldHash,1f);
		coinFont.setPosition(coin_bar.getX()+72, coin_bar.getY()+23);
		// Gold is shown as a snapshot taken at creation. The label is not refreshed after a
		// purchase, but the buy action also closes the window.
		coinFont.setText(Utilities.info.x_gold+"");
		window.addActor(coinFont);
		
		ImageFont propNum=new ImageFont(Assets.propnumHash,0.8f);
		propNum.setText("x2");
		propNum.setPosition(prop_bg.getX()+90,prop_bg.getY()+50);
		window.addActor(propNum);
		
		// A type matching neither branch gets no icon, price or description, yet the buy button is
		// still added below.
		if(type==Settings.SpeBubs.bomb_s){
			Image prop=new Image(Assets.ball.get("61"));
			prop.setPosition(prop_bg.getX()+38,prop_bg.getY()+48);
			
			ImageFont costFont=new ImageFont(Assets.propnumHash,0.8f);
			costFont.setText(prop_cost[0]+"");
		    costFont.setPosition(prop_bg.getX()+57, prop_bg.getY()+14);
		    
		    Image word=new Image(Assets.word_bomb);
		    word.setPosition(dialog_bg.getX()+189,dialog_bg.getY()+93);
			window.addActor(prop);
			window.addActor(costFont);
			window.addActor(word);
		}else if(type==Settings.SpeBubs.steel_s){
			Image prop=new Image(Assets.ball.get("60"));
			prop.setPosition(prop_bg.getX()+38,prop_bg.getY()+48);
			
			ImageFont costFont=new ImageFont(Assets.propnumHash,0.8f);
			costFont.setText(prop_cost[1]+"");
		    costFont.setPosition(prop_bg.getX()+57, prop_bg.getY()+14);
		    
		    Image word=new Image(Assets.word_steel);
		    word.setPosition(dialog_bg.getX()+189,dialog_bg.getY()+93);
			window.addActor(prop);
			window.addActor(costFont);
			window.addActor(word);
		}
		
		
		MyImageButton btn_buy=new MyImageButton(Assets.btn_buy);
		btn_buy.setAction(new Action(){
			 
			
			@Override
			public boolean act(float delta) {
				 // Example: buying a bomb with 250 gold leaves 50 and adds 2 bombs. Buying steel
				 // with 250 gold falls to the else branch and opens the no-gold popup.
				 if(type==Settings.SpeBubs.bomb_s && Utilities.info.x_gold>=prop_cost[0]){
					 Utilities.info.x_gold-=prop_cost[0];
					 Utilities.info.x_bombNum+=2;
				 }else if(type==Settings.SpeBubs.steel_s && Utilities.info.x_gold>=prop_cost[1]){
					 Utilities.info.x_gold-=prop_cost[1];
					 Utilities.info.x_steelNum+=2;
				 }else{
					 // The no-gold popup is added through getParent() before window.remove() on
					 // the next line. Reversing the order would leave no parent to add it to.
					 window.getParent().addActor(PopWindow.showNoGold());
				 }
				 // The window closes on every path, including when gold is short; the no-gold
				 // popup replaces it rather than stacking on it.
				 window.remove();
				return true;
			}
		});
		btn_buy.setPosition(dialog_bg.getX()+239, dialog_bg.getY()+56);
		window.addActor(btn_buy);
		
		MyImageButton btn_freecoin=getVideoButton(window);
		btn_freecoin.setPosition(228, 470);
		// The availability check runs once at build time, as in showNoGold.
		if(BubbleCandy.myRequestHandler.isVideoAvaiable()){
			window.addActor(btn_freecoin);
		}
		
		return window;
	}
	
	/**
	 * Plays the sound when built; the reward is granted and saved at construction too, so each
	 * call credits gold.
	 */
	public static Group showDailyReward(long nowTime){
		Utilities.playSound(Assets.sound_use_prop);
		
		final Group container=new Group();
		container.setSize(Settings.WIDTH, Settings.HEIGH);
		container.addActor(new Image(Assets.zhezhao));
		
		Group dialog=new Group();
		container.addActor(dialog);
		
		Image bg_reward=new Image(Assets.daily_reward);
		dialog.setSize(bg_reward.getWidth(),bg_reward.getHeight());
		Utilities.setScreenCenter(dialog);
		dialog.addActor(bg_reward);
		
		
		//领取的第几天
		long oldtime=Settings.prefs.getLong(Settings.LAST_LOGIN_TIME,0);
		// The division by 86400 treats both times as seconds. A missing LAST_LOGIN_TIME reads as
		// 0, making days huge and resetting the streak to 1.
		long days=(nowTime-oldtime)/(24*60*60);
		int loginDays=1;
		// A gap of two or more days restarts the streak at 1. Exactly one day continues it. A
		// same-day call (days 0) keeps the default of 1.
		if(days>=2){
			loginDays=1;
		}else if(days<2 && days>=1){
			int lastdays=Settings.prefs.getInteger(Settings.CONTINUE_LOGIN_DAYS, 0);
			// A negative stored streak is treated as 0, so the continued streak is at least 1.
			if(lastdays<0){
				lastdays=0;
			}
			loginDays=lastdays+1;
		}
		// 保存的连续登录天数不封顶,奖励天数最多为5
		int LOGIN_DAY=loginDays;
		
		int rewardGoldCount=0;
		// Example: a 7-day streak saves 7 but pays the day-5 reward. loginDays is now always 1 to
		// 5.
		if(loginDays>=5){
			loginDays=5;
		}
		rewardGoldCount=Utilities.getRewardGold(loginDays);
		
		//领奖
		Utilities.info.x_gold+=rewardGoldCount;
		
		//保存
		Settings.prefs.putLong(Settings.LAST_LOGIN_TIME, nowTime);
		// LOGIN_DAY is the uncapped value, so the stored streak keeps counting past 5. flush()
		// writes both keys to storage.
		Settings.prefs.putInteger(Settings.CONTINUE_LOGIN_DAYS, LOGIN_DAY);
		Settings.prefs.flush();
		
		
		//光环 ,旋转
		final Image light=new Image(Assets.light);
		// The light is hidden at once and spins forever. The second action runs in parallel: it
		// fades in at 0.7s to 1.2s, waits 1s, then fades out by 2.7s.
		light.addAction(Actions.sequence(Actions.alpha(0),
				Actions.forever(Actions.rotateBy(360, 4))
				));
		light.addAction(Actions.sequence(
				Actions.delay(0.7f,Actions.alpha(1, 0.5f)),
				                   Actions.delay(1f, Actions.alpha(0, 0.5f))
				));
		light.setOrigin(117, 118);
		
		
		// Five tiles are laid left to right at x = 36+(w+10)*i. For example, w=80 gives 36, 126,
		// 216, 306 and 396, all at y=90.
		for(int i=0;i<5;i++)
		{
			Group reward=getRewardGroup(loginDays,i);
				
			// Because loginDays is 1 to 5, exactly one tile is named "current". The findActor call
			// after the loop depends on that to avoid returning null.
			if(i==loginDays-1){
				reward.setName("current");
			}
			
			reward.setPosition(36+(reward.getWidth()+10)*i,90);
		    dialog.addActor(reward);
		    
		    if(i==loginDays-1){
		    	Utilities.setCenterOrigin(reward);
		    	// The current tile's grow (0.7s to 1.0s) and shrink (after a further 1.4s) match
		    	// the light's visible window. The gain sound plays as the grow finishes.
		    	reward.addAction(Actions.sequence(
		    			Actions.delay(0.7f, Actions.scaleBy(0.2f,0.2f,0.3f)),
		    			new Action(){
							@Override
							public boolean act(float delta) {
								Utilities.playSound(Assets.sound_booster_gain);
								return true;
							}
		    			},
		    			Actions.delay(1.4f, Actions.scaleBy(-0.2f,-0.2f,0.3f))
		    			));
		    	// Centres the light on the current tile; the tile is already positioned, so its x
		    	// and y are final here.
		    	light.setPosition(reward.getX()+(reward.getWidth()-light.getWidth())/2f,
		    			reward.getY()+(reward.getHeight()-light.getHeight())/2f);
		    }
		}
		// The light is added after the tiles so it draws over them. The next line then moves the
		// current tile to the end of the child list, past the light.
		dialog.addActor(light);
		dialog.findActor("current").setZIndex(10);
		
		// Starts above the screen, falls to 80 below its centred y, rises back, waits 2s, lifts
		// 40, then drops by dialogY+height and removes the container. Example: dialogY=300, height
		// 400 gives 800, 220, 300, 340, -360.
		float dialogY=dialog.getY();
		float overDistance=80;
		dialog.setY(Settings.HEIGH);
		dialog.addAction(Actions.sequence(
				Actions.moveBy(0, dialogY-Settings.HEIGH-overDistance,0.4f, Interpolation.sine),
				Actions.moveBy(0, overDistance,0.3f, Interpolation.sine),
				Actions.delay(2f, Actions.moveBy(0, overDistance/2,0.3f, Interpolation.sine)),
				Actions.moveBy(0, -dialogY-dialog.getHeight(), 0.2f,Interpolation.sineIn),
				Actions.removeActor(container)
				));
		
		return container;
	}
	
	/**
	 * The highlighted background reward[0] marks dayIndex == currentDay-1 and reward[1] the rest.
	 * reward_gold is indexed by dayIndex, so it must cover 0 to 4.
	 */
	public static Group getRewardGroup(int currentDay,int dayIndex){
		Group group=new Group();
		Image reward;
		if(dayIndex==currentDay-1){
			reward=new Image(Assets.reward[0]);
		}else{
			reward=new Image(Assets.reward[1]);
		}
		group.setSize(reward.getWidth(), reward.getHeight());
		group.addActor(reward);
	
		Image rewardGold=new Image(Assets.reward_gold[dayIndex]);
		// Centres the gold image horizontally inside the tile, 10 units above its bottom.
		rewardGold.setPosition((group.getWidth()-rewardGold.getWidth())/2, 10);
		group.addActor(rewardGold);
		
		return group;
	}
	
	/**
	 * Attaches itself to root under the name LEVEL_WINDOW so callers can look it up. The play
	 * button switches screens through BubbleCandy.mGame, not the game argument.
	 */
	public static void showLevelWindow(Game game,Group root,final int level){
		Group windowGroup=new Group();
		windowGroup.setName(Settings.LEVEL_WINDOW);
		windowGroup.addActor(new Image(Assets.zhezhao));
		
		Group container=new Group();
		Image levelWindow=new Image(Assets.pause_bg);
		container.setSize(levelWindow.getWidth(), levelWindow.getHeight());
		Utilities.setCenterOrigin(container);
		levelWindow.setPosition((Settings.WIDTH-levelWindow.getWidth())/2,(Settings.HEIGH-levelWindow.getHeight())/2);
		
		ImageFont levelFont=new ImageFont(Assets.addscoreHash,2,4);
		// level is zero-based, so the title shows level+1.
		levelFont.setText(""+(level+1));
		levelFont.setPosition(levelWindow.getX()+235, levelWindow.getY()+347);
		
		MyImageButton btn_close=new MyImageButton(Assets.btn_close);
		btn_close.setPosition(levelWindow.getRight()-btn_close.getWidth()-10,levelWindow.getTop()-btn_close.getHeight()-40);
		btn_close.setAction(Actions.removeActor(windowGroup));
		
		container.addActor(levelWindow);
		container.addActor(levelFont);
		container.addActor(btn_close);
		
		//得到的星数
		int starNum=Utilities.info.levs[level].starNum;
		// Three slots use btn_back[0] when earned and btn_back[1] otherwise. For example, starNum
		// 2 gives earned, earned, empty, at x offsets 80, 80+w and 80+2w.
		for(int i=0;i<3;i++)
		{
		   Image star=new Image(Assets.btn_back[i<starNum ? 0 : 1]);
		   star.setPosition(levelWindow.getX()+80+star.getWidth()*i,levelWindow.getY()+225);
		   container.addActor(star);
		}
		
		//bird目标
		ImageFont targetfFont=new ImageFont(Assets.addscoreHash,2,2,0.8f);
		targetfFont.setText(""+Utilities.getBirdCount(level));
		targetfFont.setPosition(levelWindow.getX()+190, levelWindow.getY()+135);
		container.addActor(targetfFont);
		
		MyImageButton btn_play=new MyImageButton(Assets.btn_replay);
		btn_play.setPosition(levelWindow.getX()+(levelWindow.getWidth()-btn_play.getWidth())/2,
				levelWindow.getY()+30);
		container.addActor(btn_play);
		
		btn_play.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				BubbleCandy.mGame.setScreen(new GameScreen(level));
				return true;
			}
		});
		
		// Starts at scale 0.2; getWindowShowAction pops it to 1.0.
		container.setScale(0.2f);
		container.addAction(PopWindow.getWindowShowAction());
		
		windowGroup.addActor(container);
		root.addActor(windowGroup);
		
	}
	
	/**
	 * Building the window pauses the game: it notifies the handler with gamePause(1, level+1) and
	 * sets isGamePause. Only the resume button clears the flag; restart and menu replace the
	 * screen instead.
	 */
	public static Group showPauseWindow(final GameScreen.GameState gameState){
		BubbleCandy.myRequestHandler.gamePause(1,gameState.current_level+1);
		
		gameState.isGamePause=true;
		
		final Group window=new Group();
		window.setName(Settings.PAUSE_WINDOW);
		window.setSize(Settings.WIDTH, Settings.HEIGH);
		window.addActor(new Image(Assets.zhezhao));
		Image bg=new Image(Assets.pause_bg);
		Utilities.setScreenCenter(bg);
		window.addActor(bg);
		//Level1
		Image word_level=new Image(Assets.word_level);
		word_level.setPosition(bg.getX()+136, bg.getY()+521);
		//1
		ImageFont levelFont=new ImageFont(Assets.dialogLevelHash, 0.8f);
		levelFont.setText(""+(gameState.current_level+1));
		levelFont.setPosition(bg.getX()+240,bg.getY()+523);
		window.addActor(word_level);
		window.addActor(levelFont);
		//Pause
		Image pause_word=new Image(Assets.word_pause);
		pause_word.setPosition(bg.getX()+(bg.getWidth()-pause_word.getWidth())/2, bg.getY()+400);
		window.addActor(pause_word);
		
		Image word_progress=new Image(Assets.word_progress);
		word_progress.setPosition(bg.getX()+94, bg.getY()+333);
		//30%
		ImageFont progress=new ImageFont(Assets.dialogScoreHash,0.8f);
		// Shows the progress value as a snapshot taken when the window opens.
		progress.setText(gameState.progress+"%");
		progress.setPosition(word_progress.getRight()+10,word_progress.getY()-2);
		
		//restart
		MyImageButton restart=new MyImageButton(Assets.btn_replay);
		restart.setPosition(bg.getX()+70, bg.getY()+148);
		restart.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				BubbleCandy.myRequestHandler.gameResume();
				BubbleCandy.mGame.setScreen(new GameScreen(gameState.current_level));
				return true;
			}
		});
		//menu
		MyImageButton menuButton=new MyImageButton(Assets.btn_menu);
		menuButton.setPosition(restart.getRight()+20, restart.getY());
		menuButton.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				BubbleCandy.myRequestHandler.gameResume();
				BubbleCandy.gameToMap(new MapScreen(gameState.current_level));
				return true;
			}
		});
		//resume
		MyImageButton resumeButton=new MyImageButton(Assets.btn_resume);
		resumeButton.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				gameState.isGamePause=false;
				BubbleCandy.myRequestHandler.gameResume();
				window.remove();
				return true;
			}
		});
		resumeButton.setPosition(bg.getX()+(bg.getWidth()-resumeButton.getWidth())/2, bg.getY()+72);
		
		//sound
		final CheckButton soundButton=new CheckButton(Assets.sound);
		// With no stored preference, sound and music both default to on.
		soundButton.setCheck(Settings.prefs.getBoolean(Settings.SOUND_ON, true));
		soundButton.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				// Inverts the current state, then stores the new value; flush() makes it persist
				// across runs.
				soundButton.setCheck(!soundButton.isActivited);
				Settings.prefs.putBoolean(Settings.SOUND_ON, soundButton.isActivited);
				Settings.prefs.flush();
				return true;
			}
			
		});
		soundButton.setPosition(bg.getX()+157,bg.getY()+230);
		
		//music button
		final CheckButton musicButton=new CheckButton(Assets.music);
		musicButton.setCheck(Settings.prefs.getBoolean(Settings.MUSIC_ON, true));
		musicButton.setAction(new Action(){

			@Override
			public boolean act(float delta) {
				musicButton.setCheck(!musicButton.isActivited);
				Settings.prefs.putBoolean(Settings.MUSIC_ON, musicButton.isActivited);
				// Music starts looping only if it is not already playing, and is paused and
				// stopped only if it is playing, so repeated toggles don't restart the track.
				if(musicButton.isActivited){
					if(!Assets.music_bgmain.isPlaying()){
						Assets.music_bgmain.setLooping(true);
						Assets.music_bgmain.play();
					}
				}else{
					if(Assets.music_bgmain.isPlaying()){
						Assets.music_bgmain.pause();
						Assets.music_bgmain.stop();
					}
				}
				Settings.prefs.flush();
				return true;
			}
		});
		musicButton.setPosition(soundButton.getRight()+30,  soundButton.getY());
		
		window.addActor(resumeButton);
		window.addActor(menuButton);
		window.addActor(restart);
		window.addActor(word_progress);
		window.addActor(progress);
		window.addActor(soundButton);
		window.addActor(musicButton);
		
		return window;
	}
	
	
	/**
	 * Building the window stops music, reports gamePause(2,...), and saves the score, submits it
	 * and updates level state before anything is shown.
	 */
	public static Group showSuccessWindow(final GameScreen.GameState gameState){
		//停止背景音乐
		Utilities.stopMusic(Assets.music_bgmain);
		BubbleCandy.myRequestHandler.gamePause(2,gameState.current_level+1);
		Utilities.playSound(Assets.sound_success);
		
		final Group container=new Group();
		container.setSize(Settings.WIDTH, Settings.HEIGH);
		container.addActor(new Image(Assets.zhezhao));
		
		final Group window=new Group();
		final Image bg=new Image(Assets.pause_bg);
		window.setSize(bg.getWidth(), bg.getHeight());
		Utilities.setCenterOrigin(window);
		Utilities.setScreenCenter(bg);
		window.addActor(bg);
		
		//Level1
		Image word_level=new Image(Assets.word_level);
		word_level.setPosition(bg.getX()+136, bg.getY()+521);
		//1
		ImageFont levelFont=new ImageFont(Assets.dialogLevelHash, 0.8f);
		levelFont.setText(""+(gameState.current_level+1));
		levelFont.setPosition(bg.getX()+240,bg.getY()+523);
		window.addActor(word_level);
		window.addActor(levelFont);
		
		//Complete
		Image word_complete=new Image(Assets.word_complete);
		word_complete.setPosition(bg.getX()+(bg.getWidth()-word_complete.getWidth())/2, bg.getY()+401);
		window.addActor(word_complete);
		
		//stars
		Group stars=getStarImage(gameState.totalNum,gameState.current_score,gameState.current_level,true);
		stars.setPosition(bg.getX()+115, bg.getY()+315);
		window.addActor(stars);
	
		
		//保存当前关的星数和高分
		Utilities.info.saveScore(gameState.totalNum,gameState.current_level,gameState.current_score,true);
		
		//提交分数
		Utilities.submitScore();
		 
		
		//更新关卡状态
		Utilities.info.updateLevs(gameState.current_level);
		
		//最好分数
		if(gameState.current_score>gameState.best_score){
			gameState.best_score=gameState.current_score;
		}
		
		Image word_score=new Image(Assets.word_score);
		word_score.setPosition(bg.getX()+152,bg.getY()+243);
		ImageFont scoreLabel=new ImageFont(Assets.dialogScoreHash, 0.8f);
		scoreLabel.setPosition(word_score.getRight()+5, word_score.getY()-2);
		scoreLabel.setText(""+gameState.current_score);
		
		Image word_highscore=new Image(Assets.word_best);
		word_highscore.setPosition(bg.getX()+74, bg.getY()+192);
		ImageFont bestScoreLabel=new ImageFont(Assets.dialogScoreHash, 0.8f);
		bestScoreLabel.setText(""+gameState.best_score);
		bestScoreLabel.setPosition(word_highscore.getRight()+5, word_highscore.getY()-2);
		
		window.addActor(word_score);
		window.addActor(scoreLabel);
		window.addActor(word_highscore);
		window.addActor(bestScoreLabel);
	
		
		
		MyImageButton btn_close=new MyImageButton(Assets.btn_close);
		btn_close.setPosition(bg.getX()+391,bg.getY()+490);
		btn_close.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				BubbleCandy.gameToMap(new MapScreen(gameState.current_level));
				container.remove();
				return true;
			}
		});
		window.addActor(btn_close);
		
		
		MyImageButton btn_next=new MyImageButton(Assets.btn_next);
		btn_next.setPosition(bg.getX()+(bg.getWidth()-btn_next.getWidth())/2, bg.getY()+94);
		btn_next.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				// Any level index below 127 advances to the next GameScreen. Otherwise the
				// all-over popup is added inside the container and the current screen stays.
				if(gameState.current_level<127){
					BubbleCandy.mGame.setScreen(new GameScreen(gameState.current_level+1));
					container.remove();
				}else{
					//所有关卡完成提示
					container.addActor(showAllOver());
				}
				return true;
			}
		});
		window.addActor(btn_next);
		
		
		container.addActor(window);
		
		window.setScale(0.2f);
		// The unlock check runs once the pop-in finishes, so the unlock popup appears inside a
		// window already at scale 1.0.
		window.addAction(Actions.sequence(
				PopWindow.getWindowShowAction(),
				new Action(){

					@Override
					public boolean act(float delta) {
						// The unlock flag is set before the popup is added, so a later success on
						// the same level skips the popup. Bomb is checked first, so at most one
						// popup shows per win.
						if(gameState.current_level==Settings.unlockLevel[0] && Utilities.info.x_bombUnlock==0){
							Utilities.info.x_bombUnlock=1;
							window.addActor(showUlockProp(Settings.SpeBubs.bomb_s));
						}else if(gameState.current_level==Settings.unlockLevel[1] && Utilities.info.x_steelUnlock==0){
							Utilities.info.x_steelUnlock=1;
							window.addActor(showUlockProp(Settings.SpeBubs.steel_s));
						}
						return true;
					}
			
				}
				));
		
	     return container;
	}
	
	public static Group showFailWindow(final GameScreen.GameState gameState){
		//停止背景音乐
		Utilities.stopMusic(Assets.music_bgmain);
		// Reports gamePause(4, level+1) and plays the failure sound when built, before the window
		// is attached.
		BubbleCandy.myRequestHandler.gamePause(4,gameState.current_level+1);
		
		Utilities.playSound(Assets.sound_failure);
		
		final Group container=new Group();
		final Group window=new Group();
		container.setSize(Settings.WIDTH, Settings.HEIGH);
		container.addActor(new Image(Assets.zhezhao));
		container.addActor(window);
		

		Image bg=new Image(Assets.pause_bg);
		Utilities.setScreenCenter(bg);
		
		window.addActor(bg);
		//Level1
		Image word_level=new Image(Assets.word_level);
		word_level.setPosition(bg.getX()+136, bg.getY()+521);
		//1
		ImageFont levelFont=new ImageFont(Assets.dialogLevelHash, 0.8f);
		levelFont.setText(""+(gameState.current_level+1));
		levelFont.setPosition(bg.getX()+240,bg.getY()+523);
		window.addActor(word_level);
		window.addActor(levelFont);
		//Fail
		Image word_lose=new Image(Assets.word_fail);
		word_lose.setPosition(bg.getX()+(bg.getWidth()-word_lose.getWidth())/2, bg.getY()+367);
		
		//Progress:
		Image word_progress=new Image(Assets.word_progress);
		word_progress.setPosition(bg.getX()+110, bg.getY()+286);
		//30%
		ImageFont progress=new ImageFont(Assets.dialogScoreHash,0.7f);
		progress.setText(gameState.progress+"%");
		progress.setPosition(word_progress.getRight()+10, word_progress.getY()+(-2));
		
		//close
		MyImageButton btn_close=new MyImageButton(Assets.btn_close);
	    btn_close.setPosition(bg.getX()+391,bg.getY()+490);
	    btn_close.setAction(new Action(){
			@Override
			public boolean act(float delta) {
				// Close resumes the handler and goes to the map without removing the container;
				// the screen change replaces it.
				BubbleCandy.myRequestHandler.gameResume();
				BubbleCandy.gameToMap(new MapScreen(gameState.current_level));
				return true;
			}
	    });
		
		
		MyImageButton btn_retry=new MyImageButton(Assets.btn_replay);
		btn_retry.setPosition(bg.getX()+(bg.getWidth()-btn_retry.getWidth())/2, bg.getY()+150);
		btn_retry.setAction(new Action(){
			@Override
			public boolean act(float delta) {
                BubbleCandy.myRequestHandler.gameResume();
				BubbleCandy.mGame.setScreen(new GameScreen(gameState.current_level));
				container.remove();
				return true;
			}
			
		});
		
		window.addActor(word_lose);
		window.addActor(word_progress);
		window.addActor(progress);
		window.addActor(btn_close);
		window.addActor(btn_retry);
		
		
		//得分
		ImageFont scoreLabel=new ImageFont(Assets.gameScoreHash,0.7f);
		scoreLabel.setText(""+gameState.current_score);
		scoreLabel.setPosition(bg.getX()+215-scoreLabel.getWidth()/2, bg.getY()+175);
		
		
		// The window starts 600 units up, drops 600 in 0.3s, then bounces up 50 and back down 50
		// to its resting place.
		window.setY(window.getY()+600);
		window.addAction(Actions.sequence(
				Actions.moveBy(0, -600,0.3f,Interpolation.sine),
				Actions.moveBy(0, 50,0.1f,Interpolation.sine),
				Actions.moveBy(0, -50,0.1f,Interpolation.sine)
				));
		
		return container;
	}
	
	
	/**
	 * The star count comes from Utilities.ScoreToStars, which also receives showAni. Three empty
	 * slots are drawn first, and the first starNum filled stars are placed on top at the same
	 * positions.
	 */
	public static Group getStarImage(int total_ball,int score,int level,boolean showAni){
		Group container=new Group();
		
		Image temp=new Image(Assets.dialog_star[0]);
		
		//determine the starNum;
		int starNum=Utilities.ScoreToStars(total_ball, level, score, showAni);
		
		//draw background
		for(int i=0;i<3;i++){
			Image starImage=new Image(Assets.dialog_star[1]);
			Utilities.setCenterOrigin(starImage);
			// Only the middle slot (i=1) is raised 15 units. The left slot tilts 30 degrees and
			// the right -30, so the outer stars fan out.
			float yoffset=(i==0 ?  0 : (i==1 ?  15 :  0)) ;
			if(i==0) starImage.setRotation(30);
			else if(i!=1) starImage.setRotation(-30);
			// Slot i sits at x = i*(w+10); for example, w=60 gives 0, 70 and 140.
			starImage.setPosition(i*starImage.getWidth()+i*10, yoffset);
			container.addActor(starImage);
		}
		//draw stars
		for(int i=0;i<3;i++){
			if(i<starNum){
				final Image starImage=new Image(Assets.dialog_star[0]);
				Utilities.setCenterOrigin(starImage);
				float yoffset=(i==0 ?  0 : (i==1 ?  15 :  0)) ;
				if(i==0) starImage.setRotation(30);
				else if(i!=1) starImage.setRotation(-30);
				starImage.setPosition(i*starImage.getWidth()+i*10, yoffset);
				if(showAni){
					starImage.setVisible(false);
					// Each star jumps 600 up while hidden, waits (i+1)*0.5s (0.5, 1.0, 1.5),
					// becomes visible, falls back in 0.3s and plays its sound, so the stars land
					// in turn.
					starImage.addAction(new SequenceAction(
							Actions.moveBy(0, 600),
							Actions.delay((i+1)*0.5f),
						    new Action(){
								@Override
								public boolean act(float delta) {
									starImage.setVisible(true);
									return true;
								}
						    },
						    Actions.moveBy(0, -600,0.3f),
						    new Action(){
								@Override
								public boolean act(float delta) {
									Utilities.playSound(Assets.sound_getStars);
									return true;
								}
			
						    }
						
							));
				}
				container.addActor(starImage);
			}
		}
		
		// Size comes from the filled-star texture, three wide by one high, and that box is what
		// callers position.
		container.setSize(temp.getWidth()*3, temp.getHeight());
		
		return container;
	}
}
