package com.meldelia.halawiyat.oumwalid.halawiyat.data.model;

import java.util.List;

public class PostList {

    @h.a.d.v.c("nextPageToken")
    @h.a.d.v.a
    private String nextPageToken;
    @h.a.d.v.c("items")
    @h.a.d.v.a
    private List<Post> items = null;


    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<Post> getItems() {
        return items;
    }
}
