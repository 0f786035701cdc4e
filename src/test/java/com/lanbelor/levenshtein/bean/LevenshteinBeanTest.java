/*
 * Exercises the deployed matching engine end to end. Before each test, three patients are
 * persisted, the engine is deployed and started with the shared configuration, and its log records
 * are captured. The tests check which primary keys findMatches returns after add, revise, merge
 * and nullify feeds, and compare one score with a hand-computed value. They also check that
 * failing feeds log SEVERE and change nothing, and that the logger factory writes through its
 * audit loggers.
 */
package com.lanbelor.levenshtein.bean;

import static org.junit.Assert.*;

import com.lanbelor.hl7v3.PIXV3Manager;
import com.lanbelor.hl7v3.interfaces.configuration.PIXV3ManagerConfiguration;
import com.lanbelor.hl7v3.interfaces.logging.LoggerFactory;
import com.lanbelor.hl7v3.interfaces.matching.Match;
import com.lanbelor.hl7v3.interfaces.matching.MatchingEngine;
import com.lanbelor.hl7v3.persistence.entity.Patient;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.levenshtein.test.MatchingExamples;
import com.lanbelor.matching.cache.MemoryObjectDataBank;
import com.tmed.log.base.Action;
import com.tmed.log.util.LogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.persistence.Persistence;

import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LevenshteinBeanTest {
	private static final String ROOT = PIXV3Manager.ROOT, DEVICE = LevenshteinBean.class.getName();
	private List<LogRecord> entries = new ArrayList<LogRecord>();
	/**
	 * Cast so that the after hook can read Hibernate session statistics.
	 */
	private SessionFactory factory = (SessionFactory) Persistence.createEntityManagerFactory("SpiritHL7V3");
	private PIXV3ManagerConfiguration configuration = PIXV3Manager.configuration();
	private MatchingEngine engine;
	private Patient anna = new Patient(ROOT, "1", "Huber", "Anna", "F", "19800101");
	private Patient ana = new Patient(ROOT, "2", "Hubner", "Ana", "F", "19800110");
	private Patient max = new Patient(ROOT, "3", "Bauer", "Max", "M", "19751224");

	@Before
	public void deploy() throws Exception {
		PIXV3Manager.store(factory, anna, ana, max);
		engine = PIXV3Manager.deploy(factory);
		// A stale key 0 is added before startUp; the match lists assert that no 0 appears, so
		// startUp must discard it.
		MemoryObjectDataBank.getInstance().addPatientBlobToMemory(new String[] { "0", "Huber", "Anna", "F", "19800101" }, null, null, null, false);
		engine.startUp(configuration);
		// Installed after startUp so only the tested feeds are captured; List.add returns true, so
		// records still pass.
		Logger.getLogger(DEVICE).setFilter(entries::add);
	}

	@After
	public void close() {
		factory.close();
		// Any session the engine opened and never closed makes these counts differ.
		assertEquals(factory.getStatistics().getSessionOpenCount(), factory.getStatistics().getSessionCloseCount());
	}

	private List<Integer> matches(Patient patient) throws Exception {
		List<Integer> pks = new ArrayList<Integer>();
		for (Match match : engine.findMatches(patient, configuration).getMatches())
			pks.add(match.patientPK);
		return pks;
	}

	@Test
	public void startUpFillsMemoryAndFindMatchesRanksWhatIsSimilar() throws Exception {
		// anna ranks herself first and ana second; max falls below the lower threshold.
		assertEquals(Arrays.asList(anna.getPk(), ana.getPk()), matches(anna));
		List<Match> matches = engine.findMatches(anna, configuration).getMatches();
		// Against her own blob every similarity is 1, so the score is exactly 100.
		assertEquals(100.0, matches.get(0).score, 0);
		// family 40 * 5/6, given 30 * 3/4, gender 20, birth time 40 * 2/3, out of 130
		assertEquals(102.5 / 1.3, matches.get(1).score, 1e-9);
		// distance must agree exactly with the score that findMatches produced.
		assertEquals(matches.get(1).score, engine.distance(anna, ana, configuration).score, 0);
	}

	@Test
	public void recordAddedAndRevisedChangeWhatMatches() throws Exception {
		Patient added = new Patient(ROOT, "4", "Moser", "Elena", "F", "19900505");
		PIXV3Manager.store(factory, added);
		engine.recordAdded(added, configuration);
		assertEquals(Arrays.asList(added.getPk()), matches(added));
		// Same extension 4 with max's data: replace drops the old blob, so added finds nothing and
		// max now finds key 4.
		engine.recordRevised(new Patient(ROOT, "4", "Bauer", "Max", "M", "19751224"), configuration);
		assertEquals(Arrays.asList(), matches(added));
		assertTrue(matches(max).contains(added.getPk()));
	}

	@Test
	public void duplicatesResolvedDropsTheMergedPatient() throws Exception {
		// Merging ana's identifier into anna removes ana's blob.
		engine.duplicatesResolved(anna, new ArrayList<II>(ana.getId()), configuration);
		assertEquals(Arrays.asList(anna.getPk()), matches(anna));
	}

	@Test
	public void recordNullifiedDropsThePatient() throws Exception {
		// Nullifying anna leaves only ana to match anna's data.
		engine.recordNullified(anna, configuration);
		assertEquals(Arrays.asList(ana.getPk()), matches(anna));
	}

	@Test
	public void eachFeedWritesOneEntryAnErrorForAnUnknownIdentifierOrRoot() throws Exception {
		Patient unknown = new Patient(ROOT, "9", "Huber", "Anna", "F", "19800101");
		engine.recordRevised(anna, configuration);
		engine.recordAdded(unknown, configuration);
		engine.recordNullified(anna, MatchingExamples.getConfiguration());
		engine.duplicatesResolved(anna, new ArrayList<II>(unknown.getId()), configuration);
		// One record per feed: only the revision logs INFO, and the other three log SEVERE.
		assertEquals(4, entries.size());
		for (LogRecord entry : entries)
			assertEquals(entry == entries.get(0) ? Level.INFO : Level.SEVERE, entry.getLevel());
		// The failed feeds left memory as startUp built it.
		assertEquals(Arrays.asList(anna.getPk(), ana.getPk()), matches(anna));
	}

	@Test
	public void factoryLoggersWriteThroughTheirAuditLoggers() {
		LoggerFactory loggers = new MessageLogger(new Action("QUERY"), "Query", LogFactory.getAuditLogger(DEVICE)).getFactory();
		Logger device = Logger.getLogger("PIXV3");
		device.setFilter(entries::add);
		loggers.createLogger("TWO", "Two").log();
		loggers.createLogger("PIXV3", Level.FINE, "FOUR", "Four").log();
		// Creating a logger with a level sets that level on the java.util.logging logger of the
		// same name.
		assertEquals(Level.FINE, device.getLevel());
		// Joined so that one assertion checks both records' logger names in order.
		assertEquals(DEVICE + " PIXV3", entries.get(0).getLoggerName() + " " + entries.get(1).getLoggerName());
	}
}
