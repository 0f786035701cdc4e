// Stand-in for the host's Patient entity.
package com.lanbelor.hl7v3.persistence.entity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;

@Entity
public class Patient implements com.lanbelor.hl7v3.ws.interfaces.Patient {
	@Id
	@GeneratedValue
	private Integer pk;
	private String family;
	private String given;
	private String administrativeGenderCode;
	private String birthTime;
	@OneToMany(mappedBy = "patient", cascade = CascadeType.ALL)
	private List<Identifier> identifiers = new ArrayList<Identifier>();

	protected Patient() {
	}

	public Patient(String root, String extension, String family, String given, String administrativeGenderCode, String birthTime) {
		Identifier identifier = new Identifier();
		identifier.setRoot(root);
		identifier.setExtension(extension);
		identifier.patient = this;
		identifiers.add(identifier);
		this.family = family;
		this.given = given;
		this.administrativeGenderCode = administrativeGenderCode;
		this.birthTime = birthTime;
	}

	public Integer getPk() {
		return pk;
	}

	public List<Identifier> getId() {
		return identifiers;
	}

	public String getValue(String attribute) {
		switch (attribute) {
		case "name.family":
			return family;
		case "name.given":
			return given;
		case "administrativeGenderCode":
			return administrativeGenderCode;
		case "birthTime":
			return birthTime;
		default:
			return null;
		}
	}
}
