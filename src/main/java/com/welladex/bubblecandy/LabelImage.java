/*
 * Button group with up, down and disabled looks and an optional action. The touch listener shows
 * the down look while the pointer is over the button, and a release inside it plays a sound and
 * runs the action. setDisable shows the disabled drawable and makes the listener ignore touches.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class LabelImage extends Group {
	TextureRegionDrawable upbg ;
	TextureRegionDrawable downbg;
	TextureRegionDrawable disablebg ;
	boolean disable = false;
	Action  mAction ;
	Image background;
	
	/**
	 * One region serves as all three looks.
	 */
	public LabelImage(TextureAtlas.AtlasRegion drawable) {
		downbg = new TextureRegionDrawable (drawable);
		disablebg = new TextureRegionDrawable (drawable);
		init(drawable);
	}
	
	/**
	 * The up region doubles as the disabled look.
	 */
	public LabelImage(TextureAtlas.AtlasRegion updrawable, TextureAtlas.AtlasRegion downdrawable) {
		downbg= new TextureRegionDrawable (downdrawable);
		disablebg = new TextureRegionDrawable (updrawable);
		init(updrawable);
	}
	public LabelImage(TextureAtlas.AtlasRegion updrawable,TextureAtlas.AtlasRegion downdrawable , TextureRegion disabledrawable) {
		downbg= new TextureRegionDrawable (downdrawable);
		disablebg = new TextureRegionDrawable (disabledrawable);
		init(updrawable);
	}
	/**
	 * Needs at least two regions; a single region binds to the one-argument constructor.
	 */
	public LabelImage(TextureAtlas.AtlasRegion...images) {
		this(images[0], images[1]);
	}

	private void init( TextureRegion drawable) {
		upbg = new TextureRegionDrawable (drawable);
		background = new Image(drawable);
		this.setSize(background.getWidth(), background.getHeight());
		addActor(background);
		this.addListener(new ClickListener() {
			
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				if(!disable){
					background.setDrawable(downbg);
				}
				// Returns true even when disabled, so the touch is taken without any change of
				// look.
				return true;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
				if(!disable){
					// The look follows the pointer: down while over the button, up once dragged
					// off, matching where a release would count.
					if(background.hit(x, y, true)!=null){
						background.setDrawable(downbg);
					}else{
						background.setDrawable(upbg);
					}
				}
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if(!disable){
					if(background.hit(x, y, true)!=null){
						Utilities.playSound(Assets.sound_menu);
						if(mAction!=null){
							background.addAction(mAction);
						}
					}
					// The up look comes back after every release, whether inside or not.
					background.setDrawable(upbg);
				}
			}
		});
	}


	public void setDisable(boolean disable_value){
		disable = disable_value;
		background.setDrawable( disable ? disablebg : upbg );
	}

	public void setAction(Action action){
		mAction = action;
	}
	
	public void addLableImage(Actor actor){
		// Centers the actor in the group; e.g. a 100 by 40 label in a 200 by 80 button lands at
		// (50, 20).
		actor.setPosition((getWidth()-actor.getWidth())/2, (getHeight() - actor.getHeight())/2);
		addActor(actor);
	}

}
