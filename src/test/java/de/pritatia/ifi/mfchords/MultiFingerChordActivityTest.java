package de.pritatia.ifi.mfchords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import de.pritatia.ifi.mfchords.utils.MFCRecognizer;
import de.pritatia.ifi.mfchords.views.CalibrationView;
import de.pritatia.ifi.mfchords.views.DemoView;

/** Launches the app the way a user does; run alone it is the app's start in its host. */
@RunWith(RobolectricTestRunner.class)
public class MultiFingerChordActivityTest {

	@Test
	public void launchShowsTabsAndSwitchesViews() {
		ActivityController<MultiFingerChordActivity> controller = Robolectric.buildActivity(MultiFingerChordActivity.class).setup();
		MultiFingerChordActivity activity = controller.get();
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(MFCRecognizer.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(MFCRecognizer.class, started).create().startCommand(0, 1);

		ActionBar bar = activity.getActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
		assertEquals(2, bar.getTabCount());
		assertEquals("Calibration", bar.getTabAt(0).getText());
		assertEquals("Demo", bar.getTabAt(1).getText());
		assertEquals(0, bar.getSelectedNavigationIndex());
		assertTrue(content(activity) instanceof CalibrationView);
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));

		bar.selectTab(bar.getTabAt(1));
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(content(activity) instanceof DemoView);

		bar.selectTab(bar.getTabAt(0));
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(content(activity) instanceof CalibrationView);
	}

	private static View content(MultiFingerChordActivity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		return content.getChildAt(0);
	}
}
