/*
 * Loads online tax services for a given id as a JSON array, with the id and the value from
 * Utils.getHeader(context) as the request's arguments. A "Please wait" dialog that cannot be
 * cancelled covers the request. The listener passes the array and its tag, or the error text, to
 * the caller's APICallback before dismissing the dialog.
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

public class TaxOnlineService {
    static String TAG = "SkillListService";
    private static ProgressDialog progressViewDialog;

    public static void getTaxOnlineServices(final Context context, String id, HashMap<String, String> paramsList, final APICallback apiCallBack) {
        // The dialog is kept only in the static field, which the listener reads when it fires. So
        // it dismisses whichever dialog the latest call of this method stored.
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> callAPI = apiInterface.getTaxOnlineServices(
                id, Utils.getHeader(context));

        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseArray(callAPI, new IParseArrayListener() {
            @Override
            public void ErrorResponse(String error) {
                apiCallBack.onFailure(error);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }

            @Override
            public void SuccessResponse(JSONArray result, String tag) {
                // onResponse runs before the dismissal, so the dialog is still visible while the
                // caller handles the array.
                apiCallBack.onResponse(result, tag);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
