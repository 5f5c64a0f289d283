/*
 * Holds a course's id, type and title as strings with getters and setters, and no logic.
 */
package com.dm.mijia.model;

/**
 * 选车必读的课程
 */
public class CarQuestionBean {
    private String id;
    /**
     * Free text; nothing here limits which values it takes.
     */
    private String type;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
