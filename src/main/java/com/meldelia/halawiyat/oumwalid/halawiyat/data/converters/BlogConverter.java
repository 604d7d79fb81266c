/*
 * Stores a Blog as JSON text through a shared Gson instance and rebuilds it on read; a null Blog
 * or null text passes through as null.
 */
package com.meldelia.halawiyat.oumwalid.halawiyat.data.converters;

import com.google.gson.Gson;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Blog;

public class BlogConverter {

    private static final Gson gson = new Gson();

    public static String toJson(Blog blog) {
        return blog == null ? null : gson.toJson(blog);
    }

    public static Blog fromJson(String json) {
        return json == null ? null : gson.fromJson(json, Blog.class);
    }
}
