/*
 * Fetches the group list as a JSON array while a blocking progress dialog is shown, then reports
 * the array or the error text to the APICallback. The request carries the header from
 * Utils.getAdminHeader rather than Utils.getHeader. JSONPostRequestResponse parses the response
 * and calls back, and both the success and the error path dismiss the dialog held in the static
 * field.
 */
package com.ixladex.services;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseArrayListener;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;
import com.ixladex.util.Utils;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;

import retrofit2.Call;

public class GroupListService {

    static String TAG = SkillListService.class.getSimpleName();
    private static ProgressDialog progressViewDialog;

    public static void getGroupList(final Context context, HashMap<String, String> hashMap, final APICallback callback) {

            progressViewDialog = new ProgressDialog(context);
            progressViewDialog.setMessage("Please wait");
            progressViewDialog.setCancelable(false);
            // The dialog is shown on every call; setCancelable(false) leaves the two callbacks
            // below as the only way it closes.
            progressViewDialog.show();

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> call = apiService.getGroupList(Utils.getAdminHeader(context));


        JSONPostRequestResponse jsonGetRequestResponse = new JSONPostRequestResponse(context);
        jsonGetRequestResponse.getResponseArray(call, new IParseArrayListener() {
            @Override
            public void SuccessResponse(JSONArray response, String Message) {

                callback.onResponse(response,Message);
                // The null and isShowing guards make dismissal a no-op if the shared static dialog
                // is absent or already closed; it runs after the caller's callback.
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
