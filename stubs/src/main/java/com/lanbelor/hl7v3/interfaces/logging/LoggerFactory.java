// Stand-in for the host's LoggerFactory.
package com.lanbelor.hl7v3.interfaces.logging;

import java.util.logging.Level;

public interface LoggerFactory {
	Logger createLogger(String action, String description);
	Logger createLogger(String deviceName, Level level, String action, String description);
}
