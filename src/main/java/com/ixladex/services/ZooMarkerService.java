/*
 * Requests zoo map markers with mapData behind a non-cancelable "Please wait" dialog and forwards
 * the parsed JSON object or the error text to the caller's APICallback. Each call keeps its own
 * dialog in a final local, so its callbacks close exactly the dialog that call opened.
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

public class ZooMarkerService {

    static String TAG = "SkillListService";
    private static ProgressDialog progressViewDialog;

    public static void getZooMarkerService(Context context, HashMap<String, String> mapData, final APICallback callback) {
        final ProgressDialog dialog = new ProgressDialog(context);
        progressViewDialog = dialog;
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> serviceCall = apiService.getZooOnMap(mapData);

        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseObject(serviceCall, new IParseObjectListener() {
            @Override
            public void ErrorResponse(String error) {
                callback.onFailure(error);
                if (dialog.isShowing())
                    dialog.dismiss();
                // Clears the shared field only while it still points at this call's dialog; a
                // newer call's reference is left for that call's own callback. Example: call A
                // shows dA, call B shows dB, then A finishes, so dA is dismissed and the field
                // stays dB.
                if (progressViewDialog == dialog)
                    progressViewDialog = null;
            }

            @Override
            public void SuccessResponse(JSONObject response, String error) {
                callback.onResponse(response, error);
                if (dialog.isShowing())
                    dialog.dismiss();
                if (progressViewDialog == dialog)
                    progressViewDialog = null;
            }
        });
    }
}
