// Stand-in for the host's LoggingConfiguration.
package com.lanbelor.hl7v3.interfaces.configuration;

import java.util.logging.Level;

public class LoggingConfiguration {
	public Level getLogLevel() {
		return Level.INFO;
	}
}
