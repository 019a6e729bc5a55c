/*
 * Loads the happiness list as a JSON array behind a blocking progress dialog and forwards the
 * result or the error message to the APICallback. The Retrofit service comes from APIClient1 and
 * APIInterface1 rather than APIClient and APIInterface. The request carries no header or
 * parameters. JSONPostRequestResponse parses the body and calls one of the two listener methods,
 * each of which notifies the caller first and then dismisses the dialog.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseArrayListener;
import com.ixladex.retroutils.APIClient1;
import com.ixladex.retroutils.APIInterface1;
import com.ixladex.retroutils.JSONPostRequestResponse;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;

public class HappinessListService {

    static String TAG = SkillListService.class.getSimpleName();
    private static ProgressDialog progressViewDialog;

    public static void getHappinessListService(final Context context, HashMap<String, String> hashMap, final APICallback callback) {

        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        // Not cancelable, so it stays up until SuccessResponse or ErrorResponse dismisses it.
        progressViewDialog.show();
        APIInterface1 apiService = APIClient1.getClient().create(APIInterface1.class);
        Call<ResponseBody> call = apiService.getHappinessList();

        JSONPostRequestResponse jsonGetRequestResponse = new JSONPostRequestResponse(context);
        jsonGetRequestResponse.getResponseArray(call, new IParseArrayListener() {
            @Override
            public void SuccessResponse(JSONArray response, String Message) {

                callback.onResponse(response,Message);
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
