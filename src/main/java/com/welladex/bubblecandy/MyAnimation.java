/*
 * Image actor that plays a frame animation by swapping its drawable's region as time passes,
 * looping by default. Time advances in draw by the frame delta, not in act, so frames move only
 * while the actor is drawn and not stopped. It can act as a button: when clickable it scales up on
 * press and back on release, and a release inside it runs the set action whether clickable or not.
 * With remove-when-finish set, it takes itself off the stage once the animation reports finished.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

public class MyAnimation extends Image {
	Animation<TextureRegion> animation;
	float stateTime;
	TextureRegionDrawable drawable;
	Action mAction;
	boolean STOP_ANIMATION = false;
	boolean mRemove = false;
	boolean isClickable = false;
	
	/**
	 * The first frame sets the starting image and the actor's size.
	 */
	public MyAnimation ( float frameDuration, TextureRegion... keyFrames ) {
		animation = new Animation(frameDuration, keyFrames);
		stateTime = 0f;
		init(keyFrames[0]);
	}
	
	public MyAnimation(float frameDuration,
			Array<TextureRegion> keyFrames) {
		animation = new Animation(frameDuration, keyFrames);
		stateTime = 0f;
		init(animation.getKeyFrame(0));
	}
	
	private void init(TextureRegion texture) {
		// A throwaway Image gives the region's natural size.
		Image tmp = new Image(texture);
		drawable = new TextureRegionDrawable(texture);
		setDrawable(drawable);
		setSize(tmp.getWidth(), tmp.getHeight());
		
		Utilities.setCenterOrigin(this);
		setPlayMode(Animation.PlayMode.LOOP);
		addListener(new ClickListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Returning true claims the touch so touchUp is delivered.
				super.touchDown(event, x, y, pointer, button);
				
				if(isClickable == true) {
					addAction(Actions.scaleBy(0.1f, 0.1f, 0.1f));
				}
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// The action runs only if the pointer is released over the actor.
				if(hit(x, y, true) != null) {
					if(mAction != null) {
						addAction(mAction);
					}
				}
				if(isClickable == true) {
					addAction(Actions.scaleBy(-0.1f, -0.1f, 0.1f));
				}
			}
			
		});
	}
	
	@Override
	public void setSize(float width, float height) {
		setWidth(width);
		setHeight(height);
	}
	
	public void setPlayMode(Animation.PlayMode playMode) {
		animation.setPlayMode(playMode);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The current region is drawn first, then advanced for the next draw.
		super.draw(batch, parentAlpha);
		if(STOP_ANIMATION == false) {
			stateTime += Gdx.graphics.getDeltaTime();
			drawable.setRegion(animation.getKeyFrame(stateTime));
		}
		
		if(mRemove == true && this.isFinish() == true) {
			this.remove();
		}
	}
	
	public void setClickable(boolean clickable) {
		isClickable = clickable;
	}
	
	public void setAction(Action action) {
		mAction = action;
	}
	
	/**
	 * Shows the first frame again; the stop and remove flags are left as they are.
	 */
	public void reset() {
		stateTime = 0f;
		drawable.setRegion(animation.getKeyFrame(0));
	}
	
	public boolean isFinish() {
		return animation.isAnimationFinished(stateTime);
	}
	
	public boolean isAnimationFinished(float time) {
		return animation.isAnimationFinished(time);
	}
	
	public TextureRegion getKeyFrame(float time) {
		return animation.getKeyFrame(time);
	}
	
	public int getKeyFrameIndex(float time) {
		return animation.getKeyFrameIndex(time);
	}
	
	public void setStop(boolean value) {
		STOP_ANIMATION = value;
	}
	
	public boolean isStop() {
		return STOP_ANIMATION;
	}

	public void setRemoveWhenFinish(boolean isRemove) {
		mRemove = isRemove;
	}
}
