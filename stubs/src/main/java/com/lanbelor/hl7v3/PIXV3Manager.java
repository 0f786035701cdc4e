// Stand-in for the PIX V3 manager, the host: deploys LevenshteinBean and calls it.
package com.lanbelor.hl7v3;

import com.lanbelor.hl7v3.holder.configuration.PIXV3ManagerConfigurationHolder;
import com.lanbelor.hl7v3.interfaces.configuration.IdentitySource;
import com.lanbelor.hl7v3.interfaces.matching.Match;
import com.lanbelor.hl7v3.interfaces.matching.MatchingEngine;
import com.lanbelor.hl7v3.persistence.entity.Patient;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.levenshtein.bean.LevenshteinBean;
import com.lanbelor.levenshtein.bean.LevenshteinEngineDiscovery;
import com.lanbelor.levenshtein.test.MatchingExamples;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.ejb.EJB;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.PersistenceUnit;

public class PIXV3Manager {
	public static final String ROOT = "1.2.40.0.10.1.4.1.1";
	private static Hashtable<String, Object> beans = new Hashtable<String, Object>();

	public static void main(String[] args) throws Exception {
		EntityManagerFactory factory = Persistence.createEntityManagerFactory("SpiritHL7V3");
		Patient anna = new Patient(ROOT, "1", "Huber", "Anna", "F", "19800101");
		Patient ana = new Patient(ROOT, "2", "Hubner", "Ana", "F", "19800110");
		Patient added = new Patient(ROOT, "4", "Huber", "Anne", "F", "19800101");
		store(factory, anna, ana);
		MatchingEngine engine = deploy(factory);
		PIXV3ManagerConfigurationHolder configuration = configuration();
		engine.startUp(configuration);
		store(factory, added);
		engine.recordAdded(added, configuration);
		engine.recordRevised(new Patient(ROOT, "4", "Huber", "Annemarie", "F", "19800101"), configuration);
		engine.duplicatesResolved(anna, new ArrayList<II>(ana.getId()), configuration);
		for (Match match : engine.findMatches(anna, configuration).getMatches())
			System.out.println("match " + match.patientPK + ": " + match.score);
		System.out.println("distance: " + engine.distance(anna, added, configuration).score);
		engine.recordNullified(added, configuration);
		factory.close();
	}

	public static PIXV3ManagerConfigurationHolder configuration() {
		PIXV3ManagerConfigurationHolder configuration = (PIXV3ManagerConfigurationHolder) MatchingExamples.getConfiguration();
		configuration.setIdentitySources(new IdentitySource[] { new IdentitySource(ROOT) });
		return configuration;
	}

	public static void store(EntityManagerFactory factory, Patient... patients) {
		EntityManager manager = factory.createEntityManager();
		manager.getTransaction().begin();
		for (Patient patient : patients)
			manager.persist(patient);
		manager.getTransaction().commit();
		manager.close();
	}

	public static MatchingEngine deploy(EntityManagerFactory factory) throws Exception {
		LevenshteinBean bean = new LevenshteinBean();
		for (Field field : LevenshteinBean.class.getDeclaredFields())
			if (field.isAnnotationPresent(PersistenceUnit.class)) {
				field.setAccessible(true);
				field.set(bean, factory);
			}
		beans.put(LevenshteinBean.class.getAnnotation(EJB.class).name(), bean);
		return (MatchingEngine) beans.get(new LevenshteinEngineDiscovery().getLocalBean());
	}
}
