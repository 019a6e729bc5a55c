/*
 * Fetches food categories as a JSON array, sending only the headers that Utils.getHeader builds
 * from the context, while a blocking progress dialog is shown. The result or error message is
 * forwarded to the callback and then the dialog is closed.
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

public class FoodCategoryService {
    private static ProgressDialog progressViewDialog;
    static String TAG = "SkillListService";


    public static void foodCategory(final Context context, HashMap<String, String> param, final APICallback callback) {

        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        // The call is only built here; it is handed to JSONPostRequestResponse, which reports the
        // outcome to exactly one of the listener methods below.
        Call<ResponseBody> call = APIClient.getClient().create(APIInterface.class).foodCategory(Utils.getHeader(context));

        new JSONPostRequestResponse(context).getResponseArray(call, new IParseArrayListener() {
            @Override
            public void SuccessResponse(JSONArray jsonArrayResponse, String message) {
                callback.onResponse(jsonArrayResponse, message);

                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }

            // Failure path: onFailure receives the message string from the parser, followed by the
            // same guarded dismissal used on success.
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
