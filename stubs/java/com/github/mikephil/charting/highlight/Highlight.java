// Stand-in for Highlight of MPAndroidChart 3.0 (not served by any registry): a selected entry,
// given by its x (for a pie: the entry's index) and its data set.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;
    private final int dataSetIndex;

    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }
}
