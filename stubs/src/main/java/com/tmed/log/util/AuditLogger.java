// Stand-in for the audit log library's AuditLogger, over java.util.logging.
package com.tmed.log.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AuditLogger
{
	private Logger logger;

	AuditLogger(String deviceName)
	{
		logger = Logger.getLogger(deviceName);
	}

	public void setLevel(Level level)
	{
		logger.setLevel(level);
	}

	public void log(Level level, String entry)
	{
		logger.log(level, entry);
	}
}
