/*
 * Turns an Author into JSON text and back through one shared Gson instance; a null object or null
 * text passes through as null.
 */
package com.meldelia.halawiyat.oumwalid.webview.data.converters;

import com.google.gson.Gson;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Author;

public class AuthorConverter {

    private static final Gson gson = new Gson();

    public static String toJson(Author author) {
        return author == null ? null : gson.toJson(author);
    }

    public static Author fromJson(String json) {
        return json == null ? null : gson.fromJson(json, Author.class);
    }
}
