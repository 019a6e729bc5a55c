/*
 * Records the photos of handed-out food for one donation and reports its distribution. setContent
 * reads the donation id and the donor's name and puts the add tile at index 0. The public
 * selectImage asks for permissions and opens the picker; onActivityResult turns a camera or
 * gallery result into a file path, and uploadImage appends each uploaded photo to the shared list.
 * Submit sends the URLs of every entry after index 0 and reopens the distribution list. The screen
 * on show is kept in a static field.
 */
package com.ixladex.activity.hungerfreevadodara;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.FoodImageAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.IParseObjectListener;
import com.ixladex.model.UploadImageResponse;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIInterface;
import com.ixladex.retroutils.JSONPostRequestResponse;
import com.ixladex.services.UploadImageService;
import com.ixladex.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * Distributing a donation the user booked (extras "id" and "name", the donor): up to 10 photos of
 * the food handed out, each uploaded when picked, then PUT m/food-donations/{id}, which marks it
 * distributed.
 */
public class ShareFoodActivity extends BaseActivity {

    /**
     * Set in setContent and cleared in onDestroy; getInstance hands it out.
     */
    private static ShareFoodActivity shareFoodActivity;
    private TextView txtName, txtSubmit;
    private RecyclerView recyclerView;
    private FoodImageAdapter foodImageAdapter;
    /**
     * Index 0 stands for FoodImageAdapter's add tile; the uploaded photos follow.
     */
    private ArrayList<UploadImageResponse> imageArrayList = new ArrayList<>();
    /**
     * Stays empty unless the "id" extra is given; shareFood puts it into the request path.
     */
    private String id = "";

    /**
     * The screen on show, or null when there is none.
     */
    public static ShareFoodActivity getInstance() {
        return shareFoodActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_food);
        setContent();
    }

    private void setContent() {
        shareFoodActivity = this;
        setToolbar(true, getString(R.string.distribute_food));
        txtName = findViewById(R.id.txtName);
        txtSubmit = findViewById(R.id.txtSubmit);
        recyclerView = findViewById(R.id.recyclerView);

        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
        if (getIntent().hasExtra("name")) {
            txtName.setText(getIntent().getStringExtra("name"));
        }

        // A placeholder at index 0 gives the adapter's add tile its entry; shareFood starts from
        // index 1 to skip it.
        imageArrayList.add(new UploadImageResponse(0, "", ""));
        // Three tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        foodImageAdapter = new FoodImageAdapter(this, imageArrayList);
        recyclerView.setAdapter(foodImageAdapter);

        txtSubmit.setOnClickListener(view -> shareFood());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if the field still points here, so a newer screen that set the field before
        // this one was destroyed stays reachable.
        if (shareFoodActivity == this) {
            shareFoodActivity = null;
        }
    }

    /**
     * Take Photo / Choose From Gallery once the camera and storage permissions are granted.
     */
    public void selectImage() {
        // Utils.selectImage runs only once all three permissions are granted.
        askCompactPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
            @Override
            public void permissionGranted() {
                Utils.selectImage(ShareFoodActivity.this);
            }

            @Override
            public void permissionDenied() {
                // A one-time denial and a lasting denial show the same dialog.
                Utils.requireCameraPermissionDenyDialog(ShareFoodActivity.this);
            }

            @Override
            public void permissionForeverDenied() {
                Utils.requireCameraPermissionDenyDialog(ShareFoodActivity.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are dropped before either request code is looked at.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == Utils.PICK_IMAGE_CAMERA) {
            // The camera hands back a small bitmap; it is saved as a JPEG to be uploaded.
            File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                // If writing fails, the path is still uploaded with whatever the file holds.
                e.printStackTrace();
            }
            uploadImage(file.getAbsolutePath());
        } else if (requestCode == Utils.PICK_IMAGE_GALLERY) {
            uploadImage(Utils.getRealPathFromURI(this, data.getData()));
        }
    }

    private void uploadImage(String path) {
        UploadImageService.uploadImageService(this, path, new HashMap<String, String>(), new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String message) {
                // Each photo is appended after the add tile in upload order. A failed upload adds
                // nothing and only shows the error.
                imageArrayList.add(new Gson().fromJson(jsonObject.toString(), UploadImageResponse.class));
                foodImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(JSONArray jsonArray, String message) {
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(ShareFoodActivity.this, "" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the photos' URLs; on success the list opens again, showing the donation distributed.
     */
    private void shareFood() {
        JsonArray imageUrls = new JsonArray();
        // Starts at 1 to skip the add tile; with no photos uploaded, an empty imageUrls is sent.
        for (int i = 1; i < imageArrayList.size(); i++) {
            imageUrls.add(imageArrayList.get(i).getAbsoluteUrl());
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("imageUrls", imageUrls);

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        new JSONPostRequestResponse(this).getResponseObject(apiService.shareFood(Utils.getHeader(this), id, jsonObject), new IParseObjectListener() {
            @Override
            public void SuccessResponse(JSONObject response, String message) {
                pd.dismiss();
                Toast.makeText(ShareFoodActivity.this, "" + message, Toast.LENGTH_LONG).show();
                // If a DistributeFoodActivity is already in the task, CLEAR_TOP closes the screens
                // above it, this one included, so Back does not lead here again.
                startActivity(new Intent(ShareFoodActivity.this, DistributeFoodActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }

            @Override
            public void ErrorResponse(String error) {
                // On error the uploaded photos stay in the list, ready to submit again.
                pd.dismiss();
                Toast.makeText(ShareFoodActivity.this, "" + error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
