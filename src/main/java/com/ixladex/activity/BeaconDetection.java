/*
 * Scans for nearby iBeacons and, for a beacon whose UUID is one of three known values, opens
 * AlarmDialogPopUp with its identifiers and type. onCreate sets up the shared AltBeacon manager
 * and binds to it. Once the service connects, monitoring watches a region matching every beacon:
 * an inside state starts ranging, and any other state shows a toast and closes. The first ranging
 * result with beacons sends each beacon to notifyBeacon1 and then finishes. The notifiers are held
 * in fields so onDestroy can remove them and unbind.
 */
package com.ixladex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixladex.R;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class BeaconDetection extends AppCompatActivity implements BeaconConsumer {

    /**
     * Taken from BeaconManager.getInstanceForApplication, so it is the app-wide manager; this
     * activity adds its own parser and notifiers to it.
     */
    private BeaconManager beaconManager;

    private int m_alarmId;

    private MonitorNotifier monitorNotifier;
    private RangeNotifier rangeNotifier;

    private int beaconType = 0;
    private String UUID = "";
    private final String TAG = BeaconDetection.class.getSimpleName()+"123";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initializeBeaconmanager();
    }

    @Override
    public void onBeaconServiceConnect() {
        // Called by the library once bind has connected its service; notifiers are registered only
        // here, so no callbacks arrive before then.
        monitorNotifier = new MonitorNotifier() {
            @Override
            public void didEnterRegion(Region region) {
                Log.e(TAG, "beacon detected" + region.getUniqueId());
            }

            @Override
            public void didExitRegion(Region region) {
                Log.e(TAG, "beacon lost" + region.getUniqueId());
            }

            @Override
            public void didDetermineStateForRegion(int state, Region region) {
                // Any state but inside shows "no beacon found" and closes.
                if (state == MonitorNotifier.INSIDE) {
                    setRangeNotify(region);
                } else {
                    Toast.makeText(BeaconDetection.this, R.string.no_beacon_found, Toast.LENGTH_LONG).show();
                    finish();
                }
                Log.i(TAG, "I have just switched from seeing/not seeing beacons: " + state);

            }
        };
        beaconManager.addMonitorNotifier(monitorNotifier);

        try {
            // The three null identifiers make the region match any beacon the parsers recognise.
            beaconManager.startMonitoringBeaconsInRegion(new Region("com.ixladex", null, null, null));
        } catch (Exception e) {
            Log.e(TAG, "error" + e.toString());
        }
    }

    private void setRangeNotify(Region region) {
        // only the first ranging callback that finds beacons is handled
        final boolean[] isDisplay = {false};
        // Any previous ranging notifier is removed first so a repeated inside state does not leave
        // two handlers running.
        if (rangeNotifier != null) {
            beaconManager.removeRangeNotifier(rangeNotifier);
        }
        rangeNotifier = new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> collection, Region region) {

                if (!isDisplay[0]) {
                    // Callbacks with no beacons are skipped and ranging continues.
                    if (collection.size() > 0) {
                        // Every beacon in the first callback with beacons is passed on, and each one with a
                        // known UUID starts AlarmDialogPopUp.
                        for (Beacon beacon : collection) {
                            Log.i(TAG, "Major: " + beacon.getId2().toString());
                            Log.i(TAG, "Major: " + beacon.getId1().toString());
                            Log.i(TAG, "Major: " + beacon.getId3().toString());
                            Log.i(TAG, "Major: " + beacon.getManufacturer());
                            Log.i(TAG, "Major: " + beacon.getParserIdentifier());
                            notifyBeacon1(beacon);
                        }
                        Log.i(TAG, "The first beacon I see is about " + collection.iterator().next().getDistance() + " meters away.");
                        // The flag is set only once a callback has found beacons, and the
                        // screen then closes.
                        isDisplay[0] = true;
                        finish();
                    }
                }
            }
        };
        beaconManager.addRangeNotifier(rangeNotifier);
        try {
            beaconManager.startRangingBeaconsInRegion(region);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // maps the beacon UUID to its type: 1 = heritage, 2 = plant, 3 = animal
    private void notifyBeacon1(Beacon beacon) {
        // Any other UUID matches no case, so that beacon starts nothing.
        switch (beacon.getId1().toString()) {
            case "652652ea-cf65-2652-eacf-652652eacf01":
                gotoNextScreen(beacon,"You are passing near by " + "Heritage"+ ", Tap to know more", 1);
                break;
            case "652652ea-cf65-2652-eacf-652652eacf02":
                gotoNextScreen(beacon,"You are passing near by " + "Plants" + ", Tap to know more", 2);
                break;
            case "652652ea-cf65-2652-eacf-652652eacf03":
                gotoNextScreen(beacon,"You are passing near by " + "Animal" + ", Tap to know more", 3);
                break;
        }
    }

    /**
     * Binding makes the library call onBeaconServiceConnect once its service is ready.
     */
    private void bindBeaconManger() {
        beaconManager.unbind(this);
        if (beaconManager != null) {
            beaconManager.bind(this);
        } else {
            initializeBeaconmanager();
            beaconManager.bind(this);
        }
        beaconManager.getBeaconParsers();
    }




    /**
     * Passes the beacon key as id1, id2 and id3 joined by underscores; for example
     * 652652ea-cf65-2652-eacf-652652eacf01 with major 1 and minor 7 gives
     * 652652ea-cf65-2652-eacf-652652eacf01_1_7. beaconType is the 1 to 3 value chosen in
     * notifyBeacon1.
     */
    public void gotoNextScreen(Beacon beacon, String strMsg, int type) {
        Intent intent = new Intent(this, AlarmDialogPopUp.class);
        intent.putExtra("isFromNotification", true);
        intent.putExtra("UUID", beacon.getId1() + "_" + beacon.getId2() + "_" + beacon.getId3());
        intent.putExtra("beaconType", type);
        startActivity(intent);
        finish();
    }

    private void initializeBeaconmanager() {
        // The parser layout reads id1 from bytes 4 to 19, id2 from 20 to 21 and id3 from 22 to 23;
        // these are the ids notifyBeacon1 and gotoNextScreen use.
        beaconManager = BeaconManager.getInstanceForApplication(this);
        // iBeacon layout
        beaconManager.getBeaconParsers().add(new BeaconParser().
                setBeaconLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"));
        bindBeaconManger();
    }

    @Override
    protected void onDestroy() {
        // Notifiers are removed and the consumer unbound so the shared manager stops calling into
        // this finished activity.
        super.onDestroy();
        if (monitorNotifier != null) {
            beaconManager.removeMonitorNotifier(monitorNotifier);
        }
        if (rangeNotifier != null) {
            beaconManager.removeRangeNotifier(rangeNotifier);
        }
        beaconManager.unbind(this);
    }
}
