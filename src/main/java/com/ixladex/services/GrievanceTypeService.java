/*
 * Fetches the grievance types for a category id, sending the id and the headers from
 * Utils.getHeader to getGrievanceType. The reply is parsed as a JSON array and forwarded to the
 * callback, or the error message is forwarded instead. The dialog is held in a local variable
 * rather than a static field.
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

public class GrievanceTypeService {

    static String TAG = "SkillListService";

    public static void getGrievanceTypeService(final Context context, HashMap<String, String> param, String categoryId, final APICallback callback) {

        // Each call creates and captures its own dialog, so overlapping calls each dismiss only
        // the dialog they showed.
        final ProgressDialog progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        // categoryId is sent as given; the parameter map is not part of this request.
        Call<ResponseBody> call = APIClient.getClient().create(APIInterface.class).getGrievanceType(Utils.getHeader(context), categoryId);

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
                // The callback is told of the error before this call's own dialog is dismissed.
                callback.onFailure(message);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
