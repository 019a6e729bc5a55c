/*
 * Loads plant details for a uniquename as a JSON object behind a non-cancelable progress dialog
 * and reports the object or the error text to the APICallback. The request is sent with no header.
 * JSONPostRequestResponse parses the reply and calls the object listener.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseObjectListener;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class PlantDetailService {

    static String TAG = SkillListService.class.getSimpleName();
    private static ProgressDialog progressViewDialog;

    public static void getPlantDetailService(final Context context, String uniquename, final APICallback callback) {

        // Creating the dialog in a final local first lets the callbacks dismiss exactly this
        // instance, even if a later call replaces the static progressViewDialog.
        final ProgressDialog dialog = new ProgressDialog(context);
        progressViewDialog = dialog;
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> call = apiService.getPlantDetail(uniquename);

        JSONPostRequestResponse jsonGetRequestResponse = new JSONPostRequestResponse(context);
        jsonGetRequestResponse.getResponseObject(call, new IParseObjectListener() {
            @Override
            public void SuccessResponse(JSONObject response, String Message) {

                callback.onResponse(response,Message);
                // No null check is needed because dialog is the final reference set above; the
                // caller's callback runs before the dismissal.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void ErrorResponse(String errorMessage) {
                callback.onFailure(errorMessage);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
    }
}
