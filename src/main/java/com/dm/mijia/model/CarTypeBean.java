/*
 * Holds a brand's id, name and image string for reading. Size, order and time can be set but not
 * read back.
 */
package com.dm.mijia.model;

/**
 * 品牌
 */
public class CarTypeBean {
    private String id;
    private String name;
    private String img;
    /**
     * size, order and time have setters only, so they are stored but not exposed.
     */
    private String size;
    private String order;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
