package com.ixladex.model;

import java.io.Serializable;

/**
 * One entry of a menu grid. Built in Utils and MenuSessionManager; passed in Intents as part of
 * an ArrayList extra, so it is Serializable. An imageRes of 0 means no icon.
 */
public class MenuData implements Serializable {

    private int menuId;
    private String title;
    private int imageRes;

    public MenuData(int menuId, String title, int imageRes) {
        this.menuId = menuId;
        this.title = title;
        this.imageRes = imageRes;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getTitle() {
        return title;
    }

    public int getImageRes() {
        return imageRes;
    }
}
