package com.ixladex.tokenautocomplete;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * This span shows "+N", where N is the number of additional hidden Spans.
 *
 */

class CountSpan extends ViewSpan {

    String text = "";

    /**
     * Text size is set in raw pixels, so textHiddenSize must already be in px.
     */
    CountSpan(int count, Context context, final int textHiddenColor, final int textHiddenSize, int verticalPadding) {
        super(new TextView(context), verticalPadding);

        final TextView view = (TextView)this.view;
        view.setTextColor(textHiddenColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHiddenSize);

        setCount(count);
    }

    // Count is the number of hidden Spans.
    void setCount(int count) {
        // A count of 3 shows "+3"; text mirrors what the view shows.
        text = "+" + count;
        ((TextView)this.view).setText(text);
    }
}
