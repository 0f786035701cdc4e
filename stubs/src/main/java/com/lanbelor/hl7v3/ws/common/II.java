// Stand-in for the host's II.
package com.lanbelor.hl7v3.ws.common;

public interface II {
	String getRoot();
	String getExtension();
	String getAssigningAuthorityName();
}
