/*
 * Sends the caller's key-value data to the distributeFood endpoint with the Utils header and
 * returns the answer as a JSON object. No dialog is shown, and the listener passes the parsed
 * object or the error text straight to the APICallback, so any progress feedback is the caller's
 * job.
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

import org.json.JSONObject;

public class DistributeFoodService {

    static String TAG = "SkillListService";
    private static ProgressDialog progressViewDialog;

    public static void distributeFoodService(final Context context, HashMap<String, String> data, final APICallback callback) {
        // This uses the same APIInterface method name as DistributeDetailsService, but here the
        // call passes a map instead of an id string.
        new JSONPostRequestResponse(context).getResponseObject(APIClient.getClient().create(APIInterface.class).distributeFood(Utils.getHeader(context), data), new IParseObjectListener() {
            public void ErrorResponse(String errorMessage) {
                callback.onFailure(errorMessage);
            }

            public void SuccessResponse(JSONObject result, String message) {
                callback.onResponse(result, message);
            }
        });
    }
}
