/*
 * Requests the event list by passing the parameter map to getEventList while a blocking dialog is
 * shown. The parsed JSON array or the error message is sent to the callback, and the dialog is
 * dismissed afterwards. Unlike the services that call Utils.getHeader, no header argument is sent
 * here.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseArrayListener;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;

public class EventListService {
    /**
     * Overwritten on every call, so it always refers to the dialog from the latest call.
     */
    private static ProgressDialog progressViewDialog;
    static String TAG = "SkillListService";


    public static void getEventListService(final Context context, HashMap<String, String> param, final APICallback callback) {

        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        Call<ResponseBody> call = APIClient.getClient().create(APIInterface.class).getEventList(param);

        new JSONPostRequestResponse(context).getResponseArray(call, new IParseArrayListener() {
            @Override
            public void SuccessResponse(JSONArray jsonArrayResponse, String message) {
                callback.onResponse(jsonArrayResponse, message);

                // The null and isShowing checks turn dismissal into a no-op when the field was
                // never set or the dialog has already closed.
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
