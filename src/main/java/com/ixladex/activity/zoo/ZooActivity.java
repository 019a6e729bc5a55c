/*
 * Zoo home screen: four tappable tiles open the gallery, QR scanner, name search and map screens,
 * and the toolbar menu repeats the scanner and search entries, shows an info dialog and starts
 * beacon detection. The beacon path first calls Utils.verifyBluetooth and then asks for fine
 * location permission. Only a grant reaches callBeaconRelatedTask, which starts
 * BeaconDetectService and then opens BeaconDetection.
 */
package com.ixladex.activity.zoo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.BeaconDetection;
import com.ixladex.activity.plant.PlantMapActivity;
import com.ixladex.activity.plant.QRCodeScanningActivity;
import com.ixladex.services.BeaconDetectService;
import com.ixladex.util.Utils;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class ZooActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout linScan, linSearchByMap, linInfoGallery, linSearByName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoo);
        setContent();
    }

    private void setContent() {
        setToolbar(true, "");
        linScan = findViewById(R.id.linScan);
        linSearchByMap = findViewById(R.id.linSearchByMap);
        linInfoGallery = findViewById(R.id.linInfoGallery);
        linSearByName = findViewById(R.id.linSearByName);

        // All four tiles share this activity as their click listener, so onClick tells them apart
        // by view id; a tile whose id has no case in that switch would do nothing when tapped.
        linScan.setOnClickListener(this);
        linSearchByMap.setOnClickListener(this);
        linInfoGallery.setOnClickListener(this);
        linSearByName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linInfoGallery:
                startActivity(new Intent(ZooActivity.this, ZooGalleryActivity.class));
                break;
            case R.id.linScan:
                startActivity(new Intent(ZooActivity.this, QRCodeScanningActivity.class));
                break;
            case R.id.linSearByName:
                startActivity(new Intent(ZooActivity.this, ZooSearchActivity.class));
                break;
            case R.id.linSearchByMap:
                // The map screen gets the extra "type" set to 2, the same value ZooDetailActivity
                // sends when it shows an entry on the map.
                startActivity(new Intent(ZooActivity.this, PlantMapActivity.class).putExtra("type", 2));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_plant is shared with ZooDetailActivity, which hides action_info; here every item in
        // it stays visible.
        getMenuInflater().inflate(R.menu.menu_plant, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_info:
                Utils.qrInfoDialog(ZooActivity.this);
                return true;
            case R.id.action_qr:
                startActivity(new Intent(ZooActivity.this, QRCodeScanningActivity.class));
                return true;
            case R.id.action_search:
                startActivity(new Intent(ZooActivity.this, ZooSearchActivity.class));
                return true;
            case R.id.action_beacon:
                // Utils.verifyBluetooth runs before the permission request and its outcome does
                // not gate it; whether the beacon task starts depends only on the location
                // permission result.
                Utils.verifyBluetooth(ZooActivity.this);
                askCompactPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        callBeaconRelatedTask();
                    }

                    @Override
                    public void permissionDenied() {
                        // Denied and permanently denied both end in the same dialog, and neither
                        // one starts the beacon service.
                        Utils.locationPermissionDenyDialog(ZooActivity.this);
                    }

                    @Override
                    public void permissionForeverDenied() {
                        Utils.locationPermissionDenyDialog(ZooActivity.this);
                    }
                });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The service is started before the activity is opened. This runs on every grant, so repeated
     * menu taps call startService and startActivity again each time.
     */
    private void callBeaconRelatedTask() {
        startService(new Intent(ZooActivity.this, BeaconDetectService.class));
        startActivity(new Intent(ZooActivity.this, BeaconDetection.class));
    }
}
