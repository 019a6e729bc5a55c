/*
 * Loads the list of crowd-sourcing statuses as a JSON array while a non-cancelable progress dialog
 * is on screen. The method stores the new dialog in the static field and sends a header-only
 * request through JSONPostRequestResponse. The listener passes the array or the error text to the
 * APICallback. Dismissal goes through the static field as it stands when the response arrives, not
 * through a captured local.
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

public class CrowdSourcingStatusService {

    static String TAG = "SkillListService";
    /**
     * The listener reads this field when the response arrives, so it closes whichever dialog the
     * latest call stored.
     */
    private static ProgressDialog progressViewDialog;

    public static void getCrowdSorucingStatusService(final Context context, HashMap<String, String> map, final APICallback callback) {
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        new JSONPostRequestResponse(context).getResponseArray(APIClient.getClient().create(APIInterface.class).getCrowdSourcingStatus(Utils.getHeader(context)), new IParseArrayListener() {
            public void ErrorResponse(String errorMessage) {
                callback.onFailure(errorMessage);
                // The null and isShowing checks make dismissal a no-op when nothing is open.
                if (CrowdSourcingStatusService.progressViewDialog != null && CrowdSourcingStatusService.progressViewDialog.isShowing()) {
                    CrowdSourcingStatusService.progressViewDialog.dismiss();
                }
            }

            public void SuccessResponse(JSONArray result, String message) {
                callback.onResponse(result, message);
                if (CrowdSourcingStatusService.progressViewDialog != null && CrowdSourcingStatusService.progressViewDialog.isShowing()) {
                    CrowdSourcingStatusService.progressViewDialog.dismiss();
                }
            }
        });
    }
}
