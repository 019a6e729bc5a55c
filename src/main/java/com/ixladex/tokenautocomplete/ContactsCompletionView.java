/*
 * A token input view whose tokens are InviteeListResponse objects, each drawn as a TokenTextView
 * inflated from the contact_token layout and labelled with the object's name. defaultObject
 * supplies an empty InviteeListResponse whatever text it receives.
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
import com.ixladex.model.InviteeListResponse;

public class ContactsCompletionView extends TokenCompleteTextView<InviteeListResponse> {

  public ContactsCompletionView(Context context) {
    super(context);
  }

  public ContactsCompletionView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ContactsCompletionView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected View getViewForObject(InviteeListResponse person) {

    LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The parent supplies layout parameters only; with attachToRoot false the view comes back
    // unattached. The cast requires the layout's root element to be a TokenTextView.
    TokenTextView view = (TokenTextView) l.inflate(R.layout.contact_token, (ViewGroup)getParent(), false);
    view.setText(person.getName());

    return view;
  }

  @Override
  protected InviteeListResponse defaultObject(String completionText) {
    // Both branches return a new empty object, so the '@' position never changes the result.
    int index = completionText.indexOf('@');
    if (index == -1) {
      return new InviteeListResponse();
    } else {
      return new InviteeListResponse();
    }
  }
  InputConnection testAccessibleInputConnection;

  @Override
  public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    testAccessibleInputConnection = super.onCreateInputConnection(outAttrs);
    return testAccessibleInputConnection;
  }
}
