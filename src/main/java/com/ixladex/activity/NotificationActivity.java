/*
 * Lets the user turn beacon notifications on or off. The switch starts from the status stored in
 * MenuSessionManager, and toggling it saves the new status and starts or stops BeaconDetectService
 * to match.
 */
package com.ixladex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import com.ixladex.R;
import com.ixladex.services.BeaconDetectService;
import com.ixladex.util.MenuSessionManager;
import com.ixladex.util.Utils;

public class NotificationActivity extends BaseActivity {
    private ImageView ivBeacon;
    private SwitchCompat swNotification;
    private MenuSessionManager menuSessionManager;


    /**
     * Toolbar title; it stays empty unless the launching intent carries a title extra.
     */
    private String title="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setContent();
    }

    public void setContent() {
        if (getIntent() != null && getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        menuSessionManager = new MenuSessionManager(this);
        setToolbar(true, title);
        ivBeacon = (ImageView) findViewById(R.id.ivBeacon);
        swNotification = (SwitchCompat) findViewById(R.id.swNotification);
        // The beacon icon is tinted beacon_gray once at setup; nothing in this screen changes the
        // tint afterwards.
        ivBeacon.setColorFilter(getResources().getColor(R.color.beacon_gray));

        // The switch is set from the stored status before the listener is attached, so this
        // initial setChecked does not start or stop the service.
        if (menuSessionManager.getNotificationStatus()) {
            swNotification.setChecked(true);
        } else {
            swNotification.setChecked(false);
        }

        swNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                Utils.printLog("printLog", "=========isChecked=========" + b);
                Utils.printLog("printLog", "=======before change===========" + menuSessionManager.getNotificationStatus());

                // The stored flag is written before the service is started or stopped, and the log
                // lines around it record the value before and after the change.
                if (b) {
                    menuSessionManager.setNotificationStatus(true);
                    startService(new Intent(NotificationActivity.this, BeaconDetectService.class));
                } else {
                    menuSessionManager.setNotificationStatus(false);
                    stopService(new Intent(NotificationActivity.this, BeaconDetectService.class));
                }
                Utils.printLog("printLog", "=========after change=========" + menuSessionManager.getNotificationStatus());
            }
        });

    }


}
