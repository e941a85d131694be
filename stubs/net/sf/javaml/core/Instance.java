/*
 * Stand-in for Java-ML's Instance, which no registry here serves: a written-here replacement with
 * only what MFCRecognizer and the stand-in classifier use.
 */
package net.sf.javaml.core;

public interface Instance {

	double[] values();

	Object classValue();
}
