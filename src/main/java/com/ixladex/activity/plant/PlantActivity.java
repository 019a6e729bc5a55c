/*
 * Shows the plant section's home screen, where four tappable rows and a toolbar menu each open
 * another plant screen: the gallery, the QR scanner, the name search or the map. The rows share
 * one click handler that switches on the view id. The menu adds a beacon entry that first checks
 * Bluetooth, then asks for fine location permission, and only when permission is granted starts
 * the beacon service and the detection screen.
 */
package com.ixladex.activity.plant;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.BeaconDetection;
import com.ixladex.services.BeaconDetectService;
import com.ixladex.util.Utils;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class PlantActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout linScan,linSearchByMap,linInfoGallery,linSearByName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant);
        setContent();
    }

    /**
     * Looks up the four rows from activity_plant, so it must run after setContentView; each row
     * sends its taps to onClick below.
     */
    private void setContent() {
        setToolbar(true,"");
        linScan = (LinearLayout) findViewById(R.id.linScan);
        linSearchByMap = (LinearLayout) findViewById(R.id.linSearchByMap);
        linInfoGallery = (LinearLayout) findViewById(R.id.linInfoGallery);
        linSearByName=(LinearLayout)findViewById(R.id.linSearByName);
        linScan.setOnClickListener(this);
        linSearchByMap.setOnClickListener(this);
        linInfoGallery.setOnClickListener(this);
        linSearByName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped row's id; the map row passes type 1, the same extra the detail
        // screen sends when it opens the map.
        switch (v.getId()){
            case R.id.linInfoGallery:
                startActivity(new Intent(this,PlantGalleryActivity.class));
                break;
            case R.id.linScan:
                startActivity(new Intent(this,QRCodeScanningActivity.class));
                break;
            case R.id.linSearByName:
                startActivity(new Intent(this,PlantSearchActivity.class));
                break;
            case R.id.linSearchByMap:
                startActivity(new Intent(this,PlantMapActivity.class).putExtra("type",1));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=getMenuInflater();
        menuInflater.inflate(R.menu.menu_plant,menu);
        // The items come from menu_plant, and the return value is left to the superclass.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Bluetooth is checked before the permission request, whatever the request's outcome.
            // The beacon work starts only from permissionGranted, and both the denied and the
            // forever-denied paths show the same location dialog.
            case R.id.action_beacon:
                Utils.verifyBluetooth(this);
                askCompactPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        callBeaconRelatedTask();
                    }

                    @Override
                    public void permissionDenied() {
                        Utils.locationPermissionDenyDialog(PlantActivity.this);
                    }

                    @Override
                    public void permissionForeverDenied() {
                        Utils.locationPermissionDenyDialog(PlantActivity.this);
                    }
                });
                // Handled items return true so the superclass does not process them as well; any
                // other id falls through to super.
                return true;
            case R.id.action_info:
                Utils.qrInfoDialog(PlantActivity.this);
                return true;
            case R.id.action_qr:
                startActivity(new Intent(this,QRCodeScanningActivity.class));
                return true;
            case R.id.action_search:
                startActivity(new Intent(this,PlantSearchActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the beacon service before opening the detection screen, so both run once permission
     * has been granted.
     */
    private void callBeaconRelatedTask(){
        startService(new Intent(this,BeaconDetectService.class));
        startActivity(new Intent(this,BeaconDetection.class));
    }
}
