/*
 * Shows a blocking "Please wait" dialog, requests the emergency contacts list through the shared
 * Retrofit client, and hands the parsed JSON array or the error message to the caller's
 * APICallback. JSONPostRequestResponse turns the raw response body into exactly one listener call,
 * success or error, and each branch then closes the dialog.
 */
package com.ixladex.services;

import android.app.Activity;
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

public class EmergencyContactsService {
    /**
     * Holds the dialog of the most recent call; the listeners read this field when the response
     * arrives rather than keeping their own reference, so they dismiss whichever dialog is current
     * at that moment.
     */
    private static ProgressDialog progressViewDialog;
    static String TAG = "SkillListService";


    public static void getEmergencyContactsService(final Context context, HashMap<String, String> param, final APICallback callback) {

        // The context must be an Activity: both listeners cast it to Activity, so any other
        // Context type throws ClassCastException when the response comes back.
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        Call<ResponseBody> call = APIClient.getClient().create(APIInterface.class).getEmergencyContactsService();

        new JSONPostRequestResponse(context).getResponseArray(call, new IParseArrayListener() {
            @Override
            public void SuccessResponse(JSONArray jsonArrayResponse, String message) {
                callback.onResponse(jsonArrayResponse, message);

                // Dismissal is skipped while the activity is finishing; the caller's callback has
                // already run by this point either way.
                if (!((Activity) context).isFinishing()) {
                    if (progressViewDialog != null && progressViewDialog.isShowing()) {
                        progressViewDialog.dismiss();
                    }
                }

            }

            @Override
            public void ErrorResponse(String message) {
                callback.onFailure(message);
                if (!((Activity) context).isFinishing()) {
                    if (progressViewDialog != null && progressViewDialog.isShowing()) {
                        progressViewDialog.dismiss();
                    }
                }
            }
        });
    }
}
