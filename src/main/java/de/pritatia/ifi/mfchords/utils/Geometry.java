package de.pritatia.ifi.mfchords.utils;

/**
 * Vector maths on coordinate arrays for Utils' angle computations.
 */
public class Geometry {

	/** The vector from p0 to p1. */
	public static double[] createVector(double[] p0, double[] p1) {
		// The result has p0's length, so p1 must have at least as many components.
		double[] v = new double[p0.length];
		for (int i = 0; i < v.length; i++)
			v[i] = p1[i] - p0[i];
		return v;
	}

	public static double computeDotProduct(double[] v1, double[] v2) {
		double result = 0;
		// Runs over v1's length, so v2 must be at least as long.
		for (int i = 0; i < v1.length; i++)
			result += v1[i] * v2[i];
		return result;
	}

	public static double length(double[] v) {
		return Math.sqrt(computeDotProduct(v, v));
	}

	/** The cross product of two three-component vectors. */
	public static Double[] computeCrossProduct(Double[] v1, Double[] v2) {
		// Only components 0 to 2 are read, and a null component throws NullPointerException on
		// unboxing.
		Double[] cross = {v1[1] * v2[2] - v1[2] * v2[1],
				v1[2] * v2[0] - v1[0] * v2[2],
				v1[0] * v2[1] - v1[1] * v2[0]};
		return cross;
	}
}
