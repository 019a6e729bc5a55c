/*
 * Sends an admin sign-in request built from the caller's parameter map and passes the outcome to
 * an APICallback, with a non-cancelable "Please wait" dialog on screen. The dialog is shown before
 * the Retrofit call is built. JSONPostRequestResponse parses the reply as a JSON object, and
 * whichever listener method it calls reports to the callback first and then closes the dialog.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseObjectListener;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class AdminSignInService {
    private static ProgressDialog progressViewDialog;
    static String TAG="SignInService";
    public static void adminSignIn(final Context context, HashMap<String, String> params1, final APICallback callback) {
        // The dialog is kept in a final local so each listener closes the dialog its own call
        // opened, even if a later call has replaced the static field.
        final ProgressDialog dialog = new ProgressDialog(context);
        progressViewDialog = dialog;
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        HashMap<String, String> params = params1;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
         Call<ResponseBody> response = apiInterface.adminSignIn(params);
        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseObject(response, new IParseObjectListener() {
            @Override
            public void ErrorResponse(String errorResponse) {
                callback.onFailure(errorResponse);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void SuccessResponse(JSONObject responseJson, String message) {
                // The caller gets the parsed object and message before the dialog closes, so any
                // UI change it makes happens while the dialog is still up.
                callback.onResponse(responseJson, message);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
