/*
 * Exercises the geo tracker's tagging screen and its submit screen against a freshly reset
 * FirebaseDatabase and an admin session. Points are written under users/<id>/locationData/<key>,
 * and read() pulls a subtree back as a map by attaching a value listener and idling the looper.
 * Map work runs inside drawing(), which mocks the two Play services factories only for the length
 * of the step. getLocation() taps the button and turns the captured addMarker calls into a map
 * from title to position. The tests cover form validation, marker placement and separation of
 * points at the same spot, saving a manhole record, and creation of the user record.
 */
package com.ixladex.activity.geotracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ixladex.R;
import com.ixladex.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeoTrackerTest extends StandInTest {

    private DatabaseReference db;
    private GoogleMap map;

    @Before
    public void setUp() {
        FirebaseDatabase.reset();
        db = FirebaseDatabase.getInstance().getReference();
        adminSignIn();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        map = mock(GoogleMap.class);
        // addMarker returns a mock Marker, so the screen gets a non-null object back for each
        // marker it draws.
        when(map.addMarker(any())).thenReturn(mock(Marker.class));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes one tagged point under the given user and key; every field, coordinates included, is
     * stored as a string.
     */
    private void record(String user, String key, String layer, String lat, String lng, String name, String address) {
        Map<String, String> entry = new HashMap<>();
        entry.put("layer", layer);
        entry.put("latitude", lat);
        entry.put("longitude", lng);
        entry.put("name", name);
        entry.put("address", address);
        db.child("users/" + user + "/locationData/" + key).setValue(entry);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> read(String path) {
        // A one-element array lets the anonymous listener hand its value out, since locals
        // captured by it must be effectively final.
        Object[] value = new Object[1];
        db.child(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return (Map<String, Object>) value[0];
    }

    /** Runs the step and the map's redraws (marker icons and camera need Play services: mocked). */
    private static void drawing(Runnable step) {
        // Both static mocks close once the step and its idle are done, so they do not stay
        // registered for later steps.
        try (MockedStatic<BitmapDescriptorFactory> icons = mockStatic(BitmapDescriptorFactory.class);
             MockedStatic<CameraUpdateFactory> camera = mockStatic(CameraUpdateFactory.class)) {
            step.run();
            // The idle happens inside the try, so redraws posted by the step still run with the
            // factories mocked.
            idle();
        }
    }

    /** Taps "Get Location" and returns the markers then drawn, by title. */
    private Map<String, LatLng> getLocation(Activity activity) {
        // Clearing first keeps earlier redraws out of the capture, so only this tap's markers
        // count. With duplicate titles, the later position replaces the earlier one in the
        // LinkedHashMap.
        clearInvocations(map);
        drawing(() -> activity.findViewById(R.id.getLocationButton).performClick());
        ArgumentCaptor<MarkerOptions> markers = ArgumentCaptor.forClass(MarkerOptions.class);
        verify(map, atLeastOnce()).addMarker(markers.capture());
        Map<String, LatLng> byTitle = new LinkedHashMap<>();
        for (MarkerOptions options : markers.getAllValues()) {
            byTitle.put(options.getTitle(), options.getPosition());
        }
        return byTitle;
    }

    @Test
    public void tagPoint() {
        // The simulated GPS fix is the user's position. Records -a and -b share one point about
        // 120 m away, -c is about 3 km off, and -d is near but in another layer.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.3100);
        here.setLongitude(73.1830);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        record("9", "-a", "Fuel Stations", "22.3110", "73.1835", "City Fuels", "Station Road");
        record("9", "-b", "Fuel Stations", "22.3110", "73.1835", "Twin Fuels", "Station Road");
        record("9", "-c", "Fuel Stations", "22.3300", "73.2000", "Far Fuels", "Canal Road");
        record("9", "-d", "Religious", "22.3101", "73.1831", "Old Temple", "Market Road");

        GeoTrackerActivity activity = Robolectric.setupActivity(GeoTrackerActivity.class);
        activity.onMapReady(map);
        Spinner category = activity.findViewById(R.id.wardId);
        View submit = activity.findViewById(R.id.submitBtn);
        // Each submit before the form is complete stops at the first missing item with a toast:
        // category, then subcategory, then location.
        submit.performClick();
        assertEquals("Please Select Category", ShadowToast.getTextOfLatestToast());
        category.setSelection(1);
        // Category item 1 is Fuel Stations. Idling lets its subcategory list fill before position
        // 2, CNG Station, is picked.
        idle();
        assertEquals("Fuel Stations", category.getSelectedItem());
        submit.performClick();
        assertEquals("Please Select subCategory", ShadowToast.getTextOfLatestToast());
        ((Spinner) activity.findViewById(R.id.spSubCategory)).setSelection(2);
        submit.performClick();
        // A location fix exists, but the form has no coordinates until Get Location is tapped.
        assertEquals("Location not available.", ShadowToast.getTextOfLatestToast());

        // The tap reads the fix, shows the map panel and draws the user plus the nearby points of
        // the chosen layer. That gives three markers here, since Far Fuels is out of range and Old
        // Temple is in another layer.
        Map<String, LatLng> markers = getLocation(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linMap).getVisibility());
        // The latitude is shown as the double's own text, so 22.3100 reads 22.31.
        assertEquals("22.31", ((TextView) activity.findViewById(R.id.latitudeTV)).getText().toString());
        assertEquals(new LatLng(22.3100, 73.1830), markers.get("Current Position"));
        assertEquals(new LatLng(22.3110, 73.1835), markers.get("[City Fuels] Station Road"));
        // the twin at the same point is shifted so that both show
        assertTrue(markers.containsKey("[Twin Fuels] Station Road"));
        assertFalse(markers.get("[Twin Fuels] Station Road").equals(markers.get("[City Fuels] Station Road")));
        assertEquals(3, markers.size());

        // a refresh draws each point where it was, and one change redraws the map once
        assertEquals(markers, getLocation(activity));
        clearInvocations(map);
        // Writing a new record while the map is open redraws it once: one clear, then four
        // markers, namely the user, the two twins and New Fuels.
        drawing(() -> record("9", "-e", "Fuel Stations", "22.3090", "73.1825", "New Fuels", "College Road"));
        verify(map, times(1)).clear();
        verify(map, times(4)).addMarker(any());

        // With a location known, the next missing item is the name.
        submit.performClick();
        assertEquals("Name is mandatory", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.name)).setText("City Fuels");
        ((EditText) activity.findViewById(R.id.address)).setText("Station Road");
        submit.performClick();
        // A complete form starts GeoTrackerSubmitActivity for a result. It passes layer,
        // subcategory, name, address and the coordinates as strings, so 73.1830 becomes 73.183.
        Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GeoTrackerSubmitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Fuel Stations", next.getStringExtra("layer"));
        assertEquals("CNG Station", next.getStringExtra("subCategory"));
        assertEquals("City Fuels", next.getStringExtra("name"));
        assertEquals("Station Road", next.getStringExtra("address"));
        assertEquals("22.31", next.getStringExtra("latitude"));
        assertEquals("73.183", next.getStringExtra("longitude"));
    }

    @Test
    public void saveRecord() {
        // A Sewer Manhole layer shows the rim level and shape fields. No name is passed, so the
        // saved name is empty.
        Intent intent = new Intent(app, GeoTrackerSubmitActivity.class).putExtra("layer", "Sewer Manhole")
                .putExtra("address", "Garden circle").putExtra("latitude", "22.3072").putExtra("longitude", "73.1812");
        GeoTrackerSubmitActivity activity = Robolectric.buildActivity(GeoTrackerSubmitActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llTopRim).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llShape).getVisibility());
        EditText edRim = activity.findViewById(R.id.edRimeLevel);
        edRim.setText("6000");
        // 6000 is over the rim level limit, so the submit stops with a toast.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Top Rim Level value should be less than 5000", ShadowToast.getTextOfLatestToast());

        edRim.setText("102.5");
        ((EditText) activity.findViewById(R.id.edInvertLevel)).setText("99.25");
        ((EditText) activity.findViewById(R.id.edDiameter)).setText("900");
        ((EditText) activity.findViewById(R.id.edFlowDirection)).setText("North");
        ((Spinner) activity.findViewById(R.id.spShape)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spWardNo)).setSelection(5);
        ((EditText) activity.findViewById(R.id.edRemarks)).setText("Cover cracked");
        // Shape item 1 is Circular, ward item 5 is ward 5, and the zone stays empty.
        activity.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("Data submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // A good save finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The record lands under user 7, the admin session's id, as the only entry under a
        // generated key.
        Map<String, Object> saved = read("users/7/locationData");
        assertEquals(1, saved.size());
        @SuppressWarnings("unchecked")
        Map<String, Object> row = (Map<String, Object>) saved.values().iterator().next();
        assertEquals("Sewer Manhole", row.get("layer"));
        assertEquals("102.5", row.get("topRimLevel"));
        assertEquals("Circular", row.get("shape"));
        assertEquals("", row.get("zone"));
        assertEquals("5", row.get("wardNo"));
        assertEquals("", row.get("name"));

        // the tracker's map shows it (its name is "", as for every manhole) with the bundled
        // manholes within 500 m
        GeoTrackerActivity tracker = Robolectric.setupActivity(GeoTrackerActivity.class);
        tracker.onMapReady(map);
        ((Spinner) tracker.findViewById(R.id.wardId)).setSelection(4);
        // Idling after picking category item 4 lets the selection take effect before the tap.
        idle();
        Map<String, LatLng> markers = getLocation(tracker);
        assertTrue(markers.containsKey("[] Garden circle"));
        assertTrue(markers.containsKey("Sewer manhole, Station Road"));
        assertFalse(markers.containsKey("Sewer manhole, Canal Road"));
        // Seven markers: the user, the saved record and the bundled manholes in range, with the
        // Canal Road manhole left out.
        assertEquals(7, markers.size());
    }

    @Test
    public void userRecordBootstrap() {
        // Opening the tracker alone creates users/7 from the signed-in session, with its uId, name
        // and email.
        Robolectric.setupActivity(GeoTrackerActivity.class);
        idle();
        Map<String, Object> user = read("users/7");
        assertEquals("7", user.get("uId"));
        assertEquals("Meera Desai", user.get("name"));
        assertEquals("admin@example.com", user.get("email"));

        // Opening the submit screen afterwards keeps the changed name rather than writing the
        // session's name over it.
        db.child("users/7/name").setValue("Meera D.");
        idle();
        Intent intent = new Intent(app, GeoTrackerSubmitActivity.class).putExtra("layer", "Utility")
                .putExtra("latitude", "22.3").putExtra("longitude", "73.1");
        Robolectric.buildActivity(GeoTrackerSubmitActivity.class, intent).setup();
        idle();
        assertEquals("Meera D.", read("users/7").get("name"));
    }
}
