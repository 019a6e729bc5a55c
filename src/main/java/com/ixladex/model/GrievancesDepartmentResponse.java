package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The department that handles a complaint type (m/complaints/types/{id}/department); its
 * subCategoryId is sent as the complaint's deptID.
 */
public class GrievancesDepartmentResponse {
    @SerializedName("subCategoryId")
    @Expose
    private String subCategoryId;

    public String getSubCategoryId() {
        return subCategoryId;
    }
}
