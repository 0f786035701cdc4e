/*
 * Turns a patient into the array layout that the bank and the scorer share: the id, then one
 * string per attribute in array order.
 */
package com.lanbelor.matching.extractor;

import com.lanbelor.hl7v3.interfaces.configuration.MatchingAttribute;
import com.lanbelor.hl7v3.ws.interfaces.Patient;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public class BlobExtractor {

	/**
	 * One blob, [id, value of each attribute], a missing value as "".
	 */
	public static HashSet<String[]> getSmallBlob(int id, Patient patient, MatchingAttribute[] attributes) {
		String[] blob = new String[attributes.length + 1];
		blob[0] = String.valueOf(id);
		for (int i = 0; i < attributes.length; i++)
			blob[i + 1] = Objects.toString(patient.getValue(attributes[i].getName()), "");
		// Wrapped in a set of exactly one blob, for callers that take many blobs.
		return new HashSet<String[]>(List.<String[]>of(blob));
	}

	public static String convertArrayToString(String[] blob) {
		return String.join("|", blob);
	}
}
