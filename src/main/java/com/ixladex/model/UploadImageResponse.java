/*
 * Holds the result of an image upload: the size, and the absolute and relative URLs under their
 * JSON keys. It can be built by Gson or through its constructor.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadImageResponse {

    @SerializedName("size")
    @Expose
    private Integer size;
    @SerializedName("absoluteUrl")
    @Expose
    private String absoluteUrl;
    @SerializedName("relativeUrl")
    @Expose
    private String relativeUrl;

    /**
     * The parameter order is size, relativeUrl, absoluteUrl, which differs from the field order,
     * so callers must not swap the two URL arguments.
     */
    public UploadImageResponse(Integer size, String relativeUrl, String absoluteUrl) {
        this.size=size;
        this.relativeUrl=relativeUrl;
        this.absoluteUrl=absoluteUrl;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
    public String getRelativeUrl() {
        return relativeUrl;
    }

    public void setRelativeUrl(String relativeUrl) {
        this.relativeUrl = relativeUrl;
    }


    /**
     * There is no setter for absoluteUrl, so only the constructor or Gson assigns it.
     */
    public String getAbsoluteUrl() {
        return absoluteUrl;
    }

}
