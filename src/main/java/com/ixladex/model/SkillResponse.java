/*
 * The id and the name are both plain strings, so an id passes back to the server exactly as it was
 * received. Unlike LocationResponse, this class is not Serializable.
 */
package com.ixladex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One skill of the worker directory (m/v-safals/skills).
 */
public class SkillResponse {
    @SerializedName("skillId")
    @Expose
    private String skillId;
    @SerializedName("skillName")
    @Expose
    private String skillName;

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }
}
