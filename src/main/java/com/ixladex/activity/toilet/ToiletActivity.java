/*
 * Shows a map of places of one kind, chosen by the "type" extra ("wardoffice", "uhc", or the
 * public-toilet type otherwise), fetched from a marker service around a centre point. onCreate
 * reads the type and starts location lookups if permission exists. setContent then wires the
 * search box, moves the map's location button, requests the map asynchronously and fires a first
 * fetch. Each response replaces arrayList, and once onMapReady has stored gMap, addMarker clears
 * the map, re-adds a draggable pin at position and adds one tagged marker per result. Dragging the
 * pin or searching refetches around the new centre, and clicking a result marker opens a popup
 * fragment.
 */
package com.ixladex.activity.toilet;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.appolica.interactiveinfowindow.InfoWindow;
import com.appolica.interactiveinfowindow.InfoWindowManager;
import com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.frgment.toilet.ToiletMakerPinFragment;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.CurrentLocationInterface;
import com.ixladex.model.PublicToiletItemResponse;
import com.ixladex.services.PublicToiletMarkerService;
import com.ixladex.util.Utils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ToiletActivity extends BaseActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener {

    /**
     * Set in setContent. onDestroy clears it only while it still points at the instance being
     * destroyed, so an older instance's destroy does not wipe a newer one's reference.
     */
    public static ToiletActivity toiletActivity;
    Context mContext;
    private GoogleMap gMap;
    View mapView;
    /**
     * lastLocation and currentLocation are filled only by the startLocation callbacks and stay
     * null until those callbacks deliver a location.
     */
    private Location lastLocation;
    private Location currentLocation;
    /**
     * The search centre: taken from getLatitude/getLongitude in setContent, then replaced on each
     * pin drag. It is read by searches and by every redraw.
     */
    private LatLng position;
    private SearchView searchView;
    private InfoWindowManager infoWindowManager;
    private InfoWindow infoWindow;
    private MapInfoWindowFragment map;
    /**
     * Replaced as a whole by each successful response. It is kept so a later permission grant can
     * redraw it.
     */
    ArrayList<PublicToiletItemResponse> arrayList = new ArrayList();
    private Marker lastClicked = null;
    /**
     * An empty string selects the default public-toilet type in every branch below.
     */
    public String type ="";

    /**
     * Returns null before setContent has run and after the registered instance is destroyed.
     */
    public static ToiletActivity getInstance() {
        return toiletActivity;
    }

    @Override
    protected void onDestroy() {
        if (toiletActivity == this) {
            toiletActivity = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_toilet);

        mContext = ToiletActivity.this;

        if (getIntent() != null && getIntent().hasExtra("type")) {
            type = getIntent().getStringExtra("type");
        }

        // Requests permission only when neither fine nor coarse location is granted; request code
        // 1 must match the case in onRequestPermissionsResult. setContent runs either way, so
        // unless the location callbacks have already fired, the first centre falls back to the
        // Utils defaults.
        if (ContextCompat.checkSelfPermission(ToiletActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            startLocation();
        }

        setContent();
    }


    private void setContent() {

        setToolbarGray(true, "");
        toiletActivity = this;
        searchView = findViewById(R.id.searchView);
        Utils.customizeSearchView(this, searchView, getString(R.string.search_for_toilet), getResources().getColor(R.color.white));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submit is ignored; clearing the text, handled below, is what restores
                // the unfiltered results.
                if(query.length()>0) {
                    getPublicToilet(query, String.valueOf(position.latitude), String.valueOf(position.longitude), Utils.MAP_DISTANCE_MORE);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Refetches without a keyword around the current centre once the box becomes
                // empty.
                if(newText.length()==0) {
                    getPublicToilet("", String.valueOf(position.latitude), String.valueOf(position.longitude), Utils.MAP_DISTANCE_MORE);
                }
                return false;
            }
        });

        map = (MapInfoWindowFragment) getSupportFragmentManager().findFragmentById(R.id.mapDialog);
        infoWindowManager = map.infoWindowManager();

        mapView = map.getView();
        // Looks up a view by id, takes its parent, and finds a second id there. A missing view
        // gives a null dereference, and layout params that are not RelativeLayout params make the
        // cast below throw.
        View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        // position on bottom right
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        // The preceding rule removes the top alignment so the view is not held to both edges at
        // once.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlp.setMargins(0, 0, 30, 30);

        // onMapReady arrives later, so results returned before then are stored in arrayList, but
        // addMarker skips drawing while gMap is null.
        map.getMapAsync(this);
        infoWindowManager.setHideOnFling(true);


        position = new LatLng(getLatitude(), getLongitude());

        getPublicToilet("", String.valueOf(getLatitude()), String.valueOf(getLongitude()), Utils.MAP_DISTANCE_MORE);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            // request for location.
            case 1: {
                // On a grant, location lookups start and, if the map is ready, onMapReady runs
                // again to enable the location layer and pin before the cached results are
                // redrawn. If the map is not ready yet, its own later onMapReady will pass the
                // permission check.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                    if (gMap != null) {
                        onMapReady(gMap);
                        addMarker(arrayList);
                    }
                } else {
                    Utils.locationPermissionDenyDialog(this);
                }
                break;
            }
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        // Starts at the Utils map coordinates, parsed from strings, at zoom 15. addDraggableMarker
        // then recentres on position when permission allows.
        gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(Utils.MAP_LATITUDE), Double.parseDouble(Utils.MAP_LONGITUDE)), 15.0F));
        infoWindowManager.onMapReady(gMap);
        gMap.setOnMarkerClickListener(this);
        // Without either location permission, this returns early. The my-location layer and the
        // draggable marker are then set up when a grant runs this again.
        if (ActivityCompat.checkSelfPermission(ToiletActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // setMyLocationEnabled needs a location permission, which is why the check above must come
        // first.
        gMap.setMyLocationEnabled(true);
        gMap.getUiSettings().setMyLocationButtonEnabled(true);

        this.addDraggableMarker();
    }

    /**
     * Jumps to position at zoom 13, then animates to zoom 15. addMarker calls it after every
     * clear, so the pin reappears after each redraw; gMap must already be set.
     */
    public void addDraggableMarker() {
        gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 13));
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
        gMap.animateCamera(zoom);

        Marker pin = gMap.addMarker(new MarkerOptions()
                .title("Public Toilet")
                .snippet("Is this the right location?")
                .position(position));
        // This pin has no tag, so onMarkerClick does nothing for it. It is the only marker that
        // can be dragged.
        pin.setDraggable(true);

        gMap.setOnMarkerDragListener(this);
    }


    @Override
    public void onMarkerDragStart(Marker marker) {
        // Drag start and intermediate drag events only log the coordinates; only the drag end
        // changes state.
        LatLng dragPosition = marker.getPosition();
        double dragLat = dragPosition.latitude;
        double dragLong = dragPosition.longitude;
        Log.d(this.getClass().getSimpleName(),"Drag from "+String.format("%f:%f", dragLat, dragLong));
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        LatLng dragPosition = marker.getPosition();
        double dragLat = dragPosition.latitude;
        double dragLong = dragPosition.longitude;
        Log.d(this.getClass().getSimpleName(), "Dragging to " + String.format("%f:%f", dragLat, dragLong));
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        LatLng dragPosition = marker.getPosition();
        // The drop point becomes the new centre. The refetch sends no keyword, so any search
        // filter is dropped, and its response redraws everything with the pin at this point.
        position = dragPosition;
        if (position!=null){
            getPublicToilet("", String.valueOf(position.latitude), String.valueOf(position.longitude), Utils.MAP_DISTANCE_MORE);
        }
        Log.e(this.getClass().getSimpleName(), "Dragged to " + String.format("%f:%f", position.latitude, position.longitude));
    }


    @Override
    public boolean onMarkerClick(Marker marker) {

        // Result markers carry the response item set in addMarker; the draggable pin has no tag,
        // so its clicks fall through. Returning true below suppresses the map's default info
        // window and camera move.
        PublicToiletItemResponse data = (PublicToiletItemResponse) marker.getTag();

        if (data != null) {

            if (lastClicked != null) {
                // For "wardoffice" and "uhc" the active and inactive icons are the same; only the
                // default type visibly swaps icons.
                if (type.equals("wardoffice")){
                    lastClicked.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_pin));
                } else if (type.equals("uhc")){
                    lastClicked.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_pin));
                } else {
                    lastClicked.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_inactive));
                }

            }
            if (type.equals("wardoffice")){
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_pin));
            } else if (type.equals("uhc")){
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_pin));
            } else {
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.pin_active));
            }
            lastClicked = marker;


            // Dimensions are converted to pixels and truncated to int for the window offset.
            int offsetX = (int) getResources().getDimension(R.dimen.marker_offset_x);
            int offsetY = (int) getResources().getDimension(R.dimen.marker_offset_y);

            InfoWindow.MarkerSpecification markerSpec = new InfoWindow.MarkerSpecification(offsetX, offsetY);


            Bundle bundle = new Bundle();
            // The cast requires the response class to be Serializable; "fromHeritage" is passed as
            // false to the popup fragment.
            bundle.putSerializable("data", (Serializable) data);
            bundle.putSerializable("fromHeritage", false);

            ToiletMakerPinFragment popUpFragment = new ToiletMakerPinFragment();
            popUpFragment.setArguments(bundle);

            //create pop up info window
            infoWindow = new InfoWindow(new LatLng(data.getLatitude(), data.getLongitude()), markerSpec, popUpFragment);

            //show the popup if it is not null
            if (infoWindow != null) {
                infoWindowManager.toggle(infoWindow, true);
            }

        }

        return true;
    }

    /**
     * Acts on the window from the most recent marker click. Before any click it does nothing.
     */
    public void hidePopup() {
        if (infoWindow != null) {
            infoWindowManager.toggle(infoWindow, false);
        }
    }


    /**
     * Example: type "uhc" and keyword "park" send type=Utils.TYPE_UHC, Keyword=park, Latitude,
     * Longitude and Distance. With an empty keyword, the Keyword entry is left out entirely.
     */
    private void getPublicToilet(String keyword, String latitude, String longitude, String distance) {
        HashMap<String, String> map = new HashMap<>();
        if (type.equals("wardoffice")){
            map.put("type", Utils.TYPE_WARD_OFFICE);
        } else if (type.equals("uhc")){
            map.put("type", Utils.TYPE_UHC);
        } else {
            map.put("type", Utils.TYPE_PUBLIC_TOILET);
        }
        if (keyword.length() > 0) {
            map.put("Keyword", keyword);
        }
        map.put("Latitude", latitude);
        map.put("Longitude", longitude);
        map.put("Distance", distance);

        // Only the JSON-array response is acted on; an object response is ignored and leaves the
        // current markers as they are.
        PublicToiletMarkerService.getPublicToiletMarkerService(this, map, new APICallback() {
            @Override
            public void onResponse(JSONObject object, String data) {

            }

            @Override
            public void onResponse(JSONArray object, String data) {
                Gson gson = new Gson();
                Type foundListType = new TypeToken<ArrayList<PublicToiletItemResponse>>() {
                }.getType();
                // Gson turns the array into response items, which become the new arrayList and the
                // tags of the new markers.
                arrayList = gson.fromJson(object.toString(), foundListType);
                addMarker(arrayList);
                Log.e("Demoooo....",String.valueOf(object));


            }

            @Override
            public void onFailure(String data) {
                // On failure the service message is toasted, and arrayList and the markers stay
                // unchanged.
                Toast.makeText(ToiletActivity.this, "" + data, Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Does nothing while gMap is null. Clearing removes all markers, including the pin and the
     * previous lastClicked, so the pin is added back first.
     */
    public void addMarker(ArrayList<PublicToiletItemResponse> dataArrayList) {

        if (gMap != null) {
            gMap.clear();
            addDraggableMarker();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // A single icon is built once and shared by every result marker; which one depends on
            // type.
            BitmapDescriptor pin = null;
            if (type.equals("wardoffice")){
                pin = Utils.getMarkerIconFromDrawable(getResources().getDrawable(R.drawable.ic_location_pin));
            } else if (type.equals("uhc")){
                pin = Utils.getMarkerIconFromDrawable(getResources().getDrawable(R.drawable.ic_location_pin));
            } else {
                pin = Utils.getMarkerIconFromDrawable(getResources().getDrawable(R.drawable.pin_inactive));
            }

            if (dataArrayList.size() > 0) {
                for (int i = 0; i < dataArrayList.size(); i++) {
                    // Each snippet holds the item's index in the list, and each tag holds the item
                    // itself for onMarkerClick.
                    Marker marker = gMap.addMarker(new MarkerOptions().position(new LatLng(dataArrayList.get(i).getLatitude(), dataArrayList.get(i).getLongitude())).snippet(String.valueOf(i)).icon(pin));

                    marker.setTag(dataArrayList.get(i));
                }
                // Both branches centre on position at zoom 14, not on the results, so results
                // outside that view stay off screen.
                gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(position.latitude, position.longitude), 14));
            } else {
                gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(position.latitude, position.longitude), 14));
            }
        }

    }

    /**
     * Starts two independent lookups whose callbacks only store the Location; neither triggers a
     * refetch or a redraw.
     */
    private void startLocation() {
        Utils.getCurrentLocation(ToiletActivity.this, new CurrentLocationInterface() {
            @Override
            public void getCurrentLocation(Location location) {
                currentLocation = location;
            }
        });

        Utils.getLastLocation(ToiletActivity.this, new CurrentLocationInterface() {
            @Override
            public void getCurrentLocation(Location location) {
                lastLocation = location;
            }
        });
    }


    /**
     * Prefers the current location, then the last known one, then the Utils default. For example,
     * if currentLocation is null and lastLocation is set, the last location's latitude is used.
     */
    private double getLatitude() {
        double latitude;
        if (currentLocation != null) {
            latitude = currentLocation.getLatitude();
        } else if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
        } else {
            latitude = Utils.MAP_DEFAULT_LATITUDE;
        }
        return latitude;
    }

    /**
     * Uses the same fallback order as getLatitude, so both coordinates come from the same source
     * when read together.
     */
    private double getLongitude() {
        double longitude;
        if (currentLocation != null) {
            longitude = currentLocation.getLongitude();
        } else if (lastLocation != null) {
            longitude = lastLocation.getLongitude();
        } else {
            longitude = Utils.MAP_DEFAULT_LONGITUDE;
        }
        return longitude;
    }

}
