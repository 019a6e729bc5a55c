/*
 * Looks up the department for a grievance type by sending the given id and the headers from
 * Utils.getHeader to getDeptFromType. The reply is parsed as one JSON object, not an array. A
 * blocking dialog is shown until the object or error message has been handed to the callback.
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

public class GrievanceDeptFromTypeService {

    private static ProgressDialog progressViewDialog;
    static String TAG = "SkillListService";

    /**
     * The id selects the type, and the parameter map is accepted alongside it; id is final but is
     * only read here.
     */
    public static void getDeptFromTypeService(final Context context, HashMap<String, String> param, final String id, final APICallback callback) {

        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        Call<ResponseBody> call = APIClient.getClient().create(APIInterface.class).getDeptFromType(Utils.getHeader(context), id);

        new JSONPostRequestResponse(context).getResponseObject(call, new IParseObjectListener() {
            @Override
            public void SuccessResponse(JSONObject jsonObjectResponse, String message) {
                // The callback gets the parsed object before the dialog is dismissed.
                callback.onResponse(jsonObjectResponse, message);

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
