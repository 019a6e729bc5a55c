/*
 * Fetches grievance areas as a JSON array, sending both the headers from Utils.getHeader and the
 * caller's parameter map to getAreas, while a blocking dialog is shown. Of the services here, this
 * is the only one that passes a header map and a parameter map together. The result or error
 * message goes to the callback, then the dialog is closed.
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

public class GrievanceAreaService {

    private static ProgressDialog progressViewDialog;
    static String TAG = "SkillListService";

    public static void getGrievanceAreaService(final Context context, HashMap<String, String> param, final APICallback callback) {

        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        // The parameter map is forwarded unchanged to getAreas.
        Call<ResponseBody> call = APIClient.getClient().create(APIInterface.class).getAreas(Utils.getHeader(context), param);

        new JSONPostRequestResponse(context).getResponseArray(call, new IParseArrayListener() {
            @Override
            public void SuccessResponse(JSONArray jsonArrayResponse, String message) {
                callback.onResponse(jsonArrayResponse, message);

                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }

            @Override
            public void ErrorResponse(String message) {
                // The error message is forwarded as is, then the same guarded dismissal runs.
                callback.onFailure(message);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
