// Stand-in for PercentFormatter of MPAndroidChart 3.0 (not served by any registry): the stand-in
// chart draws no value text, so the format is only kept.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {

    private final DecimalFormat format;

    public PercentFormatter(DecimalFormat format) {
        this.format = format;
    }
}
