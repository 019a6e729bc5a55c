/*
 * Loads the skill list as a JSON array, passing the value from Utils.getHeader(context) as the
 * request's only argument. A "Please wait" dialog that cannot be cancelled is shown while
 * JSONPostRequestResponse runs the call. The listener hands the array and its tag, or the error
 * text, to the caller's APICallback before dismissing the dialog.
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

public class SkillListService {
    static String TAG = "SkillListService";
    private static ProgressDialog progressViewDialog;

    public static void getSkillListService(final Context context, HashMap<String, String> paramsList, final APICallback apiCallBack) {
        // The dialog is held only in the static field, and the listener reads that field when it
        // fires. So it dismisses whatever dialog the most recent call of this method stored there.
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> callAPI = apiInterface.getSkillList(
                Utils.getHeader(context));

        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        // getResponseArray with IParseArrayListener means onResponse receives a JSONArray, not a
        // JSONObject.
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
                apiCallBack.onResponse(result, tag);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
