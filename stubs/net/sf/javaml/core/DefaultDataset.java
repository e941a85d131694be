/*
 * Stand-in for Java-ML's DefaultDataset, which no registry here serves: instances in a list.
 */
package net.sf.javaml.core;

import java.util.ArrayList;

public class DefaultDataset extends ArrayList<Instance> implements Dataset {
}
