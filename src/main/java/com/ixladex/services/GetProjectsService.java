/*
 * Fetches the project list as a JSON array, using the headers from Utils.getAdminHeader rather
 * than Utils.getHeader, while a blocking progress dialog is shown. The parsed list or the error
 * message goes to the callback, and afterwards the dialog belonging to this call is dismissed.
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

public class GetProjectsService
{
    /**
     * This static dialog is replaced on each call. Each call still dismisses its own dialog when
     * its response arrives.
     */
    private static ProgressDialog progressViewDialog;
    static String TAG = "SignInService";

    public static void getProjects(final Context context, HashMap<String, String> param, final APICallback callback) {

        // The final local reference is never null, so the listeners only need the isShowing check
        // before dismissing.
        final ProgressDialog dialog = new ProgressDialog(context);
        progressViewDialog = dialog;
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        // getAdminHeader is the only header source here; no other services use it.
        Call<ResponseBody> call = APIClient.getClient().create(APIInterface.class).getProjects(Utils.getAdminHeader(context));

        new JSONPostRequestResponse(context).getResponseArray(call, new IParseArrayListener() {
            @Override
            public void SuccessResponse(JSONArray jsonArrayResponse, String message) {
                callback.onResponse(jsonArrayResponse,message);

                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void ErrorResponse(String message) {
                // The callback is told of the failure before the dialog closes, the same order as
                // on success.
                callback.onFailure(message);

                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
