/*
 * Plain Serializable value object for one map marker, with an id, a position as doubles, a
 * comment, a ward id and a source flag. It has no JSON annotations, and its only constructor takes
 * every value, so each instance starts fully populated. Setters allow later mutation.
 */
package com.ixladex.model;

import java.io.Serializable;

public class MapMarkerData implements Serializable {
    private String Id;
    /**
     * Coordinates are primitive doubles, so they can never be null. An unset position would read
     * as 0.0 rather than as missing.
     */
    private double Latitude;
    private double Longitude;
    private String Comments;
    private String WardId;
    /**
     * The false initializer is overwritten by the constructor, which is the only constructor, so
     * the flag always holds the value passed in.
     */
    private boolean IsFromFirebase = false;

    public MapMarkerData(String mId, double mLatitude, double mLongitude, String mComments, String mWardId, boolean isFromFirebase) {
        this.Id = mId;
        this.Latitude = mLatitude;
        this.Longitude = mLongitude;
        this.Comments = mComments;
        this.WardId = mWardId;
        this.IsFromFirebase = isFromFirebase;
    }

    /**
     * A boolean getter in the isX style for the capitalized IsFromFirebase field; the setter name
     * drops "Is" to match.
     */
    public boolean isFromFirebase() {
        return IsFromFirebase;
    }

    public void setFromFirebase(boolean fromFirebase) {
        IsFromFirebase = fromFirebase;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getWardId() {
        return WardId;
    }

    public void setWardId(String wardId) {
        WardId = wardId;
    }

}
