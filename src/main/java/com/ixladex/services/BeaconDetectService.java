/*
 * A started, unbound Android Service that uses the AltBeacon library to monitor beacons matching
 * one custom parser layout and posts notifications for three known UUIDs. onCreate sets up the
 * app-wide BeaconManager and a logging timer. onStartCommand binds the manager, and the connection
 * callback registers a monitor notifier and starts monitoring a wildcard region. Each region entry
 * installs a fresh range notifier. Its first non-empty ranging result passes every beacon to
 * notifyBeacon1, which picks a message and type and calls showNotification. onDestroy tears all of
 * this down, and onTaskRemoved schedules a restart.
 */
package com.ixladex.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixladex.R;
import com.ixladex.activity.AlarmDialogPopUp;

import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class BeaconDetectService extends Service implements BeaconConsumer {
    /**
     * Class simple name with a fixed suffix, used as the tag by the log calls in the monitor and
     * range notifiers.
     */
    private final String TAG=BeaconDetectService.class.getSimpleName()+"123";
    /**
     * Drives timerTask; it is created in onCreate and cancelled in onDestroy.
     */
    private Timer mTimer;
    /**
     * Heartbeat task that only writes a log line each time it runs.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Log.e("Log", "Running");
        }
    };

    private BeaconManager beaconManager;
    /**
     * The range notifier currently registered, kept so that setRangeNotify can remove it before
     * adding its replacement.
     */
    private RangeNotifier rangeNotifier;

    @Override
    public void onCreate() {
        super.onCreate();
        // The parser is added here, before onStartCommand binds the manager, so beacons in this
        // layout can be parsed once scanning starts.
        initializeBeaconmanager();
        mTimer = new Timer();
        // First run after 2000 ms, then again every 2000 ms until onDestroy cancels the timer.
        mTimer.schedule(timerTask, 2000, 2000);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Binding happens on every start command, and onBeaconServiceConnect runs once the
        // scanning service is connected. START_NOT_STICKY stops the system from recreating the
        // service by itself after killing it; the alarm set in onTaskRemoved covers restarts after
        // the task is removed.
        bindBeaconManger();
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            // The try block ensures that a failure while cancelling the timer does not skip the
            // beacon cleanup that follows.
            mTimer.cancel();
            timerTask.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The beacon manager is app-wide: without this it keeps scanning and calling this
        // service's notifiers after the alerts are switched off.
        beaconManager.removeAllMonitorNotifiers();
        beaconManager.removeAllRangeNotifiers();
        // Unbinding comes after the notifiers are removed and ends this consumer's connection to
        // the scanning service.
        beaconManager.unbind(this);
    }

    // Schedules a restart of this service shortly after the app task is removed
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Explicit intent for this same service class, limited to this app's package.
        Intent intent = new Intent(getApplicationContext(), this.getClass());
        intent.setPackage(getPackageName());
        // Request code 1 with FLAG_IMMUTABLE gives the alarm a PendingIntent that starts this
        // service.
        PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 1,
                intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME counts from boot, so the restart is due 1000 ms after now; this alarm
        // type does not wake a sleeping device.
        alarmService.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartServicePI);
        super.onTaskRemoved(rootIntent);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound to.
        return null;
    }

    @Override
    public void onBeaconServiceConnect() {

        // Only region entry triggers any work; exits and state changes are just logged.
        beaconManager.addMonitorNotifier(new MonitorNotifier() {
            @Override
            public void didEnterRegion(Region region) {
                Log.e(TAG,"beacon detected"+region.getUniqueId());
                // Each region entry replaces the range notifier, giving the new one its own display
                // flag.
                setRangeNotify(region);

            }

            @Override
            public void didExitRegion(Region region) {
                Log.e(TAG,"beacon lost"+region.getUniqueId());
            }

            @Override
            public void didDetermineStateForRegion(int state, Region region) {
                Log.i(TAG, "I have just switched from seeing/not seeing beacons: " + state);
            }
        });

        try {
            // Every identifier is null, so the region matches any beacon the registered parsers
            // recognise; the string is only the region's unique id.
            beaconManager.startMonitoringBeaconsInRegion(new Region("com.ixladex", null, null, null));
        } catch (Exception e) {
            Log.e(TAG,"error"+e.toString());
        }



    }


    private void initializeBeaconmanager() {
        beaconManager = BeaconManager.getInstanceForApplication(this);
        // Registers a parser for the fixed layout string so that beacons in that format are
        // reported by both monitoring and ranging.
        beaconManager.getBeaconParsers()
                .add(new BeaconParser()
                        .setBeaconLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"));
    }


    private void bindBeaconManger() {
        // If the manager is unset, it is created first, so bind is never called on null.
        if (beaconManager != null) {
            beaconManager.bind(this);
        } else {
            initializeBeaconmanager();
            beaconManager.bind(this);
        }
    }

    private void setRangeNotify(Region region) {
        // A one-element array lets the anonymous notifier change a flag that belongs to this
        // method call, since a captured local must be final.
        final boolean[] isDisplay = {false};
        if (rangeNotifier != null) {
            // Removing the previous notifier leaves only one range notifier from this service
            // active, so a single sighting is not handled twice.
            beaconManager.removeRangeNotifier(rangeNotifier);
        }
        rangeNotifier = new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                // Once the flag is set, later callbacks of this notifier do nothing, so each
                // region entry notifies only for the beacons in its first non-empty scan.
                if (!isDisplay[0] && beacons.size() > 0) {
                    for (Beacon matchedBeac : beacons) {
                        Log.i(TAG, "Major: " + matchedBeac.getId2().toString());
                        Log.i(TAG, "Major: " + matchedBeac.getId1().toString());
                        Log.i(TAG, "Major: " + matchedBeac.getId3().toString());
                        Log.i(TAG, "Major: " + matchedBeac.getManufacturer());
                        Log.i(TAG, "Major: " + matchedBeac.getParserIdentifier());
                        // Every beacon in the batch is checked, so several known UUIDs seen in one
                        // scan produce several notifications.
                        notifyBeacon1(matchedBeac);
                    }
                    // The distance of the first beacon in iteration order; it is only logged.
                    Log.i(TAG, "The first beacon I see is about " + beacons.iterator().next().getDistance() + " meters away.");
                    // Set only once a callback has found beacons, so an empty scan does not stop
                    // later scans from notifying.
                    isDisplay[0] = true;

                }

            }
        };
        beaconManager.addRangeNotifier(rangeNotifier);

        try {
            // Ranging uses the region passed from the entry event, here the wildcard region; an
            // exception is caught and ignored.
            beaconManager.startRangingBeaconsInRegion(region);
        } catch (Exception e) {

        }
    }

    /**
     * Posts a sound notification that names the region's unique id and says whether the device
     * entered or left it, under a fixed heading.
     */
    private void notifyBeacon(Region region, boolean entry) {
        String contentTitle = "";
        if (entry) {
            contentTitle = "You have enter at " + region.getUniqueId();
        } else {
            contentTitle = "You have exit from " + region.getUniqueId();
        }

        NotificationManager m = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int id = (int) System.currentTimeMillis();
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setContentTitle("Beacon Notification")
                        .setContentText(contentTitle)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setSmallIcon(R.mipmap.ic_launcher);

        notificationBuilder.setContentText(contentTitle);

        m.notify(id, notificationBuilder.build());
    }


    private void notifyBeacon1(Beacon beacon){
            String currentUUID = beacon.getId1().toString();
            // Compares the first identifier's string form with three fixed UUID strings. Each
            // match sends a message naming a category with type 1, 2 or 3, and any other beacon is
            // ignored.
            switch (currentUUID) {
                case "652652ea-cf65-2652-eacf-652652eacf01":
                    showNotification(beacon,"You are passing near by " + "Heritage" + ", Tap to know more",1);
                    break;
                case "652652ea-cf65-2652-eacf-652652eacf02":
                    showNotification(beacon,"You are passing near by " + "Plants" + ", Tap to know more",2);
                    break;
                case "652652ea-cf65-2652-eacf-652652eacf03":
                    showNotification(beacon,"You are passing near by " + "Animal" + ", Tap to know more",3);
                    break;
                default:
                    break;

            }

    }
    public void showNotification(Beacon beacon, String contentTitle,int beaconType) {
        NotificationManager m = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Milliseconds since the epoch, cast to int, which keeps the low 32 bits; each
        // notification posted in a different millisecond gets its own id.
        int id = (int) System.currentTimeMillis();
        // From Android 8 on, a notification shows only on a channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            m.createNotificationChannel(new NotificationChannel("beacons", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "beacons")
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setContentText(contentTitle)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setSmallIcon(R.mipmap.ic_launcher);

        notificationBuilder.setContentText(contentTitle);
        notificationBuilder.setAutoCancel(true);
        Intent intent = new Intent(this, AlarmDialogPopUp.class);
        intent.putExtra("isFromNotification", true);
        // The three identifiers joined with underscores, for example A, 1 and 2 give "A_1_2", let
        // the popup tell which exact beacon was seen.
        intent.putExtra("UUID",beacon.getId1()+"_"+beacon.getId2()+"_"+beacon.getId3());
        intent.putExtra("beaconType",beaconType);
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // The notification id as request code gives each alert its own PendingIntent, so a tap
        // opens that alert's beacon.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // With auto-cancel set above, tapping the notification fires this intent and removes the
        // notification.
        notificationBuilder.setContentIntent(pendingIntent);
        m.notify(id, notificationBuilder.build());
    }

}
