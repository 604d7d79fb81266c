/*
 * Holds one page of search results: the posts under "items" and the token for the next page, both
 * filled by Gson and exposed read-only.
 */
package com.meldelia.halawiyat.oumwalid.halawiyat.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostList {

    @SerializedName("nextPageToken")
    @Expose
    private String nextPageToken;
    /**
     * Stays null when the response has no items key, so callers must check it before iterating.
     */
    @SerializedName("items")
    @Expose
    private List<Post> items = null;


    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<Post> getItems() {
        return items;
    }
}
