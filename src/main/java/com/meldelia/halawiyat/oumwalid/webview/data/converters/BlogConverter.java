package com.meldelia.halawiyat.oumwalid.webview.data.converters;

import com.google.gson.Gson;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Blog;

/**
 * Stores a post's Blog as JSON text; null stays null.
 */
public class BlogConverter {

    private static final Gson gson = new Gson();

    public static String toJson(Blog blog) {
        return blog == null ? null : gson.toJson(blog);
    }

    public static Blog fromJson(String json) {
        return json == null ? null : gson.fromJson(json, Blog.class);
    }
}
