/*
 * Checks the scoring rules on the shared bank with two attributes: family name weighted 3 by
 * Levenshtein, and gender weighted 1 by exact match.
 */
package com.lanbelor.matching;

import static com.lanbelor.hl7v3.interfaces.configuration.SimilarityFunction.*;
import static com.lanbelor.matching.distance.Similarity.of;
import static org.junit.Assert.*;

import com.lanbelor.hl7v3.interfaces.configuration.DemographicAttribute;
import com.lanbelor.hl7v3.interfaces.configuration.MatchingAttribute;
import com.lanbelor.matching.cache.MemoryObjectDataBank;
import com.lanbelor.matching.command.MatchingEngine;
import com.lanbelor.matching.distance.SimilarsResponse;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class MatchingRulesTest {
	private MemoryObjectDataBank memory = MemoryObjectDataBank.getInstance();
	private MatchingAttribute[] attributes = { new DemographicAttribute("name.family", 3, LEVENSHTEIN, false),
			new DemographicAttribute("administrativeGenderCode", 1, EXACTMATCH, false) };

	private void store(boolean replace, String... blob) {
		memory.addPatientBlobToMemory(blob, attributes, "NONE", null, replace);
	}

	@Test
	public void similarityFunctions() {
		assertEquals(1 - 2 / 5.0, of(LEVENSHTEIN, "Meier", "mayer"), 1e-9);
		assertEquals(1.0, of(EXACTMATCH, "f", "F"), 0);
		assertEquals(0.0, of(EXACTMATCH, "F", "M"), 0);
		assertEquals(2 / 3.0, of(DETAILEDDATE, "19800101", "19800102"), 1e-9);
		// Only the day matches: 1980 against 1981 and 01 against 12 differ.
		assertEquals(1 / 3.0, of(DETAILEDDATE, "19800101", "19811201"), 1e-9);
		assertEquals(0.0, of(DETAILEDDATE, "19800101", ""), 0);
	}

	@Test
	public void similarsAreTheWeightedScoresAtOrAboveTheThreshold() {
		memory.clear();
		store(false, "1", "Huber", "F");
		store(false, "2", "Huber", "M");
		store(false, "3", "Bauer", "F");
		HashSet<String[]> blobs = new HashSet<String[]>(Arrays.<String[]>asList(new String[] { "0", "Huber", "F" }));
		SimilarsResponse response = MatchingEngine.similars(blobs, memory.getObjectSets(blobs, attributes, "NONE"), attributes, 75);
		// Key 2 scores 100 * 3 / 4 = 75 and is kept at the threshold. Bauer against Huber is 3
		// edits over 5, so key 3 scores 100 * (3 * 0.4 + 1) / 4 = 55 and is dropped.
		assertEquals(Map.of(1, 100.0, 2, 75.0), response.getSimilars());
		// One query value per attribute against two held values each (Huber and Bauer, F and M)
		// gives 2 calls; with no date attribute, that count stays 0.
		assertEquals(Map.of(LEVENSHTEIN, 2, EXACTMATCH, 2, DETAILEDDATE, 0), response.getCallsCount());
	}

	@Test
	public void memoryReplacesRemovesAndLetsGoOfObjects() {
		memory.clear();
		store(false, "1", "Huber", "F");
		store(false, "2", "Bauer", "F");
		store(true, "1", "Gruber", "F");
		// Replacing key 1 dropped Huber, leaving Gruber, Bauer and F, with F counted once.
		assertEquals(3, memory.countObjects());
		memory.removePatientFromMemory(2);
		assertEquals("1|Gruber|F", String.join("|", memory.getBlobs().iterator().next()));
		// Only Gruber and F remain.
		assertEquals(2, memory.countObjects());
	}
}
