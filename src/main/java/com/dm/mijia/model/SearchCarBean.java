/*
 * Holds one car search result, a name, an id and two prices, as strings with plain getters and
 * setters; unset fields stay null.
 */
package com.dm.mijia.model;

public class SearchCarBean {

	/**
	 * The two prices are stored independently as text, with no conversion or check here.
	 */
	private String drive_price;
	private String name;
	private String id;
	private String ride_price;
	public void setDrive_price(String drive_price) {
		this.drive_price = drive_price;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setRide_price(String ride_price) {
		this.ride_price = ride_price;
	}
	public String getDrive_price() {
		return drive_price;
	}
	public String getName() {
		return name;
	}
	public String getId() {
		return id;
	}
	public String getRide_price() {
		return ride_price;
	}

}
