/*
 * Requests the city-at-a-glance web view data and delivers the parsed JSON object to an
 * APICallback. A non-cancelable progress dialog is shown from before the request until a listener
 * method has reported. The request takes no arguments, and the dialog is tracked in a static field
 * that both listener methods read.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseObjectListener;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class CityAtGlanceWebViewService {
    private static ProgressDialog progressViewDialog;
    static String TAG="SkillListService";
    public static void getCityAtGlanceWebViewService(final Context context, HashMap<String, String> params1 , final APICallback callback) {
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
         // No header or parameters are sent, and the reply must be a JSON object because
         // getResponseObject parses it below.
         Call<ResponseBody> response = apiInterface.getCityAtGlanceWebView();
        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseObject(response, new IParseObjectListener() {
            @Override
            public void ErrorResponse(String errorResponse) {
                // The error message goes to the caller first; the field is then checked so that a
                // missing or already closed dialog is not dismissed.
                callback.onFailure(errorResponse);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }

            @Override
            public void SuccessResponse(JSONObject responseJson, String message) {
                // On success the object and message are forwarded before the dialog is dismissed,
                // if it is still showing.
                callback.onResponse(responseJson, message);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
