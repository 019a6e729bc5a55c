/*
 * Fetches electoral ward data for a ward id, sending the id and the headers from Utils.getHeader
 * to getEleWardFromWard. Unlike the area lookup, the reply is parsed as a JSON array. It or the
 * error message goes to the callback, and the blocking dialog is dismissed afterwards.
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

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;

public class GrievanceEleWardFromWardService {

    private static ProgressDialog progressViewDialog;
    static String TAG = "SkillListService";

    public static void getEleWardFromWardService(final Context context, HashMap<String, String> param, String id, final APICallback callback) {

        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        Call<ResponseBody> call = APIClient.getClient().create(APIInterface.class).getEleWardFromWard(Utils.getHeader(context), id);

        // getResponseArray is used here, so a body that parses as a JSON object rather than an
        // array would not come through as this success type.
        new JSONPostRequestResponse(context).getResponseArray(call, new IParseArrayListener() {
            @Override
            public void SuccessResponse(JSONArray jsonArrayResponse, String message) {
                callback.onResponse(jsonArrayResponse, message);

                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }

            @Override
            public void ErrorResponse(String message) {
                // Failure is reported first, then the current dialog held in the field is
                // dismissed if it is showing.
                callback.onFailure(message);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
