/*
 * Fetches the electoral ward data for an area id, sending the id and the headers from
 * Utils.getHeader to getEleWardFromArea. The reply is parsed as a single JSON object, and it or
 * the error message is forwarded to the callback. The blocking progress dialog is dismissed
 * afterwards.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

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

public class GrievanceEleWardFromAreaService {

    private static ProgressDialog progressViewDialog;
    static String TAG = "SkillListService";

    public static void getEleWardFromAreaService(final Context context, HashMap<String, String> param, String id, final APICallback callback) {

        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        // The id is passed through unchanged.
        Call<ResponseBody> call = APIClient.getClient().create(APIInterface.class).getEleWardFromArea(Utils.getHeader(context), id);

        new JSONPostRequestResponse(context).getResponseObject(call, new IParseObjectListener() {
            // The argument is a JSONObject despite its parameter name, because this service uses
            // getResponseObject.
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
