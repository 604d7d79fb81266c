/*
 * Carries one post as Gson parses it and as the posts table stores it. Each field has @Expose and
 * @SerializedName with its own name, so JSON keys map one to one and the fields stay included when
 * Gson excludes fields without @Expose. Nested blog, author and replies objects and the published
 * timestamp are held as objects; the DAOs turn them into strings with converters when writing rows
 * and back when reading.
 */
package com.meldelia.halawiyat.oumwalid.webview.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// For List items
public class Post
{
    @Expose
    @SerializedName("kind")
    private String kind;
    /**
     * Key for lookups: countPost filters on it, and getFavorites joins it to the favorites ids set
     * through Favorite.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("blog")
    private Blog blog;
    /**
     * published is kept as a Timestamp while updated stays a raw string; both DAO list queries
     * sort on updated, not published.
     */
    @Expose
    @SerializedName("published")
    private java.sql.Timestamp published;
    @Expose
    @SerializedName("updated")
    private String updated;
    @Expose
    @SerializedName("etag")
    private String etag;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("selfLink")
    private String selfLink;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("content")
    private String content;
    /**
     * Author, Blog and Replies declare no fields, so Gson fills nothing into these objects.
     */
    @Expose
    @SerializedName("author")
    private Author author;
    @Expose
    @SerializedName("replies")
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

    public java.sql.Timestamp getPublished() {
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

    public void setPublished(java.sql.Timestamp published) {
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
