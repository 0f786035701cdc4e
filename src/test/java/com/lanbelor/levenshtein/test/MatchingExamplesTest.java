/*
 * Runs MatchingExamples with standard output captured and checks the printed similars, their count
 * and the call counts per function.
 */
package com.lanbelor.levenshtein.test;

import static org.junit.Assert.*;

import com.lanbelor.matching.cache.MemoryObjectDataBank;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class MatchingExamplesTest {

	@Test
	public void findsTheTestPatientAmongItsSimilars() throws Exception {
		// The bank is a shared singleton, so blobs from earlier tests would otherwise be scored
		// too.
		MemoryObjectDataBank.getInstance().clear();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out));
		MatchingExamples.main(new String[0]);
		System.setOut(console);
		String text = out.toString();
		assertTrue(text.contains("\n10000:100.0\n"));
		// Each id:score line is one similar; every one must reach 65, and their number must equal
		// the printed total.
		Matcher similar = Pattern.compile("(?m)^\\d+:(.+)$").matcher(text);
		int count = 0;
		for (; similar.find(); count++)
			assertTrue(Double.parseDouble(similar.group(1)) >= 65.0);
		assertTrue(text.contains("nr similars found:" + count + "\n"));
		assertTrue(text.contains("LEVENSHTEIN calls:16\nEXACTMATCH calls:2\nDETAILEDDATE calls:"));
	}
}
