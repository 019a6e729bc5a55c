/*
 * Loads the nested map asynchronously, then in onMapReady takes the user's last location, or the
 * city default if there is none. It centres the camera there and requests the dustbin places
 * around that point. The answer arrives in markerCallback as a JSON array, which Gson parses into
 * places that replace every marker on the map. gMap is the shared state: onMapReady sets it before
 * any request is sent, and the callback draws on it.
 */
package com.ixladex.frgment.garbagecollecation;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.frgment.BaseFragment;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.CurrentLocationInterface;
import com.ixladex.model.PublicToiletItemResponse;
import com.ixladex.services.DustbinMarkerService;
import com.ixladex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * First tab of GarbageActivity: the dustbins within Utils.MAP_DISTANCE of the user as map markers.
 */
public class DustbinFragment extends BaseFragment implements OnMapReadyCallback {

    protected GoogleMap gMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_garbage_map, container, false);
        // initializeFragment runs initializeComponents and then bindEvents, which starts the map
        // load.
        super.initializeFragment(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void bindEvents(View rootView) {
        // The map fragment is looked up in the child manager because it sits inside this
        // fragment's layout; once the map is ready, it calls onMapReady here.
        super.bindEvents(rootView);
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map1)).getMapAsync(this);
    }

    /**
     * Centres on the last known fix (else the city default) and loads the markers around it.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        // The my-location layer needs the fine location permission, so it is turned on only when
        // that is granted; the map itself works either way.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            gMap.setMyLocationEnabled(true);
        }
        Utils.getLastLocation(getActivity(), new CurrentLocationInterface() {
            @Override
            public void getCurrentLocation(Location location) {
                // With no known fix the location is null, and the default city coordinates are
                // used instead.
                LatLng latLng = location != null ? new LatLng(location.getLatitude(), location.getLongitude())
                        : new LatLng(Utils.MAP_DEFAULT_LATITUDE, Utils.MAP_DEFAULT_LONGITUDE);
                gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                getMarkers(latLng);
            }
        });
    }

    protected void getMarkers(LatLng latLng) {
        // Coordinates go out as decimal strings, for example 12.5 and 77.25 become "12.5" and
        // "77.25", with the search radius taken from Utils.MAP_DISTANCE.
        HashMap<String, String> map = new HashMap<>();
        map.put("Latitude", String.valueOf(latLng.latitude));
        map.put("Longitude", String.valueOf(latLng.longitude));
        map.put("Distance", Utils.MAP_DISTANCE);
        DustbinMarkerService.getDustbinMarkerService(getActivity(), map, markerCallback);
    }

    /**
     * One marker per place of the answer, titled with its name.
     */
    protected final APICallback markerCallback = new APICallback() {
        @Override
        public void onResponse(JSONArray jsonArray, String data) {
            // Each PublicToiletItemResponse supplies the latitude, longitude and name of one
            // marker.
            ArrayList<PublicToiletItemResponse> places = new Gson().fromJson(jsonArray.toString(),
                    new TypeToken<ArrayList<PublicToiletItemResponse>>() {
                    }.getType());
            // Old markers are cleared first, so a new answer replaces the previous set instead of
            // adding to it.
            gMap.clear();
            for (PublicToiletItemResponse place : places) {
                gMap.addMarker(new MarkerOptions().position(new LatLng(place.getLatitude(), place.getLongitude())).title(place.getName()));
            }
        }

        // An object answer draws nothing and leaves the map as it was.
        @Override
        public void onResponse(JSONObject jsonObject, String data) {
        }

        @Override
        public void onFailure(String error) {
            // Concatenating with an empty string turns a null error into the text "null", so the
            // toast always gets a String.
            Toast.makeText(getActivity(), "" + error, Toast.LENGTH_LONG).show();
        }
    };
}
