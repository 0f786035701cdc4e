/*
 * Keeps patients' blobs in one shared in-memory map, keyed by the integer in each blob's first
 * slot, which is followed by one string per attribute. Feeds add, replace or drop a key's blobs.
 * Readers take a flat copy of all blobs, or the value sets per attribute that scoring compares.
 */
package com.lanbelor.matching.cache;

import com.lanbelor.hl7v3.interfaces.configuration.MatchingAttribute;
import com.lanbelor.hl7v3.interfaces.logging.Logger;
import com.lanbelor.matching.extractor.BlobExtractor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * The patients' blobs in memory, by patient id.
 */
public class MemoryObjectDataBank {
	private static MemoryObjectDataBank instance = new MemoryObjectDataBank();
	/**
	 * Arrays compare by identity, so a copy with the same contents becomes a second entry in the
	 * key's set.
	 */
	private Hashtable<Integer, HashSet<String[]>> blobs = new Hashtable<Integer, HashSet<String[]>>();

	public static MemoryObjectDataBank getInstance() {
		return instance;
	}

	/**
	 * With replace, what the id held goes first.
	 */
	public void addPatientBlobToMemory(String[] blob, MatchingAttribute[] attributes, String blocking,
			Logger logger, boolean replace) {
		// A non-numeric first slot throws NumberFormatException before the map changes.
		Integer id = Integer.valueOf(blob[0]);
		if (replace)
			blobs.remove(id);
		blobs.computeIfAbsent(id, key -> new HashSet<String[]>()).add(blob);
		if (logger != null)
			logger.addInfo("Stored blob " + BlobExtractor.convertArrayToString(blob));
	}

	public void removePatientFromMemory(int id) {
		blobs.remove(id);
	}

	public void clear() {
		blobs.clear();
	}

	public HashSet<String[]> getBlobs() {
		HashSet<String[]> all = new HashSet<String[]>();
		for (HashSet<String[]> patientBlobs : blobs.values())
			all.addAll(patientBlobs);
		return all;
	}

	/**
	 * Per attribute, the values the given blobs hold.
	 */
	public Set<String>[] getObjectSets(HashSet<String[]> blobs, MatchingAttribute[] attributes, String blocking) {
		// Slot i collects blob index i + 1, since index 0 holds the id.
		Set<String>[] objectSets = new Set[attributes.length];
		for (int i = 0; i < attributes.length; i++) {
			objectSets[i] = new HashSet<String>();
			for (String[] blob : blobs)
				objectSets[i].add(blob[i + 1]);
		}
		return objectSets;
	}

	/**
	 * The distinct values over all attributes that the stored blobs hold.
	 */
	public int countObjects() {
		HashSet<String> objects = new HashSet<String>();
		for (String[] blob : getBlobs())
			objects.addAll(Arrays.asList(blob).subList(1, blob.length));
		return objects.size();
	}
}
