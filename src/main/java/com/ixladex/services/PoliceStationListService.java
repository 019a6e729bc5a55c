/*
 * Loads the police station list, passing the value from Utils.getHeader(context) as the request's
 * only argument. A "Please wait" dialog that cannot be cancelled is shown first, and
 * JSONPostRequestResponse parses the reply as a JSON array. The array and its tag, or the error
 * text, go to the caller's APICallback, and the dialog is dismissed after that.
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

public class PoliceStationListService {
    static String TAG = "SkillListService";
    private static ProgressDialog progressViewDialog;

    public static void getPoliceStationList(final Context context, HashMap<String, String> paramsList, final APICallback apiCallBack) {
        // The dialog lives only in the static field, and the listener reads that field when it
        // fires. So the instance it dismisses is whichever one the most recent call of this method
        // stored there.
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> callAPI = apiInterface.getPoliceStationList(
                Utils.getHeader(context));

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
                // caller's handler executes.
                apiCallBack.onResponse(result, tag);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
