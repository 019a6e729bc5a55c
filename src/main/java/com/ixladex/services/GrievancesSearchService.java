/*
 * Runs a grievance search request, with an optional blocking progress dialog, and hands the parsed
 * JSON array or the error text to the caller's APICallback. The method builds the Retrofit call
 * from the session header returned by Utils.getHeader and the caller's map. It then passes the
 * call to JSONPostRequestResponse, which reports back through SuccessResponse or ErrorResponse.
 * The dialog lives in a static field that every call of this class shares.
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

public class GrievancesSearchService {

    static String TAG = SkillListService.class.getSimpleName();
    private static ProgressDialog progressViewDialog;

    public static void getGrievancesSearchService(final Context context, HashMap<String, String> hashMap, final boolean showDialog, final APICallback callback) {

        // When showDialog is false no dialog is created, so both callbacks skip dismissal under
        // the same flag.
        if (showDialog) {
            progressViewDialog = new ProgressDialog(context);
            progressViewDialog.setMessage("Please wait");
            // Not cancelable, so the dialog closes only when one of the callbacks below dismisses
            // it.
            progressViewDialog.setCancelable(false);
            progressViewDialog.show();
        }
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> call = apiService.getGrievancesSearch(Utils.getHeader(context),hashMap);

        JSONPostRequestResponse jsonGetRequestResponse = new JSONPostRequestResponse(context);
        jsonGetRequestResponse.getResponseArray(call, new IParseArrayListener() {
            @Override
            public void SuccessResponse(JSONArray response, String Message) {

                // The caller is notified before the dialog is dismissed, so its handler runs while
                // the dialog is still up.
                callback.onResponse(response,Message);
                if (showDialog) {
                    if ((progressViewDialog != null) && progressViewDialog.isShowing()) {
                        progressViewDialog.dismiss();
                    }
                }
            }

            @Override
            public void ErrorResponse(String errorMessage) {
                callback.onFailure(errorMessage);
                if (showDialog) {
                    if ((progressViewDialog != null) && progressViewDialog.isShowing()) {
                        progressViewDialog.dismiss();
                    }
                }
            }
        });
    }
}
