/*
 * Holds one Gson-parsed page: items is its list of posts and nextPageToken a string alongside it;
 * items stays null when the JSON lacks an items key.
 */
package com.meldelia.halawiyat.oumwalid.webview.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostList {

    @Expose
    @SerializedName("nextPageToken")
    private String nextPageToken;
    @Expose
    @SerializedName("items")
    private List<Post> items = null;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<Post> getItems() {
        return items;
    }
}
