/*
 * Holds one review entry's id, car model, author name, praise count and icon as strings, each with
 * a getter and setter, and no logic.
 */
package com.dm.mijia.model;

/**
 * 评测列表中的一项：作者头像、车型、作者昵称、获赞数
 */
public class DesignBean {

    private String id;
    private String demio;
    private String name;
    /**
     * The praise count is text, so it must be parsed before it is compared or summed.
     */
    private String praise;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDemio() {
        return demio;
    }

    public void setDemio(String demio) {
        this.demio = demio;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
