/*
 * Fetches poll data using the value from Utils.getHeader(context) plus the caller's parameter map,
 * under a "Please wait" dialog that cannot be cancelled. JSONPostRequestResponse parses the reply
 * as a JSON object. The listener hands the object and its tag, or the error text, to the caller's
 * APICallback and then dismisses the dialog.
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

public class PollService {
    static String TAG = "SkillListService";
    private static ProgressDialog progressViewDialog;

    public static void getPollService(final Context context, HashMap<String, String> paramsList, final APICallback apiCallBack) {
        // The dialog is held in a final local as well as in the static field, so each call's
        // listener dismisses the dialog that call opened.
        final ProgressDialog dialog = new ProgressDialog(context);
        progressViewDialog = dialog;
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> callAPI = apiInterface.getPoll(
                Utils.getHeader(context), paramsList);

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
                // The caller's handler runs before the dismissal, so the dialog is still on screen
                // while onResponse executes.
                apiCallBack.onResponse(result, tag);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
