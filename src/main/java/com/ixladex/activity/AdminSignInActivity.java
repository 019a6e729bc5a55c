/*
 * Signs an administrator in and hands the outcome back to the activity that started it. A click on
 * txtNext validates the two input fields, hides the keyboard and posts them through
 * AdminSignInService. A JSON object reply is parsed with Gson into AdminSignInResponse, its token
 * and account fields are stored by AdminSessionManager, and the activity finishes with RESULT_OK.
 * An error reply or a null object only shows a toast and leaves the screen open.
 */
package com.ixladex.activity;

import android.content.Context;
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
import com.ixladex.model.AdminSignInResponse;
import com.ixladex.services.AdminSignInService;
import com.ixladex.util.AdminSessionManager;
import com.ixladex.util.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminSignInActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only edPhone and edOtp are read; their trimmed text is sent as the email and password
     * values.
     */
    private EditText edPhone, edOtp;
    private TextView txtReceiveOtp, txtNext;
    private LinearLayout linOTP;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_signin);
        setContent();
    }

    private void setContent() {
        edPhone = (EditText) findViewById(R.id.edPhone);
        edOtp = (EditText) findViewById(R.id.edOtp);
        txtNext = (TextView) findViewById(R.id.txtNext);
        txtNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtNext:
                // Nothing is sent unless Utils.validateFieldsAdminSignIn accepts both fields.
                if (Utils.validateFieldsAdminSignIn(this,edPhone,edOtp)) {
                    Utils.hideKeyboard(this);
                    adminSignIn(this, edPhone.getText().toString().trim(), edOtp.getText().toString().trim());
                }
                break;

            default:
                break;
        }
    }


    public void adminSignIn(final Context context, String email, String password) {
        // Created before the request so the callback can store the login as soon as a reply
        // arrives.
        final AdminSessionManager adminSessionManager = new AdminSessionManager(context);

        HashMap<String, String> param = new HashMap<>();
        param.put("email", email);
        param.put("password", password);

        AdminSignInService.adminSignIn(context, param, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String strMsg) {
                if (adminSessionManager != null && jsonObject!=null){
                    // The reply must carry account info, since its id, names and email are all
                    // read into the session.
                    AdminSignInResponse response = new Gson().fromJson(jsonObject.toString(), AdminSignInResponse.class);
                    adminSessionManager.createLoginSession(response.getAccessToken(),response.getTokenType(),response.getExpiresIn(),
                            response.getAccountInfo().getId(),response.getAccountInfo().getFirstName(),response.getAccountInfo().getLastName(),
                            response.getAccountInfo().getEmail());

                    Intent intent = new Intent();
                    // RESULT_OK with an empty intent tells the caller the session now exists; no
                    // other data is returned.
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    Toast.makeText(context, "Get parsing issue.", Toast.LENGTH_LONG).show();
                }
            }

            // Array replies are ignored, so the screen stays open.
            @Override
            public void onResponse(JSONArray jsonArray, String strMsg) {
            }

            @Override
            public void onFailure(String strMsg) {
                // Concatenating with an empty string turns a null message into the text null
                // rather than failing.
                Toast.makeText(context, "" + strMsg, Toast.LENGTH_LONG).show();
            }
        });
    }
}
