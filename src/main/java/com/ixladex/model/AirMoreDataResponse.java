/*
 * Gson model of the AirMoreData answer: an overall value and remark plus the per-parameter
 * breakup. The class and each AirMoreDataItemResponse are Serializable, so the whole tree can be
 * written out in one go.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirMoreDataResponse implements Serializable {
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("remark")
    @Expose
    private String remark;
    /**
     * Null until Gson finds a "breakup" key.
     */
    @SerializedName("breakup")
    @Expose
    private List<AirMoreDataItemResponse> breakup = null;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<AirMoreDataItemResponse> getBreakup() {
        return breakup;
    }

    public void setBreakup(List<AirMoreDataItemResponse> breakup) {
        this.breakup = breakup;
    }
}
