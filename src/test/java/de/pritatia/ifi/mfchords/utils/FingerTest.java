/*
 * Checks a finger's touch and release tests against its predicted position.
 */
package de.pritatia.ifi.mfchords.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FingerTest {

	@Test
	public void touchesOnlyWithin100PixelsOnBothAxes() {
		Finger finger = new Finger(Constants.INDEX, new PointF(0, 0));
		finger.setPredictedPosition(new PointF(300, 300));
		// Each miss is 101 pixels off on one axis only, which shows the box is tested per axis;
		// misses leave the position unset.
		assertFalse(finger.isTouching(new PointF(401, 300)));
		assertFalse(finger.isTouching(new PointF(300, 199)));
		assertFalse(finger.isPositionSet());
		PointF touch = new PointF(399, 201);
		// A touch 99 pixels off on both axes counts, and it becomes the finger's position.
		assertTrue(finger.isTouching(touch));
		assertEquals(touch, finger.position);
	}

	@Test
	public void releasingMovesThePositionToThePrediction() {
		Finger finger = new Finger(Constants.RING, new PointF(300, 300));
		assertFalse(finger.isReleasing(new PointF(330, 330)));
		// A touch 200 pixels below (300,300) counts as lifting, but one 30 off on each axis does
		// not. After the lift the prediction stays at the starting point and no position is set.
		assertTrue(finger.isReleasing(new PointF(310, 500)));
		assertEquals(new PointF(300, 300), finger.getPredictedPosition());
		assertFalse(finger.isPositionSet());
	}
}
