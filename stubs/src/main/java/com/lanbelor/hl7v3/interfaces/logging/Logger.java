// Stand-in for the host's Logger.
package com.lanbelor.hl7v3.interfaces.logging;

import ca.uhn.hl7v2.model.Message;

import javax.xml.soap.SOAPMessage;

public interface Logger {
	void addRequestSOAPMessage(SOAPMessage msg);
	void addResponseSOAPMessage(SOAPMessage msg);
	void addSQL(String msg);
	void addHL7v2MessageRequest(Message message, String description);
	void addHL7v2MessageResponse(Message message, String description);
	void addInfo(String info);
	void log();
}
