/*
 * Sends an SOS request whose body is the caller's JSON object, together with the value from
 * Utils.getHeader(context), while a "Please wait" dialog that cannot be cancelled is shown. The
 * org.json input is converted to a Gson JsonObject for the sendSos call, and the reply is parsed
 * as a JSON object. The result, or the error text, goes to the caller's APICallback before the
 * dialog is dismissed.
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

public class SendSosService {
    static String TAG = "SkillListService";
    private static ProgressDialog progressViewDialog;

    public static void sendSosService(final Context context, JSONObject jsonObject, final APICallback apiCallBack) {
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        // The dialog is captured in a final local so that the listener closes the dialog this call
        // opened, not a later one stored in the static field.
        final ProgressDialog dialog = progressViewDialog;
        // The org.json object is serialised and re-parsed to get the Gson JsonObject that is
        // passed to sendSos.
        JsonObject object = (JsonObject) new JsonParser().parse(jsonObject.toString());
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> callAPI = apiInterface.sendSos(
                Utils.getHeader(context), object);

        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseObject(callAPI, new IParseObjectListener() {
            @Override
            public void ErrorResponse(String error) {
                apiCallBack.onFailure(error);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void SuccessResponse(JSONObject result, String tag) {
                apiCallBack.onResponse(result, tag);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
