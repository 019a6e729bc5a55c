/*
 * Fetches one crowd-sourcing record by its id and hands the parsed JSON object to the caller, with
 * a modal "Please wait" dialog on screen while the request is pending. The single method shows the
 * dialog and builds the request from APIInterface with the header from Utils. It then passes the
 * request to JSONPostRequestResponse, whose listener forwards the result or the error text to the
 * APICallback and then closes the dialog.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseObjectListener;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;
import com.ixladex.util.Utils;

import org.json.JSONObject;

public class CrowdSourcingDetailService {

    static String TAG = "SkillListService";
    /**
     * One field serves all calls. A call made before the previous one returns replaces it, and each
     * response dismisses the dialog its own call showed.
     */
    private static ProgressDialog progressViewDialog;

    public static void getCrowdSourcingDetailService(final Context context, String id, final APICallback callback) {
        final ProgressDialog dialog = new ProgressDialog(context);
        progressViewDialog = dialog;
        progressViewDialog.setMessage("Please wait");
        // The dialog is not cancelable, so in this code only the listener below can close it.
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Utils.printLog("CrowdSourcingDetailService id", "===" + id);
        new JSONPostRequestResponse(context).getResponseObject(apiInterface.getCrowdSourcingDetails(Utils.getHeader(context), id), new IParseObjectListener() {
            public void ErrorResponse(String errorMessage) {
                // The callback runs first, and the dialog is closed only after it returns, on both
                // the failure and the success path.
                callback.onFailure(errorMessage);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            public void SuccessResponse(JSONObject result, String message) {
                callback.onResponse(result, message);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
