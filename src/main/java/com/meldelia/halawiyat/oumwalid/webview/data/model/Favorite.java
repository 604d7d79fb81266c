/*
 * Holds only a post id, read by Gson under the key id; the favorites table stores just this
 * column.
 */
package com.meldelia.halawiyat.oumwalid.webview.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Favorite {

    @Expose
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
