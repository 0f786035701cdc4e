/*
 * Scores two strings from 0 to 1 by the chosen function; only the date function compares
 * case-sensitively.
 */
package com.lanbelor.matching.distance;

import com.lanbelor.hl7v3.interfaces.configuration.SimilarityFunction;

import org.apache.commons.text.similarity.LevenshteinDistance;

/**
 * The similarity of two values, 0 to 1, and 0 when either is empty.
 */
public class Similarity {

	public static double of(SimilarityFunction function, String value, String other) {
		if (value.isEmpty() || other.isEmpty())
			return 0;
		switch (function) {
		case EXACTMATCH:
			return value.equalsIgnoreCase(other) ? 1 : 0;
		case DETAILEDDATE:
			// Each part is worth a third: 19800101 against 19800102 keeps year and month, giving
			// 2/3.
			return ((value.regionMatches(0, other, 0, 4) ? 1 : 0) + (value.regionMatches(4, other, 4, 2) ? 1 : 0)
					+ (value.regionMatches(6, other, 6, 2) ? 1 : 0)) / 3.0;
		default:
			// Meier and mayer, once lowercased, are 2 edits apart over a length of 5, giving 0.6.
			return 1 - (double) LevenshteinDistance.getDefaultInstance().apply(value.toLowerCase(), other.toLowerCase()) / Math.max(value.length(), other.length());
		}
	}
}
