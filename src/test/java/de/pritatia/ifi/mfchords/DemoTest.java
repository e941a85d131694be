/*
 * Checks the Demo tab twice: once with a calibration file written straight to disk, once without
 * any calibration. The first test builds a two-step TP_middle press finger by finger, then adds a
 * tapping finger, a cancelled gesture and a TI_ring press. The second test only checks that
 * touches are tracked when no chord can be named.
 */
package de.pritatia.ifi.mfchords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.pritatia.ifi.mfchords.utils.HandModel;
import de.pritatia.ifi.mfchords.utils.RelativeMeasurement;

/** The Demo tab predicts fingers, recognises chords and names the tapping finger. */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {

	@Test
	public void demoRecognisesChordAndNamesTappingFinger() throws Exception {
		AppDriver app = new AppDriver();
		File dir = Environment.getExternalStoragePublicDirectory("NormalizedDataSets");
		dir.mkdirs();
		// Writes the 27 entries, one per chord and round, through processPoints and getEntry, into
		// the file name CalibrationTest reads back.
		FileWriter out = new FileWriter(new File(dir, "defaultCalibration.txt"));
		for (int round = 0; round < 3; round++)
			for (int chord = 0; chord < 9; chord++) {
				RelativeMeasurement rm = app.recognizer.processPoints(
						new ArrayList<PointF>(Arrays.asList(AppDriver.posture(chord, round))), AppDriver.isTwoStep(chord));
				rm.setID(AppDriver.CHORDS[chord]);
				out.write(rm.getEntry());
			}
		out.close();
		app.selectTab(1);
		ImageView image = app.screen().findViewById(R.id.instruction);
		TextView finger = app.screen().findViewById(R.id.finger);
		HandModel hand = app.recognizer.getHandModel();

		PointF[] points = AppDriver.posture(7, 1);
		app.down(0, points[0]);
		app.down(1, points[1]);
		// After the first two touches of a two-step chord, the untouched index, middle and ring
		// fingers already have predictions.
		assertTrue(hand.index.isPredictedPositionSet() && hand.middle.isPredictedPositionSet() && hand.ring.isPredictedPositionSet());

		// Waiting past 100 ms, as AppDriver.press does, makes the third touch the second step of
		// the chord.
		Thread.sleep(120);
		app.down(2, points[2]);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(R.drawable.tp_middle, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals("chordBasisTP", hand.chordBasis);

		PointF index = hand.index.getPredictedPosition();
		// This touch is 30 pixels off the predicted index on each axis, inside the 100-pixel box
		// FingerTest checks, so the tap is named index.
		app.down(3, new PointF(index.x + 30, index.y + 30));
		assertEquals(View.VISIBLE, finger.getVisibility());
		assertEquals("index", finger.getText().toString());
		app.up(3);
		assertEquals(View.INVISIBLE, finger.getVisibility());
		app.liftAll();
		assertEquals(View.INVISIBLE, image.getVisibility());

		app.press(7, 1);
		// The TI_ring press after the cancel is named correctly with basis TI, so the cancel left
		// nothing of the TP_middle gesture behind.
		app.cancel();
		app.press(4, 1);
		assertEquals(R.drawable.ti_ring, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals("chordBasisTI", hand.chordBasis);
		app.liftAll();
	}

	@Test
	public void demoWithoutCalibrationShowsNoChord() throws Exception {
		AppDriver app = new AppDriver();
		app.selectTab(1);
		ImageView image = app.screen().findViewById(R.id.instruction);

		// No calibration is written in this test and newProcess cleared the data set. No chord
		// image may show, yet the hand model still follows pointer ids 0, 2 and 3.
		HashSet<PointF> down = app.reuseFirstId();
		assertFalse(image.isShown() && image.getDrawable() != null);
		assertEquals(down, new HashSet<PointF>(app.recognizer.getHandModel().allPoints));
		app.liftAll();
	}
}
