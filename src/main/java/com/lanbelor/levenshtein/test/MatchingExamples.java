/*
 * Standalone demo that fills the singleton in-memory data bank with blobs from 10000 random
 * patients and one test patient. It then times a similars search for the test patient and prints
 * the test blobs, each similar id with its value, the bank size and the call count of each
 * similarity function. All state goes through MemoryObjectDataBank.getInstance(), so both load
 * loops must finish before getObjectSets and similars run. getConfiguration supplies the
 * demographics, blocking strategy and lower threshold used throughout.
 */
package com.lanbelor.levenshtein.test;

import com.lanbelor.hl7v3.holder.configuration.PIXV3ManagerConfigurationHolder;
import com.lanbelor.hl7v3.interfaces.configuration.DemographicAttribute;
import com.lanbelor.hl7v3.interfaces.configuration.MatchingBlockingStrategy;
import com.lanbelor.hl7v3.interfaces.configuration.PIXV3ManagerConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.SimilarityFunction;
import com.lanbelor.hl7v3.ws.interfaces.Patient;
import com.lanbelor.matching.cache.MemoryObjectDataBank;
import com.lanbelor.matching.command.MatchingEngine;
import com.lanbelor.matching.distance.SimilarsResponse;
import com.lanbelor.matching.extractor.BlobExtractor;
import com.lanbelor.matching.test.PatientGenerator;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

/**
 * Simple examples of how the Matching API works including the generation of the
 * considered blobs.
 * 
 */
public class MatchingExamples {

	/**
	 * Sets the number of random patients, and also serves as the test patient's index, so the test
	 * id stays clear of the indexes 0 to 9999.
	 */
	public static int NR_RANDOM_PATIENTS = 10000; // nr random generated patients
													// to match against
	public static int RANGE_OF_SSN_ID = 20000;

	public static void main(String[] args) throws Exception {

		PIXV3ManagerConfiguration conf = MatchingExamples.getConfiguration();
		// generating blobs for the random generated patients
		System.out.println("count:" + NR_RANDOM_PATIENTS);
		for (int i = 0; i < NR_RANDOM_PATIENTS; i++) {
			Patient p = PatientGenerator.getRandom("1.2.40.0.10.1.4.1.1", RANGE_OF_SSN_ID);
			// The loop index is the id passed to getSmallBlob. One patient can yield several
			// blobs, and each is added to the bank separately with the configured demographics and
			// the blocking strategy name.
			HashSet<String[]> memoryblobs = BlobExtractor.getSmallBlob(i, p,
					conf.getMatchingDemographics());
			for (String[] blob : memoryblobs) {
				MemoryObjectDataBank.getInstance().addPatientBlobToMemory(blob,
						conf.getMatchingDemographics(), conf.getBlocking().name(), null,
						false);
			}
		}

		// generating blobs for a test patient
		Patient testPatient = PatientGenerator.getRandom("1.2.40.0.10.1.4.1.1", RANGE_OF_SSN_ID);
		// Using NR_RANDOM_PATIENTS as the index gives the test patient id 10000, one past the last
		// random patient.
		HashSet<String[]> testpatblobs = BlobExtractor.getSmallBlob(NR_RANDOM_PATIENTS, testPatient,
				conf.getMatchingDemographics());

		// adding the blobs of the test patient to memory
		for (String[] blob : testpatblobs) {
			// The test patient's blobs go into the same bank, so it is held alongside the random
			// patients when similars runs.
			MemoryObjectDataBank.getInstance().addPatientBlobToMemory(blob,
					conf.getMatchingDemographics(), conf.getBlocking().name(), null,
					false);
		}
		// The timing covers only getObjectSets and similars, not the loading done above.
		long millis = System.currentTimeMillis();
		System.out.println("Starting similars...");
		//extract objects for blocking from test patient's blobs   
		Set<String>[] objectSets = MemoryObjectDataBank.getInstance().getObjectSets(testpatblobs, 
				conf.getMatchingDemographics(), conf.getBlocking().name());
		// The lower threshold, 65.0 from getConfiguration, is the only threshold passed to
		// similars.
		SimilarsResponse similars = MatchingEngine.similars(testpatblobs, objectSets, 
				conf.getMatchingDemographics(),
				conf.getMatchingLowerThreshold());
		System.out.println("end similars in:" + (System.currentTimeMillis() - millis));

		// printing blobs of test patient
		System.out.println("******TEST PATIENT:******");
		for (String[] blob : testpatblobs) {
			System.out.println(BlobExtractor.convertArrayToString(blob));
		}
		System.out.println("*************************");

		// printing similars
		System.out.println("*************************");
		System.out.println("nr similars found:" + similars.getSimilars().size());
		// The result is read through an Enumeration of keys, so the print order follows the map
		// and not the ids.
		Enumeration<Integer> e =  similars.getSimilars().keys();
		while (e.hasMoreElements()) {
			Integer id = e.nextElement();
			System.out.println(id + ":" + similars.getSimilars().get(id));
		}
		System.out.println("*************************");
		System.out.println("databank size:" + MemoryObjectDataBank.getInstance().countObjects());

		// Only functions with a call count above zero are printed.
		for (SimilarityFunction sf : SimilarityFunction.values()) {
			Integer count = similars.getCallsCount().get(sf);
			if (count > 0)
				System.out.println(sf.toString() + " calls:" + count);
		}

	}

	/**
	 * Builds four weighted attributes: family name 40 and given name 30 with LEVENSHTEIN, gender
	 * 20 with EXACTMATCH, and birth time 40 with DETAILEDDATE. It sets the lower, upper and
	 * identity deviation thresholds to 65, 92 and 95, and turns blocking off with NONE.
	 */
	public static PIXV3ManagerConfiguration getConfiguration() {
		DemographicAttribute[] matching = {
				new DemographicAttribute("name.family", 40.0, SimilarityFunction.LEVENSHTEIN, false),
				new DemographicAttribute("name.given", 30.0, SimilarityFunction.LEVENSHTEIN, false),
				new DemographicAttribute("administrativeGenderCode", 20.0, SimilarityFunction.EXACTMATCH,
						false),
				new DemographicAttribute("birthTime", 40.0, SimilarityFunction.DETAILEDDATE, false) };

		PIXV3ManagerConfigurationHolder holder = new PIXV3ManagerConfigurationHolder();
		holder.setMatchingDemographics(matching);
		holder.setMatchingLowerThreshold(65.0);
		holder.setMatchingUpperThreshold(92.0);
		holder.setMatchingIdentityDeviationThreshold(95.0);
		holder.setBlocking(MatchingBlockingStrategy.NONE);
		
		return holder;
	}
}
