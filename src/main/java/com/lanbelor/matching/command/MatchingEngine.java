/*
 * Mirrors patient records into the shared MemoryObjectDataBank and scores patients against them
 * from 0 to 100. startUp clears the bank and loads every Patient entity, and the feed callbacks
 * then add, replace or drop blobs by primary key. findMatches and distance build blobs with
 * BlobExtractor and weigh the Similarity values of each attribute. For that reason, stored blobs
 * and query blobs must come from the same attribute array, in the same order.
 */
package com.lanbelor.matching.command;

import com.lanbelor.hl7v3.interfaces.configuration.MatchingAttribute;
import com.lanbelor.hl7v3.interfaces.configuration.MatchingBlockingStrategy;
import com.lanbelor.hl7v3.interfaces.configuration.PIXV3ManagerConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.SimilarityFunction;
import com.lanbelor.hl7v3.interfaces.logging.Logger;
import com.lanbelor.hl7v3.interfaces.matching.Match;
import com.lanbelor.hl7v3.interfaces.matching.MatchingException;
import com.lanbelor.hl7v3.interfaces.matching.MatchingResponse;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.interfaces.Patient;
import com.lanbelor.matching.cache.MemoryObjectDataBank;
import com.lanbelor.matching.distance.Similarity;
import com.lanbelor.matching.distance.SimilarsResponse;
import com.lanbelor.matching.extractor.BlobExtractor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManager;

/**
 * Keeps the patients' blobs in memory up to date and matches patients against them.
 */
public class MatchingEngine {
	private EntityManager manager;
	private PIXV3ManagerConfiguration configuration;
	private Logger logger;
	/**
	 * This is the same singleton that the static similars method reads, so every engine shares one
	 * store.
	 */
	private MemoryObjectDataBank memory = MemoryObjectDataBank.getInstance();

	public MatchingEngine(EntityManager manager, PIXV3ManagerConfiguration configuration, Logger logger) {
		this.manager = manager;
		this.configuration = configuration;
		this.logger = logger;
	}

	/**
	 * Clearing first keeps a repeated startUp from leaving each patient with two blobs, since this
	 * load does not replace.
	 */
	public void startUp() {
		memory.clear();
		for (com.lanbelor.hl7v3.persistence.entity.Patient patient : manager
				.createQuery("select p from Patient p", com.lanbelor.hl7v3.persistence.entity.Patient.class).getResultList())
			store(patient, patient.getPk(), false);
	}

	public void recordAdded(Patient patient, Integer pk) {
		store(patient, pk, false);
	}

	/**
	 * With replace set, the bank drops every blob this key held before adding the new one.
	 */
	public void recordRevised(Patient patient, Integer pk) {
		store(patient, pk, true);
	}

	public void duplicatesResolved(Patient patient, Integer pk, List<II> replacementIDs, Integer[] mergePks) {
		// Merged keys go before the survivor is stored again, so none of them can turn up as a
		// match.
		for (Integer mergePk : mergePks)
			memory.removePatientFromMemory(mergePk);
		store(patient, pk, true);
	}

	public void recordNullified(Patient patient, Integer pk) {
		memory.removePatientFromMemory(pk);
	}

	/**
	 * The stored patients at or above the lower threshold, best first.
	 */
	public MatchingResponse findMatches(Patient patient) throws MatchingException {
		// Throws before any scoring when the weights sum to 0, since the scores divide by that
		// sum.
		MatchingAttribute[] attributes = attributes();
		// Id 0 only fills the slot; similars takes ids from stored blobs, never from the query.
		HashSet<String[]> blobs = BlobExtractor.getSmallBlob(0, patient, attributes);
		SimilarsResponse similars = similars(blobs,
				memory.getObjectSets(blobs, attributes, configuration.getBlocking().name()), attributes,
				configuration.getMatchingLowerThreshold());
		MatchingResponse response = new MatchingResponse();
		for (Map.Entry<Integer, Double> similar : similars.getSimilars().entrySet())
			response.getMatches().add(new Match(similar.getKey(), similar.getValue()));
		// Comparing other to match sorts highest first; List.sort is stable, so equal scores keep
		// the Hashtable's unspecified order.
		response.getMatches().sort((match, other) -> Double.compare(other.score, match.score));
		return response;
	}

	public Match distance(Patient patient, Patient otherPatient) throws MatchingException {
		MatchingAttribute[] attributes = attributes();
		String[] blob = BlobExtractor.getSmallBlob(0, patient, attributes).iterator().next();
		String[] other = BlobExtractor.getSmallBlob(0, otherPatient, attributes).iterator().next();
		double score = 0;
		// For weights 40, 30, 20, 40 and similarities 5/6, 3/4, 1, 2/3 the sum is 102.5, and 100 *
		// 102.5 / 130 is about 78.85.
		for (int i = 0; i < attributes.length; i++)
			score += attributes[i].getWeight() * Similarity.of(attributes[i].getSimilarityFunction(), blob[i + 1], other[i + 1]);
		return new Match(null, 100 * score / weights(attributes));
	}

	/**
	 * The stored patients whose best weighted score, 0 to 100, against the given blobs is at or
	 * above the threshold.
	 */
	public static SimilarsResponse similars(HashSet<String[]> blobs, Set<String>[] objectSets,
			MatchingAttribute[] attributes, double threshold) {
		SimilarsResponse response = new SimilarsResponse();
		MemoryObjectDataBank memory = MemoryObjectDataBank.getInstance();
		HashSet<String[]> stored = memory.getBlobs();
		Set<String>[] held = memory.getObjectSets(stored, attributes, MatchingBlockingStrategy.NONE.name());
		// similarities[i] caches each (query value, stored value) pair for attribute i, so
		// candidates that share a value reuse one computation.
		HashMap<List<String>, Double>[] similarities = new HashMap[attributes.length];
		for (int i = 0; i < attributes.length; i++) {
			similarities[i] = new HashMap<List<String>, Double>();
			SimilarityFunction function = attributes[i].getSimilarityFunction();
			for (String object : objectSets[i])
				for (String other : held[i]) {
					similarities[i].put(Arrays.asList(object, other), Similarity.of(function, object, other));
					// One count per pair: one query family name against Huber and Bauer adds 2.
					response.getCallsCount().merge(function, 1, Integer::sum);
				}
		}
		double weights = weights(attributes);
		for (String[] candidate : stored)
			for (String[] blob : blobs) {
				double score = 0;
				for (int i = 0; i < attributes.length; i++)
					score += attributes[i].getWeight() * similarities[i].get(Arrays.asList(blob[i + 1], candidate[i + 1]));
				// Weights 3 and 1 with similarities 1 and 0 give 100 * 3 / 4 = 75.
				score = 100 * score / weights;
				Integer id = Integer.valueOf(candidate[0]);
				// Keeps each candidate's best score across query blobs. The -1.0 default admits
				// the first passing score, and a later one replaces it only when strictly higher.
				if (score >= threshold && score > response.getSimilars().getOrDefault(id, -1.0))
					response.getSimilars().put(id, score);
			}
		return response;
	}

	private static double weights(MatchingAttribute[] attributes) {
		double weights = 0;
		for (MatchingAttribute attribute : attributes)
			weights += attribute.getWeight();
		return weights;
	}

	private MatchingAttribute[] attributes() throws MatchingException {
		MatchingAttribute[] attributes = configuration.getMatchingDemographics();
		if (weights(attributes) == 0)
			throw new MatchingException("The weights of the matching attributes sum to 0");
		return attributes;
	}

	/**
	 * pk becomes blob slot 0, the bank's key; replace decides whether the key's earlier blobs
	 * survive.
	 */
	private void store(Patient patient, int pk, boolean replace) {
		MatchingAttribute[] attributes = configuration.getMatchingDemographics();
		for (String[] blob : BlobExtractor.getSmallBlob(pk, patient, attributes))
			memory.addPatientBlobToMemory(blob, attributes, configuration.getBlocking().name(), logger, replace);
	}
}
