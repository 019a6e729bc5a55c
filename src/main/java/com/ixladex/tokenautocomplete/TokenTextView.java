/*
 * A text view for one token that shows a remove icon at its right end only while it is selected.
 */
package com.ixladex.tokenautocomplete;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixladex.R;

public class TokenTextView extends AppCompatTextView {

    public TokenTextView(Context context) {
        super(context);
    }

    public TokenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean sel) {
        // The selected state is set first. Passing 0 for a side clears that drawable, so
        // deselecting removes the icon.
        super.setSelected(sel);
        //show/hide the remove button given the new selection state
        setCompoundDrawablesWithIntrinsicBounds(0, 0, sel ? R.drawable.ic_remove_img : 0, 0);
    }

}
