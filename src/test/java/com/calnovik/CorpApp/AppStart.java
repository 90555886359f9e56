/*
 * Launches the app with no saved login against the local server started by AppDriver.startStub,
 * follows each started activity in turn until a screen starts nothing, then prints that screen's
 * class name and the text of every shown TextView.
 */
package com.calnovik.CorpApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as the launcher does, with the stand-in server, and prints the screen that shows. Not a test: mvn test -Dtest=AppStart */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppDriver.startStub();
		Activity top = AppDriver.startMain(null);
		// Each built activity may start another in onCreate, as MainActivity opens the login
		// screen when no login is saved, so the chain is followed to its end.
		for (Intent next; (next = shadowOf(top).getNextStartedActivity()) != null;)
			top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		System.out.println("Screen: " + top.getClass().getSimpleName());
		print(top.getWindow().getDecorView());
	}

	private static void print(View view) {
		// isShown needs the view and all its ancestors visible; buttons and edit fields are
		// TextViews too, so their text prints.
		if (view instanceof TextView && view.isShown())
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
