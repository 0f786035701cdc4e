// Stand-in for the host's MatchingEngine.
package com.lanbelor.hl7v3.interfaces.matching;

import com.lanbelor.hl7v3.interfaces.configuration.PIXV3ManagerConfiguration;
import com.lanbelor.hl7v3.ws.common.II;
import com.lanbelor.hl7v3.ws.interfaces.Patient;

import java.util.List;

public interface MatchingEngine {
	String getName();
	String getVersion();
	void startUp(PIXV3ManagerConfiguration configuration);
	void recordAdded(Patient patient, PIXV3ManagerConfiguration configuration);
	void recordRevised(Patient patient, PIXV3ManagerConfiguration configuration);
	void duplicatesResolved(Patient patient, List<II> replacementIDs, PIXV3ManagerConfiguration configuration);
	void recordNullified(Patient patient, PIXV3ManagerConfiguration configuration);
	MatchingResponse findMatches(Patient patient, PIXV3ManagerConfiguration configuration) throws MatchingException;
	Match distance(Patient patient, Patient otherPatient, PIXV3ManagerConfiguration configuration) throws MatchingException;
}
