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

/**
 * Fetches the project list as a JSON array behind a blocking progress dialog and passes the
 * outcome to APICallback.
 */
public class GetProjectsService
{
    /**
     * This static dialog is replaced on each call. Overlapping calls leave only the newest one
     * reachable for dismissal.
     */
    private static ProgressDialog progressViewDialog;
    static String TAG = "SignInService";

    public static void getProjects(final Context context, HashMap<String, String> param, final APICallback callback) {

        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        // Uses the admin headers from Utils.getAdminHeader instead of the regular user headers.
        Call<ResponseBody> call = APIClient.getClient().create(APIInterface.class).getProjects(Utils.getAdminHeader(context));

        new JSONPostRequestResponse(context).getResponseArray(call, new IParseArrayListener() {
            @Override
            public void SuccessResponse(JSONArray jsonArrayResponse, String message) {
                callback.onResponse(jsonArrayResponse,message);

                if(progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }

            @Override
            public void ErrorResponse(String message) {
                // The error message is passed through unchanged, and the dialog is closed only
                // afterwards.
                callback.onFailure(message);

                if(progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
