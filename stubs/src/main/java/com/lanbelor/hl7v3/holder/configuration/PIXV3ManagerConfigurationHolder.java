// Stand-in for the host's configuration holder.
package com.lanbelor.hl7v3.holder.configuration;

import com.lanbelor.hl7v3.interfaces.configuration.DemographicAttribute;
import com.lanbelor.hl7v3.interfaces.configuration.IdentitySource;
import com.lanbelor.hl7v3.interfaces.configuration.LoggingConfiguration;
import com.lanbelor.hl7v3.interfaces.configuration.MatchingBlockingStrategy;
import com.lanbelor.hl7v3.interfaces.configuration.PIXV3ManagerConfiguration;

public class PIXV3ManagerConfigurationHolder implements PIXV3ManagerConfiguration {
	private LoggingConfiguration loggingConfiguration = new LoggingConfiguration();
	private IdentitySource[] identitySources;
	private DemographicAttribute[] matchingDemographics;
	private double matchingLowerThreshold;
	private double matchingUpperThreshold;
	private double matchingIdentityDeviationThreshold;
	private MatchingBlockingStrategy blocking;

	public LoggingConfiguration getLoggingConfiguration() {
		return loggingConfiguration;
	}

	public IdentitySource[] getIdentitySources() {
		return identitySources;
	}

	public void setIdentitySources(IdentitySource[] identitySources) {
		this.identitySources = identitySources;
	}

	public DemographicAttribute[] getMatchingDemographics() {
		return matchingDemographics;
	}

	public void setMatchingDemographics(DemographicAttribute[] matchingDemographics) {
		this.matchingDemographics = matchingDemographics;
	}

	public double getMatchingLowerThreshold() {
		return matchingLowerThreshold;
	}

	public void setMatchingLowerThreshold(double matchingLowerThreshold) {
		this.matchingLowerThreshold = matchingLowerThreshold;
	}

	public void setMatchingUpperThreshold(double matchingUpperThreshold) {
		this.matchingUpperThreshold = matchingUpperThreshold;
	}

	public void setMatchingIdentityDeviationThreshold(double matchingIdentityDeviationThreshold) {
		this.matchingIdentityDeviationThreshold = matchingIdentityDeviationThreshold;
	}

	public MatchingBlockingStrategy getBlocking() {
		return blocking;
	}

	public void setBlocking(MatchingBlockingStrategy blocking) {
		this.blocking = blocking;
	}
}
