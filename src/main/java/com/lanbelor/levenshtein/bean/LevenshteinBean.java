/*
 * Stateless EJB that implements the matching-engine interface and passes each call to a new
 * com.lanbelor.matching.command.MatchingEngine. Each call gets its own entity manager from the
 * SpiritHL7V3 unit and a MessageLogger audit entry. The four feed methods first look up the
 * patient's identifiers within the configured identity-source domains and need exactly one stored
 * key. They catch every exception into the audit entry, and in finally they write the entry and
 * close the manager. findMatches and distance skip the key lookup, let exceptions reach the caller
 * and close the manager in finally.
 */
package com.lanbelor.levenshtein.bean;

import com.lanbelor.hl7v3.command.db.PatientPersistence;
import com.lanbelor.hl7v3.command.db.PersistenceUtils;
import com.lanbelor.hl7v3.interfaces.configuration.IdentitySource;
import com.lanbelor.hl7v3.interfaces.configuration.PIXV3ManagerConfiguration;
import com.lanbelor.hl7v3.interfaces.matching.Match;
import com.lanbelor.hl7v3.interfaces.matching.MatchingEngine;
import com.lanbelor.hl7v3.interfaces.matching.MatchingException;
import com.lanbelor.hl7v3.interfaces.matching.MatchingResponse;
import com.lanbelor.hl7v3.persistence.entity.Identifier;
import com.lanbelor.hl7v3.util.CommandUtils;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.interfaces.Patient;
import com.tmed.log.base.Action;
import com.tmed.log.util.AuditLogger;
import com.tmed.log.util.LogFactory;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceUnit;
import javax.sql.DataSource;

/**
 * With bean-managed transactions the container does not wrap these methods in a transaction of its
 * own.
 */
@TransactionManagement(TransactionManagementType.BEAN)
@EJB(name = LevenshteinEngineDiscovery.BEAN_JNDI, beanInterface = MatchingEngine.class)
@Stateless()
public class LevenshteinBean implements MatchingEngine {
	
	/**
	 * Every operation method reassigns this before use, so it holds only the logger of the latest
	 * call on this pooled instance.
	 */
	private AuditLogger logger = null;
	
	/**
	 * Every method creates its own EntityManager from this factory and closes it before returning.
	 */
	@PersistenceUnit(unitName = "SpiritHL7V3")
	private EntityManagerFactory factory_spirithl7v3;
	
	@Resource(mappedName="java:/PIXV3")
	 DataSource dataSource;

	
	/**
	 * The fully qualified class name is also the device name passed to LogFactory.getAuditLogger
	 * in every method.
	 */
	public String getName() {
		return this.getClass().getName();
	}

	public String getVersion() {
		return null;
	}

	/**
	 * Runs the delegate engine's startUp on a fresh manager, with the audit entry labelled "Fill
	 * Memory".
	 */
	public void startUp(PIXV3ManagerConfiguration configuration) {
		logger = LogFactory.getAuditLogger(getName());
		
		MessageLogger log_message = new MessageLogger(new Action("LEVENSHTEIN STARTUP"), "Fill Memory", logger);
		
		EntityManager manager = PersistenceUtils.createEntityManager(factory_spirithl7v3, log_message); 
		com.lanbelor.matching.command.MatchingEngine engine = new com.lanbelor.matching.command.MatchingEngine(manager, configuration, log_message); 
		engine.startUp(); 
		// The manager is closed before the entry is logged, so the delegate must be finished with
		// it once startUp returns.
		manager.close();
		
		log_message.log();
		
	}

	/**
	 * Maps the fed patient's ids to one stored key and passes the patient and that key to the
	 * delegate. For example, if findPKs returns [42], the call is engine.recordAdded(patient, 42).
	 * If it returns null, [] or [42, 57], an exception is raised, caught and logged, and the
	 * delegate is never called.
	 */
	public void recordAdded(Patient jaxbpatient, PIXV3ManagerConfiguration configuration) {
		logger = LogFactory.getAuditLogger(getName());
		// The level comes from the per-call configuration and is set before the audit entry is
		// built around this logger.
		logger.setLevel(configuration.getLoggingConfiguration().getLogLevel());
		
		MessageLogger log_message = new MessageLogger(new Action("LEVENSHTEIN FEED"), "Record Added", logger);
		
		EntityManager manager = null;
		try {
			
			manager = PersistenceUtils.createEntityManager(factory_spirithl7v3, log_message); 
			PatientPersistence persistence = new PatientPersistence(manager, log_message);
			
			List<Integer> pks = persistence.findPKs(this.convertIds(jaxbpatient.getId()), getSourceDomains(configuration));
			// One key is required because the delegate receives a single key, and with several
			// candidates there is no way to pick one.
			if (pks == null || pks.size() != 1)
				throw new Exception("No Patient OR More Than One Patient Found for the Provided Source Identifier");
			
			com.lanbelor.matching.command.MatchingEngine engine = new com.lanbelor.matching.command.MatchingEngine(manager, configuration, log_message); 
			engine.recordAdded(jaxbpatient, pks.get(0));
			
		} catch (Exception e) {
			// The exception is not rethrown, so the caller sees a normal return and the failure
			// shows only in the audit entry.
			log_message.addError(CommandUtils.currentTime() + ":[OK]LevenshteinBean.recordAdded: An error occured.", e);
		}
		finally {
			// Logging happens in finally so the entry is written on success and on failure. The
			// manager is null if createEntityManager threw, so the close is guarded.
			log_message.log(); 
			if (manager != null)
				manager.close();
		}
	}

	/**
	 * Same lookup-then-delegate flow as recordAdded, ending in engine.recordRevised with the
	 * single resolved key.
	 */
	public void recordRevised(Patient jaxbpatient, PIXV3ManagerConfiguration configuration) {
		logger = LogFactory.getAuditLogger(getName()); 
		logger.setLevel(configuration.getLoggingConfiguration().getLogLevel());
		
		MessageLogger log_message = new MessageLogger(new Action("LEVENSHTEIN UPDATE"), "Record Revised", logger);
		
		EntityManager manager = null;
		try {
			
			manager = PersistenceUtils.createEntityManager(factory_spirithl7v3, log_message); 
			PatientPersistence persistence = new PatientPersistence(manager, log_message);
			
			List<Integer> pks = persistence.findPKs(this.convertIds(jaxbpatient.getId()), getSourceDomains(configuration));
			if (pks == null || pks.size() != 1)
				throw new Exception("No Patient OR More Than One Patient Found for the Provided Source Identifier");
			
			com.lanbelor.matching.command.MatchingEngine engine = new com.lanbelor.matching.command.MatchingEngine(manager, configuration, log_message); 
			engine.recordRevised(jaxbpatient, pks.get(0));

		} catch (Exception e) {
			log_message.addError(CommandUtils.currentTime() + ":[OK]LevenshteinBean.recordRevised: An error occured.", e);
		}
		finally {
			log_message.log();
			if (manager != null)
				manager.close();
		}
	}

	/**
	 * The surviving patient must map to exactly one key, while the replacement ids may map to one
	 * or more. For example, if the patient maps to [10] and replacementIDs map to [11, 12], the
	 * call is engine.duplicatesResolved(patient, 10, replacementIDs, {11, 12}). Only an empty or
	 * null replacement lookup is rejected.
	 */
	public void duplicatesResolved(Patient jaxbpatient, List<II> replacementIDs,
			PIXV3ManagerConfiguration configuration) {
		logger = LogFactory.getAuditLogger(getName()); 
		logger.setLevel(configuration.getLoggingConfiguration().getLogLevel());
		
		MessageLogger log_message = new MessageLogger(new Action("LEVENSHTEIN MERGE"), "Duplicates Resolved", logger);
		
		EntityManager manager = null;
		try {
			
			manager = PersistenceUtils.createEntityManager(factory_spirithl7v3, log_message); 
			// The domain list is built once and used for both lookups, so both sets of ids are
			// matched in the same domains.
			List<String> sourceDomains = getSourceDomains(configuration);
			
			PatientPersistence persistence = new PatientPersistence(manager, log_message);
			List<Integer> pks = persistence.findPKs(this.convertIds(jaxbpatient.getId()), sourceDomains);
			if (pks == null || pks.size() != 1)
				throw new Exception("No Patient OR More Than One Patient Found for the Provided Source Identifier");
			
			// replacementIDs are converted with the same mapping as the patient's ids, but the
			// original II list also goes to the delegate unchanged.
			List<Integer> mergePks = persistence.findPKs(convertIds(replacementIDs), sourceDomains);
			if(mergePks == null || mergePks.size() == 0)
				throw new Exception("No Patient Found for the Provided Merge Identifiers");
			
			com.lanbelor.matching.command.MatchingEngine engine = new com.lanbelor.matching.command.MatchingEngine(manager, configuration, log_message); 
			engine.duplicatesResolved(jaxbpatient, pks.get(0), replacementIDs, mergePks.toArray(new Integer[mergePks.size()]));
			
		} catch (Exception e) {
			log_message.addError(CommandUtils.currentTime() + ":[OK]LevenshteinBean.duplicatesResolved: An error occured.", e);
		}
		finally {
			log_message.log(); 
			if (manager != null)
				manager.close();
		}
	}

	/**
	 * Same lookup-then-delegate flow as recordAdded, ending in engine.recordNullified with the
	 * single resolved key.
	 */
	public void recordNullified(Patient jaxbpatient, PIXV3ManagerConfiguration configuration) {
		logger = LogFactory.getAuditLogger(getName());
		logger.setLevel(configuration.getLoggingConfiguration().getLogLevel());
		
		MessageLogger log_message = new MessageLogger(new Action("LEVENSHTEIN DELETE"), "Record Nullified", logger);
		
		EntityManager manager = null;
		try {
			
			manager = PersistenceUtils.createEntityManager(factory_spirithl7v3, log_message); 
			PatientPersistence persistence = new PatientPersistence(manager, log_message);
			
			List<Integer> pks = persistence.findPKs(this.convertIds(jaxbpatient.getId()), getSourceDomains(configuration));
			if (pks == null || pks.size() != 1)
				throw new Exception("No Patient OR More Than One Patient Found for the Provided Source Identifier");
			
			com.lanbelor.matching.command.MatchingEngine engine = new com.lanbelor.matching.command.MatchingEngine(manager, configuration, log_message); 
			engine.recordNullified(jaxbpatient, pks.get(0));
			
		} catch (Exception e) {
			log_message.addError(CommandUtils.currentTime() + ":[OK]LevenshteinBean.recordNullified: An error occured.", e);
		}
		finally {
			log_message.log(); 
			if (manager != null)
				manager.close();
		}
	}

	/**
	 * No key lookup is done here; the patient is passed straight to the delegate, and any
	 * MatchingException reaches the caller.
	 */
	public MatchingResponse findMatches(Patient patient, PIXV3ManagerConfiguration configuration)
			throws MatchingException {
		logger = LogFactory.getAuditLogger(getName());
		
		MessageLogger log_message = new MessageLogger(new Action("LEVENSHTEIN QUERY"), "Query", logger);
		
		// The manager is created outside the try, so if creation throws there is nothing for
		// finally to close.
		EntityManager manager = PersistenceUtils.createEntityManager(factory_spirithl7v3, log_message); 
		try {
			com.lanbelor.matching.command.MatchingEngine engine = new com.lanbelor.matching.command.MatchingEngine(manager, configuration, log_message); 
			
			MatchingResponse ret = engine.findMatches(patient);
			
			// The entry is logged only after findMatches returns normally.
			log_message.log();
			
			return ret;
		}
		finally {
			manager.close();
		}
	}

	/**
	 * Compares two patients through the delegate with the same lifecycle as findMatches: a new
	 * manager, the log written after success, and the manager closed in finally.
	 */
	public Match distance(Patient patient, Patient otherPatient, PIXV3ManagerConfiguration configuration)
			throws MatchingException {
		logger = LogFactory.getAuditLogger(getName());
		
		MessageLogger log_message = new MessageLogger(new Action("LEVENSHTEIN DISTANCE"), "Distance", logger);
		EntityManager manager = PersistenceUtils.createEntityManager(
	            factory_spirithl7v3, log_message); 
		try {
			com.lanbelor.matching.command.MatchingEngine engine = new com.lanbelor.matching.command.MatchingEngine(manager, configuration, log_message);
			Match ret = engine.distance(patient, otherPatient);
			
			log_message.log();
			return ret;
		}
		finally {
			manager.close();
		}
	}
	
	
	/*****************************
	 * Private Methods
	 *****************************/
	
	/**
	 * Utility method that extracts all sources domain ids.
	 */
	private List<String> getSourceDomains(PIXV3ManagerConfiguration configuration){		
		// A null identity-source list gives an empty list. Otherwise each source's domainID is
		// added in order, and duplicates are kept.
		List<String> sourceDomains = new ArrayList<String>();
		if(configuration.getIdentitySources() != null){
			for(IdentitySource source : configuration.getIdentitySources()){
				sourceDomains.add(source.domainID);
			}
		}
		
		return sourceDomains;
	}
	
	/**
	 * Copies only the extension, root and assigning authority name of each II into a new
	 * Identifier entity. A null input gives an empty list.
	 */
	private List<Identifier> convertIds(List<? extends II> ids)
	{
		List<Identifier> ret = new ArrayList<Identifier>();
		if (ids != null)
		{
			for (II id : ids)
			{
				Identifier identifier = new Identifier();
				identifier.setExtension(id.getExtension());
				identifier.setRoot(id.getRoot());
				identifier.setAssigningAuthorityName(id.getAssigningAuthorityName());
				ret.add(identifier);
			}
		}
		return ret;
	}
}
