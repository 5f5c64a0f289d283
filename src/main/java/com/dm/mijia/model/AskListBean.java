/*
 * Plain holder for a question's id, title, asker name and add time, all strings with a getter and
 * setter each. Nothing checks their values.
 */
package com.dm.mijia.model;

/**
 * 精细答疑的问题
 */
public class AskListBean {
    private String id;
    private String title;
    private String name;
    /**
     * The time is kept as text and is not parsed here.
     */
    private String add_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
