/*
 * Holds one answer row as the server's strings, plus two ints. There is no logic; values are
 * stored as given.
 */
package com.dm.mijia.model;

/**
 * One answer (or follow-up) under a question, and the praise event of a row by its position.
 */
public class AskComBean {
    private String id;
    private String user_id;
    private String name;
    private String icon;
    private String content;
    private String img;
    /**
     * The praise count is kept as a String, so it must be parsed before any arithmetic.
     */
    private String com_praise;
    /**
     * praise_id, pid and reply_id have setters but no getters, so this class never hands them
     * back.
     */
    private String praise_id;
    private String add_time;
    private String pid;
    private String reply_id;
    /**
     * An int that defaults to 0 when it is never set.
     */
    private int praise_status;
    /**
     * This defaults to 0, which is also the first row, so an unset position cannot be told apart
     * from row 0.
     */
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCom_praise() {
        return com_praise;
    }

    public void setCom_praise(String com_praise) {
        this.com_praise = com_praise;
    }

    public void setPraise_id(String praise_id) {
        this.praise_id = praise_id;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public int getPraise_status() {
        return praise_status;
    }

    public void setPraise_status(int praise_status) {
        this.praise_status = praise_status;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
