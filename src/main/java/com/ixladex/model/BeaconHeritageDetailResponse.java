/*
 * Gson wrapper for the beacon heritage answer. Unlike the animal and plant wrappers, it declares
 * its own record shape in the nested RecordDetail: the heritage id, name, address and avatar URL,
 * all strings.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BeaconHeritageDetailResponse {
    @SerializedName("recordDetail")
    @Expose
    private RecordDetail recordDetail;

    public RecordDetail getRecordDetail() {
        return recordDetail;
    }

    public void setRecordDetail(RecordDetail recordDetail) {
        this.recordDetail = recordDetail;
    }

    /**
     * Static nested class, so Gson can build it without an outer instance. Each field stays null
     * when its key is missing.
     */
    public static class RecordDetail {
        /**
         * JSON keys carry the "heritage" prefix, so a record keyed plainly "id" or "name" would
         * leave these null.
         */
        @SerializedName("heritageId")
        @Expose
        private String heritageId;
        @SerializedName("heritageName")
        @Expose
        private String heritageName;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("avatarUrl")
        @Expose
        private String avatarUrl;

        public String getHeritageId() {
            return heritageId;
        }

        public void setHeritageId(String heritageId) {
            this.heritageId = heritageId;
        }

        public String getHeritageName() {
            return heritageName;
        }

        public void setHeritageName(String heritageName) {
            this.heritageName = heritageName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }
}
