/*
 * Gson reads the body in two levels: the outer data object, then its labours array, where each
 * element becomes one Labour. Neither Data nor Labour is Serializable, so unlike LocationResponse
 * they cannot go into an Intent extra as they are.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Whole body of the worker search (m/v-safals/labours): data.labours is one page of workers.
 */
public class LocationSearchResultResponse {
    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        @SerializedName("labours")
        @Expose
        private ArrayList<Labour> labours = null;

        public ArrayList<Labour> getLabours() {
            return labours;
        }

        public void setLabours(ArrayList<Labour> labours) {
            this.labours = labours;
        }
    }

    public static class Labour {
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Kept as a String, so a leading zero or plus sign in the number survives as sent.
         */
        @SerializedName("phone")
        @Expose
        private String phone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
