/*
 * Robolectric tests that drive MainActivity, SubMenuActivity, NotificationActivity and
 * ManageFavActivity against the server set up by StandInTest, and check which screen each tap
 * starts. The helpers build an activity, lay out a RecyclerView so its rows exist, tap a row or a
 * view, and read the intent the activity's shadow recorded. Items that need a sign-in are checked
 * in two steps: first the recorded startActivityForResult and its request code, then a faked
 * result through receiveResult, after which the follow-up screen must start. Beacon tests call the
 * app-wide BeaconManager's notifiers directly and count the notifications posted. Views filled
 * from server answers are awaited with waitUntil.
 */
package com.ixladex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixladex.activity.ManageFavActivity;
import com.ixladex.activity.NotificationActivity;
import com.ixladex.activity.SubMenuActivity;
import com.ixladex.model.MenuData;
import com.ixladex.services.BeaconDetectService;
import com.ixladex.util.MenuSessionManager;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.radar.sdk.Radar;

/**
 * The home screen and the navigation: the start, launch message, ticker, home buttons, main menu,
 * sub-menus, drawer, beacon alerts and favourites.
 */
public class HomeTest extends StandInTest {

    /** Starts the app as the launcher does, with an optional launch message. */
    private MainActivity launch(String title) {
        // ACTION_MAIN with CATEGORY_LAUNCHER and an explicit class is the intent a launcher sends;
        // setup() takes the activity through create, start and resume, so its views and start-up
        // work are live when this returns.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
        // A null title adds no "title" extra, so no launch message is given;
        // launchMessageStaysUntilOk passes a title and expects it in a dialog.
        if (title != null) {
            intent.putExtra("title", title);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private SubMenuActivity subMenu(String title, ArrayList<MenuData> data) {
        // The MenuData list travels as a Serializable extra; firstId reads it back the same way
        // with getSerializableExtra.
        Intent intent = new Intent(app, SubMenuActivity.class).putExtra("title", title).putExtra("data", data);
        return Robolectric.buildActivity(SubMenuActivity.class, intent).setup().get();
    }

    private static View row(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        // A RecyclerView creates view holders only after measure and layout. A fixed 1080 x 20000
        // px size gives a list tall enough for the rows these tests reach. A position that was not
        // laid out has no holder, and itemView then throws a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row's clickable part and returns the screen it started (null: none). */
    private static Intent click(Activity activity, int id, int position) {
        // getNextStartedActivity removes the oldest recorded start, so each click reads only the
        // screen its own tap opened, and gets null if the tap started nothing.
        row(activity, id, position).findViewById(R.id.linMain).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent opens the screen of that simple class name. */
    private static void assertOpens(String screen, Intent intent) {
        // The class name is the failure message, so a failed check shows which screen opened.
        // Prefixing the dot keeps "WebViewActivity" from matching "PropertyWebViewActivity" by
        // suffix.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().endsWith("." + screen));
    }

    /** Checks the screen the activity just started for a result, and its request code. */
    private static Intent startedForResult(Activity activity, String screen, int requestCode) {
        // This also removes the recorded start from the queue. It throws a NullPointerException
        // when the tap started nothing for a result.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertOpens(screen, started.intent);
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as dialog button handlers and dismissals
        // posted by a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startTracksLocationAndShowsTheSignedInUser() {
        // Signed in, with beacon alerts on and fine location granted, so the start-up path can
        // start both the beacon service and location tracking.
        signIn("9876543210");
        new MenuSessionManager(app).setNotificationStatus(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(null);
        // Robolectric records the startService call without running the service.
        assertOpens("BeaconDetectService", shadowOf(main).getNextStartedService());
        assertTrue(Radar.isTracking());
        View drawer = main.findViewById(R.id.nav_view);
        // The drawer shows the first and last names stored by signIn ("Asha" and "Patel") joined
        // by a space, and the stored email.
        assertEquals("Asha Patel", text(drawer, R.id.edName));
        assertEquals("asha@example.com", text(drawer, R.id.txtEmail));
        assertEquals(View.GONE, main.findViewById(R.id.linLogin).getVisibility());

        // beacon alerts off: the service is stopped
        new MenuSessionManager(app).setNotificationStatus(false);
        // A second launch with the status off records a stopService for the same service class.
        assertOpens("BeaconDetectService", shadowOf(launch(null)).getNextStoppedService());
    }

    @Test
    public void launchMessageStaysUntilOk() {
        launch("Ward 4 water supply is restored.");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ward 4 water supply is restored.", text(dialog.getWindow().getDecorView(), android.R.id.message));
        // Back does not close the dialog, so it cannot be cancelled. Only the positive button
        // dismisses it, and the dismissal runs once the looper is idled.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tickerJoinsTheMessages() {
        View toolbar = launch(null).findViewById(R.id.toolbar);
        // The ticker text comes from a server answer, so the test polls until it is set. Each
        // message is followed by three spaces, in the order the server returns them.
        waitUntil(() -> text(toolbar, R.id.txtMarquee).length() > 0);
        assertEquals("Property tax rebate of 10% for payments made before 30 June.   "
                + "Water supply in the eastern zone stays off on Sunday from 6 AM to 2 PM.   "
                + "Register for the city cleanliness drive at your ward office.   ", text(toolbar, R.id.txtMarquee));
    }

    @Test
    public void homeButtonsDialBrowseAndOpenTheFeed() {
        MainActivity main = launch(null);
        RecyclerView buttons = main.findViewById(R.id.recyclerViewMenu);
        // The adapter is set only after the answer arrives; the seed data holds three home
        // buttons.
        waitUntil(() -> buttons.getAdapter() != null);
        assertEquals(3, buttons.getAdapter().getItemCount());
        // Position 0 uses ACTION_DIAL, which opens the dialer with tel:1075 filled in and needs no
        // call permission.
        Intent dial = click(main, R.id.recyclerViewMenu, 0);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1075", dial.getDataString());
        Intent web = click(main, R.id.recyclerViewMenu, 2);
        assertOpens("CovidWebviewActivity", web);
        assertEquals("Vaccination centres", web.getStringExtra("title"));
        assertEquals("https://health.city-portal.example/vaccination-centres", web.getStringExtra("url"));

        // signed out: the feed opens after signing in
        click(main, R.id.recyclerViewMenu, 1);
        shadowOf(main).receiveResult(startedForResult(main, "SignInActivity", 5), Activity.RESULT_OK, null);
        assertOpens("CityFeedActivity", shadowOf(main).getNextStartedActivity());

        // the flag off hides the strip
        JsonObject fields = server.table("features").get(0).getAsJsonObject().getAsJsonObject("fields");
        // With covid19dashboard set to false in the first features row, a fresh launch should hide
        // the home-button strip once its answer is handled, so the visibility is polled rather
        // than read at once.
        fields.addProperty("covid19dashboard", false);
        View again = launch(null).findViewById(R.id.recyclerViewMenu);
        waitUntil(() -> again.getVisibility() == View.GONE);
    }

    private static int firstId(Intent subMenu) {
        // Returns the menu id of the first item in the sub-menu an intent carries. For example, 21
        // identifies the list the second main-menu item passes.
        return ((MenuData) ((List<?>) subMenu.getSerializableExtra("data")).get(0)).getMenuId();
    }

    @Test
    public void mainMenuOpensEachScreen() {
        signIn("9876543210");
        MainActivity main = launch(null);
        // The expected screen for each main-menu position, in adapter order; positions 1, 5 and 6
        // open SubMenuActivity with different lists.
        String[] screens = {"EmergencyActivity", "SubMenuActivity", "OnlineServiceActivity", "OnlineServiceActivity",
                "CityFeedActivity", "SubMenuActivity", "SubMenuActivity"};
        Intent[] opened = new Intent[screens.length];
        for (int i = 0; i < screens.length; i++) {
            // Each click consumes one recorded start, so opened[i] is the intent of item i alone.
            opened[i] = click(main, R.id.recyclerView, i);
            assertOpens(screens[i], opened[i]);
        }
        assertEquals(21, firstId(opened[1]));
        // Positions 2 and 3 both open OnlineServiceActivity and differ only by their catId extra,
        // "1" and "2".
        assertEquals("1", opened[2].getStringExtra("catId"));
        assertEquals("2", opened[3].getStringExtra("catId"));
        assertEquals("Taxes", opened[3].getStringExtra("title"));
        assertEquals(61, firstId(opened[5]));
        assertEquals("Hunger Free", opened[6].getStringExtra("title"));
        assertEquals(81, firstId(opened[6]));
    }

    @Test
    public void subMenusOpenEachScreen() {
        signIn("9876543210");
        // With both a citizen and an admin session and location granted, gated items open their
        // screen directly instead of a sign-in screen.
        adminSignIn();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        String web = "PropertyWebViewActivity";
        // Each row holds a menu list at index 0, then the expected screen for each of its
        // positions in order. A null entry means the tap starts nothing and shows the
        // authorisation toast instead.
        Object[][] menus = {
                {Utils.getComplaintsMenu(app), "GrievancesActivity", "CrowdSourcingActivity"},
                {Utils.getKnowYourCityMenu(app), "CityAtGlanceActivity", "HeritagesActivity", "PlantActivity",
                        "SubMenuActivity", "EventActivity", "CityInfoActivity", "WeatherAirQualityActivity", web},
                {Utils.getOtherAttractionsMenu(app), "ZooActivity", "CityDarshanActivity"},
                {Utils.getHungerMenu(app), "DonateFoodActivity", "DistributeFoodActivity"},
                {Utils.getOthersMenu(app), "WaterDrainageActivity", "WaterDrainageActivity", web, web, web,
                        "BusLocatorActivity", "GarbageActivity", "ToiletActivity", web, web, web, web, web, web,
                        "ShareHappinessActivity", "VSafalActivity", "LibraryActivity", "MeetingWVActivity", null, null,
                        "GeoTrackerActivity"}};
        for (Object[] menu : menus) {
            // Unchecked cast: index 0 of each row is the ArrayList from the Utils menu getter.
            SubMenuActivity activity = subMenu("Menu", (ArrayList<MenuData>) menu[0]);
            // The title extra is shown in the toolbar's title view.
            assertEquals("Menu", text(activity.findViewById(R.id.toolbar), R.id.toolbarTitle));
            for (int i = 1; i < menu.length; i++) {
                // Clearing the toasts first means a null entry checks only a toast raised by this
                // tap.
                ShadowToast.reset();
                // menu[i] describes adapter position i - 1, since index 0 of the row holds the
                // list.
                Intent intent = click(activity, R.id.recyclerView, i - 1);
                if (menu[i] == null) {
                    // 75, 76
                    assertNull(intent);
                    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You are not authorized to view this."));
                } else {
                    assertOpens((String) menu[i], intent);
                }
            }
        }
    }

    @Test
    public void signedOutItemsSignInFirstAndResume() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(null);
        // Position 4 is the city feed; signed out, it asks for SignInActivity with request code 5.
        click(main, R.id.recyclerView, 4);
        shadowOf(main).receiveResult(startedForResult(main, "SignInActivity", 5), Activity.RESULT_OK, null);
        assertOpens("CityFeedActivity", shadowOf(main).getNextStartedActivity());

        // Item 0 of the complaints menu asks for SignInActivity with its own request code, 21.
        SubMenuActivity complaints = subMenu("Complaints", Utils.getComplaintsMenu(app));
        click(complaints, R.id.recyclerView, 0);
        // a cancelled sign-in stays on the menu
        shadowOf(complaints).receiveResult(startedForResult(complaints, "SignInActivity", 21), Activity.RESULT_CANCELED, null);
        // A RESULT_CANCELED starts nothing, so the next recorded start is null.
        assertNull(shadowOf(complaints).getNextStartedActivity());
        click(complaints, R.id.recyclerView, 0);
        shadowOf(complaints).receiveResult(startedForResult(complaints, "SignInActivity", 21), Activity.RESULT_OK, null);
        assertOpens("GrievancesActivity", shadowOf(complaints).getNextStartedActivity());

        // the geo tracker needs the admin
        ArrayList<MenuData> others = Utils.getOthersMenu(app);
        SubMenuActivity activity = subMenu("Others", others);
        // The last item of the Others menu is the geo tracker. It asks for AdminSignInActivity
        // with code 77, and a RESULT_OK then opens GeoTrackerActivity.
        click(activity, R.id.recyclerView, others.size() - 1);
        shadowOf(activity).receiveResult(startedForResult(activity, "AdminSignInActivity", 77), Activity.RESULT_OK, null);
        assertOpens("GeoTrackerActivity", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void drawerOpensItsScreensAndLogsOut() {
        signIn("9876543210");
        MainActivity main = launch(null);
        assertOpens("UpdateProfileActivity", click(main, R.id.linMyProfile));
        // The drawer's Others entry opens the same Others list as the sub-menu test, whose first
        // id is 31.
        Intent others = click(main, R.id.linOther);
        assertOpens("SubMenuActivity", others);
        assertEquals("Others", others.getStringExtra("title"));
        assertEquals(31, firstId(others));
        Intent notification = click(main, R.id.linNotification);
        assertOpens("NotificationActivity", notification);
        assertEquals("Notification", notification.getStringExtra("title"));
        Intent help = click(main, R.id.linHelp);
        // The help page's title ends with the app version in brackets; its url is Utils.URL_HELP.
        assertTrue(help.getStringExtra("title").endsWith("(V 1.0.16)"));
        assertEquals(Utils.URL_HELP, help.getStringExtra("url"));
        // Parallel arrays: the drawer entry at index i must open CityDarshanActivity with the url
        // at index i.
        int[] pages = {R.id.linFeedback, R.id.linShareIdea, R.id.linBecomeVolunteer};
        String[] urls = {Utils.URL_FEEDBACK, Utils.URL_SHARE_IDEA, Utils.URL_BECOME_A_VOLUNTEER};
        for (int i = 0; i < pages.length; i++) {
            Intent page = click(main, pages[i]);
            assertOpens("CityDarshanActivity", page);
            assertEquals(urls[i], page.getStringExtra("url"));
        }

        // Logout asks for confirmation. The negative button keeps the session; the positive one
        // clears it and swaps the Logout entry for Login.
        main.findViewById(R.id.linLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(new SessionManager(app).isLogin());
        main.findViewById(R.id.linLogout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new SessionManager(app).isLogin());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linLogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.linLogout).getVisibility());
        main.findViewById(R.id.linLogin).performClick();
        // The drawer's Login entry uses request code 1, unlike the 5 and 21 of the menu items.
        startedForResult(main, "SignInActivity", 1);
    }

    /** A device with Bluetooth LE, and no notifiers left by other tests on the app-wide manager. */
    private void prepareBeacons() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // One BeaconManager exists per application, and the service and passBeacon reach that same
        // instance, so notifiers registered in an earlier test would otherwise still answer.
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(app);
        beaconManager.removeAllMonitorNotifiers();
        beaconManager.removeAllRangeNotifiers();
    }

    /** The device: a region entered, then the beacon ranged; returns the notifications posted. */
    private List<Notification> passBeacon(String id1) {
        // Idling first lets any notifier registration posted to the main looper finish before the
        // notifiers are read.
        idle();
        // A region with all three ids null matches any beacon.
        Region region = new Region("com.ixladex", null, null, null);
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(app);
        // Iterates over a copy, so a notifier that adds or removes notifiers while it runs cannot
        // break the loop with a ConcurrentModificationException.
        for (MonitorNotifier notifier : new ArrayList<>(beaconManager.getMonitoringNotifiers())) {
            notifier.didEnterRegion(region);
        }
        // With id2 and id3 both "1", the beacon's key becomes id1 + "_1_1", as the UUID extra in
        // beaconAlertOpensThePopUp shows.
        Beacon beacon = new Beacon.Builder().setId1(id1).setId2("1").setId3("1").build();
        for (RangeNotifier notifier : new ArrayList<>(beaconManager.getRangingNotifiers())) {
            notifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), region);
        }
        // Returns every notification posted so far, not only those from this pass, so counts add
        // up across calls: 1, then 2 after a second known beacon.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void beaconSwitchStartsAndStopsTheAlerts() {
        prepareBeacons();
        Intent intent = new Intent(app, NotificationActivity.class).putExtra("title", "Notification");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        SwitchCompat swNotification = activity.findViewById(R.id.swNotification);
        // The switch starts off because the stored notification status starts false.
        assertFalse(swNotification.isChecked());
        swNotification.setChecked(true);
        assertTrue(new MenuSessionManager(app).getNotificationStatus());
        Intent started = shadowOf(activity).getNextStartedService();
        // Robolectric does not run a started service, so the recorded intent is run by hand:
        // create, then onStartCommand with flags 0 and start id 1.
        ServiceController<BeaconDetectService> service = Robolectric.buildService(BeaconDetectService.class, started).create().startCommand(0, 1);
        assertEquals(1, passBeacon("652652ea-cf65-2652-eacf-652652eacf03").size());

        swNotification.setChecked(false);
        assertFalse(new MenuSessionManager(app).getNotificationStatus());
        assertOpens("BeaconDetectService", shadowOf(activity).getNextStoppedService());
        // the system ends the stopped service: no more alerts
        service.destroy();
        // After destroy, passing the same beacon posts nothing new, so the count stays at the
        // single earlier notification.
        assertEquals(1, passBeacon("652652ea-cf65-2652-eacf-652652eacf03").size());
    }

    @Test
    public void beaconAlertOpensThePopUp() {
        prepareBeacons();
        new MenuSessionManager(app).setNotificationStatus(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(null);
        // Runs the service that MainActivity started, so its notifiers are registered before
        // beacons are passed.
        Robolectric.buildService(BeaconDetectService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
        // a beacon of no known kind: no alert
        assertEquals(0, passBeacon("11111111-2222-3333-4444-555555555555").size());
        Notification notification = passBeacon("652652ea-cf65-2652-eacf-652652eacf03").get(0);
        assertEquals("You are passing near by Animal, Tap to know more",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent.
        Intent popup = shadowOf(notification.contentIntent).getSavedIntent();
        assertOpens("AlarmDialogPopUp", popup);
        // The UUID extra is id1_id2_id3 of the ranged beacon; type 3 is the kind the text names
        // Animal.
        assertEquals("652652ea-cf65-2652-eacf-652652eacf03_1_1", popup.getStringExtra("UUID"));
        assertEquals(3, popup.getIntExtra("beaconType", 0));
        // a later alert (a heritage site): the earlier one still opens its own beacon
        SystemClock.sleep(1000);
        assertEquals(2, passBeacon("652652ea-cf65-2652-eacf-652652eacf01").size());
        // The first notification's PendingIntent still carries type 3, so the second alert did not
        // overwrite its extras.
        assertEquals(3, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("beaconType", 0));
    }

    @Test
    public void manageFavouritesListsTheMenuByTitle() {
        ManageFavActivity activity = Robolectric.setupActivity(ManageFavActivity.class);
        // The favourites screen lists 21 menu items sorted by title, so "Bus Locator" comes before
        // "City Feed".
        assertEquals(21, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Bus Locator", text(row(activity, R.id.recyclerView, 0), R.id.textView));
        View second = row(activity, R.id.recyclerView, 1);
        assertEquals("City Feed", text(second, R.id.textView));
        ImageView icon = second.findViewById(R.id.imageView);
        // getCreatedFromResId tells which drawable resource the row's icon was loaded from.
        assertEquals(R.drawable.ic_menu_feed, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
