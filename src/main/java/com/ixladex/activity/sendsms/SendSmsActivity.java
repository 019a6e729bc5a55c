/*
 * Composes a bulk SMS from a message and two kinds of recipient tokens: groups, picked in
 * AddFromGroupActivity, and phone numbers, typed into a dialog. The group list is fetched from the
 * server on the first tap only. After that, isGroupListLoaded makes later taps reuse the cached
 * list, and the selection that comes back in onActivityResult replaces it. Submit requires a
 * message and at least one token. sendBulkSMS then posts message, phones and groupIds through
 * Retrofit with the admin header and closes the screen on success.
 */
package com.ixladex.activity.sendsms;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.mettings.AddFromGroupActivity;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.GroupListResponse;
import com.ixladex.model.GrievancesFaliurResponse;
import com.ixladex.model.GrievancesSuccessResponse;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.services.GroupListService;
import com.ixladex.tokenautocomplete.GroupCompletionView;
import com.ixladex.tokenautocomplete.PhoneNumberCompletionView;
import com.ixladex.tokenautocomplete.TokenCompleteTextView;
import com.ixladex.util.AdminSessionManager;
import com.ixladex.util.Utils;
import com.ixladex.util.Validator;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendSmsActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtAddFromGroup;
    private TextView txtAddIndividual;
    private TextView txtSubmit;

    private EditText edMessage;
    private GroupCompletionView completionView;
    private PhoneNumberCompletionView phoneNumberCompletionView;
    /**
     * Turns true after the first successful group fetch, so later taps open the picker with the
     * cached list and make no new call.
     */
    private boolean isGroupListLoaded = false;
    /**
     * Holds the groups with their selection flags. It is sent to the picker and overwritten by the
     * list the picker returns.
     */
    private ArrayList<GroupListResponse> groupListResponseArrayList = new ArrayList<>();
    private ArrayList<String> individualContactArrayList = new ArrayList<>();
    /**
     * Request code used by both launches of the group picker and matched in onActivityResult.
     */
    private int REQUEST_CODE_GROUP_LIST = 101;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sms);
        setContent();
    }

    private void setContent() {
        setToolbar(true, getString(R.string.send_bulk_sms));
        new AdminSessionManager(this);
        //Marshmellow permission
        askCompactPermissions(new String[]{"android.permission.CAMERA","android.permission.WRITE_EXTERNAL_STORAGE"
                , "android.permission.READ_EXTERNAL_STORAGE"}, new PermissionResult() {
            @Override
            public void permissionGranted() {
            }

            @Override
            public void permissionDenied() {
            }

            @Override
            public void permissionForeverDenied() {
                // user has checked "don't ask again"
                // open up the app preference page
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI points the settings intent at this app's own details page.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 101);
            }
        });

        txtAddFromGroup = findViewById(R.id.txtAddFromGroup);
        txtAddIndividual = findViewById(R.id.txtAddIndividual);
        txtSubmit = findViewById(R.id.txtSubmit);
        edMessage = findViewById(R.id.edMessage);

        completionView = (GroupCompletionView) findViewById(R.id.searchView);
        phoneNumberCompletionView = (PhoneNumberCompletionView) findViewById(R.id.phoneNumberCompletionView);

        completionView.setTokenListener(new TokenCompleteTextView.TokenListener<GroupListResponse>() {
            @Override
            public void onTokenAdded(GroupListResponse groupListResponse) {
            }

            @Override
            public void onTokenRemoved(GroupListResponse groupListResponse) {
            }

            @Override
            public void onDuplicateRemoved(GroupListResponse groupListResponse) {
            }
        });
        completionView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        phoneNumberCompletionView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);

        txtAddFromGroup.setOnClickListener(this);
        txtAddIndividual.setOnClickListener(this);
        txtSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtAddFromGroup:
                // The first tap starts the fetch, and the picker opens from its callback. Later
                // taps send the cached list, with its current selection flags.
                if (!isGroupListLoaded) {
                    getGroupList();
                } else {
                    Intent intent = new Intent(this, AddFromGroupActivity.class);
                    // getGroupList sets the same two extras, so the picker gets the same inputs on
                    // either path.
                    intent.putExtra("isFromSMS", true);
                    intent.putExtra("arrayList", groupListResponseArrayList);
                    startActivityForResult(intent, REQUEST_CODE_GROUP_LIST);
                }
                break;

            case R.id.txtAddIndividual:
                addInvitees(SendSmsActivity.this);
                break;

            case R.id.txtSubmit:
                // The request is sent only after validation passes; the message is read from
                // edMessage at tap time.
                if (validateFields()) {
                    sendBulkSMS(getEditText(edMessage));
                }
                break;
        }
    }

    /**
     * For message "Hi", one phone token and two group tokens, the body is message "Hi", a
     * one-element phones array and a two-element groupIds array, all in token order.
     */
    private void sendBulkSMS(String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", message);

            JSONArray contactArray = new JSONArray();

            List<String> tokensContacts = phoneNumberCompletionView.getObjects();
            for (String contactToken : tokensContacts) {
                contactArray.put(contactToken);
            }

            jsonObject.put("phones", contactArray);

            JSONArray groupArray = new JSONArray();
            List<GroupListResponse> tokensGroup = completionView.getObjects();
            for (GroupListResponse groupListResponse : tokensGroup) {
                groupArray.put(groupListResponse.getId());
            }

            jsonObject.put("groupIds", groupArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The non-cancelable dialog blocks the screen until one of the two callbacks dismisses it.
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();

        // Re-parses the org.json text into a Gson JsonObject, the type handed to sendBulkSMS.
        JsonObject gsonObject = (JsonObject) new JsonParser().parse(jsonObject.toString());

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        Call<ResponseBody> call = apiService.sendBulkSMS(Utils.getAdminHeader(this), gsonObject);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (pd.isShowing()) {pd.dismiss();}
                if (response.isSuccessful()) {
                    JSONObject jsonObject = null;

                    try {
                        jsonObject = new JSONObject(response.body().string());
                    } catch (JSONException | IOException e) {e.printStackTrace();}
                    GrievancesSuccessResponse grievancesSuccessResponse = new Gson().fromJson(jsonObject.toString(), GrievancesSuccessResponse.class);

                    Toast.makeText(SendSmsActivity.this, ""+grievancesSuccessResponse.getMessage(), Toast.LENGTH_LONG).show();
                    // On success the server's message is shown and the screen closes.
                    finish();

                } else {
                    // A 401 goes to Utils.unAuthoriseUser. Other codes show the message from the
                    // error body, and nothing is shown when that body is not JSON.
                    if (response.code() == 401) {
                        Utils.unAuthoriseUser(SendSmsActivity.this);
                    } else {
                        JSONObject jsonObject = null;

                        try {
                            jsonObject = new JSONObject(response.errorBody().string());
                        } catch (JSONException | IOException e) {e.printStackTrace();}
                        if (jsonObject != null) {
                            GrievancesFaliurResponse grievancesFaliurResponse = new Gson().fromJson(jsonObject.toString(), GrievancesFaliurResponse.class);
                            Toast.makeText(SendSmsActivity.this, ""+grievancesFaliurResponse.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the dialog closes and the error is only logged, so the user
                // sees no message.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                call.cancel();
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
            }
        });
    }

    /**
     * Shows a full-width dialog for typing one phone number; each accepted number becomes a token
     * in phoneNumberCompletionView.
     */
    public void addInvitees(final Context context) {

        final Dialog dialog = new Dialog(context);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        // Layout attributes are applied after show(), so the window takes the parent's width and
        // wraps its height.
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(R.layout.dialog_add_invitees_individual);

        final EditText edPhoneNumber = dialog.findViewById(R.id.edPhoneNumber);
        final TextView txtAdd = dialog.findViewById(R.id.txtAdd);
        final ImageView ivClose = dialog.findViewById(R.id.ivClose);
        ivClose.setColorFilter(ContextCompat.getColor(context, R.color.close_gray));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInviteesField(edPhoneNumber)) {
                    // The cast requires an Activity context; onClick passes this activity.
                    Utils.hideKeyboard((Activity) context);
                    dialog.dismiss();
                    // The token added here is what sendBulkSMS later reads into the phones array.
                    phoneNumberCompletionView.addObjectAsync(getEditText(edPhoneNumber));
                    individualContactArrayList.add(getEditText(edPhoneNumber));
                }
            }
        });

        dialog.show();
    }

    public boolean validateInviteesField(EditText editText) {
        // The empty check runs first, so an empty field gets "Enter Mobile number" and never
        // reaches the length rule in Validator.checkLength.
        if (!Validator.checkEmpty(editText)) {
            Toast.makeText(this, "Enter Mobile number", Toast.LENGTH_LONG).show();
            return false;
        } else if (!Validator.checkLength(editText)) {
            Toast.makeText(this, "Enter valid Mobile number", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private boolean validateFields() {
        if (!Validator.checkEmpty(edMessage)) {
            Toast.makeText(this, "Enter Message", Toast.LENGTH_LONG).show();
            return false;
        } else if (completionView.getObjects().size() == 0 && phoneNumberCompletionView.getObjects().size() == 0) {
            Toast.makeText(this, "Select Group or Add Individual", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK result from the group picker is handled; other results leave the tokens
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GROUP_LIST) {
            if (data != null) {
                if (data.hasExtra("arrayList")) {
                    groupListResponseArrayList = (ArrayList<GroupListResponse>) data.getSerializableExtra("arrayList");
                    // Clearing the text and tokens first stops an earlier pick from doubling up.
                    // With four returned groups, two of them flagged selected, exactly two group
                    // tokens remain.
                    completionView.clearCompletionText();
                    completionView.clearAsync();
                    for (int i = 0; i < groupListResponseArrayList.size(); i++) {
                        if (groupListResponseArrayList.get(i).isSelected()) {
                            completionView.addObjectAsync(groupListResponseArrayList.get(i));
                        }
                    }
                }
            }
        }
    }

    private void getGroupList() {
        GroupListService.getGroupList(this, new HashMap<String, String>(), new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String key) {
                // Set as soon as the data arrives, so the next tap reuses the cache instead of
                // fetching again.
                isGroupListLoaded = true;
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<GroupListResponse>>() {
                }.getType();
                groupListResponseArrayList = new ArrayList<>();
                groupListResponseArrayList = gson.fromJson(jsonArray.toString(), type);

                Intent intent = new Intent(SendSmsActivity.this, AddFromGroupActivity.class);
                intent.putExtra("isFromSMS", true);
                intent.putExtra("arrayList", groupListResponseArrayList);
                // The picker opens straight from the callback, so the first tap needs no second
                // tap.
                startActivityForResult(intent, REQUEST_CODE_GROUP_LIST);
            }

            @Override
            public void onResponse(JSONObject jsonObject, String key) {

            }

            @Override
            public void onFailure(String message) {
                // isGroupListLoaded stays false after a failure, so the next tap on add-from-group
                // retries the fetch.
                Toast.makeText(SendSmsActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
