/*
 * Fetches message crawler entries as a JSON array and hands them, or an error text, to the
 * APICallback. A progress dialog is shown only if the host activity is not finishing.
 * JSONPostRequestResponse parses the reply, and both callbacks notify the caller first. They then
 * dismiss the dialog held in the static field, again only if the activity is not finishing.
 */
package com.ixladex.services;

import android.app.Activity;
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

public class MessageCrawlersService {

    static String TAG = SkillListService.class.getSimpleName();
    private static ProgressDialog progressViewDialog;

    public static void getMessageCrawlersService(final Context context, HashMap<String, String> hashMap, final APICallback callback) {

        // The context is cast to Activity, so a context that is not an Activity throws
        // ClassCastException here; an activity that is finishing gets no new dialog.
        if (!((Activity) context).isFinishing()) {
            progressViewDialog = new ProgressDialog(context);
            progressViewDialog.setMessage("Please wait");
            progressViewDialog.setCancelable(false);
            progressViewDialog.show();
        }

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> call = apiService.getMessageCrawlers();

        JSONPostRequestResponse jsonGetRequestResponse = new JSONPostRequestResponse(context);
        jsonGetRequestResponse.getResponseArray(call, new IParseArrayListener() {
            @Override
            public void SuccessResponse(JSONArray response, String Message) {

                callback.onResponse(response, Message);
                // Checked again at callback time because the activity may have started finishing
                // while the request was in flight; in that case the dialog is not dismissed here.
                if (!((Activity) context).isFinishing()) {
                    if ((progressViewDialog != null) && progressViewDialog.isShowing()) {
                        progressViewDialog.dismiss();
                    }
                }
            }

            @Override
            public void ErrorResponse(String errorMessage) {
                callback.onFailure(errorMessage);
                if (!((Activity) context).isFinishing()) {
                    if ((progressViewDialog != null) && progressViewDialog.isShowing()) {
                        progressViewDialog.dismiss();
                    }
                }

            }
        });
    }
}
