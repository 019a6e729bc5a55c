/*
 * Shows a pop-up for a beacon found nearby and lets the user open the matching detail screen. The
 * activity window is transparent, so only the dialog is visible. onCreate reads the UUID and
 * beaconType extras and, when both are set, asks BeaconDetailService for the record. The reply is
 * parsed into the response class for that type, and its id, image, title and subtitle fill the
 * dialog. Closing the dialog, following its view link, a null parse or a failed request each end
 * the activity.
 */
package com.ixladex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.ixladex.R;
import com.ixladex.activity.heritages.HeritageDetailsActivity;
import com.ixladex.activity.plant.PlantDetailActivity;
import com.ixladex.activity.zoo.ZooDetailActivity;
import com.ixladex.interfaces.APICallback;
import com.ixladex.model.BeaconAnimalDetailResponse;
import com.ixladex.model.BeaconHeritageDetailResponse;
import com.ixladex.model.BeaconPlantDetailResponse;
import com.ixladex.services.BeaconDetailService;
import com.ixladex.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmDialogPopUp extends Activity {


    private int m_alarmId;

    /**
     * Stays 0 when no type extra was passed; otherwise it picks both the response class parsed in
     * getBeaconDetail and the detail activity opened from the dialog.
     */
    private int beaconType = 0;
    /**
     * Beacon key sent to BeaconDetailService; BeaconDetection builds it as id1, id2 and id3 joined
     * with underscores.
     */
    private String UUID = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (getIntent() != null) {
            if (getIntent().hasExtra("UUID")) {
                UUID = getIntent().getStringExtra("UUID");
            }
            if (getIntent().hasExtra("beaconType")) {
                beaconType = getIntent().getIntExtra("beaconType", 0);
            }
        }

        // Without both extras no request is made and no dialog appears.
        if (UUID.length()!=0 && beaconType!=0){
            getBeaconDetail(UUID);
        }
    }


    public void getBeaconDetail(String beacondata) {
        BeaconDetailService.getBeaconDetailService(this, beacondata, new APICallback() {
            @Override
            public void onResponse(final JSONObject response, String message) {
                // A beaconType outside 1 to 3 matches no branch, so no dialog is shown and the
                // activity is not finished here.
                Gson gson = new Gson();

                // 1 = heritage, 2 = plant, 3 = animal
                if (beaconType == 1) {
                    // Heritage records pass the address as the dialog subtitle, while the plant
                    // and animal branches below pass the scientific name in that place.
                    BeaconHeritageDetailResponse beaconHeritageDetailResponse = gson.fromJson(response.toString(), BeaconHeritageDetailResponse.class);
                    // A null parse result finishes the activity instead of showing an empty
                    // dialog.
                    if (beaconHeritageDetailResponse!=null)
                        showNotificationDialog(beaconHeritageDetailResponse.getRecordDetail().getHeritageId(), beaconHeritageDetailResponse.getRecordDetail().getAvatarUrl(), beaconHeritageDetailResponse.getRecordDetail().getHeritageName(), beaconHeritageDetailResponse.getRecordDetail().getAddress());
                    else finish();
                } else if (beaconType == 2) {
                    BeaconPlantDetailResponse beaconPlantDetailResponse = gson.fromJson(response.toString(), BeaconPlantDetailResponse.class);
                    if (beaconPlantDetailResponse!=null)
                        showNotificationDialog(beaconPlantDetailResponse.getRecordDetail().getId(), beaconPlantDetailResponse.getRecordDetail().getAvatarUrl(), beaconPlantDetailResponse.getRecordDetail().getName(), beaconPlantDetailResponse.getRecordDetail().getSciencetificName());
                    else finish();

                } else if (beaconType == 3) {
                    BeaconAnimalDetailResponse beaconAnimalDetailResponse = gson.fromJson(response.toString(), BeaconAnimalDetailResponse.class);
                    if (beaconAnimalDetailResponse!=null)
                        showNotificationDialog(beaconAnimalDetailResponse.getRecordDetail().getId(), beaconAnimalDetailResponse.getRecordDetail().getAvatarUrl(), beaconAnimalDetailResponse.getRecordDetail().getName(), beaconAnimalDetailResponse.getRecordDetail().getSciencetificName());
                    else finish();
                }

            }

            @Override
            public void onResponse(JSONArray response, String message) {

            }

            @Override
            public void onFailure(String message) {
                // The activity is finished after the toast so the invisible window does not stay
                // on top.
                Toast.makeText(AlarmDialogPopUp.this, "" + message, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }


    /**
     * Builds and shows the beacon dialog; id is carried to the detail screen, and title and
     * address become the heading and subtitle.
     */
    public void showNotificationDialog(final String id,final String imageUrl, String title, String address) {
        final Dialog dialog = new Dialog(this, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle("");
        // Not cancelable, so the back key and taps outside do not dismiss it; only ivClose or
        // txtView close it, and both also finish the activity.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_beacon);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        CardView cardView = (CardView) dialog.findViewById(R.id.cardView);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtSubTitle = (TextView) dialog.findViewById(R.id.txtSubTitle);
        ImageView ivHeader = (ImageView) dialog.findViewById(R.id.ivHeader);
        TextView txtView = (TextView) dialog.findViewById(R.id.txtView);




        Utils.printLog("showNotificationDialog","======title======="+title);
        Utils.printLog("showNotificationDialog","======subTitle======="+address);

        // The header image is loaded only for a non-empty URL; otherwise the layout's own image
        // stays.
        if (imageUrl != null && imageUrl.length() != 0) {
            Utils.loadImage(this, imageUrl, ivHeader);
        }
        // A null title or address leaves the layout's default text in place.
        if (title != null) {
            txtTitle.setText(title);
        }
        if (address != null) {
            txtSubTitle.setText(address);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the record id under the extra key id to the detail activity that matches
                // beaconType; for any other type nothing is started, but the dialog still closes.
                if (beaconType == 1) {
                    Intent intent = new Intent(AlarmDialogPopUp.this, HeritageDetailsActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else if (beaconType == 2) {
                    Intent intent = new Intent(AlarmDialogPopUp.this, PlantDetailActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                } else if (beaconType == 3) {
                    Intent intent = new Intent(AlarmDialogPopUp.this, ZooDetailActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                // The dialog is dismissed before finish so it is not left attached to a finishing
                // activity.
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }


}
