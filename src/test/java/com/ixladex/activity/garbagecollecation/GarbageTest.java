/*
 * Checks the garbage screen's two map tabs, dustbins and trucks. Each test hands the tab's
 * fragment a mocked GoogleMap and reads the titles of the markers it adds, in call order. Setup
 * grants fine location and statically mocks CameraUpdateFactory so camera updates work without
 * Play services. That static mock is closed after each test, because Mockito refuses a second
 * mockStatic of a class already mocked on the same thread.
 */
package com.ixladex.activity.garbagecollecation;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;
import com.ixladex.R;
import com.ixladex.StandInTest;
import com.ixladex.frgment.garbagecollecation.DustbinFragment;
import com.ixladex.frgment.garbagecollecation.GarbageLocatorFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class GarbageTest extends StandInTest {
    private GoogleMap map;
    private MockedStatic<CameraUpdateFactory> camera;
    private GarbageActivity activity;

    @Before
    public void openScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        map = mock(GoogleMap.class);
        // addMarker returns a mock Marker, so fragment code that uses the returned marker gets a
        // non-null object.
        when(map.addMarker(any())).thenReturn(mock(Marker.class));
        camera = mockStatic(CameraUpdateFactory.class);
        activity = Robolectric.setupActivity(GarbageActivity.class);
    }

    @After
    public void closeCamera() {
        camera.close();
    }

    /** The tab's fragment gets the map; returns the titles of the markers it adds. */
    private List<String> markers(Class<?> tabFragment) {
        // Idling first lets the tab's fragment transaction finish, so frame_container holds the
        // fragment under test.
        shadowOf(Looper.getMainLooper()).idle();
        Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertEquals(tabFragment, fragment.getClass());
        ((OnMapReadyCallback) fragment).onMapReady(map);
        // Waits until at least one addMarker call is recorded, since markers may be added after
        // onMapReady returns. The captor then gathers every addMarker call.
        waitUntil(() -> mockingDetails(map).getInvocations().stream().anyMatch(i -> i.getMethod().getName().equals("addMarker")));
        ArgumentCaptor<MarkerOptions> options = ArgumentCaptor.forClass(MarkerOptions.class);
        verify(map, atLeastOnce()).addMarker(options.capture());
        // Titles keep call order, so the assertions check the order as well as the set.
        return options.getAllValues().stream().map(MarkerOptions::getTitle).collect(Collectors.toList());
    }

    @Test
    public void dustbinsNearTheUser() {
        // within Utils.MAP_DISTANCE (10 km) of the default point; the one on the highway is not
        assertEquals(Arrays.asList("Dustbin, Station Road", "Dustbin, Central Market", "Dustbin, Lake Garden"),
                markers(DustbinFragment.class));
    }

    @Test
    public void garbageTrucks() {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        assertEquals(Arrays.asList("Truck 12 (North Zone)", "Truck 18 (East Zone)", "Truck 21 (West Zone)"),
                markers(GarbageLocatorFragment.class));
    }
}
