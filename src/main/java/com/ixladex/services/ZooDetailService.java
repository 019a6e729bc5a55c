/*
 * Fetches one zoo's details by ZooId as a JSON object behind a non-cancelable "Please wait"
 * dialog, then hands the object or the error text to the caller's APICallback and closes the
 * dialog. No header is attached; ZooId is the only input sent.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseObjectListener;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class ZooDetailService {

    static String TAG = "SkillListService";
    private static ProgressDialog progressViewDialog;

    public static void getZooDetailService(Context context, String ZooId, final APICallback callback) {
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> serviceCall = apiService.getZooDetail(ZooId);

        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseObject(serviceCall, new IParseObjectListener() {
            @Override
            public void ErrorResponse(String error) {
                callback.onFailure(error);
                // Uses the static field as it stands when the callback runs, so overlapping calls
                // dismiss the most recently shown dialog. The caller is notified before the dialog
                // closes.
                if (progressViewDialog != null && progressViewDialog.isShowing())
                    progressViewDialog.dismiss();
            }

            @Override
            public void SuccessResponse(JSONObject response, String error) {
                callback.onResponse(response, error);
                if (progressViewDialog != null && progressViewDialog.isShowing())
                    progressViewDialog.dismiss();
            }
        });
    }
}
