/*
 * Adds nothing to TextAppearanceSpan: the constructor forwards family, style, size and both color
 * lists unchanged.
 */
package com.ixladex.tokenautocomplete;

import android.content.res.ColorStateList;
import android.text.style.TextAppearanceSpan;

/**
 * Text appearance span for hint text.
 */

class HintSpan extends TextAppearanceSpan {

    HintSpan(String family, int style, int size, ColorStateList color, ColorStateList linkColor) {
        super(family, style, size, color, linkColor);
    }

}
