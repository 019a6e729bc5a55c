/*
 * Robolectric tests for the plant and zoo screens: hub menus, paged galleries, name search with
 * recent searches, detail pages, the map, QR code scanning and beacon detection. Most tests click
 * a view, then pop the next started intent with next, and assertStarts checks its target class and
 * "id" extra, so each click needs its own pop before the next one. The map tests use a Mockito
 * mock of GoogleMap, mock the static BitmapDescriptorFactory and CameraUpdateFactory inside a try
 * block, and record the added markers and their tags in lists that clear() empties. The beacon
 * test calls the AltBeacon notifiers by hand to play a region entry and a ranged beacon.
 */
package com.ixladex.activity.plant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixladex.R;
import com.ixladex.StandInTest;
import com.ixladex.activity.AlarmDialogPopUp;
import com.ixladex.activity.BeaconDetection;
import com.ixladex.activity.event.EventPlayVideoActivity;
import com.ixladex.activity.zoo.ZooActivity;
import com.ixladex.activity.zoo.ZooDetailActivity;
import com.ixladex.activity.zoo.ZooGalleryActivity;
import com.ixladex.activity.zoo.ZooSearchActivity;
import com.ixladex.services.BeaconDetectService;
import com.ixladex.util.SessionManager;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The plant and zoo jobs: hubs, galleries, searches, details, the map, QR codes and beacons.
 */
public class PlantsTest extends StandInTest {

    /**
     * Popping removes the intent from the queue; with none queued this returns null.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Passing null for id asserts that the intent carries no "id" extra.
     */
    private static void assertStarts(Activity activity, Class<?> screen, String id) {
        Intent intent = next(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
    }

    private static RecyclerView.Adapter<?> adapter(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    /**
     * Measures with UNSPECIFIED specs and lays out in 480 by 1600 so holders exist; unlike the
     * meetings helper it does not idle the looper.
     */
    private static void clickRow(Activity activity, int id, int position) {
        RecyclerView recyclerView = activity.findViewById(id);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 480, 1600);
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void hubsOpenTheirScreens() {
        PlantActivity plant = Robolectric.setupActivity(PlantActivity.class);
        plant.findViewById(R.id.linInfoGallery).performClick();
        assertStarts(plant, PlantGalleryActivity.class, null);
        plant.findViewById(R.id.linScan).performClick();
        assertStarts(plant, QRCodeScanningActivity.class, null);
        plant.findViewById(R.id.linSearByName).performClick();
        assertStarts(plant, PlantSearchActivity.class, null);
        plant.findViewById(R.id.linSearchByMap).performClick();
        // The map screen is told what to show by the "type" extra: 1 from the plant hub, 2 from
        // the zoo hub.
        assertEquals(1, next(plant).getIntExtra("type", 0));
        shadowOf(plant).clickMenuItem(R.id.action_info);
        // The info menu item opens a dialog, which must be showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ZooActivity zoo = Robolectric.setupActivity(ZooActivity.class);
        zoo.findViewById(R.id.linInfoGallery).performClick();
        assertStarts(zoo, ZooGalleryActivity.class, null);
        zoo.findViewById(R.id.linSearByName).performClick();
        assertStarts(zoo, ZooSearchActivity.class, null);
        zoo.findViewById(R.id.linSearchByMap).performClick();
        assertEquals(2, next(zoo).getIntExtra("type", 0));
        shadowOf(zoo).clickMenuItem(R.id.action_qr);
        assertStarts(zoo, QRCodeScanningActivity.class, null);
    }

    @Test
    public void galleriesPageAndOpenDetails() {
        // page 1 (3 records) shows all it has, so the next page follows: 5 plants
        PlantGalleryActivity plants = Robolectric.setupActivity(PlantGalleryActivity.class);
        // The wait ends when the second page is in, five plants, and row 4, the fifth, opens id
        // "105".
        waitUntil(() -> adapter(plants, R.id.recyclerView).getItemCount() == 5);
        clickRow(plants, R.id.recyclerView, 4);
        assertStarts(plants, PlantDetailActivity.class, "105");

        ZooGalleryActivity animals = Robolectric.setupActivity(ZooGalleryActivity.class);
        // The zoo gallery loads four animals, and row 0 opens id "201".
        waitUntil(() -> adapter(animals, R.id.recyclerView).getItemCount() == 4);
        clickRow(animals, R.id.recyclerView, 0);
        assertStarts(animals, ZooDetailActivity.class, "201");
    }

    @Test
    public void searchByNameKeepsRecentSearches() {
        PlantSearchActivity search = Robolectric.setupActivity(PlantSearchActivity.class);
        // Nothing has been opened yet, so the recent-search panel is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.linRecentSearch).getVisibility());
        SearchView searchView = search.findViewById(R.id.searchView);
        // Submitting "ban" matches one plant, id "102", and shows the result panel.
        searchView.setQuery("ban", true);
        waitUntil(() -> search.findViewById(R.id.linSearch).getVisibility() == View.VISIBLE);
        assertEquals(1, adapter(search, R.id.recyclerView).getItemCount());
        clickRow(search, R.id.recyclerView, 0);
        assertStarts(search, PlantDetailActivity.class, "102");

        // the opened plant is a recent search on the next visit, and opens again from there
        PlantSearchActivity again = Robolectric.setupActivity(PlantSearchActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.linRecentSearch).getVisibility());
        clickRow(again, R.id.rvRecent, 0);
        assertStarts(again, PlantDetailActivity.class, "102");

        ZooSearchActivity zoo = Robolectric.setupActivity(ZooSearchActivity.class);
        ((SearchView) zoo.findViewById(R.id.searchView)).setQuery("deer", true);
        waitUntil(() -> zoo.findViewById(R.id.linSearch).getVisibility() == View.VISIBLE);
        clickRow(zoo, R.id.recyclerView, 0);
        assertStarts(zoo, ZooDetailActivity.class, "203");
        // Opening the animal saves it as the first entry of the zoo list kept by SessionManager.
        assertEquals("Spotted deer", new SessionManager(app).getArrayListZoo().get(0).getName());
    }

    @Test
    public void searchWithNoMatch() {
        PlantSearchActivity search = Robolectric.setupActivity(PlantSearchActivity.class);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("cactus", true);
        // A query with no match shows "No data found" and leaves the result panel hidden.
        waitUntil(() -> "No data found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, search.findViewById(R.id.linSearch).getVisibility());
    }

    @Test
    public void detailsShowTheRecord() {
        Intent intent = new Intent(app, PlantDetailActivity.class).putExtra("id", "101");
        PlantDetailActivity plant = Robolectric.buildActivity(PlantDetailActivity.class, intent).setup().get();
        // The record loads after start-up, so the test waits until the title shows it.
        waitUntil(() -> text(plant, R.id.txtTitle).equals("Neem"));
        assertEquals("Azadirachta indica", text(plant, R.id.txtSciName));
        assertEquals("Nimba", text(plant, R.id.txtSanName));
        assertEquals(View.VISIBLE, plant.findViewById(R.id.linContentView).getVisibility());
        // the first media is a video: play opens it
        plant.findViewById(R.id.ivPlay).performClick();
        Intent video = next(plant);
        assertEquals(EventPlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=Nm4aQ7bR2sE", video.getStringExtra("url"));
        // Show-on-map passes the plant's name in "plantName".
        plant.findViewById(R.id.txtShowOnMap).performClick();
        assertEquals("Neem", next(plant).getStringExtra("plantName"));

        intent = new Intent(app, ZooDetailActivity.class).putExtra("id", "202");
        ZooDetailActivity animal = Robolectric.buildActivity(ZooDetailActivity.class, intent).setup().get();
        waitUntil(() -> text(animal, R.id.txtTitle).equals("Indian peafowl"));
        assertEquals("1-1.2 m / 4-6 kg", text(animal, R.id.txtLength));
        // Record 202 has no video, so no play button is shown.
        assertEquals(View.GONE, animal.findViewById(R.id.ivPlay).getVisibility());
        animal.findViewById(R.id.txtShowOnMap).performClick();
        Intent map = next(animal);
        // The zoo detail sends type 2 to the map, as the zoo hub does.
        assertEquals(2, map.getIntExtra("type", 0));
        assertEquals("Indian peafowl", map.getStringExtra("plantName"));
    }

    @Test
    public void mapShowsMarkersNearbyAndOpensTheDetail() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the device's last fix
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.3100);
        here.setLongitude(73.1800);
        // The fine location permission and a last known GPS fix are set before the screen starts.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        List<MarkerOptions> markers = new ArrayList<>();
        List<Object> tags = new ArrayList<>();
        GoogleMap map = mock(GoogleMap.class);
        // The UiSettings calls the screen makes need a non-null object, so a mock is returned.
        when(map.getUiSettings()).thenReturn(mock(UiSettings.class));
        doAnswer(invocation -> {
            markers.clear();
            tags.clear();
            return null;
        }).when(map).clear();
        // Each added marker records its options, and the marker's setTag appends to tags, so with
        // one tag per marker, tags[i] belongs to markers[i].
        when(map.addMarker(any(MarkerOptions.class))).thenAnswer(invocation -> {
            markers.add(invocation.getArgument(0));
            Marker marker = mock(Marker.class);
            doAnswer(tag -> tags.add(tag.getArgument(0))).when(marker).setTag(any());
            return marker;
        });
        // The static factories return mocks only inside the try block, and are restored when it
        // closes.
        try (MockedStatic<BitmapDescriptorFactory> icons = mockStatic(BitmapDescriptorFactory.class);
             MockedStatic<CameraUpdateFactory> camera = mockStatic(CameraUpdateFactory.class)) {
            Intent intent = new Intent(app, PlantMapActivity.class).putExtra("type", 1);
            PlantMapActivity activity = Robolectric.buildActivity(PlantMapActivity.class, intent).setup().get();
            // the answer comes before the map
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // No real map exists under Robolectric, so onMapReady is called with the mock.
            activity.onMapReady(map);
            // the plants within 10 km of the centre: all but the fifth
            assertEquals(4, markers.size());

            ((SearchView) activity.findViewById(R.id.searchView)).setQuery("peepal", true);
            // The search clears the map and redraws only the match, leaving one marker.
            waitUntil(() -> markers.size() == 1);
            // A new marker mock returns the recorded tag, since the click handler works from the
            // marker's tag.
            Marker clicked = mock(Marker.class);
            when(clicked.getTag()).thenReturn(tags.get(0));
            activity.onMarkerClick(clicked);
            assertEquals("Peepal", text(activity, R.id.edName));
            activity.findViewById(R.id.txtDetail).performClick();
            // The detail button opens the selected plant, id "103".
            assertStarts(activity, PlantDetailActivity.class, "103");
        }
    }

    @Test
    public void mapOpensWithNoLocation() {
        // No location permission or fix is set here, so the screen starts without a location.
        GoogleMap map = mock(GoogleMap.class);
        when(map.addMarker(any(MarkerOptions.class))).thenReturn(mock(Marker.class));
        try (MockedStatic<BitmapDescriptorFactory> icons = mockStatic(BitmapDescriptorFactory.class);
             MockedStatic<CameraUpdateFactory> camera = mockStatic(CameraUpdateFactory.class)) {
            Intent intent = new Intent(app, PlantMapActivity.class).putExtra("type", 1);
            PlantMapActivity activity = Robolectric.buildActivity(PlantMapActivity.class, intent).setup().get();
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            activity.onMapReady(map);
            // Without a location, four markers are still drawn, and the screen registers itself as
            // the marker click listener.
            verify(map, times(4)).addMarker(any(MarkerOptions.class));
            verify(map).setOnMarkerClickListener(activity);
        }
    }

    @Test
    public void qrCodeOpensItsDetail() {
        // Both the camera permission and the camera feature are set so the scanner can start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ActivityController<QRCodeScanningActivity> controller = Robolectric.buildActivity(QRCodeScanningActivity.class).setup();
        QRCodeScanningActivity scanner = controller.get();
        scanner.onQRCodeRead("https://city.example/qr?type=plants&id=101", new PointF[0]);
        assertStarts(scanner, PlantDetailActivity.class, "101");
        // Pausing and resuming between the two reads shows a second code still opens a screen;
        // that code spells its type in capitals.
        controller.pause().resume();
        scanner.onQRCodeRead("https://city.example/qr?type=ZOO&id=203", new PointF[0]);
        assertStarts(scanner, ZooDetailActivity.class, "203");
    }

    @Test
    public void unknownQrCodes() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        QRCodeScanningActivity scanner = Robolectric.setupActivity(QRCodeScanningActivity.class);
        // Plain text, a non-URL code and a URL with an empty id must each give the invalid-format
        // toast.
        for (String code : new String[]{"Welcome to the garden", "WIFI:S:CityNet;T:WPA;P:secret;;",
                "https://city.example/qr?type=plants&id="}) {
            // Resetting before each code makes sure the toast checked comes from this read; the
            // code itself is the failure message.
            ShadowToast.reset();
            scanner.onQRCodeRead(code, new PointF[0]);
            assertEquals(code, scanner.getString(R.string.invalid_format), ShadowToast.getTextOfLatestToast());
        }
        // None of the invalid codes started a screen.
        assertNull(next(scanner));
    }

    @Test
    public void beaconNearbyOpensItsRecord() {
        // The BeaconManager is one per application, so notifiers left by other tests are removed
        // and only the ones registered here are called.
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(app);
        beaconManager.removeAllMonitorNotifiers();
        beaconManager.removeAllRangeNotifiers();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);

        // the gallery asks for location first, and starts the detection once it is granted
        PlantGalleryActivity gallery = Robolectric.setupActivity(PlantGalleryActivity.class);
        shadowOf(gallery).clickMenuItem(R.id.action_beacon);
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission answer is delivered by hand with request code 2, the way the gallery
        // receives it.
        gallery.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant, the gallery starts the detection service and then opens the
        // BeaconDetection screen.
        assertEquals(BeaconDetectService.class.getName(), shadowOf(gallery).getNextStartedService().getComponent().getClassName());
        assertStarts(gallery, BeaconDetection.class, null);

        PlantActivity plant = Robolectric.setupActivity(PlantActivity.class);
        // The permissions are already granted, so this click starts the service and the screen at
        // once.
        shadowOf(plant).clickMenuItem(R.id.action_beacon);
        Intent service = shadowOf(plant).getNextStartedService();
        Intent detection = next(plant);
        assertEquals(BeaconDetection.class.getName(), detection.getComponent().getClassName());
        // Creating the service and starting it with the captured intent (flags 0, start id 1)
        // registers its notifiers with the BeaconManager.
        Robolectric.buildService(BeaconDetectService.class, service).create().startCommand(0, 1);
        BeaconDetection detecting = Robolectric.buildActivity(BeaconDetection.class, detection).setup().get();

        // the device: a region entered, then the beacon of the banyan tree ranged
        Region region = new Region("com.ixladex", null, null, null);
        // Iterates over a copy, so a notifier that changes the set during its callback does not
        // disturb the loop.
        for (MonitorNotifier notifier : new ArrayList<>(beaconManager.getMonitoringNotifiers())) {
            notifier.didEnterRegion(region);
            notifier.didDetermineStateForRegion(MonitorNotifier.INSIDE, region);
        }
        Beacon beacon = new Beacon.Builder().setId1("652652ea-cf65-2652-eacf-652652eacf02").setId2("1").setId3("1").build();
        for (RangeNotifier notifier : new ArrayList<>(beaconManager.getRangingNotifiers())) {
            notifier.didRangeBeaconsInRegion(Collections.singletonList(beacon), region);
        }

        // in the background: a notification on a channel, which opens the pop-up
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's channel must exist, which Android 8.0 and later require for a
        // notification to show.
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
        assertEquals(AlarmDialogPopUp.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // in front: the pop-up shows the plant and leads to its detail
        Intent popup = next(detecting);
        // The "UUID" extra joins the beacon's three ids with underscores.
        assertEquals("652652ea-cf65-2652-eacf-652652eacf02_1_1", popup.getStringExtra("UUID"));
        AlarmDialogPopUp alarm = Robolectric.buildActivity(AlarmDialogPopUp.class, popup).setup().get();
        // The dialog fills in after the record loads, so the test waits until its view button
        // exists.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txtView) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Banyan", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        dialog.findViewById(R.id.txtView).performClick();
        // The view button opens the plant record tied to the beacon, id "102".
        assertStarts(alarm, PlantDetailActivity.class, "102");
    }
}
