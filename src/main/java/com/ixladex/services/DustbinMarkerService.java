/*
 * Fetches dustbin markers as a JSON array for the caller's map and passes the array or the error
 * text to the APICallback. It is the only service here whose request carries no Utils header, and
 * like DistributeFoodService it shows no dialog.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseArrayListener;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;

import java.util.HashMap;

import org.json.JSONArray;

public class DustbinMarkerService {

    static String TAG = "SkillListService";
    private static ProgressDialog progressViewDialog;

    public static void getDustbinMarkerService(final Context context, HashMap<String, String> map, final APICallback callback) {
        // The map is the whole request input, and no value derived from the context is added to
        // it.
        new JSONPostRequestResponse(context).getResponseArray(APIClient.getClient().create(APIInterface.class).getDustbinMarker(map), new IParseArrayListener() {
            public void ErrorResponse(String errorMessage) {
                callback.onFailure(errorMessage);
            }

            public void SuccessResponse(JSONArray result, String message) {
                callback.onResponse(result, message);
            }
        });
    }
}
