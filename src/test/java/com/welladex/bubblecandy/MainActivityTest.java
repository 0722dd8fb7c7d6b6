package com.welladex.bubblecandy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static boolean holdsAdBanner(View view) {
		if (view instanceof TextView && "Ad".contentEquals(((TextView) view).getText())) {
			return view.isShown();
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (holdsAdBanner(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void startsShowsTheBannerAndTheReminderService() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		MainActivity activity = controller.create().start().resume().visible().get();

		assertTrue(holdsAdBanner(activity.getWindow().getDecorView()));
		Intent service = Shadows.shadowOf(activity).getNextStartedService();
		assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
		assertEquals(MainActivity.SERVICE_NAME, service.getAction());

		controller.pause().stop().destroy();
	}
}
