/*
 * Requests the plant grid list with the caller's parameters and relays the parsed JSON object, or
 * the error text, to the caller's APICallback. Unlike most of the other services here, it shows no
 * progress dialog, so nothing blocks the screen while the request runs.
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

public class PlantGridListService {
    static String TAG = "SkillListService";
    private static ProgressDialog progressViewDialog;

    public static void getPlantGridListService(final Context context, HashMap<String, String> paramsList, final APICallback apiCallBack) {
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> callAPI = apiInterface.getPlantGridList(paramsList);

        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        // The listener only forwards what it receives: error strings go to onFailure, and the
        // parsed object and its tag go to onResponse unchanged.
        jsonPostRequestResponse.getResponseObject(callAPI, new IParseObjectListener() {
            @Override
            public void ErrorResponse(String error) {
                apiCallBack.onFailure(error);
            }

            @Override
            public void SuccessResponse(JSONObject result, String tag) {
                apiCallBack.onResponse(result, tag);
            }
        });
    }
}
