/*
 * Holds one favorite's resource id, which Gson reads from and writes to the JSON key "id" through
 * the annotated field.
 */
package com.meldelia.halawiyat.oumwalid.halawiyat.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Favorite {

    @SerializedName("id")
    @Expose
    private String resourceId;


    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
