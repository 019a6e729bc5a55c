/*
 * Loads the crowd-sourcing filter types as a JSON array for the caller and keeps a non-cancelable
 * "Please wait" dialog up in the meantime. The method shows the dialog, builds the request with
 * only the Utils header, and lets JSONPostRequestResponse parse the response into an array. Its
 * listener passes the array or the error text to the APICallback and then dismisses the dialog.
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

public class CrowdSourcingFilterTypeService {

    static String TAG = "SkillListService";
    /**
     * All calls to this method share this field. An overlapping call replaces it; each response
     * dismisses the dialog its own call showed.
     */
    private static ProgressDialog progressViewDialog;

    public static void getCrowdSourcingFilterTypeService(final Context context, HashMap<String, String> map, final APICallback callback) {
        progressViewDialog = new ProgressDialog(context);
        final ProgressDialog dialog = progressViewDialog;
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        // The server's answer is parsed as a JSON array, so onResponse receives a JSONArray here,
        // where the object-based services pass a JSONObject.
        new JSONPostRequestResponse(context).getResponseArray(APIClient.getClient().create(APIInterface.class).getCrowdSourcingFilterType(Utils.getHeader(context)), new IParseArrayListener() {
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
