/*
 * Requests the area list from the API and passes the parsed JSON object to an APICallback, with a
 * non-cancelable "Please wait" dialog covering the screen. The dialog is kept in a static field
 * that both listener methods read after they call back. The caller therefore receives the result
 * or error before the dialog closes.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.JsonArray;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseObjectListener;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class AirDevicesListService {
    private static ProgressDialog progressViewDialog;
    static String TAG="SignInService";
    public static void getAirDeviceList(final Context context, JsonArray params1, final APICallback callback) {
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
         // getArea takes no arguments, and its reply is parsed below as a single JSON object
         // rather than an array.
         Call<ResponseBody> response = apiInterface.getArea();
        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseObject(response, new IParseObjectListener() {
            @Override
            public void ErrorResponse(String errorResponse) {
                // Errors reach the caller as the message string produced by
                // JSONPostRequestResponse; the dialog closes afterwards, if it is still shown.
                callback.onFailure(errorResponse);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }

            @Override
            public void SuccessResponse(JSONObject responseJson, String message) {
                callback.onResponse(responseJson, message);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
