/*
 * Stand-in for Java-ML's DenseInstance, which no registry here serves: a feature vector with its
 * class value.
 */
package net.sf.javaml.core;

import java.util.Arrays;

public class DenseInstance implements Instance {

	private final double[] values;
	private final Object classValue;

	public DenseInstance(double[] values, Object classValue) {
		this.values = values.clone();
		this.classValue = classValue;
	}

	@Override
	public double[] values() {
		return values;
	}

	@Override
	public Object classValue() {
		return classValue;
	}

	@Override
	public String toString() {
		return "{" + Arrays.toString(values) + ";" + classValue + "}";
	}
}
