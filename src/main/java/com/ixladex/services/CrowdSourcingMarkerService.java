/*
 * Fetches crowd-sourcing map markers as a JSON array under a modal "Please wait" dialog, sending
 * the caller's key-value map along with the Utils header. The method shows the dialog, builds the
 * request and passes it to JSONPostRequestResponse. The listener forwards the array or the error
 * text to the APICallback and then closes this call's dialog.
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

public class CrowdSourcingMarkerService {

    static String TAG = "SkillListService";
    /**
     * Static, so concurrent calls share one reference to the most recently created dialog. Each
     * call dismisses its own dialog.
     */
    private static ProgressDialog progressViewDialog;

    /**
     * The data map goes into the request unchanged, alongside the authorization header taken from
     * the context.
     */
    public static void getCrowdSourcingMarkerService(final Context context, HashMap<String, String> data, final APICallback callback) {
        final ProgressDialog dialog = new ProgressDialog(context);
        progressViewDialog = dialog;
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        new JSONPostRequestResponse(context).getResponseArray(APIClient.getClient().create(APIInterface.class).getCrowdSourcingMarker(Utils.getHeader(context), data), new IParseArrayListener() {
            public void ErrorResponse(String errorMessage) {
                // Failure is reported to the callback before the dialog is closed, in the same
                // order as the success path.
                callback.onFailure(errorMessage);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            public void SuccessResponse(JSONArray result, String message) {
                // The isShowing check keeps dismissal a no-op when the dialog has already been
                // closed.
                callback.onResponse(result, message);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
