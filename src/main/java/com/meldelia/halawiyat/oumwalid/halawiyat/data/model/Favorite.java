package com.meldelia.halawiyat.oumwalid.halawiyat.data.model;

public class Favorite {

    @h.a.d.v.c("id")
    @h.a.d.v.a
    private String resourceId;


    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
