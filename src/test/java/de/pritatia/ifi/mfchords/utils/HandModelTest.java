/*
 * Checks the hand model's geometry in three parts. It tests the measurements taken from a base
 * pair and a third touch, and the mapping of touches to fingers for a named chord. It also tests
 * the predicted positions of the untouched fingers for each chord basis.
 */
package de.pritatia.ifi.mfchords.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandModelTest {

	private static void assertAt(float x, float y, PointF p) {
		// Both coordinates are compared within 0.01, enough for the three-decimal expected values
		// below.
		assertEquals(x, p.x, 0.01);
		assertEquals(y, p.y, 0.01);
	}

	@Test
	public void relativeMeasurementsOfAKnownTriangle() {
		HandModel hand = new HandModel();
		PointF b1 = new PointF(0, 0), b2 = new PointF(4, 0), p = new PointF(1, 3);
		// With b1 at the origin, b2 four to its right and p at (1,3), the distances are: d1 =
		// |b1p| = sqrt(1+9), d2 = |b2p| = sqrt(9+9) and d3 = |b1b2| = 4. The three points are kept
		// in that order.
		RelativeMeasurement rm = hand.GetRelativeMeasurements(b1, b2, p);
		assertEquals(Arrays.asList(b1, b2, p), hand.allPoints);
		assertEquals(Math.sqrt(10), rm.getD1(), 1e-9);
		assertEquals(Math.sqrt(18), rm.getD2(), 1e-9);
		assertEquals(4, rm.getD3(), 1e-9);
		// distance ratios and point-line distances over 4.8, angles in degrees over 360
		assertArrayEquals(new double[] {0.164702, 0.155282, 0.220971, 0.198792, 0.176208, 0.125,
				0.138889, 0.15625, 0.25, 1 / 3.0, 0.25, 0.4}, rm.getInstanceMeasures(), 1e-6);
	}

	@Test
	public void recognisedChordPutsTouchesOnTheFingersItNames() {
		HandModel hand = new HandModel();
		PointF a = new PointF(10, 20), b = new PointF(30, 40), c = new PointF(50, 60);
		hand.allPoints.addAll(Arrays.asList(a, b, c));
		// TI_RING puts the second touch on the thumb, the first on the index and the third on the
		// ring finger.
		hand.updateRemainingFingerPositions(Constants.TI_RING);
		assertEquals(Arrays.asList(b, a, c), Arrays.asList(hand.thumb.position, hand.index.position, hand.ring.position));
		// TP_INDEX reads the touches as thumb, pinky and index, and it clears the ring position
		// set by the call before.
		hand.updateRemainingFingerPositions(Constants.TP_INDEX);
		assertEquals(Arrays.asList(a, b, c), Arrays.asList(hand.thumb.position, hand.pinky.position, hand.index.position));
		assertFalse(hand.ring.isPositionSet());
		// NF_MIDDLE maps the touches to index, ring and middle, in that order.
		hand.updateRemainingFingerPositions(Constants.NF_MIDDLE);
		assertEquals(Arrays.asList(a, b, c), Arrays.asList(hand.index.position, hand.ring.position, hand.middle.position));
	}

	@Test
	public void predictsTheUntouchedFingersOfEachBasis() {
		HandModel hand = new HandModel();
		// Each case places only the fingers of its basis, and reset between cases keeps earlier
		// positions out of later predictions.
		hand.chordBasis = Constants.ChordBasis_TI;
		hand.index.setPosition(new PointF(0, 0));
		hand.thumb.setPosition(new PointF(100, 0));
		hand.predictFingerPositions();
		assertAt(-44.212f, -32.715f, hand.middle.getPredictedPosition());
		assertAt(-33.664f, -129.702f, hand.pinky.getPredictedPosition());

		hand.reset();
		hand.chordBasis = Constants.ChordBasis_TP;
		hand.thumb.setPosition(new PointF(0, 0));
		hand.pinky.setPosition(new PointF(100, 0));
		hand.predictFingerPositions();
		assertAt(39.395f, -41.195f, hand.index.getPredictedPosition());
		assertAt(85.056f, -29.420f, hand.ring.getPredictedPosition());

		hand.reset();
		hand.chordBasis = Constants.ChordBasis_NF;
		hand.thumb.setPosition(new PointF(-200, 100));
		hand.index.setPosition(new PointF(-100, 0));
		hand.middle.setPosition(new PointF(0, 0));
		hand.predictFingerPositions();
		assertAt(82.225f, 81.824f, hand.ring.getPredictedPosition());
		assertAt(148.027f, 226.481f, hand.pinky.getPredictedPosition());

		// No basis is assigned in this case. Middle, ring and pinky still give predictions for
		// index and thumb, while the touched ring finger gets none.
		hand.reset();
		hand.middle.setPosition(new PointF(0, 10));
		hand.ring.setPosition(new PointF(100, 10));
		hand.pinky.setPosition(new PointF(200, 60));
		hand.predictFingerPositions();
		assertTrue(hand.index.isPredictedPositionSet() && hand.thumb.isPredictedPositionSet());
		assertFalse(hand.ring.isPredictedPositionSet());
	}
}
