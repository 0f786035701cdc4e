// Stand-in for the host's IdentitySource.
package com.lanbelor.hl7v3.interfaces.configuration;

public class IdentitySource {
	public String domainID;

	public IdentitySource(String domainID) {
		this.domainID = domainID;
	}
}
