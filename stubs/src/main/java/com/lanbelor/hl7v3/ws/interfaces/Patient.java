// Stand-in for the host's Patient.
package com.lanbelor.hl7v3.ws.interfaces;

import com.lanbelor.hl7v3.ws.common.II;

import java.util.List;

public interface Patient {
	List<? extends II> getId();

	String getValue(String attribute);
}
