// Stand-in for the host's Identifier entity.
package com.lanbelor.hl7v3.persistence.entity;

import com.lanbelor.hl7v3.ws.common.II;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class Identifier implements II {
	@Id
	@GeneratedValue
	private Integer pk;
	private String root;
	private String extension;
	private String assigningAuthorityName;
	@ManyToOne
	Patient patient;

	public String getRoot() {
		return root;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getAssigningAuthorityName() {
		return assigningAuthorityName;
	}

	public void setAssigningAuthorityName(String assigningAuthorityName) {
		this.assigningAuthorityName = assigningAuthorityName;
	}
}
