/*
 * Sends a like request and returns the server's JSON object or the error text to the APICallback,
 * without any progress dialog. modelId, the remove string and the session header from
 * Utils.getHeader are passed to getLiked. JSONPostRequestResponse parses the reply and takes the
 * success or the error path.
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

public class LikeService {

    static String TAG = SkillListService.class.getSimpleName();
    private static ProgressDialog progressViewDialog;

    public static void getLikeService(final Context context, String modelId,String remove, final APICallback callback) {


        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // The arguments go in the order modelId, remove, header; with no dialog, nothing blocks
        // the screen while this request is pending.
        Call<ResponseBody> call = apiService.getLiked(modelId,remove,Utils.getHeader(context));

        JSONPostRequestResponse jsonGetRequestResponse = new JSONPostRequestResponse(context);
        jsonGetRequestResponse.getResponseObject(call, new IParseObjectListener() {
            @Override
            public void SuccessResponse(JSONObject response, String Message) {

                callback.onResponse(response,Message);
            }

            @Override
            public void ErrorResponse(String errorMessage) {
                callback.onFailure(errorMessage);

            }
        });
    }
}
