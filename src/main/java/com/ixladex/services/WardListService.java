/*
 * Fetches the ward list as a JSON array behind a non-cancelable "Please wait" dialog, then
 * forwards the array or the error text to the caller's APICallback and closes the dialog. The
 * request carries only the header from Utils.getHeader; mapData is not sent.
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

public class WardListService {

    static String TAG = "SkillListService";
    private static ProgressDialog progressViewDialog;

    public static void getWardListService(Context context, HashMap<String, String> mapData, final APICallback callback) {
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> serviceCall = apiService.getWardList(Utils.getHeader(context));

        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseArray(serviceCall, new IParseArrayListener() {
            @Override
            public void ErrorResponse(String error) {
                callback.onFailure(error);
                // Reads the static field when the callback runs rather than a local copy, so if
                // another call of this class has started meanwhile, the newer dialog is the one
                // dismissed. The caller's callback always runs before the dialog closes.
                if (progressViewDialog != null && progressViewDialog.isShowing())
                    progressViewDialog.dismiss();
            }

            @Override
            public void SuccessResponse(JSONArray response, String error) {
                callback.onResponse(response, error);
                if (progressViewDialog != null && progressViewDialog.isShowing())
                    progressViewDialog.dismiss();
            }
        });
    }
}
