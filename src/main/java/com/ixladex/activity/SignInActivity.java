/*
 * Signs a user in by phone number and one-time code. Requesting a code validates the phone field
 * and calls the generateOtp endpoint. A success status either reveals the code row or, when the
 * response carries a non-empty code, fills that code in and signs in at once. Signing in sends the
 * code, a fixed country code and the phone through SignInService, stores the returned token and
 * profile in the inherited sessionManager, and finishes with RESULT_OK so the caller can continue.
 */
package com.ixladex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixladex.R;
import com.ixladex.interfaces.APICallback;
import com.ixladex.model.GenerateOtpResponse;
import com.ixladex.model.SignInResponse;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.services.SignInService;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;
import com.ixladex.util.Validator;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends BaseActivity implements View.OnClickListener {

    private EditText edPhone, edOtp;
    private TextView txtNext, txtReceiveOtp;
    /**
     * Row holding the code field; failures hide it and goToOTP shows it.
     */
    private LinearLayout linOTP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        setContent();
    }

    private void setContent() {
        edPhone = (EditText) findViewById(R.id.edPhone);
        edOtp = (EditText) findViewById(R.id.edOtp);
        txtNext = (TextView) findViewById(R.id.txtNext);
        txtReceiveOtp = (TextView) findViewById(R.id.txtReceiveOtp);
        linOTP = (LinearLayout) findViewById(R.id.linOTP);
        // sessionManager is an inherited field; signIn's callback needs it set, or the response is
        // only logged.
        sessionManager = new SessionManager(this);

        txtNext.setOnClickListener(this);
        txtReceiveOtp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txtNext:
                goToLogin();
                break;
            case R.id.txtReceiveOtp:
                Utils.hideKeyboard(this);

                // On failed validation or with no network, the code row is hidden again.
                if (validateFieldsOtp()) {
                    if (Utils.isNetworkAvailable(this)) {
                        // The phone text is trimmed before sending; signIn uses the same trimmed
                        // text.
                        generateOtp("91", edPhone.getText().toString().trim());
                    } else {
                        linOTP.setVisibility(View.GONE);
                        Toast.makeText(this, R.string.noInternet, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    linOTP.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void goToLogin() {
        if (validateFieldsSignIn()) {
            Utils.hideKeyboard(this);
            signIn("91", edPhone.getText().toString().trim(), edOtp.getText().toString().trim());
        }
    }

    private void generateOtp(String countryCode, String phone) {

        final ProgressDialog finalPd;
        // The dialog is only created while the activity is not finishing; otherwise finalPd is
        // null and both callbacks skip the dismiss.
        if (!SignInActivity.this.isFinishing()) {
            finalPd = new ProgressDialog(this);
            finalPd.setMessage("Please wait");
            finalPd.setCancelable(false);
            finalPd.show();
        } else {
            finalPd = null;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("countryCode", countryCode);
        params.put("phone", phone);

        retrofit2.Call<GenerateOtpResponse> call = APIClient.getClient().create(APIInterface.class)
                .generateOtp(params);
        // The request runs asynchronously, and the activity may be finishing by the time a
        // callback runs, which is why both callbacks check isFinishing before touching the dialog.
        call.enqueue(new Callback<GenerateOtpResponse>() {
            @Override
            public void onResponse(Call<GenerateOtpResponse> call, Response<GenerateOtpResponse> response) {
                if (!SignInActivity.this.isFinishing()) {
                    if (finalPd != null && finalPd.isShowing()) {
                        finalPd.dismiss();
                    }
                }
                if (response.isSuccessful()) {
                    if (response.body() != null && !response.body().toString().trim().isEmpty()) {
                        // Any status other than 1 is treated as a refusal: the code row is hidden
                        // and the server message is shown.
                        if (!response.body().getStatus().equalsIgnoreCase("1")) {
                            linOTP.setVisibility(View.GONE);
                            Toast.makeText(SignInActivity.this, "" + response.body().getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            // When the server returns the code directly, sign in without asking for it
                            if (response.body().getData() != null) {
                                // Missing data, a missing code and an empty code all lead to
                                // goToOTP, which shows the code row and the server message.
                                if (response.body().getData().getOtpCode() != null) {
                                    if (response.body().getData().getOtpCode().length() == 0) {
                                        goToOTP(response.body().getMessage());
                                    } else {

                                        linOTP.setVisibility(View.GONE);
                                        // Filling edOtp before goToLogin lets validateFieldsSignIn
                                        // pass its empty-code check.
                                        edOtp.setText(response.body().getData().getOtpCode());
                                        goToLogin();
                                    }
                                } else {
                                    goToOTP(response.body().getMessage());
                                }
                            } else {
                                goToOTP(response.body().getMessage());
                            }
                        }
                    }

                } else if (response.code() == 401) {
                    // A 401 is passed to Utils.unAuthoriseUser; other error codes end silently
                    // once the dialog is dismissed.
                    Utils.unAuthoriseUser(SignInActivity.this);
                }
            }

            @Override
            public void onFailure(Call<GenerateOtpResponse> call, Throwable t) {
                if (!SignInActivity.this.isFinishing()) {
                    if (finalPd != null && finalPd.isShowing()) {
                        finalPd.dismiss();
                    }
                }
                // On failure only a log line is written; apart from the dialog closing, the user
                // sees nothing.
                call.cancel();
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
            }
        });
    }

    private void goToOTP(String msg) {
        linOTP.setVisibility(View.VISIBLE);
        // Concatenating with an empty string shows a null message as the text null.
        Toast.makeText(this, "" + msg, Toast.LENGTH_LONG).show();
    }

    private void signIn(String countryCode, String phone, String code) {

        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("countryCode", countryCode);
        params.put("phone", phone);

        // Only the JSONObject form of the response is used; the JSONArray callback does nothing.
        SignInService.getSignInService(this, params, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String status) {
                Utils.printLog("printLog", "====================" + status);
                if (sessionManager != null && response != null) {
                    // Gson maps the JSON onto SignInResponse; the token, token type and expiry
                    // open the session, and the account fields update the stored profile.
                    SignInResponse signInResponse = new Gson().fromJson(response.toString(), SignInResponse.class);
                    sessionManager.createLoginSession(signInResponse.getAccessToken(), signInResponse.getTokenType(), signInResponse.getExpiresIn());
                    sessionManager.updateProfile(signInResponse.getAccount().getFirstName(), signInResponse.getAccount().getLastName(), signInResponse.getAccount().getPhone(), signInResponse.getAccount().getEmail(), signInResponse.getAccount().getAvatarUrl());

                    Intent intent = new Intent();
                    // RESULT_OK is what FavouriteAppsFragment's onActivityResult checks before
                    // opening the screen the user tapped.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Utils.printLog("printLog", "===========sessionManager null==============");
                }
            }

            @Override
            public void onResponse(JSONArray response, String status) {
            }

            @Override
            public void onFailure(String message) {
                // Failures reported by SignInService are shown as a toast, and the activity stays
                // open so the user can retry.
                Toast.makeText(SignInActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private boolean validateFieldsOtp() {
        // Checks run in order and return at the first failure, so only one field gets an error
        // marker at a time.
        if (!Validator.checkEmpty(edPhone)) {
            edPhone.setError("Enter Mobile number");
            return false;

        } else if (!Validator.checkLength(edPhone)) {
            edPhone.setError("Enter valid Mobile number");
            return false;

        }

        return true;
    }

    /**
     * Same checks as validateFieldsOtp plus a non-empty code, tested before the phone length.
     * Example: with a valid-length phone and an empty code, the second check fails and only edOtp
     * shows its error.
     */
    private boolean validateFieldsSignIn() {
        if (!Validator.checkEmpty(edPhone)) {
            edPhone.setError("Enter Mobile number");
            return false;

        } else if (!Validator.checkEmpty(edOtp)) {
            edOtp.setError("Enter PASSWORD/OTP");
            return false;

        } else if (!Validator.checkLength(edPhone)) {
            edPhone.setError("Enter valid Mobile number");
            return false;

        }

        return true;
    }


}
