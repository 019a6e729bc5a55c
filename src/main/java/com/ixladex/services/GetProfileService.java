/*
 * Loads the user's profile as a single JSON object, authenticating with the headers from
 * Utils.getHeader, and shows a non-cancelable dialog until the response is handled. The parsed
 * object or the error message is passed to the callback, and then the dialog is dismissed.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseObjectListener;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;
import com.ixladex.util.Utils;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class GetProfileService {
    private static ProgressDialog progressViewDialog;
    static String TAG = "SkillListService";


    public static void getProfileService(final Context context, HashMap<String, String> param, final APICallback callback) {

        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        // Only the header map reaches the API call, so the profile is selected by whatever
        // Utils.getHeader puts in those headers.
        Call<ResponseBody> call = APIClient.getClient().create(APIInterface.class).getProfile(Utils.getHeader(context));

        new JSONPostRequestResponse(context).getResponseObject(call, new IParseObjectListener() {
            // Callback first, then dismissal; both run once for each completed request.
            @Override
            public void SuccessResponse(JSONObject jsonObjectResponse, String message) {
                callback.onResponse(jsonObjectResponse, message);

                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }


            }

            @Override
            public void ErrorResponse(String message) {
                callback.onFailure(message);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
