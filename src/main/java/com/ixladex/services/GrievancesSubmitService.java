/*
 * Submits a grievance as a JSON body behind a non-cancelable progress dialog and passes the
 * server's JSON object or the error text to the APICallback. The org.json input is converted to a
 * Gson JsonObject and sent with the session header. JSONPostRequestResponse then parses the
 * response, and either its success or its error callback dismisses the dialog.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseObjectListener;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;
import com.ixladex.util.Utils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class GrievancesSubmitService {

    static String TAG = SignInService.class.getSimpleName();
    private static ProgressDialog progressViewDialog;

    public static void getGrievancesSubmitService(final Context context, JSONObject data, final APICallback callback) {
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        // The callbacks use this local copy, so each call dismisses the dialog it showed even if a
        // later call has replaced the static field.
        final ProgressDialog dialog = progressViewDialog;

        JsonParser jsnParser = new JsonParser();
        // Round-trips through the JSON text because submitGrievances takes a Gson JsonObject; the
        // cast holds because a JSONObject always serializes to a JSON object.
        JsonObject jsonObj = (JsonObject) jsnParser.parse(data.toString());

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> call = apiService.submitGrievances(Utils.getHeader(context), jsonObj);

        JSONPostRequestResponse jsonGetRequestResponse = new JSONPostRequestResponse(context);
        jsonGetRequestResponse.getResponseObject(call, new IParseObjectListener() {
            @Override
            public void SuccessResponse(JSONObject response, String Message) {
                callback.onResponse(response, Message);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void ErrorResponse(String errorMessage) {
                callback.onFailure(errorMessage);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
