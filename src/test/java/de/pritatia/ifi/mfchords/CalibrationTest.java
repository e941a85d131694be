/*
 * Drives the Calibration tab through AppDriver as a user would. It records nine chords three times
 * each, then checks the written file and the finished state. It then checks that a later press is
 * recognised and that the hand model follows reused pointer ids.
 */
package de.pritatia.ifi.mfchords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calibration through the Calibration tab, then recognition there. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {

	@Test
	public void twentySevenPosturesCalibrateThenPosturesAreRecognised() throws Exception {
		AppDriver app = new AppDriver();
		ImageView image = app.screen().findViewById(R.id.instruction);
		View finished = app.screen().findViewById(R.id.finished);

		// Two fingers alone make no chord: the first instruction stays shown, and the 27-line
		// count below proves this touch wrote no entry.
		app.down(0, new PointF(150, 700));
		app.down(1, new PointF(900, 650));
		app.liftAll();
		assertEquals(R.drawable.nf_index, shadowOf(image.getDrawable()).getCreatedFromResId());

		for (int round = 0; round < 3; round++)
			for (int chord = 0; chord < 9; chord++) {
				app.press(chord, round);
				app.liftAll();
			}

		File file = new File(Environment.getExternalStoragePublicDirectory("NormalizedDataSets"), "defaultCalibration.txt");
		List<String> lines = Files.readAllLines(file.toPath());
		assertEquals(27, lines.size());
		for (int i = 0; i < 27; i++)
			assertTrue(lines.get(i).endsWith(";" + AppDriver.CHORDS[i % 9]));
		assertEquals(View.INVISIBLE, image.getVisibility());
		assertEquals(View.VISIBLE, finished.getVisibility());

		app.press(4, 1);
		app.liftAll();
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals(View.INVISIBLE, finished.getVisibility());
		assertEquals(R.drawable.ti_ring, shadowOf(image.getDrawable()).getCreatedFromResId());

		// Ids 0 and 1 were lifted and id 0 went down elsewhere, so the hand model must hold the
		// points of ids 0, 2 and 3, compared as sets.
		assertEquals(app.reuseFirstId(), new HashSet<PointF>(app.recognizer.getHandModel().allPoints));
		app.liftAll();
	}
}
