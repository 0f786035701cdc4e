// Stand-in for the host's configuration.
package com.lanbelor.hl7v3.interfaces.configuration;

public interface PIXV3ManagerConfiguration {
	LoggingConfiguration getLoggingConfiguration();
	IdentitySource[] getIdentitySources();
	DemographicAttribute[] getMatchingDemographics();
	double getMatchingLowerThreshold();
	MatchingBlockingStrategy getBlocking();
}
