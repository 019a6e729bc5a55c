/*
 * Fetches public toilet markers with the caller's parameters and delivers the reply, parsed as a
 * JSON array, to the caller's APICallback. A "Please wait" dialog that cannot be cancelled is
 * shown before the request is built. It is dismissed from the listener after the caller's
 * onResponse or onFailure has run.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseArrayListener;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;

public class PublicToiletMarkerService {
    static String TAG = "SkillListService";
    private static ProgressDialog progressViewDialog;

    public static void getPublicToiletMarkerService(final Context context, HashMap<String, String> paramsList, final APICallback apiCallBack) {
        // Only the static field holds this dialog, and the listener reads that field when it
        // fires. So it dismisses whichever dialog the latest call of this method stored there.
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> callAPI = apiInterface.getPublicToiletMarker(
                paramsList);

        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        // getResponseArray pairs with IParseArrayListener, so onResponse receives a JSONArray here
        // rather than a JSONObject.
        jsonPostRequestResponse.getResponseArray(callAPI, new IParseArrayListener() {
            @Override
            public void ErrorResponse(String error) {
                apiCallBack.onFailure(error);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }

            @Override
            public void SuccessResponse(JSONArray result, String tag) {
                apiCallBack.onResponse(result, tag);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
