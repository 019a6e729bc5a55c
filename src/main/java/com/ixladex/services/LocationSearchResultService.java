/*
 * Runs a location search and delivers the raw Retrofit response, not a parsed JSON value, to an
 * APICallbackResponse. The method enqueues the call itself after checking connectivity. On a reply
 * it dismisses the progress dialog, passes successful responses through, and turns error responses
 * into a message taken from the JSON error body when one is present. Transport failures and a
 * missing network both end in onFailure with a text message.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixladex.R;
import com.ixladex.interfaces.APICallbackResponse;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.util.Utils;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationSearchResultService {

    static String TAG = SkillListService.class.getSimpleName();
    private static ProgressDialog progressViewDialog;


    public static void getLocationSearchResultService(final Context context, HashMap<String, String> hashMap, final APICallbackResponse callback) {

        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        // The callbacks close this local copy, so each request dismisses the dialog it opened even
        // if a later call reassigns the static field.
        final ProgressDialog dialog = progressViewDialog;

        // Logs the full query map before the request is built.
        Utils.printLog("printLog", "==========LocationSearchResultService============" + hashMap.toString());
        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> call = apiService.getLocationSearchResult(Utils.getHeader(context), hashMap);

        // When offline the call is never enqueued, and the caller gets the noInternet string
        // resource instead.
        if (Utils.isNetworkAvailable(context)) {


            if (call != null) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        // Dismissed before the caller is notified, the reverse of the order on the
                        // onFailure path below.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        if (response.isSuccessful()) {
                            // Passes the whole Response, so the caller reads the body itself.
                            callback.onResponse(response);
                        } else {

                            // the server reports errors as a JSON body with a "message" field
                            String message = response.message();
                            try {
                                // An error body without a "message" field, or one that does not
                                // parse, falls back to the HTTP status message.
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());

                                if (jsonObject.has("message")) {
                                    message = jsonObject.getString("message");
                                }
                            } catch (Exception e) {
                                Utils.printLog("Exception", "==========Exception===isError=======" + e.getMessage());
                            }
                            // For example, an error body {"message":"Not found"} yields "Not
                            // found", while an empty or non-JSON body leaves the HTTP status
                            // message from response.message().
                            callback.onFailure(message);
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Covers transport failures such as a timeout; the caller gets the
                        // throwable's message, which can be null.
                        callback.onFailure(t.getMessage());
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        call.cancel();
                        Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
                    }
                });
            }

        } else {
            callback.onFailure(context.getString(R.string.noInternet));
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

}
