/*
 * Stand-in for Java-ML's KNearestNeighbors, which no registry here serves: a k-nearest-neighbour
 * vote over Euclidean distance, written here from MFCRecognizer's calls.
 */
package net.sf.javaml.classification;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.javaml.core.Dataset;
import net.sf.javaml.core.Instance;

public class KNearestNeighbors {

	private final int k;
	private Dataset data;

	public KNearestNeighbors(int k) {
		this.k = k;
	}

	/** Keeps the data set itself, so instances added to it later take part too. */
	public void buildClassifier(Dataset data) {
		this.data = data;
	}

	/**
	 * The class value most frequent among the k nearest instances; a tie goes to the class whose
	 * member is nearest. Null when there are no instances.
	 */
	public Object classify(Instance instance) {
		List<Instance> sorted = new ArrayList<Instance>();
		for (Instance i : data)
			sorted.add(i);
		sorted.sort(Comparator.comparingDouble(i -> distance(i, instance)));
		Map<Object, Integer> votes = new LinkedHashMap<Object, Integer>();
		for (Instance i : sorted.subList(0, Math.min(k, sorted.size())))
			votes.merge(i.classValue(), 1, Integer::sum);
		Object best = null;
		for (Map.Entry<Object, Integer> vote : votes.entrySet())
			if (best == null || vote.getValue() > votes.get(best))
				best = vote.getKey();
		return best;
	}

	private static double distance(Instance a, Instance b) {
		double sum = 0;
		for (int i = 0; i < a.values().length; i++)
			sum += (a.values()[i] - b.values()[i]) * (a.values()[i] - b.values()[i]);
		return Math.sqrt(sum);
	}
}
