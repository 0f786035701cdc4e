// Stand-in for the host's MatchingResponse.
package com.lanbelor.hl7v3.interfaces.matching;

import java.util.ArrayList;
import java.util.List;

public class MatchingResponse {
	private List<Match> matches = new ArrayList<Match>();

	public List<Match> getMatches() {
		return matches;
	}
}
