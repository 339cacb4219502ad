/*
 * Mutable holder for a contact's name, street, zip and phone; the name can only be set, while the
 * other three have both getters and setters.
 */
package com.renvovia.quench.data.model;

public final class Contact {
	private String name;
	public String getStreet() {
		return street;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getZip() {
		return zip;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public String getPhone() {
		return phone;
	}
	private String street;
	private String zip;
	private String phone;
	public void setZip(String z) {
		this.zip = z;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
}
