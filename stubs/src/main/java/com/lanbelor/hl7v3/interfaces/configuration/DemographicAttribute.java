// Stand-in for the host's DemographicAttribute.
package com.lanbelor.hl7v3.interfaces.configuration;

public class DemographicAttribute implements MatchingAttribute {
	private String name;
	private double weight;
	private SimilarityFunction similarityFunction;
	private boolean blocking;

	public DemographicAttribute(String name, double weight, SimilarityFunction similarityFunction, boolean blocking) {
		this.name = name;
		this.weight = weight;
		this.similarityFunction = similarityFunction;
		this.blocking = blocking;
	}

	public String getName() {
		return name;
	}

	public double getWeight() {
		return weight;
	}

	public SimilarityFunction getSimilarityFunction() {
		return similarityFunction;
	}
}
