/*
 * Fetches happiness map data as a JSON array through APIClient1 and APIInterface1, with a
 * non-cancelable progress dialog covering the request. getHappinessMap is called with no header or
 * arguments. JSONPostRequestResponse parses the reply and invokes SuccessResponse or
 * ErrorResponse. Both paths hand the outcome to the APICallback and then close the dialog kept in
 * the static field.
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

public class HappinessMapService {

    static String TAG = SkillListService.class.getSimpleName();
    private static ProgressDialog progressViewDialog;

    public static void getHappinessMapService(final Context context, HashMap<String, String> hashMap, final APICallback callback) {

        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        APIInterface1 apiService = APIClient1.getClient().create(APIInterface1.class);
        Call<ResponseBody> call = apiService.getHappinessMap();

        JSONPostRequestResponse jsonGetRequestResponse = new JSONPostRequestResponse(context);
        jsonGetRequestResponse.getResponseArray(call, new IParseArrayListener() {
            @Override
            public void SuccessResponse(JSONArray response, String Message) {

                callback.onResponse(response, Message);
                // Checked after the callback runs; the null and isShowing guards make the
                // dismissal a no-op if the dialog was already closed.
                if ((progressViewDialog != null) && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }

            @Override
            public void ErrorResponse(String errorMessage) {
                callback.onFailure(errorMessage);
                if ((progressViewDialog != null) && progressViewDialog.isShowing()) {
                    // The same guarded dismissal on the error path keeps the blocking dialog from
                    // outliving a failed request.
                    progressViewDialog.dismiss();
                }

            }
        });
    }
}
