/*
 * Shows plants or animals, chosen by the "type" extra (1 or 2), as avatar markers on a map,
 * fetched around coordinates and a distance taken from Utils and optionally filtered by a keyword
 * typed into a SearchView. The marker request and the map setup run independently: each response
 * replaces arrayList and calls addMarker, which draws only once gMap is set, so onMapReady also
 * draws whatever list arrived before it. Tapping a marker opens an interactive info window that
 * holds a fragment with that record. Device location, kept in currentLocation and lastLocation,
 * steers the camera when there are no markers or before any arrive. A static field exposes the
 * live instance through getInstance.
 */
package com.ixladex.activity.plant;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;

import com.appolica.interactiveinfowindow.InfoWindow;
import com.appolica.interactiveinfowindow.InfoWindowManager;
import com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.frgment.plant.PlantMakerPinFragment;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.CurrentLocationInterface;
import com.ixladex.model.PlantMapItemResponse;
import com.ixladex.services.PlantMarkerService;
import com.ixladex.services.ZooMarkerService;
import com.ixladex.util.PicassoMarkerRounded;
import com.ixladex.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class PlantMapActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the instance being
     * destroyed, so a newer screen's reference is not wiped by an older one.
     */
    public static PlantMapActivity plantMapActivity;

    public static PlantMapActivity getInstance() {
        return plantMapActivity;
    }

    private GoogleMap gMap;
    private MapInfoWindowFragment map;
    private InfoWindowManager infoWindowManager;
    private ArrayList<PlantMapItemResponse> arrayList = new ArrayList<>();
    private InfoWindow infoWindow;
    private Location currentLocation;
    private Location lastLocation;
    private SearchView searchView;
    /**
     * Holds each marker's image target until the next redraw; Picasso keeps targets only weakly,
     * so without this list a target could be collected before its avatar loads.
     */
    private List<PicassoMarkerRounded> markerTargets = new ArrayList<PicassoMarkerRounded>();
    View mapView;
    /**
     * 1 selects the plant service and hint text, 2 the animal ones; any other value sets no hint
     * and sends no marker request.
     */
    private int type = 0;
    /**
     * When non-empty, the initial search is run with this text instead of loading all records.
     */
    private String plantName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_plant_map);
        plantMapActivity = this;

        map = (MapInfoWindowFragment) getSupportFragmentManager().findFragmentById(R.id.mapDialog);

        // The info window manager comes from the map fragment and is bound to the map later, in
        // onMapReady.
        infoWindowManager = map.infoWindowManager();

        mapView = map.getView();

        // Get the location button view
        View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));

        // and next place it on bottom right
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        // Switches the button's anchor from the top to the bottom of its parent, with a 30-pixel
        // margin on the right and bottom.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.setMargins(0, 0, 30, 30);
        // onMapReady runs later, so gMap stays null until then and addMarker draws nothing before
        // it; onMapReady draws the markers loaded by then.
        map.getMapAsync(this);

        // A fling across the map closes any open info window.
        infoWindowManager.setHideOnFling(true);
        setContent();
    }

    @Override
    protected void onDestroy() {
        if (plantMapActivity == this) {
            plantMapActivity = null;
        }
        super.onDestroy();
    }

    private void setContent() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("type")) {
                type = getIntent().getIntExtra("type", 0);
            }
            if (getIntent().hasExtra("plantName")) {
                plantName = getIntent().getStringExtra("plantName");
            }
        }

        setToolbarGray(true, "");

        searchView = (SearchView) findViewById(R.id.searchView);
        if (type == 1) {
            Utils.customizeSearchView(PlantMapActivity.this, searchView, "Search for plant name\u2026", 0);
        } else if (type == 2) {
            Utils.customizeSearchView(PlantMapActivity.this, searchView, "Search for animal name\u2026", 0);
        }

        // Granting fine location starts the location callbacks; either kind of denial shows the
        // same explanatory dialog.
        askCompactPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionResult() {
            @Override
            public void permissionGranted() {
                startLocation();
            }

            @Override
            public void permissionDenied() {
                Utils.locationPermissionDenyDialog(PlantMapActivity.this);
            }

            @Override
            public void permissionForeverDenied() {
                Utils.locationPermissionDenyDialog(PlantMapActivity.this);
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // An empty submit sends nothing; an empty query is handled by onQueryTextChange
                // instead.
                if (s.length() > 0) {
                    if (type == 1) {
                        getPlantSearchMarker(s, Utils.MAP_LATITUDE, Utils.MAP_LONGITUDE, Utils.MAP_DISTANCE);
                    } else if (type == 2) {
                        getZooSearchMarker(s, Utils.MAP_LATITUDE, Utils.MAP_LONGITUDE, Utils.MAP_DISTANCE);
                    }
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Any change in the query closes the open info window, since it may belong to a
                // marker the new results replace.
                hidePopup();
                // Reload all markers when the query is cleared
                if (s.length() == 0) {
                    if (type == 1) {
                        getPlantSearchMarker("", Utils.MAP_LATITUDE, Utils.MAP_LONGITUDE, Utils.MAP_DISTANCE);
                    } else if (type == 2) {
                        getZooSearchMarker("", Utils.MAP_LATITUDE, Utils.MAP_LONGITUDE, Utils.MAP_DISTANCE);
                    }
                }
                // Returning false leaves the SearchView's own handling of the text change in
                // place.
                return false;
            }
        });

        if (type == 1) {
            // The query listener is attached above, so setQuery with submit set to true goes
            // through onQueryTextSubmit and runs the keyword search.
            if (plantName.length() != 0) {
                searchView.setQuery(plantName, true);
            } else {
                getPlantSearchMarker("", Utils.MAP_LATITUDE, Utils.MAP_LONGITUDE, Utils.MAP_DISTANCE);
            }
        } else if (type == 2) {
            if (plantName.length() != 0) {
                searchView.setQuery(plantName, true);
            } else {
                getZooSearchMarker("", Utils.MAP_LATITUDE, Utils.MAP_LONGITUDE, Utils.MAP_DISTANCE);
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;

        // The location callbacks may arrive later. The camera below uses currentLocation if it is
        // already set, otherwise lastLocation if that is set.
        startLocation();

        LatLng latLng = null;
        if (currentLocation != null) {
            latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        } else if (lastLocation != null) {
            latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        }

        if (latLng != null) {
            gMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
        // A list that arrived before the map was ready was not drawn then, so it is drawn here.
        if (arrayList.size() > 0) {
            addMarker(arrayList);
        }

        // Binds the interactive info windows to the map; marker taps toggle windows through this
        // manager.
        infoWindowManager.onMapReady(gMap);

        gMap.setOnMarkerClickListener(this);

        // Without either location permission, this returns early. The my-location layer is then
        // never attached.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        gMap.setMyLocationEnabled(true);
        gMap.getUiSettings().setMyLocationButtonEnabled(true);
    }

    /**
     * Returns the view's on-screen bounds, or null for a null view. For example, a 100 by 50 view
     * at (10, 20) gives left 10, top 20, right 110, bottom 70.
     */
    public static Rect locateView(View v) {
        int[] location = new int[2];
        if (v == null)
            return null;
        try {
            v.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + v.getWidth();
        rect.bottom = rect.top + v.getHeight();
        return rect;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The dimension offsets position the info window relative to the marker's anchor point.
        int markerOffSetX = (int) getResources().getDimension(R.dimen.marker_offset_x);
        int markerOffSetY = (int) getResources().getDimension(R.dimen.marker_offset_y);

        InfoWindow.MarkerSpecification markerSpecification = new InfoWindow.MarkerSpecification(markerOffSetX, markerOffSetY);

        // Each marker is tagged with its record in addMarker, so the tag holds the record for this
        // marker.
        PlantMapItemResponse markerPoint = (PlantMapItemResponse) marker.getTag();

        Bundle b = new Bundle();
        b.putSerializable("type", type);
        b.putSerializable("data", markerPoint);
        PlantMakerPinFragment infoFragment = new PlantMakerPinFragment();
        infoFragment.setArguments(b);

        infoWindow = new InfoWindow(new LatLng(markerPoint.getLatitude(), markerPoint.getLongitude()), markerSpecification, infoFragment);
        if (infoWindow != null)
            infoWindowManager.toggle(infoWindow, true);
        // Returning true consumes the tap, so the map does not show its own info window or move
        // the camera to the marker.
        return true;
    }

    /**
     * Closes the last window opened by a marker tap; before any tap there is nothing to close.
     */
    public void hidePopup() {
        if (infoWindow != null) {
            infoWindowManager.toggle(infoWindow, false);
        }
    }

    public void addMarker(ArrayList<PlantMapItemResponse> marker) {
        Marker m;
        HashMap<Marker, PlantMapItemResponse> hashMap = new HashMap<>();
        // The targets from the previous set are dropped here, even when gMap is still null.
        markerTargets.clear();
        if (gMap != null) {
            // Removes every earlier marker, so each call shows only the list passed in.
            gMap.clear();

            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            if (marker.size() > 0) {
                for (PlantMapItemResponse mMarker : marker) {
                    MarkerOptions mMarkerOptions = new MarkerOptions()
                            .position(new LatLng(mMarker.getLatitude(), mMarker.getLongitude()));

                    m = gMap.addMarker(mMarkerOptions);
                    m.setTag(mMarker);
                    PicassoMarkerRounded mPicassociMarker = new PicassoMarkerRounded(PlantMapActivity.this, m);
                    markerTargets.add(mPicassociMarker);
                    // Each marker's avatar loads asynchronously at 54 by 54 pixels into its own
                    // target, which applies it to that marker.
                    Picasso.with(PlantMapActivity.this)
                            .load(mMarker.getAvatarUrl())
                            .resize(54, 54)
                            .into(mPicassociMarker);
                    hashMap.put(m, mMarker);
                    builder.include(new LatLng(mMarker.getLatitude(), mMarker.getLongitude()));
                }

                // The camera zooms to level 16 on the first record in the list, not on the bounds
                // of all of them.
                gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(marker.get(0).getLatitude(), marker.get(0).getLongitude()), 16.0f));
            } else {
                // With no records the camera falls back to currentLocation, then lastLocation, and
                // stays where it is if neither has arrived yet.
                if (currentLocation != null) {
                    gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 16.0f));
                } else if (lastLocation != null) {
                    gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 16.0f));
                }
            }
        }
    }

    private void getPlantSearchMarker(String keyword, String lat, String lng, String distance) {

        HashMap<String, String> hashMap = new HashMap<>();
        // "Keyword" is sent only when non-empty, so an empty keyword asks for every plant within
        // the distance.
        if (keyword.length() > 0) {
            hashMap.put("Keyword", keyword);
        }
        hashMap.put("Latitude", lat);
        hashMap.put("Longitude", lng);
        hashMap.put("Distance", distance);

        PlantMarkerService.getPlantMarkerService(PlantMapActivity.this, hashMap, new APICallback() {
            @Override
            public void onResponse(JSONObject object, String message) {
                // A response without a "botanies" key, or one that fails to parse, leaves the
                // current list and markers as they are.
                if (object.has("botanies")) {

                    try {
                        JSONArray array = object.getJSONArray("botanies");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<PlantMapItemResponse>>() {
                        }.getType();
                        // The parsed list replaces the previous one rather than adding to it.
                        arrayList = gson.fromJson(array.toString(), type);

                        if (arrayList.size() == 0) {
                            Toast.makeText(PlantMapActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                        }
                        addMarker(arrayList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(JSONArray array, String message) {

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(PlantMapActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getZooSearchMarker(String keyword, String lat, String lng, String distance) {

        HashMap<String, String> hashMap = new HashMap<>();
        // As with plants, an empty keyword omits "Keyword" and asks for every animal in range.
        if (keyword.length() > 0) {
            hashMap.put("Keyword", keyword);
        }
        hashMap.put("Latitude", lat);
        hashMap.put("Longitude", lng);
        hashMap.put("Distance", distance);

        ZooMarkerService.getZooMarkerService(PlantMapActivity.this, hashMap, new APICallback() {
            @Override
            public void onResponse(JSONObject object, String message) {
                // The animal service's records come under "animals" and are parsed into the same
                // item type as plants.
                if (object.has("animals")) {

                    try {
                        JSONArray array = object.getJSONArray("animals");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<PlantMapItemResponse>>() {
                        }.getType();
                        arrayList = gson.fromJson(array.toString(), type);

                        if (arrayList.size() == 0) {
                            Toast.makeText(PlantMapActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                        }
                        addMarker(arrayList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(JSONArray array, String message) {

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(PlantMapActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_plant_gray, menu);

        // The menu's search action is hidden on this screen; searching goes through the SearchView
        // in the layout.
        menu.findItem(R.id.action_search).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_qr:
                Intent qrIntent = new Intent(this, QRCodeScanningActivity.class);
                startActivity(qrIntent);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Both callbacks only store a location; the camera uses them when onMapReady or addMarker next
     * runs, so a location that arrives later does not move the camera by itself.
     */
    private void startLocation() {
        Utils.getCurrentLocation(PlantMapActivity.this, new CurrentLocationInterface() {
            @Override
            public void getCurrentLocation(Location location) {
                currentLocation = location;
            }
        });
        Utils.getLastLocation(PlantMapActivity.this, new CurrentLocationInterface() {
            @Override
            public void getCurrentLocation(Location location) {
                lastLocation = location;
            }
        });
    }
}
