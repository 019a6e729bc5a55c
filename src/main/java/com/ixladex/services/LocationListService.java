/*
 * Fetches the list of locations as a JSON array, sending the session header from Utils.getHeader
 * and showing a non-cancelable progress dialog while the request runs. JSONPostRequestResponse
 * parses the body and calls SuccessResponse or ErrorResponse. Each passes the result or the error
 * text to the APICallback and then dismisses the dialog kept in the static field.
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

public class LocationListService {

    static String TAG = SkillListService.class.getSimpleName();
    private static ProgressDialog progressViewDialog;


    public static void getLocationListService(final Context context, HashMap<String, String> hashMap, final APICallback callback) {

            progressViewDialog = new ProgressDialog(context);
            progressViewDialog.setMessage("Please wait");
            progressViewDialog.setCancelable(false);
            // Shown on every call; because it cannot be cancelled, the listener callbacks below
            // are its only way to close.
            progressViewDialog.show();

            APIInterface apiService = APIClient.getClient().create(APIInterface.class);
            Call<ResponseBody> call = apiService.getLocationList(Utils.getHeader(context));

            JSONPostRequestResponse jsonGetRequestResponse = new JSONPostRequestResponse(context);
            jsonGetRequestResponse.getResponseArray(call, new IParseArrayListener() {
                @Override
                public void SuccessResponse(JSONArray response, String Message) {

                    // The caller receives the array before the dialog closes, so any UI it updates
                    // appears while the dialog is still showing.
                    callback.onResponse(response, Message);
                    if ((progressViewDialog != null) && progressViewDialog.isShowing()) {
                        progressViewDialog.dismiss();
                    }
                }

                @Override
                public void ErrorResponse(String errorMessage) {
                    callback.onFailure(errorMessage);
                    if ((progressViewDialog != null) && progressViewDialog.isShowing()) {
                        progressViewDialog.dismiss();
                    }

                }
            });

    }
}
