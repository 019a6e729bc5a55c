/*
 * Requests the heritage list as a JSON array, passing the caller's map to getHeritagesList and
 * showing a non-cancelable progress dialog until a reply arrives. The call goes out without a
 * header. JSONPostRequestResponse parses the body and calls SuccessResponse with the array and
 * message, or ErrorResponse with the error text. Each forwards to the APICallback and then
 * dismisses the dialog kept in the static field.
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

public class HeritagesListService {

    static String TAG = SkillListService.class.getSimpleName();
    private static ProgressDialog progressViewDialog;

    public static void getHeritagesListService(final Context context, HashMap<String, String> hashMap, final APICallback callback) {

        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // The hashMap is handed to getHeritagesList as is; this class neither reads nor changes
        // it.
        Call<ResponseBody> call = apiService.getHeritagesList(hashMap);

        JSONPostRequestResponse jsonGetRequestResponse = new JSONPostRequestResponse(context);
        jsonGetRequestResponse.getResponseArray(call, new IParseArrayListener() {
            @Override
            public void SuccessResponse(JSONArray response, String Message) {

                callback.onResponse(response,Message);
                // Dismissal follows the callback, so the dialog is still visible while the caller
                // handles the array.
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
