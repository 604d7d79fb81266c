/*
 * Gson model of a single post, with one field per JSON key and plain getters and setters. PostList
 * carries these under its items key. The detail screen rebuilds a Post from a JSON string and
 * reads its title and content. The nested author, blog and replies objects map onto classes that
 * declare no fields, so their JSON contents are dropped and only empty instances remain.
 */
package com.meldelia.halawiyat.oumwalid.halawiyat.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.sql.Timestamp;

public class Post {

    @SerializedName("kind")
    @Expose
    private String kind;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("blog")
    @Expose
    private Blog blog;
    /**
     * Read through Gson's handling of java.sql.Timestamp, whereas updated below is kept as the raw
     * string from the JSON.
     */
    @SerializedName("published")
    @Expose
    private Timestamp published;
    @SerializedName("updated")
    @Expose
    private String updated;
    @SerializedName("etag")
    @Expose
    private String etag;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("selfLink")
    @Expose
    private String selfLink;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("author")
    @Expose
    private Author author;
    /**
     * Replies has no fields, so this is either null or an empty object, depending on whether the
     * key was present.
     */
    @SerializedName("replies")
    @Expose
    private Replies replies;

    public Author getAuthor() {
        return author;
    }

    public Blog getBlog() {
        return blog;
    }

    /**
     * Raw HTML body of the post; the detail screen wraps it in its own html/head/body page before
     * loading it into a WebView.
     */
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

    /**
     * Used as the detail screen's action bar title, which builds a span over its full length, so a
     * post shown there needs a non-null title.
     */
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
