// Stand-in for the host's MatchingException.
package com.lanbelor.hl7v3.interfaces.matching;

public class MatchingException extends Exception {
	public MatchingException(String message) {
		super(message);
	}
}
