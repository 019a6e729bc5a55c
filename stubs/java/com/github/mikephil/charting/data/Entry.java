// Stand-in for Entry of MPAndroidChart 3.0 (not served by any registry): a value and the object the
// app attached to it.
package com.github.mikephil.charting.data;

public class Entry {

    private final float y;
    private final Object data;

    public Entry(float y, Object data) {
        this.y = y;
        this.data = data;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
