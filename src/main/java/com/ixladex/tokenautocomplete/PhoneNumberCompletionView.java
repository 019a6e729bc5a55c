/*
 * A token input view whose tokens are plain strings, each drawn as a TokenTextView inflated from
 * the contact_token layout with the string itself as its text.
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

public class PhoneNumberCompletionView extends TokenCompleteTextView<String> {

  public PhoneNumberCompletionView(Context context) {
    super(context);
  }

  public PhoneNumberCompletionView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PhoneNumberCompletionView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected View getViewForObject(String number) {

    LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    TokenTextView view = (TokenTextView) l.inflate(R.layout.contact_token, (ViewGroup)getParent(), false);
    view.setText(number);
    return view;
  }

  @Override
  protected String defaultObject(String completionText) {
    // Both branches return a new empty string, so neither the typed text nor the '@' position
    // affects the default token.
    int index = completionText.indexOf('@');
    if (index == -1) {
      return new String();
    } else {
      return new String();
    }
  }

  /**
   * Holds the last connection returned by onCreateInputConnection and is replaced on each call.
   */
  InputConnection testAccessibleInputConnection;

  @Override
  public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    testAccessibleInputConnection = super.onCreateInputConnection(outAttrs);
    return testAccessibleInputConnection;
  }
}
