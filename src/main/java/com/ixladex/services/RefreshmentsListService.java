/*
 * Loads the refreshments list, passing the value from Utils.getAdminHeader(context) as the only
 * request argument, where most of the other services send Utils.getHeader. A "Please wait" dialog
 * that cannot be cancelled covers the request. The array and its tag, or the error text, go to the
 * caller's APICallback, and the dialog is dismissed afterwards.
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

public class RefreshmentsListService {
    static String TAG = "SkillListService";
    private static ProgressDialog progressViewDialog;

    public static void getRefreshmentsList(final Context context, HashMap<String, String> paramsList, final APICallback apiCallBack) {
        // The dialog is held only in the static field, and the listener reads that field when it
        // fires. So it dismisses whatever dialog the most recent call put there.
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> callAPI = apiInterface.getRefreshments(
                Utils.getAdminHeader(context));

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
                // onResponse is called before the dismissal, so the caller's handler runs while
                // the dialog is still visible.
                apiCallBack.onResponse(result, tag);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
