/*
 * Sends a profile update built from the caller's parameter map, along with the value from
 * Utils.getHeader(context), while a "Please wait" dialog that cannot be cancelled is shown.
 * JSONPostRequestResponse parses the reply as a JSON object. The listener forwards the object and
 * its tag, or the error text, to the caller's APICallback, then dismisses the dialog.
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

public class UpdateProfileService {
    static String TAG = "SignInService";
    private static ProgressDialog progressViewDialog;

    public static void updateProfileService(final Context context, HashMap<String, String> paramsList, final APICallback apiCallBack) {
        // The dialog is held only in the static field, and the listener reads that field when it
        // fires. So it dismisses whatever dialog the most recent call of this method put there.
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> callAPI = apiInterface.updateProfile(
                Utils.getHeader(context), paramsList);

        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseObject(callAPI, new IParseObjectListener() {
            @Override
            public void ErrorResponse(String error) {
                // Failure is also reported before the dismissal, so the dialog is still up while
                // onFailure runs.
                apiCallBack.onFailure(error);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }

            @Override
            public void SuccessResponse(JSONObject result, String tag) {
                apiCallBack.onResponse(result, tag);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
