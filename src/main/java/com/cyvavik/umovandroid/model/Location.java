package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A place where tasks are done. The sync hands the agent's locations down; one the agent creates
 * or edits is kept as pending and sent on the next sync.
 */
public class Location implements Serializable {

	private long id;
	// The server's id; 0 for a location created here and not sent yet
	private long centralId;
	private String description;
	private String street;
	private String number;
	private String district;
	private String city;
	private String state;
	private String zipCode;
	private String email;
	private String phone;
	// "latitude,longitude"
	private String geoCoordinate;
	// Created or edited here: sent on the next sync
	private boolean pending;

	public long getId() {
		return id;
	}

	public long getCentralId() {
		return centralId;
	}

	public void setCentralId(long centralId) {
		this.centralId = centralId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGeoCoordinate() {
		return geoCoordinate;
	}

	public void setGeoCoordinate(String geoCoordinate) {
		this.geoCoordinate = geoCoordinate;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}
}
