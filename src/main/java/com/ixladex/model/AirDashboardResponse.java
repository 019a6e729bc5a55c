/*
 * Gson model of the air dashboard answer: a time string, the air quality index in the nested Aqi,
 * and a list of AirDashboardParameterResponse readings. The time is kept as given and not parsed.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AirDashboardResponse {
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("aqi")
    @Expose
    private Aqi aqi;
    /**
     * Starts null, not empty, and Gson replaces it only when "parameters" is present.
     */
    @SerializedName("parameters")
    @Expose
    private List<AirDashboardParameterResponse> parameters = null;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Aqi getAqi() {
        return aqi;
    }

    public void setAqi(Aqi aqi) {
        this.aqi = aqi;
    }

    public List<AirDashboardParameterResponse> getParameters() {
        return parameters;
    }

    public void setParameters(List<AirDashboardParameterResponse> parameters) {
        this.parameters = parameters;
    }

    /**
     * Holds the index value and its color as plain strings. It is static, so Gson can build it on
     * its own.
     */
    public static class Aqi {
        @SerializedName("value")
        @Expose
        private String value;
        @SerializedName("color")
        @Expose
        private String color;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
