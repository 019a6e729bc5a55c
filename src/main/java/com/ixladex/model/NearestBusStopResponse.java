/*
 * Gson model for a nearest-bus-stop lookup. It combines a STATUS object, a list of BUSLIST entries
 * and a stop name, all under upper-case JSON keys. The two nested types are non-static inner
 * classes that only hold strings. Callers read getSTATUS and getBUSLIST after deserialization and
 * must null-check both, because missing keys leave them null.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NearestBusStopResponse {

    @SerializedName("STATUS")
    @Expose
    private STATUS sTATUS;
    /**
     * The null initializer means a response without BUSLIST yields null, not an empty list.
     */
    @SerializedName("BUSLIST")
    @Expose
    private ArrayList<BUSLIST> bUSLIST = null;
    /**
     * The top-level BUSSTOP key is separate from STATUS.NEARESTBUSSTOP. Each is filled only from
     * its own key.
     */
    @SerializedName("BUSSTOP")
    @Expose
    private String bUSSTOP;

    public ArrayList<BUSLIST> getBUSLIST() {
        return bUSLIST;
    }

    public void setBUSLIST(ArrayList<BUSLIST> bUSLIST) {
        this.bUSLIST = bUSLIST;
    }

    public String getBUSSTOP() {
        return bUSSTOP;
    }

    public void setBUSSTOP(String bUSSTOP) {
        this.bUSSTOP = bUSSTOP;
    }

    public STATUS getSTATUS() {
        return sTATUS;
    }

    public void setSTATUS(STATUS sTATUS) {
        this.sTATUS = sTATUS;
    }

    /**
     * The class is not static, so building one in code requires an enclosing instance, written as
     * outer.new STATUS().
     */
    public class STATUS {

        @SerializedName("NEARESTBUSSTOP")
        @Expose
        private String nEARESTBUSSTOP;
        @SerializedName("ROUTESTATUS")
        @Expose
        private String rOUTESTATUS;

        public String getNEARESTBUSSTOP() {
            return nEARESTBUSSTOP;
        }

        public void setNEARESTBUSSTOP(String nEARESTBUSSTOP) {
            this.nEARESTBUSSTOP = nEARESTBUSSTOP;
        }

        public String getROUTESTATUS() {
            return rOUTESTATUS;
        }

        public void setROUTESTATUS(String rOUTESTATUS) {
            this.rOUTESTATUS = rOUTESTATUS;
        }

    }

    public class BUSLIST {

        @SerializedName("BUS")
        @Expose
        private String bUS;
        @SerializedName("ROUTE")
        @Expose
        private String rOUTE;
        /**
         * Distance is kept as text. Sorting buses by distance needs explicit numeric parsing, or
         * "10" would sort before "9".
         */
        @SerializedName("DISTANCE")
        @Expose
        private String dISTANCE;

        public String getBUS() {
            return bUS;
        }

        public void setBUS(String bUS) {
            this.bUS = bUS;
        }

        public String getDISTANCE() {
            return dISTANCE;
        }

        public void setDISTANCE(String dISTANCE) {
            this.dISTANCE = dISTANCE;
        }

        public String getROUTE() {
            return rOUTE;
        }

        public void setROUTE(String rOUTE) {
            this.rOUTE = rOUTE;
        }

    }

}
