/*
 * Holds a lesson's id, title and course type. Id and title are readable, and the course type is
 * only set.
 */
package com.dm.mijia.model;

/**
 * One lesson of a unit's schedule (code 1003, info[]).
 */
public class ScheduleBean {
    private String id;
    private String title;
    /**
     * Write-only: it is stored but never returned by this class.
     */
    private String course_type;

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

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }
}
