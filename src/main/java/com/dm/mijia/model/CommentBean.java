/*
 * Holds a comment's id, author id, content, time, name and icon. Content, name and icon are
 * readable, and the rest are only set.
 */
package com.dm.mijia.model;

/**
 * 评测下的一条评论
 */
public class CommentBean {

    private String id;
    private String user_id;
    private String content;
    /**
     * time, id and user_id are write-only here; a display that needs the time cannot get it from
     * this class.
     */
    private String time;
    private String name;
    private String icon;

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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
