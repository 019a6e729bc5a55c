/*
 * Posts a poll answer as a JSON body with an explicit header map and shows a "Please wait" dialog
 * that cannot be cancelled. The caller's org.json object is logged, converted to a Gson JsonObject
 * and sent through getPollAnswer. The parsed JSON object reply, or the error text, is then
 * forwarded to the caller's APICallback, and the dialog is dismissed.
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

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class PollAnswerService {
    static String TAG = "SignInService";
    private static ProgressDialog progressViewDialog;

    public static void getPollAnswerService(final Context context, JSONObject obj, final APICallback apiCallBack) {
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        // A final local copy lets the listener close this call's own dialog, not whatever the
        // static field holds later.
        final ProgressDialog dialog = progressViewDialog;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Utils.printLog("printLog", "===================" + obj.toString());
        HashMap<String, String> hashMap = new HashMap<>();
        // Authorization takes the Utils.getHeader value, and Content-Type declares the body as
        // JSON.
        hashMap.put("Authorization", Utils.getHeader(context));
        hashMap.put("Content-Type", "application/json");
        // Serialising the org.json object and re-parsing the text gives a Gson tree. The cast
        // holds because a JSONObject's text form is a JSON object.
        JsonObject jsonObject = (JsonObject) new JsonParser().parse(obj.toString());
        Call<ResponseBody> callAPI = apiInterface.getPollAnswer(
                hashMap, jsonObject);

        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseObject(callAPI, new IParseObjectListener() {
            @Override
            public void ErrorResponse(String error) {
                apiCallBack.onFailure(error);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void SuccessResponse(JSONObject result, String tag) {
                apiCallBack.onResponse(result, tag);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
