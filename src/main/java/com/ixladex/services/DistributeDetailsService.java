/*
 * Loads distribution details for one id as a JSON object under a modal "Please wait" dialog. The
 * request is built with the distributeFood method of APIInterface, using the Utils header and the
 * id. JSONPostRequestResponse runs it, and its listener hands the object or the error to the
 * APICallback. Both listener methods close the dialog through the static field, so they close
 * whatever dialog that field holds when the answer comes back.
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

public class DistributeDetailsService {

    static String TAG = "SkillListService";
    private static ProgressDialog progressViewDialog;

    public static void distributeDetails(final Context context, String id, final APICallback callback) {
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Utils.printLog("CrowdSourcingDetailService id", "===" + id);
        new JSONPostRequestResponse(context).getResponseObject(apiInterface.distributeFood(Utils.getHeader(context), id), new IParseObjectListener() {
            public void ErrorResponse(String errorMessage) {
                // The callback runs first, so if onFailure throws, the dismissal below is never
                // reached and the dialog stays open.
                callback.onFailure(errorMessage);
                if (DistributeDetailsService.progressViewDialog != null && DistributeDetailsService.progressViewDialog.isShowing()) {
                    DistributeDetailsService.progressViewDialog.dismiss();
                }
            }

            public void SuccessResponse(JSONObject result, String message) {
                callback.onResponse(result, message);
                if (DistributeDetailsService.progressViewDialog != null && DistributeDetailsService.progressViewDialog.isShowing()) {
                    DistributeDetailsService.progressViewDialog.dismiss();
                }
            }
        });
    }
}
