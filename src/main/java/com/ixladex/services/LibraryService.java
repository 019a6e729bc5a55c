/*
 * Fetches the library listing as a JSON array with a blocking progress dialog on screen, then
 * reports the array or the error text to the APICallback. getLibraryService is invoked with no
 * header or arguments on the APIClient service. JSONPostRequestResponse parses the reply and calls
 * back. Both callbacks notify the caller first and then dismiss the dialog stored in the static
 * field.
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

public class LibraryService {

    static String TAG = SkillListService.class.getSimpleName();
    private static ProgressDialog progressViewDialog;

    public static void getLibraryService(final Context context, HashMap<String, String> hashMap, final APICallback callback) {

        // A new dialog is created and stored on every call, replacing whatever the static field
        // held before.
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        // Shown before the request is built, so it covers the whole round trip until a callback
        // dismisses it.
        progressViewDialog.show();
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> call = apiService.getLibraryService();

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
