/*
 * Holds one design entry as eight string fields, each with a plain getter and setter. Nothing is
 * parsed, checked or given a default, so unset fields stay null.
 */
package com.dm.mijia.model;

public class DesignInfoBean {

	private String img;
	private String size;
	/**
	 * option_name and option are separate fields, and setting one never changes the other.
	 */
	private String option_name;
	private String id;
	private String grand;
	/**
	 * add_time is a String, so sorting by it compares text, not time, unless the caller parses it.
	 */
	private String add_time;
	private String content;
	private String option;

	public void setImg(String img) {
		this.img = img;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setOption_name(String option_name) {
		this.option_name = option_name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setGrand(String grand) {
		this.grand = grand;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public String getImg() {
		return img;
	}

	public String getSize() {
		return size;
	}

	public String getOption_name() {
		return option_name;
	}

	public String getId() {
		return id;
	}

	public String getGrand() {
		return grand;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getContent() {
		return content;
	}

	public String getOption() {
		return option;
	}

}
