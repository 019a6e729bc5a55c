/*
 * Shows a non-cancelable progress dialog and fetches one event's details by passing the string
 * argument straight to getEventDetail. The parsed result or an error message goes to the callback,
 * and the dialog is then dismissed. It uses getResponseObject, so success delivers a JSONObject,
 * not an array.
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

public class EventDetailService {
    private static ProgressDialog progressViewDialog;
    static String TAG = "SkillListService";

    public static void getEventDetailService(final Context context, String param, final APICallback callback) {

        // setCancelable(false) keeps the back key from closing the dialog, so it stays up until
        // one of the two listener branches dismisses it.
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        Call<ResponseBody> call = APIClient.getClient().create(APIInterface.class).getEventDetail(param);

        new JSONPostRequestResponse(context).getResponseObject(call, new IParseObjectListener() {
            // The argument is a JSONObject despite its parameter name; the caller's callback runs
            // before the dialog is dismissed.
            @Override
            public void SuccessResponse(JSONObject jsonArrayResponse, String message) {
                callback.onResponse(jsonArrayResponse, message);

                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }

            @Override
            public void ErrorResponse(String message) {
                callback.onFailure(message);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
