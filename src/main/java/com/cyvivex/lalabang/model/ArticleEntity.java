/*
 * Plain data holder with five string fields, each with a getter and setter that store and return
 * the value unchanged. Nothing is checked or derived, so any field may be null, and time stays
 * text rather than a parsed date.
 */
package com.cyvivex.lalabang.model;

/**
 * One stored article, as kept in the cached "articleList" array: id, title, HTML content, time
 * ("yyyy-MM-dd HH:mm:ss") and the picked image path.
 */
public class ArticleEntity {

    private String id;
    private String title;
    private String content;
    private String time;
    private String image;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
