/*
 * Requests the crowd-sourcing reports that match the caller's map and returns them as a JSON
 * array, keeping a non-cancelable progress dialog on screen until a listener method runs.
 * JSONPostRequestResponse runs the call and reports through one of two listener methods. Each one
 * forwards its data to the APICallback and then dismisses the dialog this call created.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseArrayListener;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;
import com.ixladex.util.Utils;

import java.util.HashMap;

import org.json.JSONArray;

public class CrowdSourcingReportedService {

    static String TAG = "SkillListService";
    /**
     * Refers to the dialog of the most recent call; each call dismisses its own dialog.
     */
    private static ProgressDialog progressViewDialog;

    public static void getCrowdSourcingReportedService(final Context context, HashMap<String, String> map, final APICallback callback) {
        // A fresh dialog is created for each call and bound to the given context, so that context
        // must be able to host a dialog window, such as an Activity.
        final ProgressDialog dialog = new ProgressDialog(context);
        progressViewDialog = dialog;
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        new JSONPostRequestResponse(context).getResponseArray(APIClient.getClient().create(APIInterface.class).getCrowdSourcingReported(Utils.getHeader(context), map), new IParseArrayListener() {
            public void ErrorResponse(String errorMessage) {
                callback.onFailure(errorMessage);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            public void SuccessResponse(JSONArray result, String message) {
                callback.onResponse(result, message);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
