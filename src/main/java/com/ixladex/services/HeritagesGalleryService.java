/*
 * Retrieves the gallery response for the given uniquename as a JSON object while a blocking
 * progress dialog is shown. No header is added to this request.
 * JSONPostRequestResponse.getResponseObject parses the reply and calls the object listener. The
 * listener forwards the object and message, or the error text, to the APICallback and then
 * dismisses the dialog held in the static field.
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

public class HeritagesGalleryService {

    static String TAG = SkillListService.class.getSimpleName();
    private static ProgressDialog progressViewDialog;

    /**
     * uniquename goes straight into getHeritagesGallery as its only argument, and the reply is
     * parsed as a JSON object through getResponseObject rather than getResponseArray.
     */
    public static void getHeritagesGalleryService(final Context context, String uniquename, final APICallback callback) {

        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> call = apiService.getHeritagesGallery(uniquename);

        JSONPostRequestResponse jsonGetRequestResponse = new JSONPostRequestResponse(context);
        jsonGetRequestResponse.getResponseObject(call, new IParseObjectListener() {
            @Override
            public void SuccessResponse(JSONObject response, String Message) {

                callback.onResponse(response,Message);
                if ((progressViewDialog != null) && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }

            @Override
            public void ErrorResponse(String errorMessage) {
                callback.onFailure(errorMessage);
                if ((progressViewDialog != null) && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }

            }
        });
    }
}
