/*
 * Carries one cash record as seven strings. Because it implements Serializable, Java serialization
 * can write an instance, for example as an Intent extra or a Bundle value.
 */
package com.dm.mijia.model;

import java.io.Serializable;

public class CashDetialBean implements Serializable{

	/**
	 * money is kept as text, so any sum or comparison needs parsing first, and null means it was
	 * never set.
	 */
	private String money;
	private String user_id;
	private String back;
	private String id;
	private String time;
	private String front;
	private String status;

	public void setMoney(String money) {
		this.money = money;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setBack(String back) {
		this.back = back;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setFront(String front) {
		this.front = front;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMoney() {
		return money;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getBack() {
		return back;
	}

	public String getId() {
		return id;
	}

	public String getTime() {
		return time;
	}

	public String getFront() {
		return front;
	}

	public String getStatus() {
		return status;
	}

}
