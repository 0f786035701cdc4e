// Stand-in for the host's PatientPersistence.
package com.lanbelor.hl7v3.command.db;

import com.lanbelor.hl7v3.interfaces.logging.Logger;
import com.lanbelor.hl7v3.persistence.entity.Identifier;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

public class PatientPersistence {
	private static final String FIND_PK = "select distinct i.patient.pk from Identifier i where i.root = :root and i.extension = :extension";
	private EntityManager manager;
	private Logger logger;

	public PatientPersistence(EntityManager manager, Logger logger) {
		this.manager = manager;
		this.logger = logger;
	}

	public List<Integer> findPKs(List<Identifier> ids, List<String> domains) {
		List<Integer> pks = new ArrayList<Integer>();
		for (Identifier id : ids) {
			if (domains.contains(id.getRoot())) {
				logger.addSQL(FIND_PK);
				for (Integer pk : manager.createQuery(FIND_PK, Integer.class).setParameter("root", id.getRoot())
						.setParameter("extension", id.getExtension()).getResultList())
					if (!pks.contains(pk))
						pks.add(pk);
			}
		}
		return pks;
	}
}
