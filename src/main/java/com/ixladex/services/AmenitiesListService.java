/*
 * Fetches the amenities list with the admin request header and hands the parsed JSON array to an
 * APICallback. A non-cancelable progress dialog covers the screen until the response is handled.
 * Unlike the services that return objects, it uses getResponseArray and an IParseArrayListener, so
 * the success path delivers a JSONArray.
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

public class AmenitiesListService {
    private static ProgressDialog progressViewDialog;
    static String TAG="SkillListService";
    public static void getAmenitiesList(final Context context, HashMap<String, String> params1, final APICallback callback) {
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
         // The header values come from Utils.getAdminHeader(context) and are read again each time
         // this method runs, so every request uses the header as it is at that moment.
         Call<ResponseBody> response = apiInterface.getAmenitiesList(Utils.getAdminHeader(context));
        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseArray(response, new IParseArrayListener() {
            @Override
            public void ErrorResponse(String errorResponse) {
                callback.onFailure(errorResponse);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }

            @Override
            public void SuccessResponse(JSONArray responseJson, String message) {
                // The JSONArray form of onResponse receives the list, and the dialog is closed
                // only after the caller has run.
                callback.onResponse(responseJson, message);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
