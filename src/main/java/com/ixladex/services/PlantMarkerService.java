/*
 * Fetches plant markers for a map using the caller's parameters and shows a "Please wait" dialog
 * that cannot be cancelled while the request runs. JSONPostRequestResponse parses the reply as a
 * JSON object. The object and its tag go to the caller's APICallback; on failure, the error text
 * goes to onFailure. The dialog is dismissed from whichever of those two listener methods runs.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseObjectListener;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class PlantMarkerService {
    static String TAG = "SkillListService";
    private static ProgressDialog progressViewDialog;

    public static void getPlantMarkerService(final Context context, HashMap<String, String> paramsList, final APICallback apiCallBack) {
        // The dialog is kept in a final local so that the listener dismisses this call's own
        // dialog, even if a later call replaces the static field.
        final ProgressDialog dialog = new ProgressDialog(context);
        progressViewDialog = dialog;
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
         Call<ResponseBody> callAPI = apiInterface.getPlantOnMap(
                paramsList);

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
