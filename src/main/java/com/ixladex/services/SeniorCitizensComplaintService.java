/*
 * Submits a senior citizens complaint with the value from Utils.getHeader(context) and the
 * caller's parameter map, under a "Please wait" dialog that cannot be cancelled.
 * JSONPostRequestResponse parses the reply as a JSON object. The listener forwards the object and
 * its tag, or the error text, to the caller's APICallback before dismissing the dialog.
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

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class SeniorCitizensComplaintService {
    static String TAG = "SignInService";
    private static ProgressDialog progressViewDialog;

    public static void seniorCitizensComplaint(final Context context, HashMap<String, String> paramsList, final APICallback apiCallBack) {
        // The dialog is kept only in the static field, which the listener reads when it fires. So
        // it dismisses whichever dialog the most recent call of this method stored.
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> callAPI = apiInterface.seniorCitizensComplaint(
                Utils.getHeader(context), paramsList);

        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseObject(callAPI, new IParseObjectListener() {
            @Override
            public void ErrorResponse(String error) {
                apiCallBack.onFailure(error);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }

            @Override
            public void SuccessResponse(JSONObject result, String tag) {
                // The caller's onResponse runs first, so the dialog is still showing while it
                // executes.
                apiCallBack.onResponse(result, tag);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
