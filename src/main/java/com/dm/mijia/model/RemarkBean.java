/*
 * Holds a remark's id, author icon and name, content and time. Icon, name and content are
 * readable; id and time are only set.
 */
package com.dm.mijia.model;

/**
 * One remark on a lesson (code 1004, Course_msg[]).
 */
public class RemarkBean {
    private String id;
    private String icon;
    private String name;
    private String content;
    /**
     * time and id have no getters, so views built from this bean cannot show them.
     */
    private String time;

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
