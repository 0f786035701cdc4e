// Stand-in for the host's blocking strategies.
package com.lanbelor.hl7v3.interfaces.configuration;

public enum MatchingBlockingStrategy {
	NONE
}
