// Stand-in for the host's MatchingAttribute.
package com.lanbelor.hl7v3.interfaces.configuration;

public interface MatchingAttribute {
	String getName();
	double getWeight();
	SimilarityFunction getSimilarityFunction();
}
