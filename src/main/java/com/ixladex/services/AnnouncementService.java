/*
 * Loads the announcement feed with the user request header and caller-supplied parameters, through
 * two entry points that differ only in whether a blocking progress dialog is shown. Both build the
 * same Retrofit call and let JSONPostRequestResponse parse it as a JSON object. Both forward the
 * result or error message to the APICallback; the dialog variant then dismisses the static dialog
 * field.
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
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class AnnouncementService {
    private static ProgressDialog progressViewDialog;
    static String TAG="SkillListService";
    /**
     * Variant with no dialog: nothing is shown on screen, and the listener methods only forward to
     * the callback, so the caller's UI stays interactive while the request runs.
     */
    public static void getAnnouncementService(final Context context, HashMap<String, String> params1, final APICallback callback) {
        HashMap<String, String> params = params1;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
         // Utils.getHeader is used here, not the admin header, and the parameter map is passed as
         // given in the same call as the header.
         Call<ResponseBody> response = apiInterface.getAnnouncementFeed(Utils.getHeader(context),params);
        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseObject(response, new IParseObjectListener() {
            @Override
            public void ErrorResponse(String errorResponse) {
                callback.onFailure(errorResponse);
            }

            @Override
            public void SuccessResponse(JSONObject responseObject, String message) {
                callback.onResponse(responseObject, message);
            }
        });
    }

    /**
     * Same request as getAnnouncementService, but it first shows a non-cancelable dialog, which
     * both listener methods close after they report to the callback.
     */
    public static void getAnnouncementServiceProgressDialog(final Context context, HashMap<String, String> params1, final APICallback callback) {
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        HashMap<String, String> params = params1;
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> response = apiInterface.getAnnouncementFeed(Utils.getHeader(context),params);
        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseObject(response, new IParseObjectListener() {
            @Override
            public void ErrorResponse(String errorResponse) {
                callback.onFailure(errorResponse);
                // The dismiss is skipped when the field is null or its dialog has already been
                // closed.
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
