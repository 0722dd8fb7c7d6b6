/*
 * Builds a scrollable column of level panels for one world of Settings.SpeNums.levels_every_world
 * levels. The constructor walks that world's levels from last to first: it builds a clickable
 * panel showing number, stars and score for each level up to the player's active count, and a
 * plain locked panel for the rest. Each panel goes to add(), which stacks it one row above the
 * previous one. init() must run first, because add() and currentY use the width and row height it
 * measures. Clicking an unlocked panel pulses it and then opens GameScreen for that level.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ScrollLevelView extends Group {


	int column;
	float width; 
	float elementHeight;
	float height;
	
	float currentY;
	public ScrollLevelView(MapScreen mapScreen,int showed_level ){
		init();
		// Integer division snaps to the world's first level: with 32 levels per world,
		// showed_level 40 gives levels 32..63, and -1 gives 0 because division truncates toward
		// zero.
		int start_level=( showed_level /Settings.SpeNums.levels_every_world)*Settings.SpeNums.levels_every_world;
		int end_level=start_level+Settings.SpeNums.levels_every_world;
		int current_level=Utilities.info.x_active_count;
		// Walking downward means the world's last level is added first at y 0, and its first level
		// ends up on the top row.
		for(int i=end_level-1;i >=start_level; i--){
			if(i<=current_level){
			final Group group=new Group();
			Image levelbg=new Image(Assets.panel[0]);
			group.setSize(levelbg.getWidth(), levelbg.getHeight());
			group.addActor(levelbg);
			final ImageFont levelLabel=new ImageFont(Assets.levelHash, 0.8f);
			levelLabel.setText((i+1)+"");
			levelLabel.setPosition(67-levelLabel.getWidth()/2,44);
			group.addActor(levelLabel);
			final int level;
			int starNum=Utilities.info.getStarsInLevel(i);
			for(int k=0; k< 3; k++ ){
				Image star=null;
				if(k< starNum ){
					star=new  Image(Assets.levelstar[0]);
				}else{
					star=new  Image(Assets.levelstar[1]);
				}
				star.setPosition(272+star.getWidth()*k, 40);
				group.addActor(star);
			}
			final ImageFont scoreLabel=new ImageFont(Assets.levelScoreHash, 0.8f);
			scoreLabel.setText(Utilities.info.getScoreInLevel(i)+"");
			scoreLabel.setPosition(197-scoreLabel.getWidth()/2,47);
			group.addActor(scoreLabel);
			level=i;
			group.addListener(new ClickListener(){   
				@Override  
				public void clicked(InputEvent event, float x, float y){  
					Utilities.setCenterOrigin(group);
					group.addAction(
							new SequenceAction(
									Actions.scaleBy(0.1f, 0.1f,0.1f),
									Actions.scaleBy(-0.1f, -0.1f,0.1f),
									new Action(){
										public boolean act(float delta) {
											Utilities.playSound(Assets.sound_select);
											BubbleCandy.mapToGame(new GameScreen(level));
											return true;
										}
									}
							)
					);	
				}
			});
			if( i ==current_level && showed_level==-1 ){
				// currentY is an offset from start_level in row heights, e.g. level 35 in world
				// 32..63 gives 3 rows; it stays 0 when no level of this world is unlocked.
				currentY = (current_level-start_level) * elementHeight;
			}else if(showed_level!=-1){
				currentY = (showed_level-start_level) * elementHeight;
			}
			add(group);
			}else{
				final Group group=new Group();
				Image levelbg=new Image(Assets.panel[1]);
				group.setSize(levelbg.getWidth(), levelbg.getHeight());
				group.addActor(levelbg);
				add(group);
			}
			
		}
	
	}
	
	public void init(){
        Image levelbg=new Image(Assets.panel[1]);
        width=levelbg.getWidth();
        this.elementHeight=levelbg.getHeight();
        this.setWidth(width);
	}
	
	public void add(Actor actor){
		actor.setPosition((Settings.WIDTH-width) / 2, column * elementHeight);
		addActor(actor);
		column ++;
		setHeight(column * elementHeight);
	}

}
