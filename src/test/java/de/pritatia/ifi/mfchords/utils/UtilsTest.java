/*
 * Checks the geometry helpers on values that can be worked out by hand. These cover angles,
 * point-to-line distances, relative positions along a line and signed angles. They also cover line
 * intersections, rotation, the frame transform and reading one pointer's touches from logged rows.
 */
package de.pritatia.ifi.mfchords.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Test
	public void anglesAndDistancesOfPointsAndLines() {
		double[] origin = {0, 0, 0};
		// The angle is taken at the first point, between the vectors to the other two: (0,5) and
		// (3,0) are 90 degrees apart, and (2,2) and (3,0) are 45 degrees apart.
		assertEquals(Math.PI / 2, Utils.computeAngle(origin, new double[] {0, 5, 0}, new double[] {3, 0, 0}), 1e-9);
		assertEquals(Math.PI / 4, Utils.computeAngle(origin, new double[] {2, 2, 0}, new double[] {3, 0, 0}), 1e-9);
		// A zero-length vector, here from the origin to itself, yields PI/2.
		assertEquals(Math.PI / 2, Utils.computeAngle(origin, origin, new double[] {3, 0, 0}), 1e-9);

		PointF start = new PointF(0, 0), end = new PointF(4, 0), p = new PointF(1, 3);
		// p lies 3 above the segment on the x-axis, and its foot at x = 1 sits a quarter of the
		// way along the 4-long segment.
		assertEquals(3, Utils.distPtLine(start, end, p), 1e-9);
		assertEquals(0.25, Utils.relativePosition(start, end, p), 1e-9);
		// The foot at x = 3 lies past the end of a 2-long line, so the result is 1.5, beyond 1 and
		// not clamped.
		assertEquals(1.5, Utils.relativePosition(new Line2D(0, 0, 2, 0), new PointF(3, -7)), 1e-9);
	}

	@Test
	public void signedAngleIsPositiveCounterClockwiseAndNegativeClockwise() {
		Double[] x = {1.0, 0.0};
		// From (1,0), turning to (0,2) is a quarter turn counter-clockwise, and turning to (1,-1)
		// is an eighth turn clockwise.
		assertEquals(Math.PI / 2, Utils.computeSignedAngle(x, new Double[] {0.0, 2.0}), 1e-9);
		assertEquals(-Math.PI / 4, Utils.computeSignedAngle(x, new Double[] {1.0, -1.0}), 1e-9);
	}

	@Test
	public void intersectionOfCrossingAndOfParallelLines() {
		assertEquals(new PointF(1, 1), Utils.intersects(new PointF(0, 0), new Float[] {1f, 1f}, new PointF(0, 2), new Float[] {1f, -1f}));
		// Parallel directions never cross; the result here is (0,1), the midpoint of the two start
		// points.
		assertEquals(new PointF(0, 1), Utils.intersects(new PointF(0, 0), new Float[] {1f, 0f}, new PointF(0, 2), new Float[] {2f, 0f}));
	}

	@Test
	public void rotatePointTurnsByTheNegatedAngleAndTransformPointIntoTheThumbFingerFrame() {
		// Rotating (20,10) about (10,10) by -90 degrees takes its offset (10,0) to (0,-10), which
		// gives (10,0).
		PointF turned = Utils.rotatePoint(new PointF(10, 10), new PointF(20, 10), 90);
		assertEquals(10, turned.x, 1e-4);
		assertEquals(0, turned.y, 1e-4);

		// All three inputs lie on the y-axis. The result lies on the frame's x-axis at 10, the
		// distance from (0,0) to (0,10).
		PointF transformed = Utils.transformPoint(new PointF(0, 20), new PointF(0, 0), new PointF(0, 10));
		assertEquals(10, transformed.x, 1e-4);
		assertEquals(0, transformed.y, 1e-4);
	}

	@Test
	public void touchesWithIdKeepTheLoggedOrder() {
		ArrayList<String[]> rows = new ArrayList<String[]>();
		for (String row : new String[] {"1;1;0;NF;3;100;down;1;10.5;20;1;1;1", "1;1;0;NF;3;101;down;2;30;40;1;1;1",
				"1;1;0;NF;3;102;move;1;11;21.5;1;1;1"})
			rows.add(row.split(";"));
		// Field 7 holds the pointer id and fields 8 and 9 the coordinates. Only id 1's rows are
		// kept, in logged order, including its move row.
		assertEquals(Arrays.asList(new PointF(10.5f, 20), new PointF(11, 21.5f)), Utils.getTouchesWithID("1", rows));
	}
}
