/*
 * Holds one trip as server strings, plus a long time and an int list position. Most fields have
 * both accessors, but score and add_time can only be set. Nothing is validated or converted.
 */
package com.dm.mijia.model;

/**
 * A trip (a test ride or drive order) as the trip lists show it; position is its row in the list.
 */
public class TradesBean {
    private String id;
    private String vehicle;
    private String area;
    private String time;
    private String type;
    /**
     * Write-only, like add_time: this class never returns them.
     */
    private String score;
    /**
     * The price is text, so it must be parsed before any arithmetic.
     */
    private String price;
    /**
     * The status is an unchecked string whose meaning is decided by callers.
     */
    private String status;
    private String add_time;
    private String motorman_id;
    private String name;
    private String icon;
    private String phone;
    /**
     * Defaults to 0 until it is set. Its unit is whatever the caller stores.
     */
    private long selected_time;
    /**
     * Defaults to 0, which is also the first row, so an unset position looks like row 0.
     */
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getMotorman_id() {
        return motorman_id;
    }

    public void setMotorman_id(String motorman_id) {
        this.motorman_id = motorman_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getSelected_time() {
        return selected_time;
    }

    public void setSelected_time(long selected_time) {
        this.selected_time = selected_time;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
