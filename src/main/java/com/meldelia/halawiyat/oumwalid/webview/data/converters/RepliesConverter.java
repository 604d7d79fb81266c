/*
 * Serializes Replies to JSON text and back with a shared Gson instance; null passes through
 * unchanged, and malformed text makes fromJson throw.
 */
package com.meldelia.halawiyat.oumwalid.webview.data.converters;

import com.google.gson.Gson;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Replies;

public class RepliesConverter {

    private static final Gson gson = new Gson();

    public static String toJson(Replies replies) {
        return replies == null ? null : gson.toJson(replies);
    }

    public static Replies fromJson(String json) {
        return json == null ? null : gson.fromJson(json, Replies.class);
    }
}
