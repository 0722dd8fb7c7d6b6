/*
 * Stage scaled to a fixed virtual size by a stretch viewport, which also passes each key press to
 * an optional callback after normal handling.
 */
package com.welladex.bubblecandy;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class MyStage extends Stage {
	
	private MyKeyAction myKeyAction;
	
	public MyStage(int width, int heigh, boolean b) {
		super(new StretchViewport(width, heigh));
	}
	
	public void setMyKeyAction(MyKeyAction action) {
		myKeyAction = action;
	}

	@Override
	public boolean keyDown(int keyCode) {
		// The callback runs whatever the stage returns, and the stage's result is passed back
		// unchanged.
		boolean result = super.keyDown(keyCode);
		if (myKeyAction != null) {
			myKeyAction.keyDownAction(keyCode);
		}
		return result;
	}
	
	interface MyKeyAction {
		void keyDownAction(int keyCode);
	}
	
}
