/*
 * Holds one geo tracker record as plain Java properties: ward and zone, a name and sub-category,
 * an address and remarks, the layer it belongs to, shape, diameter, flow direction, rim and invert
 * levels, and a position. There are no Gson annotations; the record is stored and read back
 * through its getters and setters by property name, so renaming any accessor changes the stored
 * key and breaks reading older records. The class keeps only the implicit no-argument constructor,
 * which lets mappers that create objects by reflection build it.
 */
package com.ixladex.model;

/**
 * One geo tracker record, stored under users/<admin id>/locationData/<push key>. The tracker's map
 * reads layer, latitude, longitude, name and address back by these property names.
 */
public class LocationDataModel {
    /**
     * All fields are strings that start as null, and nothing here requires any of them to be set.
     */
    private String wardNo;
    private String remarks;
    private String flowDirection;
    private String layer;
    private String address;
    private String shape;
    /**
     * The levels and diameter are free text with no unit recorded, so readers get back exactly
     * what the writer stored.
     */
    private String topRimLevel;
    private String bottomInvertLevel;
    private String diameter;
    private String zone;
    private String name;
    private String subCategory;
    /**
     * The coordinates are stored as text, so the tracker's map has to parse them into numbers and
     * handle an empty or malformed value.
     */
    private String latitude;
    private String longitude;

    public String getWardNo() {
        return wardNo;
    }

    public void setWardNo(String wardNo) {
        this.wardNo = wardNo;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getFlowDirection() {
        return flowDirection;
    }

    public void setFlowDirection(String flowDirection) {
        this.flowDirection = flowDirection;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getTopRimLevel() {
        return topRimLevel;
    }

    public void setTopRimLevel(String topRimLevel) {
        this.topRimLevel = topRimLevel;
    }

    public String getBottomInvertLevel() {
        return bottomInvertLevel;
    }

    public void setBottomInvertLevel(String bottomInvertLevel) {
        this.bottomInvertLevel = bottomInvertLevel;
    }

    public String getDiameter() {
        return diameter;
    }

    public void setDiameter(String diameter) {
        this.diameter = diameter;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
