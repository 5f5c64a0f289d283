/*
 * content is the string BannerAdapter gives Glide as the slide image. id and url are set but never
 * read back here.
 */
package com.dm.mijia.model;

/**
 * 首页轮播图
 */
public class SlideBean {
    private String id;
    private String content;
    private String url;

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
