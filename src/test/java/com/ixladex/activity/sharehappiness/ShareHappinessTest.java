/*
 * Exercises the share-happiness screens under Robolectric for a signed-in user with a simulated
 * GPS fix. It covers picking a category from the list, filling and submitting the share form with
 * a date, a time slot and a camera photo, and the order of checks on an empty submit. It also
 * opens the form with no known location, and follows the map tab from markers through the info
 * popup to the detail screen. Submissions are checked against rows in the test server's table, and
 * the map runs on a mocked GoogleMap whose markers record their options and tags.
 */
package com.ixladex.activity.sharehappiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixladex.R;
import com.ixladex.StandInTest;
import com.ixladex.frgment.sharehappiness.HappinessMakerPinFragment;
import com.ixladex.frgment.sharehappiness.ShareHappinessMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class ShareHappinessTest extends StandInTest {

    /**
     * Runs before every test, so each screen finds a user signed in and both location permissions
     * already granted. The latitude simulated here is the one later expected in the stored share.
     */
    @Before
    public void signedInWithAFix() {
        signIn("9876543210");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.315);
        here.setLongitude(73.185);
        here.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
    }

    /**
     * Builds the details activity with the given shareId extra and runs it through create, start
     * and resume. Id "1" is the category the submitted share is stored under as "Food".
     */
    private ShareHappinessListDetailsActivity form(String shareId) {
        return Robolectric.buildActivity(ShareHappinessListDetailsActivity.class,
                new Intent(app, ShareHappinessListDetailsActivity.class).putExtra("shareId", shareId)).setup().get();
    }

    @Test
    public void pickACategory() {
        ShareHappinessActivity activity = Robolectric.setupActivity(ShareHappinessActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null);
        // Without a measure and layout pass the RecyclerView has no children, so getChildAt would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals(4, list.getAdapter().getItemCount());
        View clothes = list.getChildAt(1);
        assertEquals("Clothes", ((TextView) clothes.findViewById(R.id.txtTitle)).getText().toString());
        clothes.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareHappinessListDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The second row, "Clothes", carries shareId "2" to the form.
        assertEquals("2", next.getStringExtra("shareId"));
    }

    @Test
    public void postAShareWithAPhoto() throws Exception {
        ShareHappinessListDetailsActivity form = form("1");
        assertEquals("Asha Patel", ((EditText) form.findViewById(R.id.edName)).getText().toString());
        ((EditText) form.findViewById(R.id.edDescription)).setText("Fresh chapatis for ten");
        ((EditText) form.findViewById(R.id.edAddress)).setText("9 Temple Street");
        // Clicking the date row opens a DatePickerDialog. Its month argument is zero-based, so 0
        // is January, and the stored pick date uses a short month name.
        form.findViewById(R.id.linDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 0, 20);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ((Spinner) form.findViewById(R.id.spTime)).setSelection(2);
        // Runs queued main-thread work, such as the spinner's selection callback, before the photo
        // steps start.
        shadowOf(Looper.getMainLooper()).idle();

        // the camera is asked for on first use; the answer has to reach the form's handler
        String[] camera = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Robolectric does not deliver a permission answer by itself, so the test grants the
        // permissions and then calls the form's result handler with request code 123 and three
        // grants.
        form.findViewById(R.id.ivCamera).performClick();
        shadowOf(app).grantPermissions(camera);
        int granted = PackageManager.PERMISSION_GRANTED;
        form.onRequestPermissionsResult(123, camera, new int[]{granted, granted, granted});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent photoIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        // Replays that request with RESULT_OK and an 8 by 8 bitmap under "data", the extra where a
        // camera thumbnail comes back.
        shadowOf(form).receiveResult(photoIntent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));

        form.findViewById(R.id.txtSubmit).performClick();
        // The upload completes off the test thread, and the form finishes only after it succeeds,
        // so the checks below wait for that.
        waitUntil(form::isFinishing);
        assertEquals("Thank you for sharing! Someone will call you to pick it up.", ShadowToast.getTextOfLatestToast());
        JsonArray shares = server.table("happiness_shares");
        // The new share is expected to be the last row of the table.
        JsonObject share = shares.get(shares.size() - 1).getAsJsonObject();
        assertEquals("Food", share.get("name_category_share").getAsString());
        assertEquals("Fresh chapatis for ten", share.get("instructions").getAsString());
        assertEquals("Asha Patel", share.get("shared_by_name").getAsString());
        assertEquals("9876543210", share.get("mobile").getAsString());
        assertEquals("20 Jan 2030", share.get("pick_date").getAsString());
        assertEquals("03:00 PM - 06:00 PM", share.get("pick_time").getAsString());
        assertEquals("22.315", share.get("latitude").getAsString());
        // served back where the detail screen asks for it
        try (InputStream in = new URL(server.url() + "happiness/shared/" + share.get("photo").getAsString() + ".jpg").openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    /**
     * An empty submit stops at the description even though the name is prefilled. The form must
     * stay open.
     */
    @Test
    public void descriptionIsCheckedFirst() {
        ShareHappinessListDetailsActivity form = form("1");
        form.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Enter Description", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void formOpensWithNoKnownFix() {
        LocationManager locations = app.getSystemService(LocationManager.class);
        // Clearing the last known fix for both the GPS and passive providers leaves the form with
        // no location when it opens. The form must still open and validate as usual.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(locations).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, null);
        ShareHappinessListDetailsActivity form = form("1");
        form.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Enter Description", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whoIsSharingAndAShareDetail() {
        ShareHappinessActivity activity = Robolectric.setupActivity(ShareHappinessActivity.class);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting tab 1 swaps in the map fragment through a pending transaction, which must be
        // committed before findFragmentById can return it.
        activity.getSupportFragmentManager().executePendingTransactions();
        ShareHappinessMapFragment fragment = (ShareHappinessMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);

        Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
        GoogleMap map = mock(GoogleMap.class);
        when(map.getUiSettings()).thenReturn(mock(UiSettings.class));
        // Each addMarker call returns a new mock Marker whose setTag and getTag share one
        // AtomicReference, so a tag set when a marker is placed comes back on a click. The
        // LinkedHashMap keeps the markers in the order they were added.
        when(map.addMarker(any())).thenAnswer(i -> {
            Marker marker = mock(Marker.class);
            AtomicReference<Object> tag = new AtomicReference<>();
            doAnswer(t -> {
                tag.set(t.getArgument(0));
                return null;
            }).when(marker).setTag(any());
            when(marker.getTag()).thenAnswer(t -> tag.get());
            markers.put(marker, i.getArgument(0));
            return marker;
        });
        // The real CameraUpdateFactory throws unless the Maps SDK is initialised, so it is mocked
        // only while the fragment places its markers.
        try (MockedStatic<CameraUpdateFactory> camera = mockStatic(CameraUpdateFactory.class)) {
            fragment.onMapReady(map);
            waitUntil(() -> markers.size() == 3);
        }
        List<Double> latitudes = new ArrayList<>();
        for (MarkerOptions options : markers.values()) {
            latitudes.add(options.getPosition().latitude);
        }
        // The three marker latitudes must match in the order the server lists them.
        assertEquals(Arrays.asList(22.3125, 22.2990, 22.3201), latitudes);

        // Clicking the first marker opens a HappinessMakerPinFragment inside the map's child
        // fragment manager, and the loop finds it there.
        fragment.onMarkerClick(markers.keySet().iterator().next());
        HappinessMakerPinFragment popup = null;
        MapInfoWindowFragment mapFragment = (MapInfoWindowFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map1);
        for (Fragment f : mapFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof HappinessMakerPinFragment) {
                popup = (HappinessMakerPinFragment) f;
            }
        }
        assertEquals("Food - Ravi Shah", ((TextView) popup.getView().findViewById(R.id.txtName)).getText().toString());
        popup.getView().findViewById(R.id.txtDetail).performClick();
        // Tapping the detail link removes the popup and starts the detail activity.
        assertFalse(popup.isAdded());

        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The captured intent is replayed to build the detail screen, which must show the title,
        // the formatted time and a visible card.
        Activity shown = Robolectric.buildActivity(ShareHappinessMapDetailsActivity.class, detail).setup().get();
        assertEquals("Food shared by Ravi Shah", ((TextView) shown.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("12 January 2025 04:30 PM", ((TextView) shown.findViewById(R.id.txtTime)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.cardView).getVisibility());
    }
}
