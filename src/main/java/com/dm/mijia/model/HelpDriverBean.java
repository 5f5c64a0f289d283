/*
 * Holds one order's id, model name, area, time, type, and the requester's name and icon. All are
 * strings with a getter and setter, and nothing is validated.
 */
package com.dm.mijia.model;

/**
 * 车主可抢的试乘试驾订单
 */
public class HelpDriverBean {
    private String id;
    private String demio_name;
    private String area;
    /**
     * The time is kept exactly as received; nothing parses or formats it here.
     */
    private String time;
    /**
     * The type string is passed through unchecked; its values are interpreted by callers.
     */
    private String type;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDemio_name() {
        return demio_name;
    }

    public void setDemio_name(String demio_name) {
        this.demio_name = demio_name;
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
}
