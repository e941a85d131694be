/*
 * Stateless static helpers for vector arithmetic on Float and Double lists or arrays, for 2D point
 * and line geometry, and for reading rows of a logged touch table. The vector helpers build on
 * each other: normalize and getUnitVector divide by magnitude, computeSignedAngle combines
 * computeAngle with a cross product, and transformPoint uses computeSignedAngle to build an
 * Android Matrix frame. Several methods report bad input by returning -1 or null instead of
 * throwing, so callers have to check for those values.
 */
package de.pritatia.ifi.mfchords.utils;

import android.graphics.Matrix;
import android.graphics.PointF;

import java.util.ArrayList;

public class Utils {
	
	/**
	 * Column positions in a logged touch row held as String[]; within this class only TOUCHID,
	 * TOUCH_X and TOUCH_Y are read.
	 */
	static final int BLOCK = 0;
	static final int TRIAL = 1;
	static final int PRACTICE = 2;
	static final int TECHNIQUE = 3;
	static final int FINGERS = 4;
	static final int TIMESTAMP = 5;
	static final int EVENT = 6;
	static final int TOUCHID = 7;
	static final int TOUCH_X = 8;
	static final int TOUCH_Y = 9;
	static final int SIZE = 10;
	static final int MINOR = 11;
	static final int MAJOR = 12;
	
	/**
	 * Sums the pairwise products; when the sizes differ it prints an error and returns -1 instead
	 * of throwing. Example: (1,2)·(3,4) = 3 + 8 = 11.
	 */
	public static Float scalarP(ArrayList<Float> v1, ArrayList<Float> v2){
		Float result = 0f;
		
		if (v1.size()!=v2.size()){
			System.out.println("ERROR: vector of unequal size");
			return -1f;
		}else{
			for (int c = 0; c < v1.size(); c++) {
				result = result + v1.get(c) * v2.get(c);
			}
		}
		
		return result;
	}
	
	public static Double scalarP(Double[] v1, Double[] v2){
		Double result = 0.0;
		
		if (v1.length!=v2.length){
			System.out.println("ERROR: vector of unequal size");
			return -1.0;
		}else{
			for (int c = 0; c < v1.length; c++) {
				result = result + v1[c] * v2[c];
			}
		}
		
		return result;
	}
	
	/**
	 * Square root of the sum of squares, so (3,4) gives sqrt(9 + 16) = 5; a null list returns -1.
	 */
	public static Float magnitude(ArrayList<Float> v){
		if (v!=null){
		Float result = 0f;
		for (int c = 0; c < v.size(); c++) {
			result = result + v.get(c)*v.get(c);
		}
		
		return (float) Math.sqrt(result);
		}else return -1f;
	}
	
	public static Double magnitude(Double[] v){
		if (v.length!=0){
		Double result = 0.0;
		for (int c = 0; c < v.length; c++) {
			result = result + v[c]*v[c];
		}
		
		return Math.sqrt(result);
		}else return -1.0;
	}

	public static Float magnitude(Float[] v){
		if (v.length!=0){
		Float result = 0.0f;
		for (int c = 0; c < v.length; c++) {
			result = result + v[c]*v[c];
		}
		
		return (float) Math.sqrt(result);
		}else return -1f;
	}
	
	/**
	 * Each component is divided by the magnitude, so the result has length 1; an empty array gives
	 * null, and a zero vector gives NaN components from 0/0.
	 */
	public static Double[] getUnitVector(Double[] v){
		Double[] result;
		if (v.length==0) result = null;
			else{
				result = new Double[v.length];
				Double m_v = Utils.magnitude(v);
				
				for (int c = 0; c < v.length; c++) {
					result[c] = v[c] / m_v;
				}
			}
		return result;
	}
	
	// slope of the line through two points
	public static float slope(float p1_x, float p1_y, float p2_x, float p2_y){
		return (p2_y - p1_y)/(p2_x - p1_x);
	}
	
	public static double slope(double p1_x, double p1_y, double p2_x, double p2_y){
		return (p2_y - p1_y)/(p2_x - p1_x);
	}
	
	//length of a line
	public static double lengthOfLine(Line2D line){
		
		 return distanceBetweenPoints(line.getP1().x,line.getP1().y,
	                line.getP2().x, line.getP2().y);
	}
	
	
	public static double distanceBetweenPoints(double p1x, double p1y, double p2x,
            double p2y) {

        double lengthX = p2x - p1x;
        double lengthY = p2y - p1y;

        double lengthXSquared = lengthX * lengthX;
        double lengthYSquared = lengthY * lengthY;

        return Math.sqrt(lengthXSquared + lengthYSquared);
	}
	
	// to determine, a point is left or right of a line
	public static double relativePosition(Line2D l, PointF p){
		double l_length = lengthOfLine(l);
		// The numerator rearranges to the dot product (p - P1)·(P2 - P1), so rp is the projection
		// of p onto the line as a fraction of its length: 0 at P1 and 1 at P2. Example: P1=(0,0),
		// P2=(2,0), p=(1,5) gives (0 + 2) / 4 = 0.5.
		double rp = ((l.getP1().y - p.y)*(l.getP1().y - l.getP2().y) - 
				(l.getP1().x - p.x)*(l.getP2().x-l.getP1().x))/(l_length*l_length);
							
		return rp;
	}
	
	/**
	 * Angle in radians between the vector Geometry builds from p0,p1 and the one it builds from
	 * p2,p3, taken as acos of the normalized dot product; if either vector has zero length the
	 * cosine is set to 0, so the result is pi/2.
	 */
	public static double computeAngle(double[] p0, double[] p1, double[] p2, double[] p3) {
		double[] v1 = Geometry.createVector(p0, p1);
		double[] v2 = Geometry.createVector(p2, p3);
		double dotProd = Geometry.computeDotProduct(v1, v2);

		double denominator = Geometry.length(v1) * Geometry.length(v2);
		if (denominator != 0)
			dotProd = dotProd / denominator;
		else
			dotProd = 0;

		double angle = Math.acos(dotProd);

		return angle;
	}
	
	// angle at p0 between the edges p0,p1 and p0,p2
		public static double computeAngle(double[] p0, double[] p1, double[] p2) {
			double[] v1 = Geometry.createVector(p0, p1);
			double[] v2 = Geometry.createVector(p0, p2);
			double dotProd = Geometry.computeDotProduct(v1, v2);

			double denominator = Geometry.length(v1) * Geometry.length(v2);
			if (denominator != 0)
				dotProd = dotProd / denominator;
			else
				dotProd = 0;

			double angle = Math.acos(dotProd);

			return angle;
		}
		
		// distance of point x0 from the line through x1 and x2
		public static Double distPtLine(PointF x1, PointF x2, PointF x0){
			// The numerator is the absolute 2D cross product of the line direction and x1 - x0,
			// which is twice the triangle area; dividing by the base length gives its height.
			// Example: x1=(0,0), x2=(4,0), x0=(1,3) gives |4*(-3) - (-1)*0| / 4 = 3.
			double zaehler = Math.abs(((x2.x-x1.x)*(x1.y-x0.y))-((x1.x-x0.x)*(x2.y-x1.y)));
			double nenner = Math.sqrt(((x2.x-x1.x)*(x2.x-x1.x))+((x2.y-x1.y)*(x2.y-x1.y)));
			return zaehler/nenner;

			}

	// to determine, a point is left or right of a line
		public static double relativePosition(PointF lp1, PointF lp2, PointF p){
			Double[] l = {(double)(lp2.x-lp1.x),(double)(lp2.y-lp1.y)};
			double l_length = magnitude(l); 
			double rp = ((lp1.y - p.y)*(lp1.y - lp2.y) - (lp1.x - p.x)*(lp2.x-lp1.x))/(l_length*l_length);
								
			return rp;
		}
	
	/**
	 * Puts both vectors in the z=0 plane, takes the unsigned angle from computeAngle, and makes it
	 * negative when the cross product has a negative dot product with (0,0,1). Only the first two
	 * components of each input are read.
	 */
	public static double computeSignedAngle(Double[] v1, Double[]v2){
		Double[] n_v1 = {v1[0], v1[1], 0.0};
		Double[] n_v2 = {v2[0], v2[1], 0.0};
		
		double angle = Utils.computeAngle(n_v1, n_v2);
		
		Double[] planeNormal = {0.0,0.0,1.0};
		Double[]cross = Geometry.computeCrossProduct(n_v1, n_v2);
		
		if (Utils.scalarP(cross, planeNormal)<0){
			angle = -angle;
		}
		
		return angle;
	}
	
	
	public static Float[] normalize(Float[] v){
		Float[] result = new Float[v.length];
		Float mag = Utils.magnitude(v);
		for (int i = 0; i < v.length; i++) result[i] = v[i]/mag;
		return result;
	}
	
	public static Double[] normalize(Double[] v){
		Double[] result = new Double[v.length];
		Double mag = Utils.magnitude(v);
		for (int i = 0; i < v.length; i++) result[i] = v[i]/mag;
		return result;
	}

	/**
	 * Intersects the infinite lines start1 + t*v1 and start2 + s*v2 with the two-point determinant
	 * formula. Example: start1=(0,0), v1=(1,1), start2=(0,2), v2=(1,-1) give d = -2, a = 0, b = -2
	 * and the point (1,1).
	 */
	public static PointF intersects(PointF start1, Float[] v1, PointF start2, Float[] v2){

		float x1 = start1.x, y1 = start1.y,
				x2 = start1.x + v1[0],
				y2 = start1.y + v1[1],
				x3 = start2.x,
				y3 = start2.y,
				x4 = start2.x + v2[0],
				y4 = start2.y + v2[1];

		PointF f;	

		float d = (x1-x2)*(y3-y4) - (y1-y2)*(x3-x4);
		if (d == 0) { // parallel lines: use the midpoint of the start points
			f = new PointF((x1+x3)*0.5f, (y1+y3)*0.5f);
		}
		else{
			float a = x1*y2 - y1*x2;
			float b = x3*y4 - y3*x4;

			f = new PointF((a*(x3-x4)- b*(x1-x2)) / d, (a*(y3-y4) - b*(y1-y2)) / d);
		}

		return f;
	}
	
	public static PointF rotatePoint(PointF b, PointF r, float angle){
		float[] rel_trans = {r.x, r.y};
		Matrix M_B_C = new Matrix();
		M_B_C.setRotate(-angle, b.x, b.y); //in degree
		M_B_C.mapPoints(rel_trans);
		return new PointF(rel_trans[0], rel_trans[1]);
	}
	
	/**
	 * Expresses p in a frame whose origin is at finger and whose x axis points from thumb to
	 * finger: the matrix rotates by the signed angle from (1,0) to that axis, then translates to
	 * finger, and its inverse is applied to p.
	 */
	public static PointF transformPoint(PointF p, PointF thumb, PointF finger){
		Double[] xAxis_C = {(double)finger.x - thumb.x,(double)finger.y - thumb.y};
		
		Double[] xAxis = {1.0,0.0};
						
		//signed rotation angle
		double signedAngle = Utils.computeSignedAngle(xAxis, xAxis_C);
		
		/*
		 *firstly rotating the polygon by angle phi around the oirign, then translates
		 *therefore the coordinates are transfromed with the inverse of this combined matrix
		 *M_B_C = [[cos(phi), -sin(phi), T_cx],
		 *		   [sin(phi), cos(phi), T_cy],
		 *		   [0, 0, 1]] 
		 *M_C_B = (M_B_C)^-1 = [[cos(phi), sin(phi), T_cx^C],
		 *						[-sin(phi), cos(phi), T_cy^C],
		 *		   				[0, 0, 1]]
		 *	where T_cx^C = -x_T_cos_phi - y_t_sin_phi and T_cy^C = x_T_sin_phi - y_T_cos_phi
		 */
		Matrix M_B_C = new Matrix();
		M_B_C.postRotate((float)Math.toDegrees(signedAngle));
		M_B_C.postTranslate(finger.x,finger.y);
		
		Matrix T_M_B_C = new Matrix();
		M_B_C.invert(T_M_B_C);
		
		float[]point= {p.x, p.y};
		T_M_B_C.mapPoints(point);
		
		return new PointF(point[0], point[1]);
	}

	public static double computeAngle(Double[] v1, Double[] v2) {
		
		Double dotP = Utils.scalarP(v1, v2);
		Double v1_m = Utils.magnitude(v1);
		Double v2_m = Utils.magnitude(v2);
		
		return Math.acos(dotP/(v1_m*v2_m));
	}
	
	/**
	 * Keeps the rows whose TOUCHID column equals ID, in their original order; the list holds the
	 * same row arrays as trial.
	 */
	public static ArrayList<String[]> getDataWithID(String ID, ArrayList<String[]> trial){
		ArrayList<String[]> data = new ArrayList<String[]>();
		for(String[]t : trial){
			if(t[TOUCHID].equals(ID))
				data.add(t);
		}
		return data;
	}
	
	/**
	 * Like getDataWithID but returns the parsed TOUCH_X and TOUCH_Y of each matching row; a
	 * non-numeric cell makes Float.valueOf throw.
	 */
	public static ArrayList<PointF> getTouchesWithID(String ID, ArrayList<String[]> trial){
		ArrayList<PointF> touches = new ArrayList<PointF>();
		for(String[]t : trial){
			if(t[TOUCHID].equals(ID)){
				PointF touch = new PointF(Float.valueOf(t[TOUCH_X]),Float.valueOf(t[TOUCH_Y]));
				touches.add(touch);
			}
		}
		return touches;
	}
	
}
