/*
 * Shows an untitled, back-cancelable progress dialog over a given activity and closes it on
 * request. showDialog has to run before isShowing, which reads the dialog field directly, while
 * closeDialog checks that field for null first.
 */
package com.ixladex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.ixladex.R;

public class ProgressViewDialog {
    Dialog dialog;

    public void showDialog(Activity activity) {
        try {
            // Each call builds a new dialog and overwrites the field, so only the most recently
            // shown dialog can be closed through this object.
            dialog = new Dialog(activity, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_progress_view);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        if (dialog.isShowing()) {
            return true;
        } else {
            return false;
        }


    }

    public void closeDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
                dialog.dismiss();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
