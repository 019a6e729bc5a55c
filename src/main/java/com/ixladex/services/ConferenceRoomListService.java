/*
 * Fetches the conference room list with the admin header and caller parameters, and returns the
 * parsed JSON array through an APICallback while a non-cancelable progress dialog is shown. The
 * dialog is held in both a static field and a final local. The listener methods report first and
 * then close the local dialog, leaving the static field pointing at the last dialog created.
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
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;

public class ConferenceRoomListService {
    private static ProgressDialog progressViewDialog;
    static String TAG="SkillListService";
    public static void getConferenceRoomList(final Context context, HashMap<String, String> params1, final APICallback callback) {
        // Each listener closes the dialog captured here, not whatever the static field holds
        // later, so overlapping calls each close their own.
        final ProgressDialog dialog = progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        HashMap<String, String> params = params1;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
         // The admin header and the caller's map are passed in the same call; the map is the same
         // object the caller supplied.
         Call<ResponseBody> response = apiInterface.getConferenceRoomList(Utils.getAdminHeader(context),params);
        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseArray(response, new IParseArrayListener() {
            @Override
            public void ErrorResponse(String errorResponse) {
                callback.onFailure(errorResponse);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void SuccessResponse(JSONArray responseJson, String message) {
                // The JSONArray form of onResponse gets the list before the dialog is dismissed.
                callback.onResponse(responseJson, message);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
