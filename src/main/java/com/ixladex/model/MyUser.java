package com.ixladex.model;

/**
 * The geo tracker's user node in the realtime database (users/<admin id>). The property must be
 * "uId": the screens look the node up with orderByChild("uId").
 */
public class MyUser {
    private String uId;
    private String name;
    private String email;

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
