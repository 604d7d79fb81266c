package com.meldelia.halawiyat.oumwalid.halawiyat.data.model;

import java.sql.Timestamp;

public class Post {

    @h.a.d.v.c("kind")
    @h.a.d.v.a
    private String kind;
    @h.a.d.v.c("id")
    @h.a.d.v.a
    private String id;
    @h.a.d.v.c("blog")
    @h.a.d.v.a
    private Blog blog;
    @h.a.d.v.c("published")
    @h.a.d.v.a
    private Timestamp published;
    @h.a.d.v.c("updated")
    @h.a.d.v.a
    private String updated;
    @h.a.d.v.c("etag")
    @h.a.d.v.a
    private String etag;
    @h.a.d.v.c("url")
    @h.a.d.v.a
    private String url;
    @h.a.d.v.c("selfLink")
    @h.a.d.v.a
    private String selfLink;
    @h.a.d.v.c("title")
    @h.a.d.v.a
    private String title;
    @h.a.d.v.c("content")
    @h.a.d.v.a
    private String content;
    @h.a.d.v.c("author")
    @h.a.d.v.a
    private Author author;
    @h.a.d.v.c("replies")
    @h.a.d.v.a
    private Replies replies;

    public Author getAuthor() {
        return author;
    }

    public Blog getBlog() {
        return blog;
    }

    public String getContent() {
        return content;
    }

    public String getEtag() {
        return etag;
    }

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public Timestamp getPublished() {
        return published;
    }

    public Replies getReplies() {
        return replies;
    }

    public String getSelfLink() {
        return selfLink;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdated() {
        return updated;
    }

    public String getUrl() {
        return url;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setBlog(Blog blog) {
        this.blog = blog;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setPublished(Timestamp published) {
        this.published = published;
    }

    public void setReplies(Replies replies) {
        this.replies = replies;
    }

    public void setSelfLink(String selfLink) {
        this.selfLink = selfLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
