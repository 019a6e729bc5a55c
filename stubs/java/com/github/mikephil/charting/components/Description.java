// Stand-in for Description of MPAndroidChart 3.0 (not served by any registry): the stand-in chart
// draws no description.
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
