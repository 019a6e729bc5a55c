/*
 * Fetches the detail record for one beacon id and returns the parsed JSON object through an
 * APICallback. A non-cancelable "Please wait" dialog stays on screen until a listener method has
 * passed on the result or the error. The dialog lives in a static field that the listeners read
 * after they call back.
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

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class BeaconDetailService {
    private static ProgressDialog progressViewDialog;
    static String TAG="SkillListService";
    public static void getBeaconDetailService(final Context context, String Id, final APICallback callback) {
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        // Debug trace of the requested id, written under its own fixed tag string rather than this
        // class's TAG field.
        Utils.printLog("CrowdSourcingDetailService id","==="+Id);
         // The id goes unchanged to getBeaconDetail; a null or empty id is not checked here and is
         // left to the API call.
         Call<ResponseBody> response = apiInterface.getBeaconDetail(Id);
        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseObject(response, new IParseObjectListener() {
            @Override
            public void ErrorResponse(String errorResponse) {
                callback.onFailure(errorResponse);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }

            @Override
            public void SuccessResponse(JSONObject responseObject, String message) {
                callback.onResponse(responseObject, message);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
