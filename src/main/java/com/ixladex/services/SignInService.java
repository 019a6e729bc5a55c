/*
 * Signs the user in with the caller's parameter map and returns the parsed JSON object reply, or
 * the error text, through the caller's APICallback. The context must be an Activity, because each
 * place that shows or dismisses the dialog first casts it and checks isFinishing. No dialog is
 * created for an Activity that is already finishing, and dismissal is skipped if the Activity is
 * finishing when the reply arrives.
 */
package com.ixladex.services;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseObjectListener;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class SignInService {
    static String TAG = "SignInService";
    private static ProgressDialog progressViewDialog;

    public static void getSignInService(final Context context, HashMap<String, String> paramsList, final APICallback apiCallBack) {
        // The cast throws ClassCastException for a context that is not an Activity. Checking
        // isFinishing keeps a dialog from being shown for an Activity that is already closing.
        if (!((Activity) context).isFinishing()) {
            progressViewDialog = new ProgressDialog(context);
            progressViewDialog.setMessage("Please wait");
            progressViewDialog.setCancelable(false);
            progressViewDialog.show();
        }
        // Left unused when no dialog was shown: the isFinishing checks below skip the dismissal.
        final ProgressDialog dialog = progressViewDialog;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> callAPI = apiInterface.signIn(
                paramsList);

        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseObject(callAPI, new IParseObjectListener() {
            @Override
            public void ErrorResponse(String error) {
                apiCallBack.onFailure(error);
                // Dismissal is guarded the same way, and the null check covers a dialog reference
                // that was never assigned.
                if (!((Activity) context).isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void SuccessResponse(JSONObject result, String tag) {
                apiCallBack.onResponse(result, tag);
                if (!((Activity) context).isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }
}
