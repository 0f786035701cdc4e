/*
 * Carries the output of one similars run: the best score per stored patient id and how many
 * similarity computations each function took. The constructor seeds every function with 0, so
 * merge and get never meet a missing key.
 */
package com.lanbelor.matching.distance;

import com.lanbelor.hl7v3.interfaces.configuration.SimilarityFunction;

import java.util.Hashtable;

public class SimilarsResponse {
	private Hashtable<Integer, Double> similars = new Hashtable<Integer, Double>();
	private Hashtable<SimilarityFunction, Integer> callsCount = new Hashtable<SimilarityFunction, Integer>();

	public SimilarsResponse() {
		for (SimilarityFunction function : SimilarityFunction.values())
			callsCount.put(function, 0);
	}

	public Hashtable<Integer, Double> getSimilars() {
		return similars;
	}

	public Hashtable<SimilarityFunction, Integer> getCallsCount() {
		return callsCount;
	}
}
