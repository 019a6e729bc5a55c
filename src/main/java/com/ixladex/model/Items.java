/*
 * Pairs an integer id with a display label, wrapping both in an android.util.Pair. toString
 * returns only the label, so new Items(3, "Ward") shows "Ward" wherever it is rendered through
 * toString, while getKey still returns 3.
 */
package com.ixladex.model;

import android.util.Pair;

public class Items {
    private Pair<Integer, String> value;
    public Items(int id, String value) {
        this.value = new Pair<>(id, value);
    }

    /**
     * Unboxes Pair.first. It cannot be null here because the constructor always boxes a primitive
     * int.
     */
    public int getKey() {
        return  value.first;
    }

    public String getValue() {
        return value.second;
    }

    public String toString() {
        return value.second;
    }
}
