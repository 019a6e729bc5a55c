/*
 * Posts a report built by the caller as JSON and returns the server's answer as a JSON object,
 * with a modal "Please wait" dialog shown in the meantime. The org.json object is turned into text
 * and re-parsed by Gson into the JsonObject body that the APIInterface call takes.
 * JSONPostRequestResponse then runs the call, and its listener passes the result or the error to
 * the APICallback before closing the dialog.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseObjectListener;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;
import com.ixladex.util.Utils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class CrowdSourcingSendReportService {

    static String TAG = "SignInService";
    /**
     * Holds the most recently shown dialog. Each call's handlers dismiss the dialog that call
     * showed.
     */
    private static ProgressDialog progressViewDialog;

    public static void crowdSourcingSendReportService(final Context context, JSONObject jsonObject, final APICallback callback) {
        final ProgressDialog dialog = new ProgressDialog(context);
        progressViewDialog = dialog;
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        // The round trip through a string converts between the two JSON libraries; for example,
        // {"a":1} becomes a Gson JsonObject holding the same member "a" with value 1.
        Call<ResponseBody> call = APIClient.getClient().create(APIInterface.class).crowdSourcingSendReport(Utils.getHeader(context), (JsonObject) new JsonParser().parse(jsonObject.toString()));
        new JSONPostRequestResponse(context).getResponseObject(call, new IParseObjectListener() {
            public void ErrorResponse(String errorMessage) {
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
