/*
 * Only content can be read back. id, type and add_time are stored through setters alone.
 */
package com.dm.mijia.model;

/**
 * 试乘试驾介绍
 */
public class TestFieldBean {
    private String id;
    private String type;
    private String content;
    private String add_time;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
