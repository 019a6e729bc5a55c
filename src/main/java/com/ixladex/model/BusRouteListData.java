/*
 * Wraps a single list of bus stop strings read from the uppercase key BUSSTOPS; the list stays
 * null when the key is absent.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BusRouteListData {
    @SerializedName("BUSSTOPS")
    @Expose
    private ArrayList<String> bUSSTOPS = null;

    public ArrayList<String> getBUSSTOPS() {
        return bUSSTOPS;
    }

    public void setBUSSTOPS(ArrayList<String> bUSSTOPS) {
        this.bUSSTOPS = bUSSTOPS;
    }
}
