// Stand-in for PieEntry of MPAndroidChart 3.0 (not served by any registry): one slice.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {

    public PieEntry(float value, String label, Object data) {
        super(value, data);
    }
}
