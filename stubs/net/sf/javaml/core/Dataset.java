/*
 * Stand-in for Java-ML's Dataset, which no registry here serves: a collection of instances.
 */
package net.sf.javaml.core;

public interface Dataset extends Iterable<Instance> {

	boolean add(Instance instance);
}
