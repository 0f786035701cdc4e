// Stand-in for the host's similarity functions.
package com.lanbelor.hl7v3.interfaces.configuration;

public enum SimilarityFunction {
	LEVENSHTEIN, EXACTMATCH, DETAILEDDATE
}
