/*
 * Loads the city info services list as a JSON array and passes it to an APICallback under a
 * non-cancelable "Please wait" dialog. Each call keeps its dialog both in a final local and in the
 * static field. The listener methods report to the callback, close the local dialog, and clear the
 * static field only if it still points at this call's dialog.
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

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;

public class CityInfoService {
private static ProgressDialog progressViewDialog;
    static String TAG="SkillListService";
    public static void getCityInfoServices(final Context context, HashMap<String, String> params1, final APICallback callback) {
        // The chained assignment stores the new dialog in both the static field and the local, so
        // the callbacks can close exactly this one.
        final ProgressDialog dialog = progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
         Call<ResponseBody> response = apiInterface.getCityInfoServices();
        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseArray(response, new IParseArrayListener() {
            @Override
            public void ErrorResponse(String errorResponse) {
                callback.onFailure(errorResponse);
                // The guard skips dismissal if this call's dialog is already closed.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Clears the field only when no later call has replaced it, so a newer call's
                // dialog reference is left intact.
                if (progressViewDialog == dialog) {
                    progressViewDialog = null;
                }
            }

            @Override
            public void SuccessResponse(JSONArray responseJson, String message) {
                // The caller receives the array before the dialog closes and the field is cleared.
                callback.onResponse(responseJson, message);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (progressViewDialog == dialog) {
                    progressViewDialog = null;
                }
            }
        });
    }
}
