/*
 * Describes one grievance record from a search result as Gson reads it from JSON. Each field is
 * bound to a fixed JSON key by @SerializedName, and every field is a String except caddress, so
 * the values arrive exactly as the server sends them and callers do their own parsing. A getter
 * and setter pair for each field is the only behaviour. Keys that are absent from the JSON leave
 * their field null. The class implements Serializable so that a whole record can be passed with
 * Java serialization.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization succeeds only if the runtime value held in caddress is itself serializable,
 * because every other field is a String.
 */
public class GrievanceSearchResponse implements Serializable {

    /**
     * complainId and complainNumber come from two separate JSON keys and are never derived from
     * each other, so code must not treat one as the other.
     */
    @SerializedName("complainId")
    @Expose
    private String complainId;
    @SerializedName("complainNumber")
    @Expose
    private String complainNumber;
    @SerializedName("citizenName")
    @Expose
    private String citizenName;
    /**
     * This field is typed Object, so Gson fills it with whatever JSON shape arrives: a Map-like
     * object for a JSON object, a List for an array, a String, a Double for a number, or null.
     */
    @SerializedName("caddress")
    @Expose
    private Object caddress;
    @SerializedName("subCategoryName")
    @Expose
    private String subCategoryName;
    /**
     * This is a separate key from subCategoryName, and categoryNameG pairs with categoryName in
     * the same way; each value is filled on its own and neither falls back to the other.
     */
    @SerializedName("subCategoryNameG")
    @Expose
    private String subCategoryNameG;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("mobileNumber")
    @Expose
    private String mobileNumber;
    @SerializedName("telephoneNumber")
    @Expose
    private String telephoneNumber;
    @SerializedName("complaingeneratedDate")
    @Expose
    private String complaingeneratedDate;
    @SerializedName("zoneName")
    @Expose
    private String zoneName;
    @SerializedName("wardNumber")
    @Expose
    private String wardNumber;
    @SerializedName("areaName")
    @Expose
    private String areaName;
    @SerializedName("complainDescription")
    @Expose
    private String complainDescription;
    @SerializedName("empCode")
    @Expose
    private String empCode;
    @SerializedName("deptName")
    @Expose
    private String deptName;
    @SerializedName("categoryName")
    @Expose
    private String categoryName;
    @SerializedName("categoryNameG")
    @Expose
    private String categoryNameG;
    @SerializedName("censusNumber")
    @Expose
    private String censusNumber;
    /**
     * imageId is its own key; none of the five imgData fields is filled from it, and each image
     * slot stays null when its key is missing.
     */
    @SerializedName("imageId")
    @Expose
    private String imageId;
    @SerializedName("imgData")
    @Expose
    private String imgData;
    @SerializedName("imgData1")
    @Expose
    private String imgData1;
    @SerializedName("imgData2")
    @Expose
    private String imgData2;
    @SerializedName("imgData3")
    @Expose
    private String imgData3;
    @SerializedName("imgData4")
    @Expose
    private String imgData4;
    /**
     * Coordinates stay as text, so map code must parse them, for example with
     * Double.parseDouble("72.5"), and handle null or non-numeric values itself.
     */
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("latitude")
    @Expose
    private String latitude;

    public String getComplainId() {
        return complainId;
    }

    public void setComplainId(String complainId) {
        this.complainId = complainId;
    }

    public String getComplainNumber() {
        return complainNumber;
    }

    public void setComplainNumber(String complainNumber) {
        this.complainNumber = complainNumber;
    }

    public String getCitizenName() {
        return citizenName;
    }

    public void setCitizenName(String citizenName) {
        this.citizenName = citizenName;
    }

    /**
     * Callers get an untyped value back and must check its runtime type before they cast; a JSON
     * string arrives as String, not as a structured address.
     */
    public Object getCaddress() {
        return caddress;
    }

    public void setCaddress(Object caddress) {
        this.caddress = caddress;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getSubCategoryNameG() {
        return subCategoryNameG;
    }

    public void setSubCategoryNameG(String subCategoryNameG) {
        this.subCategoryNameG = subCategoryNameG;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) {
        this.telephoneNumber = telephoneNumber;
    }

    public String getComplaingeneratedDate() {
        return complaingeneratedDate;
    }

    public void setComplaingeneratedDate(String complaingeneratedDate) {
        this.complaingeneratedDate = complaingeneratedDate;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getWardNumber() {
        return wardNumber;
    }

    public void setWardNumber(String wardNumber) {
        this.wardNumber = wardNumber;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getComplainDescription() {
        return complainDescription;
    }

    public void setComplainDescription(String complainDescription) {
        this.complainDescription = complainDescription;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryNameG() {
        return categoryNameG;
    }

    public void setCategoryNameG(String categoryNameG) {
        this.categoryNameG = categoryNameG;
    }

    public String getCensusNumber() {
        return censusNumber;
    }

    public void setCensusNumber(String censusNumber) {
        this.censusNumber = censusNumber;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }

    public String getImgData1() {
        return imgData1;
    }

    public void setImgData1(String imgData1) {
        this.imgData1 = imgData1;
    }

    public String getImgData2() {
        return imgData2;
    }

    public void setImgData2(String imgData2) {
        this.imgData2 = imgData2;
    }

    public String getImgData3() {
        return imgData3;
    }

    public void setImgData3(String imgData3) {
        this.imgData3 = imgData3;
    }

    public String getImgData4() {
        return imgData4;
    }

    public void setImgData4(String imgData4) {
        this.imgData4 = imgData4;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

}
