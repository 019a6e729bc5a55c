/*
 * Robolectric tests that drive the heritage screens: the site list, map tab and search in
 * HeritagesActivity, the tabs of HeritageDetailsActivity, HeritagesOptionActivity, and the call
 * button with each answer to the CALL_PHONE request. The helpers lay out the list so its rows
 * exist as children, count adapter items, read TextViews, and skip the permission-request intents
 * that Robolectric records as started screens. Map callbacks are invoked by hand on a mocked
 * GoogleMap. BitmapDescriptorFactory and CameraUpdateFactory are statically mocked around those
 * calls so pin icons and camera moves can be built inside the test. Each assertion relies on the
 * seeded sites: four of them, with their ids, names and coordinates.
 */
package com.ixladex.activity.heritages;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixladex.R;
import com.ixladex.StandInTest;
import com.ixladex.frgment.heritage.HeritageAboutFragment;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The heritage list and map, search and find near me, details tabs, option screen and calls.
 */
public class HeritageSitesTest extends StandInTest {

    /**
     * A RecyclerView only creates child views during a layout pass, so the list is laid out at
     * 1000x2000 before getChildAt is used; after the adapter or filter changes it must be laid out
     * again.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        recyclerView.layout(0, 0, 1000, 2000);
        return recyclerView;
    }

    private static int count(Activity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // Returns -1 while no adapter is set instead of throwing, so polls like count == 4 stay
        // false until the data has loaded.
        return recyclerView.getAdapter() == null ? -1 : recyclerView.getAdapter().getItemCount();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The next screen started, past the permission requests. */
    private static Intent started(Activity activity) {
        // Each permission request is recorded as a started intent with ACTION_REQUEST_PERMISSIONS,
        // so the loop drops them. The caller must have started a real screen after them, because
        // getNextStartedActivity returns null once the queue is empty.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
            }
        return intent;
    }

    private static GoogleMap map() {
        // Mockito returns null for getUiSettings by default, so a mock UiSettings is supplied for
        // activity code that configures the map in onMapReady.
        GoogleMap map = mock(GoogleMap.class);
        when(map.getUiSettings()).thenReturn(mock(UiSettings.class));
        return map;
    }

    @Test
    public void listMapAndPinPopUp() {
        // Location is granted before setup so the screen starts with access already given.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HeritagesActivity activity = Robolectric.setupActivity(HeritagesActivity.class);
        waitUntil(() -> count(activity) == 4);
        // Row 1 holds the second seeded site; its call row is hidden, unlike row 0's, which
        // callFirstSite taps.
        View clockTower = list(activity).getChildAt(1);
        assertEquals("Clock Tower", text(clockTower, R.id.txtTitle));
        assertEquals(View.GONE, clockTower.findViewById(R.id.linCall).getVisibility());
        clockTower.findViewById(R.id.cardView).performClick();
        // The card passes the site id as a string extra, so row 1 yields "2".
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

        // The static mocks live only inside this try block, so every pin and camera update must be
        // built before it closes.
        try (MockedStatic<BitmapDescriptorFactory> icons = mockStatic(BitmapDescriptorFactory.class);
             MockedStatic<CameraUpdateFactory> camera = mockStatic(CameraUpdateFactory.class)) {
            GoogleMap map = map();
            Marker marker = mock(Marker.class);
            // Every addMarker call returns the same mock marker, so its setTag calls collect the
            // tags of all four pins in order.
            when(map.addMarker(any())).thenReturn(marker);
            // No real map fragment delivers the map here, so onMapReady is called directly,
            // followed by a tap on the map tab.
            activity.onMapReady(map);
            activity.findViewById(R.id.linTabMap).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.linMap).getVisibility());
            ArgumentCaptor<MarkerOptions> pins = ArgumentCaptor.forClass(MarkerOptions.class);
            // One pin per site. The first pin's position matches the first seeded site, which is
            // also the site whose detail opens with id "1".
            verify(map, times(4)).addMarker(pins.capture());
            assertEquals(new LatLng(22.2939, 73.1919), pins.getAllValues().get(0).getPosition());

            ArgumentCaptor<Object> tags = ArgumentCaptor.forClass(Object.class);
            verify(marker, times(4)).setTag(tags.capture());
            // The first captured tag is fed back through getTag, so onMarkerClick resolves the
            // marker to the first site and fills the pop-up with its name.
            when(marker.getTag()).thenReturn(tags.getAllValues().get(0));
            activity.onMarkerClick(marker);
        }
        TextView name = activity.findViewById(R.id.edName);
        assertEquals("Royal Palace", name.getText().toString());
        // The pop-up's detail link opens HeritageDetailsActivity with the tapped pin's id.
        activity.findViewById(R.id.txtDetail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeritageDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
    }

    @Test
    public void searchNoMatchAndFindNearMe() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HeritagesActivity activity = Robolectric.setupActivity(HeritagesActivity.class);
        LocationManager locationManager = activity.getSystemService(LocationManager.class);
        // The last known GPS fix is set on an enabled provider; find-near-me later centres the map
        // on these coordinates.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.3100);
        here.setLongitude(73.1800);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Search is tried only after all four sites are loaded, so the filter runs over the full
        // list.
        waitUntil(() -> count(activity) == 4);

        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // The SearchView exists only once the toolbar item's action view is expanded; setQuery
        // with submit true runs the search.
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();
        searchView.setQuery("step well", true);
        // "step well" matches one site, which becomes the only row.
        waitUntil(() -> count(activity) == 1);
        assertEquals("Old Step Well", text(list(activity).getChildAt(0), R.id.txtTitle));

        // "fort" matches nothing, so the empty-state text shows no_results_found and the list
        // itself is hidden.
        searchView.setQuery("fort", true);
        waitUntil(() -> activity.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_results_found), text(activity.getWindow().getDecorView(), R.id.txtNoData));
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());

        try (MockedStatic<BitmapDescriptorFactory> icons = mockStatic(BitmapDescriptorFactory.class);
             MockedStatic<CameraUpdateFactory> camera = mockStatic(CameraUpdateFactory.class)) {
            GoogleMap map = map();
            activity.onMapReady(map);
            // The direction button switches to the map and builds a camera update at the last
            // known fix with zoom 15. The static verify checks those exact arguments.
            activity.findViewById(R.id.ivDirection).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.linMap).getVisibility());
            camera.verify(() -> CameraUpdateFactory.newLatLngZoom(new LatLng(22.3100, 73.1800), 15.0f));
        }
    }

    @Test
    public void detailsTabs() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // buildActivity with the intent makes the "id" extra available from onCreate.
        Intent intent = new Intent(app, HeritageDetailsActivity.class).putExtra("id", "1");
        HeritageDetailsActivity activity = Robolectric.buildActivity(HeritageDetailsActivity.class, intent).setup().get();
        ViewPager viewPager = activity.findViewById(R.id.viewpager);
        // The pager gets its adapter only after the site has loaded.
        waitUntil(() -> viewPager.getAdapter() != null);
        assertEquals("Royal Palace", text(activity.findViewById(R.id.toolbar), R.id.toolbarTitle));
        assertEquals("Gallery", viewPager.getAdapter().getPageTitle(1));

        // Fragment 0 is the About tab, which shows the address and owns a map with a single pin.
        Fragment about = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("Palace Road, Old City", text(about.getView(), R.id.txtAddress));
        try (MockedStatic<BitmapDescriptorFactory> icons = mockStatic(BitmapDescriptorFactory.class);
             MockedStatic<CameraUpdateFactory> camera = mockStatic(CameraUpdateFactory.class)) {
            GoogleMap map = map();
            ((HeritageAboutFragment) about).onMapReady(map);
            ArgumentCaptor<MarkerOptions> pin = ArgumentCaptor.forClass(MarkerOptions.class);
            // verify(map) expects exactly one addMarker call, for this site only, at the same
            // coordinates the list's first pin used.
            verify(map).addMarker(pin.capture());
            assertEquals(new LatLng(22.2939, 73.1919), pin.getValue().getPosition());
        }

        // Page 2 is selected and the main looper idled so the contact fragment is created and has
        // a view to read.
        viewPager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View contact = activity.getSupportFragmentManager().getFragments().get(2).getView();
        assertEquals("02652426372", text(contact, R.id.txtPhone));

        // the Gallery tab's grid opens the pager on the tapped item
        View gallery = activity.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView grid = gallery.findViewById(R.id.recyclerView);
        // The grid needs a measure and layout pass before its three images exist as children.
        // Tapping item 0 opens HeritageGalleryDetailActivity at position 0.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        assertEquals(3, grid.getAdapter().getItemCount());
        grid.getChildAt(0).findViewById(R.id.imageView).performClick();
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeritageGalleryDetailActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(0, pager.getIntExtra("position", -1));
    }

    @Test
    public void optionScreenOpensAboutAndGallery() {
        // The site id travels as "heritagesId" here, while HeritageDetailsActivity receives it as
        // "id".
        Intent intent = new Intent(app, HeritagesOptionActivity.class)
                .putExtra("heritagesId", "4").putExtra("title", "Museum and Picture Gallery").putExtra("url", "");
        HeritagesOptionActivity activity = Robolectric.buildActivity(HeritagesOptionActivity.class, intent).setup().get();
        // About and Gallery both forward site "4": one as "heritagesId", the other as "id" to
        // HeritageDetailsActivity.
        activity.findViewById(R.id.txtAbout).performClick();
        assertEquals("4", shadowOf(activity).getNextStartedActivity().getStringExtra("heritagesId"));
        activity.findViewById(R.id.txtGallery).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(HeritageDetailsActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("4", gallery.getStringExtra("id"));
    }

    @Test
    public void callASite() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A granted answer leads straight to an ACTION_CALL intent.
        assertEquals(Intent.ACTION_CALL, callFirstSite(PackageManager.PERMISSION_GRANTED).getAction());

        // refused for good: the app's settings page, and why no call was made
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, false);
        // A denial with no rationale to show opens the app's settings page and shows the
        // call_pemission_deny toast.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, callFirstSite(PackageManager.PERMISSION_DENIED).getAction());
        assertEquals(app.getString(R.string.call_pemission_deny), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the first site's call and answers the CALL_PHONE request; the screen it starts. */
    private Intent callFirstSite(int answer) {
        // A fresh activity is set up on each call, but granted permissions and the rationale flag
        // belong to the application, so they carry over between calls.
        HeritagesActivity activity = Robolectric.setupActivity(HeritagesActivity.class);
        waitUntil(() -> count(activity) == 4);
        list(activity).getChildAt(0).findViewById(R.id.linCall).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, ask.requestedPermissions[0]);
        // Robolectric shows no permission dialog, so the recorded request is answered by calling
        // onRequestPermissionsResult with its own request code.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{answer});
        // started skips the CALL_PHONE request intent itself and returns the screen that came
        // after the answer.
        return started(activity);
    }
}
