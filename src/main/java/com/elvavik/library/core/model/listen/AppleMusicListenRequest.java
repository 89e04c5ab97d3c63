/*
 * Request body that carries a storefront code and is serialized to JSON by Gson under the
 * storefront key.
 */
package com.elvavik.library.core.model.listen;

import com.google.gson.Gson;

import com.google.gson.annotations.SerializedName;

public class AppleMusicListenRequest {

    @SerializedName("storefront")
    private String storefront;

    public AppleMusicListenRequest(String storefront) {
        this.storefront = storefront;
    }

    /**
     * Each call builds a fresh Gson. A storefront of "us" yields {"storefront":"us"}, and a null
     * storefront yields {} because Gson leaves out null fields by default.
     */
    public String toJsonString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
