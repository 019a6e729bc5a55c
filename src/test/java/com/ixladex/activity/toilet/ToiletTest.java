/*
 * Drives the toilet and health-centre map screen under Robolectric with a mocked GoogleMap,
 * checking which places it draws, how it answers a dragged pin and keyword searches, and what the
 * directions pop-up does. The @Before method grants location permissions, mocks the static icon
 * and camera factories, and makes each addMarker call return a fresh mock whose options are
 * recorded in the markers map. The @After method must close both static mocks, because Mockito
 * refuses to register a second static mock of the same class on a thread. The open method hands
 * the map to the activity before it starts, and places and placeMarkers read the recorded markers
 * back once the loading dialog has closed.
 */
package com.ixladex.activity.toilet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixladex.R;
import com.ixladex.StandInTest;
import com.ixladex.frgment.toilet.ToiletMakerPinFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class ToiletTest extends StandInTest {
    /**
     * Maps each marker the activity adds to the MarkerOptions it was added with; LinkedHashMap
     * keeps insertion order, so place lists come out in drawing order, and places clears it after
     * each read.
     */
    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    /**
     * Returned by the mocked fromResource for pin_active, as inactive is for pin_inactive, so
     * verify can tell which icon a clicked marker was given.
     */
    private final BitmapDescriptor active = mock(BitmapDescriptor.class);
    private final BitmapDescriptor inactive = mock(BitmapDescriptor.class);
    private GoogleMap map;
    private MockedStatic<CameraUpdateFactory> camera;
    private MockedStatic<BitmapDescriptorFactory> icons;

    @Before
    public void mapStandIn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        camera = mockStatic(CameraUpdateFactory.class);
        icons = mockStatic(BitmapDescriptorFactory.class);
        // Any other drawable id gets null, so only the two pin drawables map to a known
        // descriptor.
        icons.when(() -> BitmapDescriptorFactory.fromResource(anyInt())).thenAnswer(i ->
                (int) i.getArgument(0) == R.drawable.pin_active ? active : (int) i.getArgument(0) == R.drawable.pin_inactive ? inactive : null);
        map = mock(GoogleMap.class);
        when(map.getUiSettings()).thenReturn(mock(UiSettings.class));
        // each marker keeps its tag, as the map's do
        when(map.addMarker(any())).thenAnswer(i -> {
            Marker marker = mock(Marker.class);
            // One shared slot per marker: the setTag answer writes it and the getTag answer reads
            // it, which a lambda can only do through a mutable holder because captured locals must
            // be effectively final.
            AtomicReference<Object> tag = new AtomicReference<>();
            doAnswer(t -> {
                tag.set(t.getArgument(0));
                return null;
            }).when(marker).setTag(any());
            when(marker.getTag()).thenAnswer(t -> tag.get());
            // Records the options each marker was added with, so placeMarkers can filter by title
            // and places can read the positions.
            markers.put(marker, i.getArgument(0));
            return marker;
        });
    }

    @After
    public void closeStatics() {
        camera.close();
        icons.close();
    }

    private ToiletActivity open(String type) {
        // Only create runs here; the "type" extra picks what is listed ("toiletlocator" or "uhc"
        // in these tests), and start and resume follow once the map has been handed over.
        ActivityController<ToiletActivity> controller = Robolectric.buildActivity(ToiletActivity.class,
                new Intent(app, ToiletActivity.class).putExtra("type", type)).create();
        // the map is ready before the first answer is handled
        controller.get().onMapReady(map);
        return controller.start().resume().visible().get();
    }

    /** The place markers (not the pin) drawn by the next answer. */
    private List<Marker> placeMarkers() {
        // Waits for the latest dialog, the loading one, to close so that every marker of the
        // answer has been added; a dialog must already have been shown, or getLatestDialog has
        // nothing to return.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        List<Marker> places = new ArrayList<>();
        for (Map.Entry<Marker, MarkerOptions> e : markers.entrySet()) {
            // Places are added without a title, which is how they are told apart from the pin.
            if (e.getValue().getTitle() == null) {
                places.add(e.getKey());
            }
        }
        return places;
    }

    /** The latitudes of the places drawn by the next answer. */
    private List<Double> places() {
        List<Double> latitudes = new ArrayList<>();
        for (Marker marker : placeMarkers()) {
            latitudes.add(markers.get(marker).getPosition().latitude);
        }
        // Clearing makes the next call see only newly drawn markers; after the drag in
        // toiletsNearThePin, for example, it sees just the two new places.
        markers.clear();
        return latitudes;
    }

    @Test
    public void toiletsNearThePin() {
        ToiletActivity activity = open("toiletlocator");
        assertEquals(Arrays.asList(22.3105, 22.3001, 22.3190), places());

        // dropped 37 km away: the places around the new point
        Marker pin = mock(Marker.class);
        // The mock answers only getPosition, so that point alone steers the new search.
        when(pin.getPosition()).thenReturn(new LatLng(22.5600, 72.9500));
        activity.onMarkerDragEnd(pin);
        assertEquals(Arrays.asList(22.5580, 22.5490), places());
    }

    @Test
    public void healthCentresByKeyword() {
        ToiletActivity activity = open("uhc");
        assertEquals(Arrays.asList(22.3023, 22.3240), places());
        SearchView searchView = activity.findViewById(R.id.searchView);
        // Passing true submits the query: "riverside" keeps one of the two centres, and a keyword
        // with no match leaves an empty list.
        searchView.setQuery("riverside", true);
        assertEquals(Arrays.asList(22.3240), places());
        searchView.setQuery("swimming pool", true);
        assertEquals(Arrays.asList(), places());
    }

    @Test
    public void directionsFromAPopup() {
        ToiletActivity activity = open("toiletlocator");
        List<Marker> placeMarkers = placeMarkers();
        // A clicked place gets the active icon; clicking another place gives the first one the
        // inactive icon again and the second the active one.
        activity.onMarkerClick(placeMarkers.get(0));
        verify(placeMarkers.get(0)).setIcon(active);
        // Clears the calls recorded on the first marker, so the inactive check below sees only
        // what the second click did.
        clearInvocations(placeMarkers.get(0));
        activity.onMarkerClick(placeMarkers.get(1));
        verify(placeMarkers.get(0)).setIcon(inactive);
        verify(placeMarkers.get(1)).setIcon(active);

        // The pop-up shows the second clicked place, which the directions intent below uses as its
        // destination.
        ToiletMakerPinFragment popup = popup(activity);
        assertEquals("Public Toilet, Central Market", ((TextView) popup.getView().findViewById(R.id.txtName)).getText().toString());
        popup.getView().findViewById(R.id.txtDirection).performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("http://maps.google.com/maps?daddr=22.3001,73.2023", directions.getDataString());
        // Pressing the direction button also removes the pop-up from the map fragment.
        assertFalse(popup.isAdded());
    }

    private static ToiletMakerPinFragment popup(ToiletActivity activity) {
        // The pop-up is a child of the map fragment, added by its InfoWindowManager, so it is
        // searched among that fragment's child fragments.
        MapInfoWindowFragment mapFragment = (MapInfoWindowFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapDialog);
        for (Fragment fragment : mapFragment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof ToiletMakerPinFragment) {
                return (ToiletMakerPinFragment) fragment;
            }
        }
        throw new AssertionError("no pop-up shown");
    }
}
