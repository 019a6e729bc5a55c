/*
 * Shows an editable profile screen that loads the user's profile from the server, fills the name,
 * email and avatar views, and lets the user save changes or pick a new picture. On creation it
 * fetches the profile, and the parsed ProfileResponse is kept in mObject and copied into the
 * SessionManager. Choosing an image goes through a permission request, then a picker started by
 * Utils, and comes back in onActivityResult, where the image is uploaded and its returned URL is
 * stored in avatarUrl. Saving sends the edited fields plus the phone from mObject and the current
 * avatarUrl to the update service, whose reply again replaces mObject, refreshes the session and
 * redraws the fields.
 */
package com.ixladex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.ixladex.R;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.UploadImageInterface;
import com.ixladex.model.ProfileResponse;
import com.ixladex.model.UploadImageResponse;
import com.ixladex.services.GetProfileService;
import com.ixladex.services.UpdateProfileService;
import com.ixladex.util.RequestPermissionHandler;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateProfileActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack, ivProfile, ivEdit;
    private TextView txtName, txtSave;
    private LinearLayout linChangeImage;
    private EditText edFirstName, edLastName, edEmail;
    private CardView cvFirstName, cvLastName, cvEmail;
    SessionManager sessionManager;
    /**
     * Last profile returned by the server, null until the first fetch callback runs; the save path
     * reads its phone because the screen has no phone field.
     */
    private ProfileResponse mObject;
    /**
     * Starts empty, so a save before any fetch or upload sends an empty avatarUrl; it is set by
     * updateProfileField when the server has a non-empty URL, and by both upload callbacks.
     */
    private String avatarUrl = "";

    /**
     * Holds the pending permission request; it only learns the outcome because
     * onRequestPermissionsResult forwards the system result to it.
     */
    private RequestPermissionHandler mRequestPermissionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        setContent();
    }

    private void setContent() {
        sessionManager = new SessionManager(this);
        mRequestPermissionHandler = new RequestPermissionHandler();
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivProfile = (ImageView) findViewById(R.id.ivProfile);
        ivEdit = (ImageView) findViewById(R.id.ivEdit);
        txtName = (TextView) findViewById(R.id.edName);

        linChangeImage = (LinearLayout) findViewById(R.id.linChangeImage);
        cvFirstName = (CardView) findViewById(R.id.cvFirstName);
        edFirstName = (EditText) findViewById(R.id.edFirstName);
        cvLastName = (CardView) findViewById(R.id.cvLastName);
        edLastName = (EditText) findViewById(R.id.edLastName);
        cvEmail = (CardView) findViewById(R.id.cvEmail);
        edEmail = (EditText) findViewById(R.id.edEmail);
        txtSave = (TextView) findViewById(R.id.txtSave);

        // The screen opens already in edit mode, with the fields enabled and the change-image and
        // save controls shown; the ivEdit click later sets this same state again.
        edFirstName.setEnabled(true);
        edLastName.setEnabled(true);
        edEmail.setEnabled(true);
        txtName.setVisibility(View.GONE);
        linChangeImage.setVisibility(View.VISIBLE);
        txtSave.setVisibility(View.VISIBLE);

        // The fetch is started before the click listeners are attached; the fields are only filled
        // when the service callback runs.
        getProfile();

        ivBack.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        linChangeImage.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
    }

    //get Profile
    private void getProfile() {
        // No request parameters are needed to fetch the profile, so an empty map is passed.
        HashMap<String, String> hashMap = new HashMap<>();
        GetProfileService.getProfileService(this, hashMap, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String message) {
                Gson gson = new Gson();
                // Gson maps the response JSON onto ProfileResponse; the null check guards against
                // a result that maps to null.
                mObject = gson.fromJson(response.toString(), ProfileResponse.class);
                if (mObject != null) {
                    // A null or empty phone becomes "", so the session is given a non-null phone
                    // string.
                    String mobileNo = "";
                    if (mObject.getPhone() != null && mObject.getPhone().length() != 0) {
                        mobileNo = mObject.getPhone();
                    }

                    sessionManager.updateProfile(mObject.getFirstName(), mObject.getLastName(), mobileNo
                            , mObject.getEmail(), mObject.getAvatarUrl());

                    updateProfileField(mObject);
                }
            }

            @Override
            public void onResponse(JSONArray jsonArray, String message) {
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(UpdateProfileActivity.this, "" + errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Both a null and an empty avatar URL show the default ic_user drawable; only a non-empty URL
     * overwrites avatarUrl and is loaded by Picasso at 92x92, with the rounded placeholder shown
     * while loading and on error.
     */
    private void updateProfileField(ProfileResponse mObject) {
        if (mObject.getAvatarUrl() != null) {
            if (mObject.getAvatarUrl().length() != 0) {
                avatarUrl = mObject.getAvatarUrl();
                Picasso.with(this).load(avatarUrl)
                        .placeholder(R.drawable.rounded_place_holder)
                        .error(R.drawable.rounded_place_holder)
                        .resize(92, 92)
                        .into(ivProfile);
            } else {
                ivProfile.setImageResource(R.drawable.ic_user);
            }
        } else {
            ivProfile.setImageResource(R.drawable.ic_user);
        }

        // The display name is built in two steps, first name set and then last name appended with
        // a space, so "Ana" and "Ruiz" give "Ana Ruiz"; if the first name is empty, setText is
        // skipped and " Ruiz" is appended to whatever text txtName already holds.
        if (mObject.getFirstName() != null && mObject.getFirstName().length() != 0) {
            edFirstName.setText(mObject.getFirstName());
            txtName.setText(mObject.getFirstName());
        }
        if (mObject.getLastName() != null && mObject.getLastName().length() != 0) {
            edLastName.setText(mObject.getLastName());
            txtName.append(" " + mObject.getLastName());
        }
        // Empty server values leave the matching field untouched, so any text already in it stays.
        if (mObject.getEmail() != null && mObject.getEmail().length() != 0) {
            edEmail.setText(mObject.getEmail());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivEdit:
                edFirstName.setEnabled(true);
                edLastName.setEnabled(true);
                edEmail.setEnabled(true);
                // Unlike the other views here, ivEdit stays visible after it is tapped.
                ivEdit.setVisibility(View.VISIBLE);
                txtName.setVisibility(View.GONE);
                linChangeImage.setVisibility(View.VISIBLE);
                txtSave.setVisibility(View.VISIBLE);
                break;
            case R.id.linChangeImage:
                // All three permissions are asked for under request code 123; the picker is only
                // opened from onSuccess, and onFailed only shows a toast.
                mRequestPermissionHandler.requestPermission(this, new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 123, new RequestPermissionHandler.RequestPermissionListener() {
                    @Override
                    public void onSuccess() {
                        Utils.selectImage(UpdateProfileActivity.this);
                    }

                    @Override
                    public void onFailed() {
                        Toast.makeText(UpdateProfileActivity.this, "request permission failed", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.txtSave:

                // Phone is not edited on this screen, so the value from the last fetched profile
                // is sent back; before the fetch has returned, mObject is null and "" is sent.
                String mobileNo = "";
                if (mObject != null && mObject.getPhone() != null && mObject.getPhone().length() != 0) {
                    mobileNo = mObject.getPhone();
                }

                // The values sent are the current text of the three fields and the avatarUrl as
                // last set by a fetch or an upload.
                updateProfile(getEditText(edFirstName), getEditText(edLastName), mobileNo, getEditText(edEmail), avatarUrl);

                break;
        }
    }

    //profile update
    public void updateProfile(String firstName, String lastName, String Phone, String email, String avatarUrl) {
        // All five keys are always sent, even when a value is empty, using the field names the
        // update service receives.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("firstName", firstName);
        hashMap.put("lastName", lastName);
        hashMap.put("phone", Phone);
        hashMap.put("email", email);
        hashMap.put("avatarUrl", avatarUrl);
        Utils.printLog("updateProfile", "======hashMap.toString=====" + hashMap.toString());

        UpdateProfileService.updateProfileService(this, hashMap, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String message) {
                Gson gson = new Gson();
                // The reply replaces mObject, so a later save sends the phone from this reply
                // rather than from the first fetch.
                mObject = gson.fromJson(response.toString(), ProfileResponse.class);


                String mobileNo = "";
                if (mObject.getPhone() != null && mObject.getPhone().length() != 0) {
                    mobileNo = mObject.getPhone();
                }

                sessionManager.updateProfile(mObject.getFirstName(), mObject.getLastName(), mobileNo
                        , mObject.getEmail(), mObject.getAvatarUrl());

                // The toast shows the message passed to the callback by the update service.
                Toast.makeText(UpdateProfileActivity.this, "" + message, Toast.LENGTH_LONG).show();
                updateProfileField(mObject);
            }

            @Override
            public void onResponse(JSONArray response, String message) {

            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(UpdateProfileActivity.this, "" + errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled camera or gallery pick does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Utils.PICK_IMAGE_CAMERA) {
                if (data != null) {
                    try {
                        // The camera result is read as the Bitmap in the "data" extra,
                        // JPEG-compressed at quality 90 into memory, and written to a file in
                        // external storage named after the current millisecond time, for example
                        // 1234567890.jpg.
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                        File destination = new File(Environment.getExternalStorageDirectory(),
                                System.currentTimeMillis() + ".jpg");

                        // fo is declared outside the try so the finally block can close it; a
                        // FileNotFoundException or IOException while writing prints the trace and
                        // returns before any upload.
                        FileOutputStream fo = null;
                        try {
                            destination.createNewFile();
                            fo = new FileOutputStream(destination);
                            fo.write(bytes.toByteArray());
                            fo.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        } finally {
                            if (fo != null) {
                                try {
                                    fo.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }

                        // Uploading only changes avatarUrl and the preview image; the new URL
                        // reaches the profile only when the user taps save, which sends avatarUrl.
                        Utils.uploadImage(this, destination.getAbsolutePath(), Utils.IMAGE_PROFILE, new UploadImageInterface() {
                            @Override
                            public void getUploadedImage(UploadImageResponse mObject) {
                                avatarUrl = mObject.getAbsoluteUrl();
                                Picasso.with(UpdateProfileActivity.this).load(avatarUrl)
                                        .placeholder(R.drawable.rounded_place_holder)
                                        .error(R.drawable.rounded_place_holder)
                                        .resize(92, 92)
                                        .into(ivProfile);
                            }
                        });

                    } catch (Exception e) {
                        // Any other exception here, such as missing extras or a null bitmap, is
                        // printed and no upload is started.
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == Utils.PICK_IMAGE_GALLERY) {
                if (data != null) {
                    // The gallery result is given as a content Uri, and the bitmap is loaded from
                    // it through the content resolver.
                    Uri imageUri = data.getData();
                    try {
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                        Log.e("Activity", "Pick from Gallery::>>> ");
                        // The upload works from a file path, so the Uri is turned into a path by
                        // Utils.getRealPathFromURI.
                        String imgPath = Utils.getRealPathFromURI(this, imageUri);
                        Utils.printLog("printLog", "=======imgPath======" + imgPath);

                        // An empty resolved path skips the upload, and avatarUrl keeps its
                        // previous value.
                        if (imgPath.length() != 0) {
                            Utils.uploadImage(this, imgPath, Utils.IMAGE_PROFILE, new UploadImageInterface() {
                                @Override
                                public void getUploadedImage(UploadImageResponse mObject) {
                                    avatarUrl = mObject.getAbsoluteUrl();
                                    Picasso.with(UpdateProfileActivity.this).load(avatarUrl)
                                            .placeholder(R.drawable.rounded_place_holder)
                                            .error(R.drawable.rounded_place_holder)
                                            .resize(92, 92)
                                            .into(ivProfile);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Exceptions while loading the bitmap or resolving the path are printed,
                        // and no upload is started.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the handler call onSuccess or onFailed on the listener
        // registered in the linChangeImage click.
        mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
