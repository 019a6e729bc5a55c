/*
 * Gson builds one of these per service in the category list. A parent carries a list of child
 * links; a leaf carries a formUrl or an offlineId. The outer class is not Serializable, but
 * ChildLink is.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One online service of a category (m/online-services?cat=). A parent (hasChild true) lists its
 * childLinks; a leaf opens formUrl, or the app's own screen named by offlineId.
 */
public class TaxServiceResponse {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A boxed Boolean, so it is null when the key is missing, and auto-unboxing that null, as in
     * an if test, throws NullPointerException.
     */
    @SerializedName("hasChild")
    @Expose
    private Boolean hasChild;
    /**
     * Null when the body has no childLinks key, including for a leaf that omits it. An empty array
     * gives an empty list instead.
     */
    @SerializedName("childLinks")
    @Expose
    private ArrayList<ChildLink> childLinks = null;
    @SerializedName("offlineId")
    @Expose
    private String offlineId;
    @SerializedName("formUrl")
    @Expose
    private String formUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getHasChild() {
        return hasChild;
    }

    public void setHasChild(Boolean hasChild) {
        this.hasChild = hasChild;
    }

    public ArrayList<ChildLink> getChildLinks() {
        return childLinks;
    }

    public void setChildLinks(ArrayList<ChildLink> childLinks) {
        this.childLinks = childLinks;
    }

    public String getOfflineId() {
        return offlineId;
    }

    public void setOfflineId(String offlineId) {
        this.offlineId = offlineId;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    /**
     * Serializable, and ArrayList is too, so a parent's childLinks list can be passed in an Intent
     * extra without its TaxServiceResponse. Each link is just a display name and the URL it opens.
     */
    public static class ChildLink implements Serializable {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("url")
        @Expose
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
