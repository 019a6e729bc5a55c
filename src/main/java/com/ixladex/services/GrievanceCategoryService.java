/*
 * Loads the grievance categories as a JSON array, sending only the headers from Utils.getHeader,
 * while a non-cancelable dialog is shown. JSONPostRequestResponse calls exactly one of the two
 * listeners, which passes the array or the error message to the callback and then dismisses the
 * dialog.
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

public class GrievanceCategoryService {

    private static ProgressDialog progressViewDialog;
    static String TAG = "SkillListService";

    public static void getGrievanceCategoryService(final Context context, HashMap<String, String> param, final APICallback callback) {

        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        // No per-request argument is sent; the request differs only by the headers taken from the
        // context.
        Call<ResponseBody> call = APIClient.getClient().create(APIInterface.class).getGrievanceCategory(Utils.getHeader(context));

        new JSONPostRequestResponse(context).getResponseArray(call, new IParseArrayListener() {
            @Override
            public void SuccessResponse(JSONArray jsonArrayResponse, String message) {
                callback.onResponse(jsonArrayResponse, message);

                // Guarded dismissal: nothing happens when the field is null or the dialog has
                // already closed.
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
