/*
 * A token input view whose tokens are GroupListResponse objects, each drawn as a TokenTextView
 * inflated from the contact_token layout and labelled with the group's name. defaultObject returns
 * an empty GroupListResponse whatever text is passed to it.
 */
package com.ixladex.tokenautocomplete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.ixladex.R;
import com.ixladex.interfaces.GroupListResponse;

public class GroupCompletionView extends TokenCompleteTextView<GroupListResponse> {

    public GroupCompletionView(Context context) {
        super(context);
    }

    public GroupCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupCompletionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected View getViewForObject(GroupListResponse person) {

        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot false the inflated view is returned unattached, and the parent only
        // shapes its layout parameters. The cast requires the layout's root to be a TokenTextView.
        TokenTextView view = (TokenTextView) l.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        view.setText(person.getName());

        return view;
    }

    @Override
    protected GroupListResponse defaultObject(String completionText) {
        // Both branches build a new empty object, so the '@' position does not affect the result.
        int index = completionText.indexOf('@');
        if (index == -1) {
            return new GroupListResponse();
        } else {
            return new GroupListResponse();
        }
    }

    /**
     * Holds the connection most recently returned by onCreateInputConnection; it is replaced on
     * each call.
     */
    InputConnection testAccessibleInputConnection;

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        testAccessibleInputConnection = super.onCreateInputConnection(outAttrs);
        return testAccessibleInputConnection;
    }
}
