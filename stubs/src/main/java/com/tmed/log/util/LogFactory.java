// Stand-in for the audit log library's LogFactory.
package com.tmed.log.util;

import java.util.Hashtable;

public class LogFactory
{
	private static Hashtable<String, AuditLogger> loggers = new Hashtable<String, AuditLogger>();

	public static AuditLogger getAuditLogger(String deviceName)
	{
		return loggers.computeIfAbsent(deviceName, AuditLogger::new);
	}
}
