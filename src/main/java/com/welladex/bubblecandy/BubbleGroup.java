/*
 * Shows a texture as a group that can bounce in a repeating loop and runs an assigned action, with
 * a select sound, when tapped. The constructor sizes the group to the texture, optionally starts
 * the bounce and installs the click listener, and setAction supplies what a tap runs.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class BubbleGroup extends Group {
	TextureRegionDrawable normalDrawable;
	private Image background;
	private Action mAction = null;
	private float ratio = 0.15f;
	private float jumpTime = 0.5f;
	public void setBackground(TextureRegion textureRegion) {
		background = new Image(new TextureRegionDrawable(textureRegion));
		addActor(background);
		setSize(background.getWidth(), background.getHeight());
		// Centering the origin makes scale or rotation actions pivot around the middle.
		setOrigin(getWidth()/2, getHeight()/2);
		
	}
	public BubbleGroup(TextureRegion textureRegion, boolean jump) {
		setBackground(textureRegion);
		if(jump){
			// Three hops at 15%, 7.5% and 3% of the height, each falling back by the same amount
			// so a cycle ends where it began and the forever loop does not drift. E.g. height 100:
			// 15 up and down in 0.5s each, then 7.5 in 0.25s each, then 3 in about 0.167s each,
			// about 1.83s per cycle.
			float jumpHight =ratio*getHeight();
			final Interpolation upInterpolation = Interpolation.sineOut;
			final Interpolation downInterpolation = Interpolation.sineIn;
			 Action jump1 = Actions.moveBy(0, jumpHight, jumpTime, upInterpolation);
			Action fall1 = Actions.moveBy(0, -jumpHight, jumpTime, downInterpolation);
			Action jump2 = Actions.moveBy(0, jumpHight*0.5f, jumpTime/2, upInterpolation);
			Action fall2 = Actions.moveBy(0, -jumpHight*0.5f, jumpTime/2, downInterpolation);
			Action jump3 = Actions.moveBy(0, jumpHight*0.2f, jumpTime/3, upInterpolation);
			Action fall3 = Actions.moveBy(0, -jumpHight*0.2f, jumpTime/3, downInterpolation);
			SequenceAction sequenceAction = new SequenceAction();
			sequenceAction.addAction(jump1);
			sequenceAction.addAction(fall1);
			sequenceAction.addAction(jump2);
			sequenceAction.addAction(fall2);
			sequenceAction.addAction(jump3);
			sequenceAction.addAction(fall3);
			addAction(Actions.forever(sequenceAction));
		}
		this.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Returning true makes this listener receive the matching touchUp.
				super.touchDown(event, x, y, pointer, button);
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Runs on any release after a press on the group, even if the pointer has moved
				// off it.
				if(mAction!=null){
					Utilities.playSound(Assets.sound_select);
					addAction(mAction);
				}
			}
		});

	}
	
	public void setAction(Action action){
		mAction = action;
	}
	
}
