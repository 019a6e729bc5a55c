/*
 * Sends one id to the donationBook endpoint and returns the server's answer as a JSON object, with
 * a non-cancelable "Please wait" dialog shown while the call runs. The method stores a new dialog
 * in the static field and builds the request with the Utils header. JSONPostRequestResponse
 * reports back through the listener, which forwards to the APICallback and then closes the dialog
 * the field holds at that moment.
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

import org.json.JSONObject;

public class DonationBookService {

    static String TAG = "SkillListService";
    /**
     * Only this class's method writes this field, and the listener reads it again on response,
     * after the callback returns.
     */
    private static ProgressDialog progressViewDialog;

    public static void donationBook(final Context context, String id, final APICallback callback) {
        progressViewDialog = new ProgressDialog(context);
        progressViewDialog.setMessage("Please wait");
        progressViewDialog.setCancelable(false);
        progressViewDialog.show();
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Utils.printLog("CrowdSourcingDetailService id", "===" + id);
        new JSONPostRequestResponse(context).getResponseObject(apiInterface.donationBook(Utils.getHeader(context), id), new IParseObjectListener() {
            public void ErrorResponse(String errorMessage) {
                callback.onFailure(errorMessage);
                if (DonationBookService.progressViewDialog != null && DonationBookService.progressViewDialog.isShowing()) {
                    DonationBookService.progressViewDialog.dismiss();
                }
            }

            public void SuccessResponse(JSONObject result, String message) {
                callback.onResponse(result, message);
                if (DonationBookService.progressViewDialog != null && DonationBookService.progressViewDialog.isShowing()) {
                    DonationBookService.progressViewDialog.dismiss();
                }
            }
        });
    }
}
