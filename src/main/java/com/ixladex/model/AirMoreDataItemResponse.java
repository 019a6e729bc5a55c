/*
 * Gson model of one entry in AirMoreDataResponse's "breakup" list: a parameter with its
 * concentration, index and color, all kept as strings. It implements Serializable because
 * serializing the parent writes every breakup entry too.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AirMoreDataItemResponse implements Serializable {
    @SerializedName("param")
    @Expose
    private String param;
    @SerializedName("conc")
    @Expose
    private String conc;
    @SerializedName("aqi")
    @Expose
    private String aqi;
    @SerializedName("color")
    @Expose
    private String color;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getConc() {
        return conc;
    }

    public void setConc(String conc) {
        this.conc = conc;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
