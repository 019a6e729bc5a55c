/*
 * Posts the caller's JSON to the emergency-add-contact endpoint with explicit Authorization and
 * Content-Type headers and returns the server's answer as a JSON object. A non-cancelable dialog
 * is shown first and kept in a final local. The org.json body is converted to a Gson JsonObject
 * through its string form. JSONPostRequestResponse runs the call, and the listener forwards the
 * result or the error to the APICallback before closing this call's dialog.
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

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class EmergencyAddContactService {

    static String TAG = "SignInService";
    /**
     * Shared by every call. An overlapping call replaces it, and each response closes the dialog
     * its own call showed.
     */
    private static ProgressDialog progressViewDialog;

    public static void getEmergencyAddContactService(final Context context, JSONObject jsonObject, final APICallback callback) {
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        final ProgressDialog dialog = progressViewDialog;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // The full request body is logged, so the contact details appear in the log output.
        Utils.printLog("printLog", "===================" + jsonObject.toString());
        HashMap<String, String> map = new HashMap<>();
        // The headers go in as a map here, where the other services pass the Utils header as a
        // single value.
        map.put("Authorization", Utils.getHeader(context));
        map.put("Content-Type", "application/json");
        Call<ResponseBody> call = apiInterface.getEmergencyAddContactService(map, (JsonObject) new JsonParser().parse(jsonObject.toString()));
        new JSONPostRequestResponse(context).getResponseObject(call, new IParseObjectListener() {
            public void ErrorResponse(String errorMessage) {
                callback.onFailure(errorMessage);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            public void SuccessResponse(JSONObject result, String message) {
                callback.onResponse(result, message);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
