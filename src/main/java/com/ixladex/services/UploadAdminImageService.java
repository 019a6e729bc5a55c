/*
 * Uploads one image file from a local path as a multipart request with extra form fields and an
 * admin header, while a non-cancelable "Please wait" dialog blocks the screen. The Retrofit call
 * is built from APIClient's client and handed to JSONPostRequestResponse, which reports back
 * through IParseObjectListener. Each outcome is forwarded to the caller's APICallback before the
 * dialog is closed. The only state is the static dialog field, shared by every call of this class.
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

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class UploadAdminImageService {

    static String TAG = "SignInService";
    private static ProgressDialog progressViewDialog;

    public static void uploadAdminImage(Context context, String path, HashMap<String, String> mapData, final APICallback callback) {
        // Each call replaces the static reference with a new dialog, so the callbacks below
        // dismiss the one this call showed.
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        final ProgressDialog dialog = progressViewDialog;

        File file = new File(path);
        RequestBody reqBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part partImage = MultipartBody.Part.createFormData("", file.getName(), reqBody);

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);


        // The admin header from Utils.getAdminHeader, the image part and every mapData entry
        // travel together in this one call.
        Call<ResponseBody> serviceCall = apiService.uploadAdminImage(Utils.getAdminHeader(context), partImage, mapData);

        JSONPostRequestResponse jsonPostRequestResponse = new JSONPostRequestResponse(context);
        jsonPostRequestResponse.getResponseObject(serviceCall, new IParseObjectListener() {
            @Override
            public void ErrorResponse(String error) {
                // The caller is told before the dialog closes; the isShowing check skips dismiss
                // when it is not showing.
                callback.onFailure(error);
                if (dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void SuccessResponse(JSONObject response, String error) {
                callback.onResponse(response, error);
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }
}
