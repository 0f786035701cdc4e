/*
 * Builds a random Patient entity under the given root, with an extension below range, names from
 * fixed lists, a gender and a yyyyMMdd birth date.
 */
package com.lanbelor.matching.test;

import com.lanbelor.hl7v3.persistence.entity.Patient;

import java.util.Random;

public class PatientGenerator {
	private static final String[] FAMILY = { "Huber", "Gruber", "Bauer", "Wagner", "Mueller", "Pichler", "Steiner", "Moser" };
	private static final String[] GIVEN = { "Anna", "Maria", "Lukas", "Thomas", "Elena", "David", "Julia", "Stefan" };
	private static Random random = new Random();

	public static Patient getRandom(String root, int range) {
		return new Patient(root, String.valueOf(random.nextInt(range)), FAMILY[random.nextInt(FAMILY.length)],
				GIVEN[random.nextInt(GIVEN.length)], random.nextBoolean() ? "M" : "F",
				String.format("%04d%02d%02d", 1930 + random.nextInt(90), 1 + random.nextInt(12), 1 + random.nextInt(28)));
	}
}
