/*
 * Fetches data for one dashboard id and hands the parsed JSON object to an APICallback, with a
 * non-cancelable progress dialog shown meanwhile. The dialog lives in a static field. Both
 * listener methods report to the callback first and then dismiss whatever dialog that field holds
 * at that moment.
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

public class AirAreaDashboardService {
    private static ProgressDialog progressViewDialog;
    static String TAG="SignInService";
    public static void getAirAreaDashboard(final Context context, String dashboardId, final APICallback callback) {
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
         // The id goes unchanged to getDashboardData; a null or empty id is not checked here.
         Call<ResponseBody> response = apiInterface.getDashboardData(dashboardId);
        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseObject(response, new IParseObjectListener() {
            @Override
            public void ErrorResponse(String errorResponse) {
                callback.onFailure(errorResponse);
                // The null check keeps the handler from failing when the field holds no dialog,
                // and isShowing skips a dialog that is already closed.
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }

            @Override
            public void SuccessResponse(JSONObject responseJson, String message) {
                callback.onResponse(responseJson, message);
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.dismiss();
                }
            }
        });
    }
}
