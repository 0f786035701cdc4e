// Stand-in for the host's PersistenceUtils.
package com.lanbelor.hl7v3.command.db;

import com.lanbelor.hl7v3.interfaces.logging.Logger;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

public class PersistenceUtils {
	public static EntityManager createEntityManager(EntityManagerFactory factory, Logger logger) {
		return factory.createEntityManager();
	}
}
