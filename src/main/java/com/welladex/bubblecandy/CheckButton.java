/*
 * Image button with two looks: setCheck swaps between the enable and disable drawables, and a
 * release inside its bounds plays a sound and runs the action given to setAction. Every
 * constructor passes down to the Drawable one, which starts on the enable look.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CheckButton extends Image {

	Action action = null;
	Drawable enableDrawable;
	Drawable disableDrawable;
	boolean isActivited = false;
	CheckButton mybutton=this;

	public CheckButton(Drawable imageEnable, Drawable imageDisable) {
		super(imageEnable);
		this.enableDrawable = imageEnable;
		this.disableDrawable = imageDisable;
		addListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// Checking the hit at the release point skips releases after the finger slid off
				// the button.
				if (mybutton.hit(x, y, true) != null) {
					if (action != null) {
						Utilities.playSound(Assets.sound_menu);
						mybutton.addAction(action);
					}
				}

			}
		});
	}
	 public CheckButton(TextureAtlas.AtlasRegion imageEnable) {
		 this(new TextureRegionDrawable(imageEnable), new TextureRegionDrawable(imageEnable));
	}
	/**
	 * Needs at least two regions; a call with a single region binds to the one-region constructor
	 * instead.
	 */
	public CheckButton(TextureAtlas.AtlasRegion... images) {
		 this(new TextureRegionDrawable(images[0]), new TextureRegionDrawable(images[1]));
	}

	public CheckButton(TextureAtlas.AtlasRegion imageEnable, TextureAtlas.AtlasRegion imageDisable) {
		this(new TextureRegionDrawable(imageEnable), new TextureRegionDrawable(imageDisable));
	}
	public void setAction(Action action) {
		this.action = action;
	}

	public void setCheck(boolean value) {
		isActivited = value;
		this.setDrawable(isActivited ? enableDrawable : disableDrawable);
	}
}
