/*
 * Requests the zoo grid list with mapData as the only input and passes the parsed JSON object or
 * error text straight to the caller's APICallback. No dialog is shown and no header is attached,
 * so any loading indicator is the caller's to manage.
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

public class ZooGridListService {

    static String TAG = "SkillListService";
    private static ProgressDialog progressViewDialog;

    public static void getZooGridListService(Context context, HashMap<String, String> mapData, final APICallback callback) {


        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> serviceCall = apiService.getZooGridList(mapData);

        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseObject(serviceCall, new IParseObjectListener() {
            @Override
            public void ErrorResponse(String error) {
                // Failure is only forwarded; there is no retry and no UI change here.
                callback.onFailure(error);
            }

            @Override
            public void SuccessResponse(JSONObject response, String error) {
                callback.onResponse(response, error);
            }
        });
    }
}
