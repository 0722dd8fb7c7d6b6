package com.welladex.bubblecandy;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A button that beats forever around its centre and, like MyImageButton, runs its action on a
 * release that stays over it.
 */
public class BeatButton extends MyImageButton {

	public BeatButton(TextureRegion region, Action mAction) {
		super(new TextureRegionDrawable(region), new TextureRegionDrawable(region));
		setAction(mAction);
		// The origin is centred before the beat is added, so the beat runs around the middle, not
		// the bottom-left corner.
		Utilities.setCenterOrigin(this);
		addAction(Utilities.getBeatAction());
	}
}
