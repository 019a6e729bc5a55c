/*
 * Lets a signed-in user tag a point on a map. Choosing a category in wardSpinner shows a matching
 * sub-category list, and the location button fixes selectedLocation from the device position. The
 * map then shows known points of that category within 500 metres. addMarkerToMap merges points
 * from bundled JSON assets (manhole layers only) with the locationData entries of every record
 * under the database's "users" node, keeping one live listener whose callback redraws the whole
 * map on each change. doSubmitData checks the form and hands its values to
 * GeoTrackerSubmitActivity with request code 1; a successful result resets the form.
 */
package com.ixladex.activity.geotracker;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.interfaces.CurrentLocationInterface;
import com.ixladex.model.GeoUserResponse;
import com.ixladex.model.MapMarkerData;
import com.ixladex.model.MyUser;
import com.ixladex.util.AdminSessionManager;
import com.ixladex.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class GeoTrackerActivity extends BaseActivity implements OnMapReadyCallback {

    private static final String TAG = "GeoTrackerActivity";


    /**
     * Set only in onMapReady; the listener in addMarkerToMap clears and redraws it.
     */
    private GoogleMap mMap;
    private AdminSessionManager adminSessionManager;
    /**
     * Points for the current category: asset entries (isFromFirebase false) plus database entries
     * (isFromFirebase true), which each listener callback strips and re-adds.
     */
    private List<MapMarkerData> mapMarkerDataList;
    private TextView latitudeTV;
    private TextView longitudeTV;
    private EditText nameTV;
    private EditText addressTV;
    private Spinner wardSpinner;
    private Button submitBtn;
    private Button getLocationBtn;
    private int selectedPosition = 0;
    private LinearLayout linMap;
    /**
     * The green marker for selectedLocation, replaced on every redraw.
     */
    private Marker mCurrLocationMarker;
    private Spinner spSubCategory;
    private LinearLayout llSubCategory;

    private DatabaseReference mDatabase;
    /**
     * The single live listener on "users". addMarkerToMap swaps it and onDestroy detaches it, so
     * at most one redraw callback is registered at a time.
     */
    private ValueEventListener usersListener;

    private Location currentLocation;
    private Location lastLocation;
    /**
     * Assigned only when the location button's permission is granted. While it is null,
     * addMarkerToMap does nothing, so choosing a category before taking a location draws no
     * markers.
     */
    private Location selectedLocation;

    /**
     * Coordinates already handed out by getLatLng during the current redraw; cleared at the start
     * of each listener callback. Only database points are recorded here, not asset points.
     */
    private final ArrayList<LatLng> markerCoordinates = new ArrayList<>();
    /**
     * Step added to latitude, longitude or both when a database point lands on a coordinate
     * already used.
     */
    private static final float COORDINATE_OFFSET = 0.00002499999936844688f;
    /**
     * Which shift getLatLng applies next, cycling 0 to 4. It is reset to 0 per redraw, so the same
     * data yields the same layout.
     */
    private int offsetType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geo_tracker);
        setToolbar(true, getResources().getString(R.string.geo_tracker));


        // Requests fine location as soon as the screen opens; when granted, startLocation begins
        // filling currentLocation and lastLocation.
        allowPermission();

        adminSessionManager = new AdminSessionManager(this);
        latitudeTV = findViewById(R.id.latitudeTV);
        longitudeTV = findViewById(R.id.longitudeTV);
        submitBtn = findViewById(R.id.submitBtn);
        wardSpinner = findViewById(R.id.wardId);
        addressTV = findViewById(R.id.address);
        nameTV = findViewById(R.id.name);
        getLocationBtn = findViewById(R.id.getLocationButton);
        linMap = findViewById(R.id.linMap);
        // Root of the database; records created below are written under "users" keyed by the
        // session user id.
        mDatabase = FirebaseDatabase.getInstance().getReference();
        //sub category
        spSubCategory = findViewById(R.id.spSubCategory);
        llSubCategory = findViewById(R.id.llSubCategory);

        // Every category change redraws the map for the new layer and swaps the sub-category list.
        wardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                selectedPosition = position;
                // Draws nothing until the location button has set selectedLocation.
                addMarkerToMap();

                //selectSubCategory
                String spinnerValue = String.valueOf(wardSpinner.getSelectedItem());
                selectSubCategory(spinnerValue);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // create the user entry if it does not exist yet
        mDatabase.child("users").orderByChild("uId").equalTo(adminSessionManager.getUserId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // The query matches records whose uId field equals the session user id. When none
                // match, a record with uId, full name and email is written at users/<userId>, so
                // this one-off read runs each time onCreate runs.
                if (!snapshot.exists()) {
                    MyUser user = new MyUser();
                    user.setuId(adminSessionManager.getUserId());
                    user.setName(adminSessionManager.getFirstName() + " " + adminSessionManager.getLastName());
                    user.setEmail(adminSessionManager.getEmail());
                    mDatabase.child("users").child(adminSessionManager.getUserId()).setValue(user);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A failed read only informs the user; no record is written.
                Toast.makeText(GeoTrackerActivity.this, "Errror : "+error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });


        // Obtain the SupportMapFragment and get notified
        // when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // The button re-checks the permission, then fixes selectedLocation from getLatitude and
        // getLongitude. These fall back from the current fix to the last known fix to Utils'
        // default coordinates; the button then shows the map and redraws.
        getLocationBtn.setOnClickListener(view -> {

            askCompactPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionResult() {
                @Override
                public void permissionGranted() {
                    startLocation();
                    // Provider name is empty because the point is built by hand; only its
                    // coordinates and distanceTo are used.
                    selectedLocation = new Location("");
                    selectedLocation.setLatitude(getLatitude());
                    selectedLocation.setLongitude(getLongitude());
                    linMap.setVisibility(View.VISIBLE);
                    // doSubmitData later reads these text views, so a press is needed before any
                    // submit passes its location check.
                    latitudeTV.setText(String.valueOf(selectedLocation.getLatitude()));
                    longitudeTV.setText(String.valueOf(selectedLocation.getLongitude()));
                    addMarkerToMap();
                }

                @Override
                public void permissionDenied() {
                    Toast.makeText(GeoTrackerActivity.this, getResources().getString(R.string.location_permission_require), Toast.LENGTH_LONG).show();
                }

                @Override
                public void permissionForeverDenied() {
                    Toast.makeText(GeoTrackerActivity.this, getResources().getString(R.string.location_pemission_deny), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    // Opens this app's system settings page. Request code 101 is not handled in
                    // onActivityResult, so returning from settings changes nothing here.
                    startActivityForResult(intent, 101);
                }
            });
        });

        submitBtn.setOnClickListener(view -> doSubmitData());
        // mMap stays null until onMapReady runs.
        mapFragment.getMapAsync(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Request code 1 belongs to GeoTrackerSubmitActivity. On RESULT_OK the form returns to the
        // placeholder category, the map is hidden and all text fields are emptied, so the next
        // submit needs a new location press.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                wardSpinner.setSelection(0);
                linMap.setVisibility(View.INVISIBLE);
                addressTV.setText("");
                nameTV.setText("");
                latitudeTV.setText("");
                longitudeTV.setText("");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaches the live redraw listener so its callback no longer touches the map after the
        // screen goes away.
        if (usersListener != null) {
            mDatabase.child("users").removeEventListener(usersListener);
            usersListener = null;
        }
        super.onDestroy();
    }

    /**
     * The category must not be position 0. Sewer and storm manhole need only latitude and
     * longitude, while any other category also needs a chosen sub-category and a non-empty name.
     * Address is sent as typed, possibly empty. Example: "Religious" with a sub-category, a
     * location and a blank name shows "Name is mandatory".
     */
    private void doSubmitData() {

        if (wardSpinner.getSelectedItemPosition() != 0) {

            String spinnerValue = String.valueOf(wardSpinner.getSelectedItem());
            // Both manhole branches send the same four string extras: layer, address, latitude and
            // longitude.
            if (spinnerValue.equalsIgnoreCase("Sewer Manhole")) {
                String address = addressTV.getText().toString().trim();
                String latitude = latitudeTV.getText().toString().trim();
                String longitude = longitudeTV.getText().toString().trim();

                if (!latitude.isEmpty() && !longitude.isEmpty()) {

                    Intent intent = new Intent(GeoTrackerActivity.this, GeoTrackerSubmitActivity.class);
                    intent.putExtra("layer", spinnerValue);
                    intent.putExtra("address", address);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(GeoTrackerActivity.this, "Location not available.", Toast.LENGTH_LONG).show();
                }
            } else if (spinnerValue.equalsIgnoreCase("Storm Manhole")) {
                String address = addressTV.getText().toString().trim();
                String latitude = latitudeTV.getText().toString().trim();
                String longitude = longitudeTV.getText().toString().trim();

                if (!latitude.isEmpty() && !longitude.isEmpty()) {

                    Intent intent = new Intent(GeoTrackerActivity.this, GeoTrackerSubmitActivity.class);
                    intent.putExtra("layer", spinnerValue);
                    intent.putExtra("address", address);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(GeoTrackerActivity.this, "Location not available.", Toast.LENGTH_LONG).show();
                }
            } else {

                // Position 0 of each sub-category array is treated as the unselected prompt.
                if(spSubCategory.getSelectedItemPosition() !=0){

                    String subCategoryValue = String.valueOf(spSubCategory.getSelectedItem());
                    String address = addressTV.getText().toString().trim();
                    String name = nameTV.getText().toString().trim();
                    String latitude = latitudeTV.getText().toString().trim();
                    String longitude = longitudeTV.getText().toString().trim();

                    if (!latitude.isEmpty() && !longitude.isEmpty()) {
                        if (name != null && !name.isEmpty()) {
                            Intent intent = new Intent(GeoTrackerActivity.this, GeoTrackerSubmitActivity.class);
                            // Layer is the category label as shown in the spinner; addMarkerToMap
                            // matches stored points to the current category by this same text.
                            intent.putExtra("layer", spinnerValue);
                            intent.putExtra("subCategory", subCategoryValue);

                            intent.putExtra("name", name);
                            intent.putExtra("address", address);
                            intent.putExtra("latitude", latitude);
                            intent.putExtra("longitude", longitude);
                            startActivityForResult(intent, 1);
                        } else {
                            Toast.makeText(this, "Name is mandatory", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, "Location not available.", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(this, "Please Select subCategory", Toast.LENGTH_LONG).show();
                }

            }
        } else {
            Toast.makeText(this, "Please Select Category", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Maps a category label to its sub-category array resource. Labels must match the spinner
     * entries exactly, because a String switch is case-sensitive. Placeholder and manhole labels
     * hide the list; an unlisted label leaves the list as it was.
     */
    private void selectSubCategory(String spinnerValue){

        switch (spinnerValue){
            case "Select Category":
                llSubCategory.setVisibility(View.GONE);
                break;
            case "Fuel Stations":
                setSubcategory(R.array.fuel_station);
                break;
            case "Shopping, Eateries, Essentials, Services":
                setSubcategory(R.array.str_shopping_eateries_essentials_services);
                break;
            case "Religious":
                setSubcategory(R.array.religious);
                break;
            case "Financial Services":
                setSubcategory(R.array.financial_services);
                break;
            case "Utility":
                setSubcategory(R.array.utility);
                break;
            case "Tourism and Transportation":
                setSubcategory(R.array.tourism_and_transportation);
                break;
            case "Sewer Manhole":
                llSubCategory.setVisibility(View.GONE);
                break;
            case "Storm Manhole":
                llSubCategory.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    /**
     * Shows the sub-category row and replaces its adapter, so the selection restarts at the
     * array's first entry.
     */
    private void setSubcategory(int array) {
        llSubCategory.setVisibility(View.VISIBLE);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,array,android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSubCategory.setAdapter(adapter);
        
    }

    /**
     * Runs on category change and on location press. It first picks the base list, then replaces
     * the database listener. The listener's first callback carries the current contents, and each
     * later change triggers another full redraw.
     */
    public void addMarkerToMap() {

        if (selectedLocation != null) {
            // Asset selection compares against string resources ignoring case, whereas database
            // points below are matched with exact equals on the spinner text.
            if (String.valueOf(wardSpinner.getSelectedItem()).equalsIgnoreCase(getString(R.string.sewer_manhole))) {
                // readJSONFromAsset returns null when the asset cannot be read.
                String file = readJSONFromAsset(getAssets(), "database_sewer_manhole.json");
                mapMarkerDataList = new ArrayList<>();
                Gson g = new Gson();

                mapMarkerDataList = g.fromJson(file, new TypeToken<List<MapMarkerData>>() {
                }.getType());
            } else if (String.valueOf(wardSpinner.getSelectedItem()).equalsIgnoreCase(getString(R.string.storm_manhole))) {
                String file = readJSONFromAsset(getAssets(), "database_storm_manhole.json");
                mapMarkerDataList = new ArrayList<>();
                Gson g = new Gson();

                mapMarkerDataList = g.fromJson(file, new TypeToken<List<MapMarkerData>>() {
                }.getType());
            } else {
                // Other categories have no asset points, so only database points are shown for
                // them.
                mapMarkerDataList = new ArrayList<>();
            }


            // one listener at a time: the one of the previous refresh goes
            if (usersListener != null) {
                mDatabase.child("users").removeEventListener(usersListener);
            }
            usersListener = mDatabase.child("users").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // each redraw reads the database's points afresh, so a point keeps its place
                    // and is drawn once
                    markerCoordinates.clear();
                    // Restarting the offset cycle gives the same stored points the same shifted
                    // positions on every redraw.
                    offsetType = 0;
                    // Drops the previous callback's database points but keeps asset points, so
                    // repeated callbacks do not pile up duplicates.
                    for (Iterator<MapMarkerData> it = mapMarkerDataList.iterator(); it.hasNext(); ) {
                        if (it.next().isFromFirebase()) {
                            it.remove();
                        }
                    }
                    // Each child is one user record. Its locationData maps keys to entries with
                    // layer, latitude, longitude and optionally name and address.
                    for (DataSnapshot ds : snapshot.getChildren()) {
                        try {
                            GeoUserResponse dbObj = ds.getValue(GeoUserResponse.class);

                            if (dbObj != null && dbObj.getLocationData() != null) {
                                for (int i = 0; i < dbObj.getLocationData().size(); i++) {
                                    // Takes the i-th key of the key set, so every entry is visited
                                    // once.
                                    Object key = dbObj.getLocationData().keySet().toArray()[i];

                                    HashMap<String, String> obj = (HashMap<String, String>) dbObj.getLocationData().get(key);
                                    Log.e("printLog", "===========" + obj.get("layer"));
                                    // Only entries whose layer equals the current spinner text are
                                    // kept.
                                    if (obj.get("layer").equals(String.valueOf(wardSpinner.getSelectedItem()))) {

                                        // Coordinates are stored as strings and parsed here. A
                                        // non-numeric value throws and lands in the catch below,
                                        // which skips the rest of that user's entries but
                                        // continues with the next user.
                                        LatLng latlng = getLatLng(new LatLng(Double.parseDouble(obj.get("latitude")), Double
                                                .parseDouble(obj.get("longitude"))));
                                        // Named entries get titles like "[Pump A] Main Road";
                                        // without a name the title is just the address.
                                        if (obj.get("name") != null)
                                            mapMarkerDataList.add(new MapMarkerData(null, latlng.latitude, latlng.longitude, "[" + obj.get("name") + "] " + obj.get("address"), null, true));
                                        else
                                            mapMarkerDataList.add(new MapMarkerData(null, latlng.latitude, latlng.longitude, obj.get("address"), null, true));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Wipes all markers, including the previous green one, before redrawing.
                    mMap.clear();

                    if (!mapMarkerDataList.isEmpty()) {
                        for (int i = 0; i < mapMarkerDataList.size(); i++) {
                            MapMarkerData data = mapMarkerDataList.get(i);
                            LatLng latLng = new LatLng(data.getLatitude(), data.getLongitude());
                            Location location = new Location("");
                            location.setLatitude(data.getLatitude());
                            location.setLongitude(data.getLongitude());
                            // Only points within 500 metres of selectedLocation are drawn, and
                            // none while the placeholder category is chosen. Example: a point 450
                            // m away shows, but one at 600 m does not.
                            if (selectedLocation.distanceTo(location) < 500 && wardSpinner.getSelectedItemPosition() != 0) {
                                setMarkerPin(data, wardSpinner.getSelectedItemPosition(), latLng);
                            }
                        }
                    }

                    if (mCurrLocationMarker != null) {
                        mCurrLocationMarker.remove();
                    }

                    // The green marker marks selectedLocation, not the live device position.
                    LatLng latLng = new LatLng(selectedLocation.getLatitude(), selectedLocation.getLongitude());
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.title("Current Position");

                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                    mCurrLocationMarker = mMap.addMarker(markerOptions);

                    // Centres on selectedLocation at zoom 17; the second move recentres on the
                    // same point without changing zoom.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 17);
                    mMap.moveCamera(cameraUpdate);
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));


                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A cancelled listener only logs; the map keeps what was last drawn.
                    Log.w("printLog", "getUser:onCancelled", databaseError.toException());
                }
            });
        }
    }

    /**
     * Chooses the icon by spinner position. Database points take markerList.get(position), so
     * position must lie between 0 and 8. Asset points get ic_sewer_1 at position 4, ic_strom_1 at
     * 5 and ic_geo_icon otherwise, so asset and database points of one layer look different. The
     * title is the point's comments text.
     */
    private void setMarkerPin(MapMarkerData data, int position, LatLng latLng) {

        // Index equals spinner position. Index 0 is never drawn, because addMarkerToMap skips
        // position 0.
        ArrayList<Integer> markerList = new ArrayList<>();
        markerList.add(R.drawable.ic_fuel_station);
        markerList.add(R.drawable.ic_fuel_station);
        markerList.add(R.drawable.ic_financial_services);
        markerList.add(R.drawable.ic_religious);
        markerList.add(R.drawable.ic_sewer);
        markerList.add(R.drawable.ic_strom);
        markerList.add(R.drawable.ic_shopping);
        markerList.add(R.drawable.ic_tourism_transpor);
        markerList.add(R.drawable.ic_utility);

        MarkerOptions markerOptions;

        if (data.isFromFirebase()) {
            markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(markerList.get(position)))
                    .position(latLng)
                    .title(data.getComments());
        } else {
            if ( position==4){
                markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_sewer_1))
                        .position(latLng)
                        .title(data.getComments());
            }else if (position ==5){
                markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_strom_1))
                        .position(latLng)
                        .title(data.getComments());
            }else {
                markerOptions = new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_geo_icon))
                        .position(latLng)
                        .title(data.getComments());
            }

        }

        mMap.addMarker(markerOptions);
    }


    // shifts coordinates that are already taken so markers do not overlap
    private LatLng getLatLng(LatLng latLng) {
        // LatLng compares by value, so a second point at exactly the same coordinates counts as
        // taken.
        if (markerCoordinates.contains(latLng)) {
            // Shift per offsetType: 0 adds COORDINATE_OFFSET to latitude, 1 subtracts it from
            // latitude, 2 adds it to longitude, 3 subtracts it from longitude, and 4 adds it to
            // both. Example: with offsetType 0 and (10.0, 20.0) taken, the next try is (10.0 +
            // COORDINATE_OFFSET, 20.0) and offsetType becomes 1.
            latLng = new LatLng(latLng.latitude + (offsetType == 0 ? COORDINATE_OFFSET : offsetType == 1 ?
                    -COORDINATE_OFFSET : offsetType == 4 ? COORDINATE_OFFSET : 0.0f), latLng.longitude + (offsetType == 2 ? COORDINATE_OFFSET : offsetType == 3 ?
                    -COORDINATE_OFFSET : offsetType == 4 ? COORDINATE_OFFSET : 0.0f));
            offsetType++;
            if (offsetType == 5)
                offsetType = 0;
            // The shifted point is checked again, so a chain of clashes keeps shifting with the
            // next offsetType until a free coordinate is found. offsetType carries over to the
            // next point.
            return getLatLng(latLng);
        } else {
            // Free coordinates are recorded so later points of this redraw avoid them.
            markerCoordinates.add(latLng);
            return latLng;
        }

    }

    /**
     * Reads a whole asset into a UTF-8 string, sizing the buffer from available() and filling it
     * with a single read. Any IOException is printed and gives null.
     */
    public String readJSONFromAsset(AssetManager assets, String s) {
        String json = null;
        try {
            InputStream is = assets.open(s);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Only stores the map; markers appear later through addMarkerToMap's listener.
        mMap = googleMap;
    }

    /**
     * Same three outcomes as the location button, but granting only starts location updates;
     * selectedLocation stays unset.
     */
    private void allowPermission() {
        askCompactPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionResult() {
            @Override
            public void permissionGranted() {
                startLocation();
            }

            @Override
            public void permissionDenied() {
                Toast.makeText(GeoTrackerActivity.this, getResources().getString(R.string.location_permission_require), Toast.LENGTH_LONG).show();
            }

            @Override
            public void permissionForeverDenied() {
                Toast.makeText(GeoTrackerActivity.this, getResources().getString(R.string.location_pemission_deny), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 101);
            }
        });


    }

    /**
     * Both Utils calls deliver through callbacks that overwrite these fields, which getLatitude
     * and getLongitude read later.
     */
    private void startLocation() {
        Utils.getCurrentLocation(this, new CurrentLocationInterface() {
            @Override
            public void getCurrentLocation(Location location) {
                currentLocation = location;
            }
        });
        Utils.getLastLocation(this, new CurrentLocationInterface() {
            @Override
            public void getCurrentLocation(Location location) {
                lastLocation = location;
            }
        });
    }

    private double getLatitude() {
        // Prefers the current fix, then the last known fix, then Utils.MAP_DEFAULT_LATITUDE, so a
        // location press always yields a number even without any fix.
        return currentLocation != null ? currentLocation.getLatitude() : lastLocation != null ? lastLocation.getLatitude() : Utils.MAP_DEFAULT_LATITUDE;
    }

    private double getLongitude() {
        // Same order as getLatitude; both values come from the same source as long as neither
        // field changes between the two calls.
        return currentLocation != null ? currentLocation.getLongitude() : lastLocation != null ? lastLocation.getLongitude() : Utils.MAP_DEFAULT_LONGITUDE;
    }
}
