/*
 * An ArchiveLogMessage that also implements the matching Logger interface, so one object both
 * collects the audit archive entry and is handed to persistence and matching code. Every
 * constructor passes its arguments straight to the superclass. getFactory creates child loggers:
 * either one sharing this entry's AuditLogger, or one looked up by device name with a given level.
 * The SOAP, SQL and HL7v2 hooks have empty bodies, so that content is not added to the entry by
 * this class.
 */
package com.lanbelor.levenshtein.bean;

import ca.uhn.hl7v2.model.Message;

import com.lanbelor.hl7v3.interfaces.logging.Logger;
import com.lanbelor.hl7v3.interfaces.logging.LoggerFactory;
import com.tmed.archive.log.ArchiveLogMessage;
import com.tmed.log.base.Action;
import com.tmed.log.util.AuditLogger;
import com.tmed.log.util.LogFactory;

import java.util.logging.Level;

import javax.xml.soap.SOAPMessage;

public class MessageLogger extends ArchiveLogMessage implements Logger
{
	private static final long serialVersionUID = -3222180908007047282L;
	
	public MessageLogger(Object stl)
	{
		super(stl);
	}
	
	public MessageLogger(Action action, String subject, AuditLogger logger)
	{
		super(action, subject, logger);
	}
	
	public MessageLogger(Action action, String subject, String devName)
	{
		super(action, subject, devName);
	}
	
	public MessageLogger(Action action, String subject)
	{
		super(action, subject);
	}
	
	public MessageLogger(Action action, String subject, String type, String actor, String actInst)
	{
		super(action, subject, type, actor, actInst);
	}
	
	public MessageLogger(String type, String device, String actor, String actInst, Action action, String subject)
	{
		super(type, device, actor, actInst, action, subject);
	}
	
	/**
	 * Each call returns a new anonymous factory. Loggers from the two-argument createLogger reuse
	 * the enclosing instance's audit logger through MessageLogger.this.getLogger().
	 */
	public LoggerFactory getFactory()
	{
		return new LoggerFactory()
		{
			@Override
			public Logger createLogger(String action, String description)
			{
				return new MessageLogger(new Action(action), description, MessageLogger.this.getLogger());
			}

			@Override
			public Logger createLogger(String deviceName, Level level, String action, String description)
			{
				// This variant fetches the audit logger by device name and sets its level before
				// building the child entry.
				AuditLogger logger = LogFactory.getAuditLogger(deviceName);
				logger.setLevel(level);
				return new MessageLogger(new Action(action), description, logger);
			}
		};
	}
	
	/**
	 * These overrides satisfy the Logger interface but ignore their arguments, so such messages
	 * never reach the archive entry.
	 */
	@Override
	public void addRequestSOAPMessage(SOAPMessage msg) {
	}
	
	@Override
	public void addResponseSOAPMessage(SOAPMessage msg) {
	}
	
	@Override
	public void addSQL(String msg) {
	}

	@Override
	public void addHL7v2MessageRequest(Message message, String description) {
	}

	@Override
	public void addHL7v2MessageResponse(Message message, String description) {
	}
}
