package de.pritatia.ifi.mfchords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import de.pritatia.ifi.mfchords.utils.MFCRecognizer;
import de.pritatia.ifi.mfchords.views.CalibrationView;
import de.pritatia.ifi.mfchords.views.DemoView;

/** Launches the app the way a user does; run alone it is the app's start in its host. */
@RunWith(RobolectricTestRunner.class)
public class MultiFingerChordActivityTest {

	@Test
	public void launchShowsTabsAndSwitchesViews() throws Exception {
		AppDriver app = new AppDriver();
		// Launching the activity starts the recognizer service.
		assertEquals(MFCRecognizer.class.getName(), app.started.getComponent().getClassName());

		ActionBar bar = app.activity.getActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_TABS, bar.getNavigationMode());
		assertEquals(2, bar.getTabCount());
		assertEquals("Calibration", bar.getTabAt(0).getText());
		assertEquals("Demo", bar.getTabAt(1).getText());
		assertEquals(0, bar.getSelectedNavigationIndex());
		assertTrue(onlyView(app) instanceof CalibrationView);
		// True means the options menu is to be shown.
		assertTrue(app.activity.onCreateOptionsMenu(new RoboMenu(app.activity)));

		// Each switch must replace the view, not put a second one beside it.
		app.selectTab(1);
		assertTrue(onlyView(app) instanceof DemoView);
		app.selectTab(0);
		assertTrue(onlyView(app) instanceof CalibrationView);
	}

	/** The view on screen, checked to be the only one in the activity's content. */
	private static View onlyView(AppDriver app) {
		// A detached fragment's view leaves the content, so exactly one child shows that the last
		// switch replaced the view.
		assertEquals(1, ((ViewGroup) app.screen().getParent()).getChildCount());
		return app.screen();
	}
}
