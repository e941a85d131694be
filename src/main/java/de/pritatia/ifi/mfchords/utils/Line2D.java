package de.pritatia.ifi.mfchords.utils;

import android.graphics.PointF;

/**
 * Segment between P1 and P2; the PointF constructor keeps the given objects, so later changes to
 * them move the line.
 */
public class Line2D {

	private PointF P1, P2;
	
	/**
	 * Create a line representing a segment of a line between two point <code>Point</code>
	 * 
	 * @param x1
	 *            x-coordinate of first point.
	 * @param y1
	 *            y-coordinate of first point.
	 * @param x2
	 *            x-coordinate of second point.
	 * @param y2
	 *            y-coordinate of second point.
	 */
	public Line2D(float x1, float y1, float x2, float y2){
		P1 = new PointF(x1,y1);
		P2 = new PointF(x2,y2);
		
	}
	
	public Line2D(PointF p1, PointF p2){
		P1 = p1;
		P2 = p2;		
	}
	
	public PointF getP1() {
		return P1;
	}

	public PointF getP2() {
		return P2;
	}
	
	
	/**
	 * Returns the perpendicular distance of the given point from the line
	 * through P1 and P2.
	 * 
	 * @param P
	 *            the point.
	 */

	public double ptLineDist(PointF P) {
		double length;
		length = Math.sqrt((P2.x - P1.x) * (P2.x - P1.x) + (P2.y - P1.y)
				* (P2.y - P1.y));

		// Cross product magnitude over the segment length. Equal endpoints give length 0 and a NaN
		// or infinite result.
		double distance = Math.abs((P.x - P1.x) * (P2.y - P1.y) - (P.y - P1.y)
				* (P2.x - P1.x))
				/ length;
		return distance;
	}
	
	public double length(){
		return Utils.distanceBetweenPoints(P1.x, P1.y, P2.x, P2.y);
	}
	/**
	 * 
	 * Computes the relative position of the projection of a given point (P) on the
	 * line.
	 * 
	 * @param P
	 *            the point to project.
	 */
	public double relativePosition(PointF P){
		double L = length();
		
		// Dot product of P1->P and P1->P2 over the squared length, so 0 is at P1 and 1 at P2.
		double RPLP = (P1.y - P.y) * (P1.y - P2.y) -(P1.x - P.x)*(P2.x - P1.x);
		RPLP = RPLP / (L*L);
		return RPLP;
	}

}
