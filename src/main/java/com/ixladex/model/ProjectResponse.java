package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Summary of one project as five strings: name, code, status name, completion percentage and
 * approved cost. Gson's String adapter also accepts JSON numbers, so a completionPercentage sent
 * as 45 is stored as "45". It is shown as text; nothing here does arithmetic on it.
 */
public class ProjectResponse {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("statusName")
    @Expose
    private String statusName;
    /**
     * Held as text, so any formatting in the body, such as a percent sign or separators in
     * costApproved, passes through unchanged.
     */
    @SerializedName("completionPercentage")
    @Expose
    private String completionPercentage;
    @SerializedName("costApproved")
    @Expose
    private String costApproved;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getCompletionPercentage() {
        return completionPercentage;
    }

    public void setCompletionPercentage(String completionPercentage) {
        this.completionPercentage = completionPercentage;
    }

    public String getCostApproved() {
        return costApproved;
    }

    public void setCostApproved(String costApproved) {
        this.costApproved = costApproved;
    }
}
