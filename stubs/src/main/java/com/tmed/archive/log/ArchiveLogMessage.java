// Stand-in for the audit log library's ArchiveLogMessage.
package com.tmed.archive.log;

import com.tmed.log.base.Action;
import com.tmed.log.util.AuditLogger;
import com.tmed.log.util.LogFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;

public class ArchiveLogMessage implements Serializable
{
	private transient AuditLogger logger;
	private Object[] values;
	private ArrayList<String> lines = new ArrayList<String>();
	private boolean error;

	private ArchiveLogMessage(AuditLogger logger, Object... values)
	{
		this.logger = logger != null ? logger : LogFactory.getAuditLogger(getClass().getName());
		this.values = values;
	}

	public ArchiveLogMessage(Object stl)
	{
		this(null, stl);
	}

	public ArchiveLogMessage(Action action, String subject, AuditLogger logger)
	{
		this(logger, action, subject);
	}

	public ArchiveLogMessage(Action action, String subject, String devName)
	{
		this(LogFactory.getAuditLogger(devName), action, subject, devName);
	}

	public ArchiveLogMessage(Action action, String subject)
	{
		this(null, action, subject);
	}

	public ArchiveLogMessage(Action action, String subject, String type, String actor, String actInst)
	{
		this(null, action, subject, type, actor, actInst);
	}

	public ArchiveLogMessage(String type, String device, String actor, String actInst, Action action, String subject)
	{
		this(LogFactory.getAuditLogger(device), action, subject, type, device, actor, actInst);
	}

	public AuditLogger getLogger()
	{
		return logger;
	}

	public void addInfo(String info)
	{
		lines.add(info);
	}

	public void addError(String text, Exception e)
	{
		lines.add(text + " " + e);
		error = true;
	}

	public void log()
	{
		logger.log(error ? Level.SEVERE : Level.INFO, Arrays.toString(values) + "\n" + String.join("\n", lines));
	}
}
