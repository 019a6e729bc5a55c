/*
 * Fetches the senior citizens data as one JSON object, sending only the headers from
 * Utils.getHeader, while a non-cancelable progress dialog is shown. JSONPostRequestResponse parses
 * the body and calls either the success or the error listener, each of which forwards to the
 * callback and then dismisses the dialog.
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

public class GetSeniorCitizensDataService {

    /**
     * Replaced on each call; the listeners dismiss whatever dialog this field holds when the
     * response arrives.
     */
    private static ProgressDialog progressViewDialog;
    static String TAG = "SkillListService";

    public static void getSeniorCitizensData(final Context context, HashMap<String, String> param, final APICallback callback) {

        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        Call<ResponseBody> call = APIClient.getClient().create(APIInterface.class).getSeniorCitizensData(Utils.getHeader(context));

        new JSONPostRequestResponse(context).getResponseObject(call, new IParseObjectListener() {
            @Override
            public void SuccessResponse(JSONObject jsonObjectResponse, String message) {
                // The callback receives the whole parsed object; any picking of fields is left to
                // the caller.
                callback.onResponse(jsonObjectResponse, message);

                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }

            @Override
            public void ErrorResponse(String message) {
                callback.onFailure(message);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
