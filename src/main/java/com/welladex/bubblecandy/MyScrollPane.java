package com.welladex.bubblecandy;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * A ScrollPane whose fling starts at its velocity times the speed rate and stops once it has run
 * for the fling stop time.
 */
public class MyScrollPane extends ScrollPane {
	float speedRate = 1;
	/**
	 * MAX_VALUE means a fling is never cut short until a stop time is set.
	 */
	float flingStopTime = Float.MAX_VALUE;
	float flingRunTime;
	boolean wasFlinging;

	public MyScrollPane(Actor widget) {
		super(widget);
	}

	public void setScrollSpeedRate(float rate) {
		speedRate = rate;
	}

	public void setFlingStopTime(float time) {
		flingStopTime = time;
	}

	@Override
	public void act(float delta) {
		if (isFlinging()) {
			// Scaled once, on the first frame of a fling; scaling every frame would compound. Rate
			// 2 doubles the start velocity once.
			if (!wasFlinging) {
				flingRunTime = 0;
				setVelocityX(getVelocityX() * speedRate);
				setVelocityY(getVelocityY() * speedRate);
			}
			flingRunTime += delta;
			if (flingRunTime >= flingStopTime) {
				setVelocityX(0);
				setVelocityY(0);
			}
		}
		// Recorded before super.act, so the next frame can tell a new fling from one still
		// running.
		wasFlinging = isFlinging();
		super.act(delta);
	}
}
