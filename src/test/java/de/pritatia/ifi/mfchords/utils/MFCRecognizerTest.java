/*
 * Checks MFCRecognizer's preprocessing, which picks a chord basis and orders the touches. It also
 * checks that a classifier written to file and read back by a fresh service classifies a probe the
 * same way.
 */
package de.pritatia.ifi.mfchords.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.pritatia.ifi.mfchords.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class MFCRecognizerTest {

	/**
	 * Reads the values in pairs as x and y, so it needs an even count.
	 */
	private static ArrayList<PointF> touches(float... xy) {
		ArrayList<PointF> touches = new ArrayList<PointF>();
		for (int i = 0; i < xy.length; i += 2)
			touches.add(new PointF(xy[i], xy[i + 1]));
		return touches;
	}

	@Test
	public void preProcessPicksTheChordBasisFromTheFirstTwoTouches() {
		MFCRecognizer recognizer = new MFCRecognizer();
		// These points sit close to where the basis changes. A second touch 601 right and 399
		// below the first gives TP, while one 600 right on the same level, or 700 right and 400
		// below, gives TI.
		recognizer.preProcess(touches(100, 500, 701, 899), true);
		assertEquals(Constants.ChordBasis_TP, recognizer.handModel.chordBasis);
		recognizer.preProcess(touches(100, 500, 700, 500), true);
		assertEquals(Constants.ChordBasis_TI, recognizer.handModel.chordBasis);
		recognizer.preProcess(touches(100, 500, 800, 900), true);
		assertEquals(Constants.ChordBasis_TI, recognizer.handModel.chordBasis);
		// A one-step press with the same first touch gives NF.
		recognizer.preProcess(touches(100, 500, 900, 500), false);
		assertEquals(Constants.ChordBasis_NF, recognizer.handModel.chordBasis);
	}

	@Test
	public void processPointsMeasuresTheSortedTouchesInTheOrderOfTheBasis() {
		MFCRecognizer recognizer = new MFCRecognizer();
		// Touches already in basis order stay as given. The same touches reversed, as a one-step
		// press, are put back into that order, and the third case moves (350,400) ahead of
		// (150,700).
		recognizer.processPoints(touches(150, 700, 900, 650, 500, 300), true);
		assertEquals(touches(150, 700, 900, 650, 500, 300), recognizer.handModel.allPoints);
		recognizer.processPoints(touches(500, 300, 900, 650, 150, 700), false);
		assertEquals(touches(150, 700, 900, 650, 500, 300), recognizer.handModel.allPoints);
		recognizer.processPoints(touches(680, 350, 150, 700, 350, 400), true);
		assertEquals(touches(350, 400, 150, 700, 680, 350), recognizer.handModel.allPoints);
	}

	@Test
	public void writtenCalibrationReadsBackToTheSameClassification() throws Exception {
		// Clearing the static data set first means only the nine instances fed here train the
		// classifier: three rounds each of NF_index, TI_ring and TP_middle.
		AppDriver.newProcess();
		MFCRecognizer calibrated = Robolectric.buildService(MFCRecognizer.class).create().get();
		for (int round = 0; round < 3; round++)
			for (int chord : new int[] {0, 4, 7})
				calibrated.feedClassifier(calibrated.processPoints(new ArrayList<PointF>(Arrays.asList(AppDriver.posture(chord, round))),
						AppDriver.isTwoStep(chord)), AppDriver.CHORDS[chord]);
		calibrated.createClassifier();
		// The probe is the round-0 TP_middle posture moved by five to ten pixels; for example,
		// (150,700) becomes (160,690).
		RelativeMeasurement probe = calibrated.processPoints(touches(160, 690, 910, 640, 505, 310), true);
		assertEquals("TP_middle", calibrated.getClassifiedMFC(probe));
		calibrated.writeCalibToFile();

		// With the static state cleared again, the restarted service can only classify from what
		// readInCalibration loads.
		AppDriver.newProcess();
		MFCRecognizer restarted = Robolectric.buildService(MFCRecognizer.class).create().get();
		restarted.readInCalibration();
		assertEquals("TP_middle", restarted.getClassifiedMFC(probe));
	}
}
