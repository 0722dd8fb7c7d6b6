/*
 * Image used as a button: it shows the down drawable while pressed and inside, the up drawable
 * otherwise, and on release inside it plays the select sound and adds its action. While disabled,
 * touches change nothing and the given disabled image stays until setEnable restores the up image.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MyImageButton extends Image {
	Action action = null;
	boolean enable = true;
	Drawable touchup, touchdown;
	/**
	 * Reference to the button for use inside the listener, where this is the listener.
	 */
	MyImageButton mybutton=this;
	public MyImageButton(Drawable imageUp, Drawable imageDown)
	{
		super(imageUp);
		touchup=imageUp;
		touchdown=imageDown;
		addListener(new ClickListener()
		{
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				if(enable==true){
					setDrawable(touchdown);
				}

				return true;
			}

			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if(enable==true){
					if(mybutton.hit(x, y, true)!=null){
						// With no action set, a release only restores the up image.
						if(action!=null){
							Utilities.playSound(Assets.sound_select);
							mybutton.addAction(action);
						}
					}
					setDrawable(touchup);
				}
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				super.touchDragged(event, x, y, pointer);
				if(enable==true){
					if (mybutton.hit(x, y, true) != null) {
						setDrawable(touchdown);
					} else {
						setDrawable(touchup);
					}
				}
			}
		});
	}
	
	/**
	 * Takes the first two regions as up and down images; any further ones are ignored.
	 */
	public MyImageButton(TextureAtlas.AtlasRegion... images) {
		this(new TextureRegionDrawable(images[0]), new TextureRegionDrawable(images[1]));
	}
	
	/**
	 * Up and down share one region, so pressing shows no change.
	 */
	public MyImageButton(TextureAtlas.AtlasRegion imageUp) {
		this(new TextureRegionDrawable(imageUp), new TextureRegionDrawable(imageUp));
	}
	
	public MyImageButton(TextureAtlas.AtlasRegion imageUp, TextureAtlas.AtlasRegion imageDown) {
		this(new TextureRegionDrawable(imageUp), new TextureRegionDrawable(imageDown));
	}
	
	public void setAction(Action mAction)
	{
		this.action=mAction;
	}
	
	public void setDisable(TextureRegion texture)
	{
		enable=false;
		setDrawable(new TextureRegionDrawable(texture));
	}
	
	public void setEnable()
	{
		enable=true;
		setDrawable(touchup);
	}
	
}
