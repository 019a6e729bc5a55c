/*
 * Loads emergency contacts as a JSON object, with the progress dialog optional. When isShowDialog
 * is true, a non-cancelable dialog is created and stored in the static field, and the request
 * itself uses only the Utils header. JSONPostRequestResponse reports through the listener, which
 * forwards to the APICallback. For a call that showed a dialog, the listener then closes the one
 * the field holds at response time.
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

import java.util.HashMap;

import org.json.JSONObject;

public class EmergencyAccountContactsService {

    static String TAG = "SkillListService";
    private static ProgressDialog progressViewDialog;

    /**
     * The listener captures isShowDialog, so a call without a dialog never touches the field; for
     * example, passing false leaves an earlier call's open dialog alone.
     */
    public static void getEmergencyAccountContactsService(final Context context, final boolean isShowDialog, HashMap<String, String> headerMap, final APICallback callback) {
        if (isShowDialog) {
            progressViewDialog = new ProgressDialog(context);
            progressViewDialog.setMessage("Please wait");
            progressViewDialog.setCancelable(false);
            progressViewDialog.show();
        }
        new JSONPostRequestResponse(context).getResponseObject(APIClient.getClient().create(APIInterface.class).getEmergencyAccountContactsService(Utils.getHeader(context)), new IParseObjectListener() {
            public void ErrorResponse(String errorMessage) {
                callback.onFailure(errorMessage);
                if (isShowDialog && EmergencyAccountContactsService.progressViewDialog != null && EmergencyAccountContactsService.progressViewDialog.isShowing()) {
                    EmergencyAccountContactsService.progressViewDialog.dismiss();
                }
            }

            public void SuccessResponse(JSONObject result, String message) {
                callback.onResponse(result, message);
                if (isShowDialog && EmergencyAccountContactsService.progressViewDialog != null && EmergencyAccountContactsService.progressViewDialog.isShowing()) {
                    EmergencyAccountContactsService.progressViewDialog.dismiss();
                }
            }
        });
    }
}
