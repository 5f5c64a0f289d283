/*
 * Holds one car record as plain strings, with a getter and a setter for each field. Nothing is
 * parsed, checked or given a default, so every field stays null until its setter runs.
 */
package com.dm.mijia.model;

public class CarInfoBean {

	private String feature;
	/**
	 * Every field here, including id, price, add_time and the *_id fields, is a String, so a
	 * caller that needs a number has to parse it and handle null itself.
	 */
	private String id;
	private String image;
	private String manufacturer;
	private String demio;
	private String size;
	private String brands_name;
	private String price;
	private String model;
	/**
	 * Each *_id field is set apart from the field beside it (model, demio, brands_name), and the
	 * class does not keep any pair in step.
	 */
	private String model_id;
	private String add_time;
	private String demio_id;
	private String brands_id;
	private String status;

	public String getFeature() {
		return feature;
	}

	public void setFeature(String feature) {
		this.feature = feature;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	/**
	 * The setters and getters are declared in separate groups, not in pairs; each one only assigns
	 * or returns its field.
	 */
	public void setImage(String image) {
		this.image = image;
	}

	public void setDemio(String demio) {
		this.demio = demio;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setBrands_name(String brands_name) {
		this.brands_name = brands_name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setModel_id(String model_id) {
		this.model_id = model_id;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setDemio_id(String demio_id) {
		this.demio_id = demio_id;
	}

	public void setBrands_id(String brands_id) {
		this.brands_id = brands_id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getImage() {
		return image;
	}

	public String getDemio() {
		return demio;
	}

	public String getSize() {
		return size;
	}

	public String getBrands_name() {
		return brands_name;
	}

	public String getPrice() {
		return price;
	}

	public String getModel() {
		return model;
	}

	public String getId() {
		return id;
	}

	public String getModel_id() {
		return model_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getDemio_id() {
		return demio_id;
	}

	public String getBrands_id() {
		return brands_id;
	}

	/**
	 * Returns status exactly as it was set; the class defines no allowed values.
	 */
	public String getStatus() {
		return status;
	}

}
