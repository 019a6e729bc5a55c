package com.ixladex.interfaces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixladex.model.InviteeListResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of invitees from m/meetings/groups. It travels between screens as a Serializable
 * extra, and the selected flag, set on this device only, travels with it.
 */
public class GroupListResponse implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("invitees")
    @Expose
    private ArrayList<InviteeListResponse> invitees = null;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<InviteeListResponse> getInvitees() {
        return invitees;
    }

    public void setInvitees(ArrayList<InviteeListResponse> invitees) {
        this.invitees = invitees;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
