/*
 * Reads a list of routes, each pairing a route string with a list of bus strings, from uppercase
 * JSON keys.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BusRouteLatLongToList {
    @SerializedName("LIST")
    @Expose
    private ArrayList<LIST> lIST = null;

    public ArrayList<LIST> getLIST() {
        return lIST;
    }

    public void setLIST(ArrayList<LIST> lIST) {
        this.lIST = lIST;
    }

    /**
     * A non-static inner class, so creating one in code needs an enclosing BusRouteLatLongToList
     * instance, as in outer.new LIST().
     */
    public class LIST {
        @SerializedName("ROUTE")
        @Expose
        private String rOUTE;
        @SerializedName("BUSLIST")
        @Expose
        private ArrayList<String> bUSLIST = null;

        public ArrayList<String> getBUSLIST() {
            return bUSLIST;
        }

        public void setBUSLIST(ArrayList<String> bUSLIST) {
            this.bUSLIST = bUSLIST;
        }

        public String getROUTE() {
            return rOUTE;
        }

        public void setROUTE(String rOUTE) {
            this.rOUTE = rOUTE;
        }

    }
}
