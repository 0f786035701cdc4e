// Stand-in for the host's Match.
package com.lanbelor.hl7v3.interfaces.matching;

public class Match {
	public Integer patientPK;
	public double score;

	public Match(Integer patientPK, double score) {
		this.patientPK = patientPK;
		this.score = score;
	}
}
