package com.ixladex.frgment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.ixladex.util.SessionManager;

import permission.auron.com.marshmallowpermissionhelper.FragmentManagePermission;

/**
 * Base of the app's fragments. A subclass inflates its view in onCreateView and passes it to
 * initializeFragment, which finds the views (initializeComponents) before wiring them
 * (bindEvents).
 */
public class BaseFragment extends FragmentManagePermission {

    public SessionManager sessionManager;
    /**
     * Set by subclasses that keep their context (GrievancesMyComplainFragment sets it in onAttach).
     */
    protected Context mContext;

    /**
     * The session is ready from attach on, before onCreate and onCreateView.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        sessionManager = new SessionManager(context);
    }

    public void initializeFragment(View rootView, Bundle savedInstanceState) {
        initializeComponents(rootView, savedInstanceState);
        bindEvents(rootView);
    }

    public void initializeComponents(View rootView, Bundle savedInstanceState) {
    }

    public void bindEvents(View rootView) {
    }

    /**
     * Returns the trimmed text, so input made only of whitespace becomes an empty string.
     */
    public String getEditText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
