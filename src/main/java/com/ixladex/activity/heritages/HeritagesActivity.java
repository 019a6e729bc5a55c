/*
 * Shows heritage sites fetched from a list service in two tabs: a scrollable list and a map with
 * one marker per site. The path runs onCreate, then setContent, which binds the views, requests
 * the map asynchronously and starts the first fetch; getHeritagesList parses the JSON array into
 * arrayList, and setHeritageAdapter redraws the markers and rebuilds the list from it. The search
 * action view refetches with a keyword, clears the list while open and reloads the full list on
 * collapse. Tapping a marker opens an interactive info window whose fragment receives the site
 * stored in the marker's tag. arrayList, gMap and the two location fields are shared by these
 * callbacks, and a static field exposes the live instance.
 */
package com.ixladex.activity.heritages;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appolica.interactiveinfowindow.InfoWindow;
import com.appolica.interactiveinfowindow.InfoWindowManager;
import com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment;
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
import com.squareup.picasso.Picasso;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.BeaconDetection;
import com.ixladex.activity.plant.QRCodeScanningActivity;
import com.ixladex.adapter.HeritageSiteListAdapter;
import com.ixladex.frgment.heritage.HeritageMakerPinFragment;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.CurrentLocationInterface;
import com.ixladex.interfaces.HeritageDetailsInterface;
import com.ixladex.model.HeritagesListResponse;
import com.ixladex.services.BeaconDetectService;
import com.ixladex.services.HeritagesListService;
import com.ixladex.util.PicassoMarkerRounded;
import com.ixladex.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class HeritagesActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    private Context mContext;
    /**
     * Replaced as a whole on each service response and set to a new empty list when search opens
     * or its text is cleared; the adapter and addMarker read whatever list it holds at the time.
     */
    private ArrayList<HeritagesListResponse> arrayList = new ArrayList<>();
    private HeritageSiteListAdapter adapter;
    /**
     * Points at the most recently created instance. It is null until the first onCreate and is
     * cleared when that activity is destroyed.
     */
    public static HeritagesActivity heritagesActivity;
    /**
     * Filled only by the callbacks started in startLocation, so both stay null until a lookup
     * reports back.
     */
    private Location currentLocation = null, lastLocation;
    private LinearLayout linSite, linMap;
    private TextView txtSite, txtMap, txtNoData;
    private LinearLayout linTabSite, linTabMap;
    private View viewSite, viewMap;
    private ImageView ivHeader;
    private InfoWindowManager infoWindowManager;
    private MapInfoWindowFragment map;
    private InfoWindow infoWindow;
    /**
     * Null until onMapReady runs. addMarker does nothing while it is null, so a list that arrives
     * before the map only shows markers once addMarker runs again, for example on switching to the
     * map tab.
     */
    private GoogleMap gMap;
    private RecyclerView recyclerView;
    /**
     * Picasso keeps only weak references to Target objects, so this list holds each marker target
     * until its image arrives; it is cleared at the start of every addMarker call.
     */
    private List<PicassoMarkerRounded> markerTargets = new ArrayList<PicassoMarkerRounded>();

    /**
     * Returns null before the first onCreate and after that instance is destroyed, so callers must
     * check the result.
     */
    public static HeritagesActivity getInstance() {
        return heritagesActivity;
    }

    @Override
    protected void onDestroy() {
        // Clears the field only when it still points at this instance, so a newer instance created
        // before this one is destroyed keeps its reference.
        if (heritagesActivity == this) {
            heritagesActivity = null;
        }
        super.onDestroy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_heritages);
        heritagesActivity = this;

        // The granted branch starts a location lookup whose result is ignored here. Both refusal
        // branches show the same explanatory dialog.
        askCompactPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionResult() {
            @Override
            public void permissionGranted() {
                Utils.getCurrentLocation(HeritagesActivity.this, new CurrentLocationInterface() {
                    @Override
                    public void getCurrentLocation(Location location) {

                    }
                });
            }

            @Override
            public void permissionDenied() {
                Utils.locationPermissionDenyDialog(HeritagesActivity.this);
            }

            @Override
            public void permissionForeverDenied() {
                Utils.locationPermissionDenyDialog(HeritagesActivity.this);
            }
        });


        setContent();
    }

    View mapView;

    private void setContent() {
        setToolbar(true, "");
        mContext = this;

        // The layout must hold a MapInfoWindowFragment under this id; the cast and
        // infoWindowManager() fail otherwise, and mapView is null until the fragment has created
        // its view.
        map = (MapInfoWindowFragment) getSupportFragmentManager().findFragmentById(R.id.mapDialog);
        infoWindowManager = map.infoWindowManager();
        mapView = map.getView();

        // Repositions a built-in map control to the bottom right corner
        int LAYOUT_CONTAINER_TAG = 1;
        int App_Logo_ID = 2;
        // Integer.parseInt(String.valueOf(n)) returns n unchanged, for example 1 becomes "1" and
        // then 1 again. Either lookup returns null when the map view has no child with that id,
        // and the following dereference then throws.
        View _ContainerView = (View) mapView.findViewById(Integer.parseInt(String.valueOf(LAYOUT_CONTAINER_TAG))).getParent();
        View AppLogoImgView = (View) _ContainerView.findViewById(Integer.parseInt(String.valueOf(App_Logo_ID)));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) AppLogoImgView.getLayoutParams();

        // A rule value of 0 removes ALIGN_PARENT_TOP, so the control can anchor to the bottom
        // instead. setMargins takes pixels: 30 on the right and 30 on the bottom.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.setMargins(0, 0, 30, 30);

        // onMapReady runs later. Until then gMap is null and the info-window manager has no map.
        map.getMapAsync(this);
        infoWindowManager.setHideOnFling(true);

        linMap = (LinearLayout) findViewById(R.id.linMap);
        linTabSite = (LinearLayout) findViewById(R.id.linTabSite);
        linTabMap = (LinearLayout) findViewById(R.id.linTabMap);
        viewSite = findViewById(R.id.viewSite);
        viewMap = findViewById(R.id.viewMap);
        linSite = (LinearLayout) findViewById(R.id.linSite);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);

        recyclerView = findViewById(R.id.recyclerView);
        txtSite = findViewById(R.id.txtSite);
        txtMap = findViewById(R.id.txtMap);
        txtNoData = findViewById(R.id.txtNoData);

        // The screen opens on the sites tab; the map tab is hidden but already laid out.
        setSelectedTab(true);

        // The first fetch sends no keyword, so the service returns the unfiltered list.
        getHeritagesList(false,"");

        linTabSite.setOnClickListener(this);
        linTabMap.setOnClickListener(this);
    }


    /**
     * Dials straight away with ACTION_CALL, which needs the CALL_PHONE permission. A null phone
     * number makes a granted request do nothing. After a permanent refusal the app's system
     * settings page opens with request code 101, and a toast explains why.
     */
    public void makeCall(final HeritagesListResponse heritagesListResponse) {
        askCompactPermission(Manifest.permission.CALL_PHONE, new PermissionResult() {
            @Override
            public void permissionGranted() {
                if (heritagesListResponse.getPhone() != null) {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + heritagesListResponse.getPhone()));
                    startActivity(callIntent);
                }
            }//permissionGranted()

            @Override
            public void permissionDenied() {

            }//permissionDenied()

            @Override
            public void permissionForeverDenied() {

                Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                i.setData(uri);
                startActivityForResult(i, 101);
                Toast.makeText(HeritagesActivity.this, R.string.call_pemission_deny, Toast.LENGTH_LONG).show();
            }//permissionForeverDenied()
        });//askCompactPermission()

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        // Moves the camera to default coordinates from Utils without changing the zoom. addMarker
        // later replaces this view once sites are drawn.
        LatLng vadodara = new LatLng(Utils.MAP_DEFAULT_LATITUDE, Utils.MAP_DEFAULT_LONGITUDE);

        gMap.moveCamera(CameraUpdateFactory.newLatLng(vadodara));

        // The manager must receive the map before toggle can place any window over a marker.
        infoWindowManager.onMapReady(gMap);
        gMap.setOnMarkerClickListener(this);

        // Without either location permission the method returns here, after the info-window
        // manager and the marker click listener are attached to this map.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Turns on the blue location dot and the my-location button only when at least one
        // location permission is held.
        gMap.setMyLocationEnabled(true);
        gMap.getUiSettings().setMyLocationButtonEnabled(true);
    }

    /**
     * Returns the view's bounds in screen pixels, or null for a null view. For example, a 100x50
     * view whose top-left corner is at (10, 20) gives left 10, top 20, right 110, bottom 70.
     */
    public static Rect locateView(View view) {
        int[] loc_int = new int[2];
        if (view == null) return null;
        try {
            view.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + view.getWidth();
        location.bottom = location.top + view.getHeight();
        return location;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The dimension resources are converted to pixels, and the casts drop any fraction.
        int offsetX = (int) getResources().getDimension(R.dimen.marker_offset_x);
        int offsetY = (int) getResources().getDimension(R.dimen.marker_offset_y);
        InfoWindow.MarkerSpecification markerSpec =
                new InfoWindow.MarkerSpecification(offsetX, offsetY);
        // addMarker sets this tag. A marker without a tag would make the getLatitude call below
        // throw.
        HeritagesListResponse heritagesResponse = (HeritagesListResponse) marker.getTag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", heritagesResponse);
        HeritageMakerPinFragment mapFragment = new HeritageMakerPinFragment();
        mapFragment.setArguments(bundle);

        // The window is anchored at the site's stored coordinates, which equal the marker position
        // set in addMarker. Passing true animates the toggle.
        infoWindow = new InfoWindow(new LatLng(heritagesResponse.getLatitude(), heritagesResponse.getLongitude()), markerSpec, mapFragment);
        if (infoWindow != null)
            infoWindowManager.toggle(infoWindow, true);

        // Returning true consumes the click, so the map skips its default reaction of centering on
        // the marker and showing its own info window.
        return true;
    }

    /**
     * Closes the window from the latest marker click; it does nothing before any marker has been
     * clicked.
     */
    public void hidePopup() {
        if (infoWindow != null)
            infoWindowManager.toggle(infoWindow, false);
    }

    /**
     * Redraws every marker from the given list. gMap.clear() removes the previous markers along
     * with any other overlays. An empty list leaves the map blank and the camera unchanged.
     */
    public void addMarker(ArrayList<HeritagesListResponse> arrayListTemp) {
        final HashMap<Marker, HeritagesListResponse> boundMarker = new HashMap<Marker, HeritagesListResponse>();
        markerTargets.clear();

        if (gMap != null) {
            //Clearing earlier markers
            gMap.clear();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            //Adding new markers to the map
            if (arrayListTemp.size() > 0) {

                for (HeritagesListResponse mapResponse : arrayListTemp) {
                    final MarkerOptions marker = new MarkerOptions().position(
                            new LatLng(mapResponse.getLatitude(), mapResponse.getLongitude()));

                    Marker customMarker = gMap.addMarker(marker);
                    // The tag links each marker back to its site for onMarkerClick.
                    customMarker.setTag(mapResponse);

                    // The target replaces the marker's icon once the avatar arrives, resized to
                    // 54x54 pixels.
                    PicassoMarkerRounded target = new PicassoMarkerRounded(this, customMarker);
                    markerTargets.add(target);
                    Picasso.with(this)
                            .load(mapResponse.getAvatarUrl())
                            .resize(54, 54)
                            .into(target);
                    boundMarker.put(customMarker, mapResponse);
                    //The map will have to include all the new markers
                    builder.include(new LatLng(mapResponse.getLatitude(), mapResponse.getLongitude()));
                }

                // Move the map so that it is centered on the first heritage site
                gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(arrayListTemp.get(0).getLatitude(), arrayListTemp.get(0).getLongitude()), 14));

            }

        }
    }

    /**
     * true shows the sites tab and false shows the map tab. The selected tab's label gets the bold
     * face and the other gets the regular face. Both fonts are loaded from assets on every call.
     */
    public void setSelectedTab(boolean isFirst) {
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "font/" + getResources().getString(R.string.SF_Bold));

        Typeface typeface2 = Typeface.createFromAsset(getAssets(),
                "font/" + getResources().getString(R.string.SF_Pro_Display_Regular));
        if (isFirst) {
            ivHeader.setImageResource(R.drawable.bg_heritage_header);
            linSite.setVisibility(View.VISIBLE);
            linMap.setVisibility(View.GONE);
            viewSite.setVisibility(View.VISIBLE);
            viewMap.setVisibility(View.INVISIBLE);

            txtSite.setTypeface(typeface);
            txtMap.setTypeface(typeface2);

        } else {
            // The map tab uses a plain color resource as its header image.
            ivHeader.setImageResource(R.color.heritage_map_header);
            linSite.setVisibility(View.GONE);
            linMap.setVisibility(View.VISIBLE);
            viewSite.setVisibility(View.INVISIBLE);
            viewMap.setVisibility(View.VISIBLE);
            txtSite.setTypeface(typeface2);
            txtMap.setTypeface(typeface);

        }
    }

    /**
     * Markers are always redrawn first. There are three outcomes: a non-empty list gets a new
     * layout manager and a new adapter; an empty list outside search shows the no-results text; an
     * empty list during search hides both views, leaving a blank area while the user types.
     */
    public void setHeritageAdapter(boolean isFromSearch) {
        addMarker(arrayList);
        if (arrayList.size() != 0) {
            txtNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HeritagesActivity.this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new HeritageSiteListAdapter(HeritagesActivity.this, arrayList, new HeritageDetailsInterface() {
                @Override
                public void getHeritageDetailsInterface(HeritagesListResponse browseHeritages) {
                    // A row tap opens the details screen, passing the site id under the key "id".
                    Intent heritageDetailsActivity = new Intent(HeritagesActivity.this, HeritageDetailsActivity.class);
                    heritageDetailsActivity.putExtra("id", browseHeritages.getHeritageId());
                    startActivity(heritageDetailsActivity);
                }
            });

            recyclerView.setAdapter(adapter);

        } else if (!isFromSearch) {
            txtNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            txtNoData.setText(R.string.no_results_found);

        } else{
            txtNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * The keyword parameter is sent only for searches; a normal fetch sends an empty map.
     */
    private void getHeritagesList(boolean isSearch, String keyword) {

        HashMap<String, String> params = new HashMap<>();

        if (isSearch) {
            params.put("keyword", keyword);
        }

        HeritagesListService.getHeritagesListService(this, params, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String message) {

            }

            @Override
            public void onResponse(JSONArray response, String message) {
                Gson gson = new Gson();
                Type feedType = new TypeToken<ArrayList<HeritagesListResponse>>() {
                }.getType();
                // Gson builds a fresh list here. A search result also goes through
                // setHeritageAdapter(false), so an empty search result shows the no-results text.
                arrayList = gson.fromJson(response.toString(), feedType);
                setHeritageAdapter(false);
            }

            @Override
            public void onFailure(String error) {
                // Concatenating with "" turns a null error into the text "null" instead of
                // failing.
                Toast.makeText(HeritagesActivity.this, "" + error, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_heritage, menu);

        MenuItem itemOne = menu.findItem(R.id.action_find_location);
        // The span covers the whole title, index 0 to length, and colors the "Find near me" label.
        SpannableString spanString = new SpannableString("Find near me");
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#f5a623")), 0, spanString.length(), 0);
        itemOne.setTitle(spanString);

        // The find-near-me item is hidden until the search view expands.
        menu.findItem(R.id.action_find_location).setVisible(false);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryHint("Search for Heritage");


        // This fetches the same action view as searchView. Forcing it out of iconified mode keeps
        // the text field open instead of showing only an icon.
        SearchView searchView1 = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView1.setIconified(false);
        searchView1.setIconifiedByDefault(false);
        ImageView icon = (ImageView) searchView1.findViewById(R.id.search_mag_icon);
        icon.setImageResource(R.drawable.ic_search);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Utils.hideKeyboard(HeritagesActivity.this);
                // An empty submit only hides the keyboard.
                if (query.length() > 0) {
                    getHeritagesList(true, query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text empties the list and uses the search branch of
                // setHeritageAdapter, so no "no results" text appears.
                if (newText.length() == 0) {
                    arrayList = new ArrayList<>();
                    setHeritageAdapter(true);
                }
                return true;
            }
        });
        final MenuItem searchItem = menu.findItem(R.id.action_search);


        // Expanding hides every other item, clears the list and shows find-near-me. Collapsing
        // restores the other items, hides find-near-me and refetches the full list.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                setItemsVisibility(menu, searchItem, true);

                if (menu != null) {
                    menu.findItem(R.id.action_find_location).setVisible(false);
                }
                Utils.hideKeyboard(HeritagesActivity.this);
                getHeritagesList(false,"");
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                setItemsVisibility(menu, searchItem, false);
                Utils.printLog("printLog", "============onMenuItemActionExpand=============");
                arrayList = new ArrayList<>();
                setHeritageAdapter(true);
                if (menu != null) {
                    menu.findItem(R.id.action_find_location).setVisible(true);
                }
                return true;
            }

        });

        // The find-near-me item uses a custom action view, so the click handler is attached to its
        // ivDirection image instead of going through onOptionsItemSelected.
        View actionViewDirection = MenuItemCompat.getActionView(menu.findItem(R.id.action_find_location));
        ImageView ivDirection = actionViewDirection.findViewById(R.id.ivDirection);
        ivDirection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The map tab is shown and the markers are redrawn from the current list before
                // the permission request, so both happen whether or not access is granted.
                Utils.hideKeyboard(HeritagesActivity.this);
                addMarker(arrayList);
                setSelectedTab(false);

                if (gMap != null) {
                    askCompactPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionResult() {
                        @Override
                        public void permissionGranted() {
                            // The camera prefers currentLocation and falls back to lastLocation,
                            // at zoom 15. If neither field has been set yet, the camera stays
                            // where it is.
                            startLocation();
                            if (ActivityCompat.checkSelfPermission(HeritagesActivity.this,
                                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                    && ActivityCompat.checkSelfPermission(HeritagesActivity.this,
                                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                            gMap.setMyLocationEnabled(true);
                            if (currentLocation != null) {
                                gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 15.0f));
                            } else if (lastLocation != null) {
                                gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 15.0f));
                            }
                        }

                        @Override
                        public void permissionDenied() {
                            Utils.locationPermissionDenyDialog(HeritagesActivity.this);
                        }

                        @Override
                        public void permissionForeverDenied() {
                            Utils.locationPermissionDenyDialog(HeritagesActivity.this);
                        }
                    });
                }
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Renders the drawable at its intrinsic size into an ARGB bitmap. The drawable must report a
     * positive intrinsic width and height, or createBitmap throws.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Sets the visibility of every item except the one passed in. Items are compared by reference.
     */
    private void setItemsVisibility(Menu menu, MenuItem exception, boolean visible) {
        for (int i = 0; i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            if (item != exception) item.setVisible(visible);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each case falls through to the superclass call below, so this method always returns the
        // superclass result.
        switch (id) {
            case R.id.action_qr:
                startActivity(new Intent(this, QRCodeScanningActivity.class));

                break;

            case R.id.action_info:
                Utils.qrInfoDialog(this);
                break;

            // The Bluetooth check runs before the permission request. The beacon service and
            // screen start only when location access is granted.
            case R.id.action_beacon:
                Utils.verifyBluetooth(this);
                askCompactPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        Utils.getCurrentLocation(HeritagesActivity.this, new CurrentLocationInterface() {
                            @Override
                            public void getCurrentLocation(Location location) {

                            }
                        });
                        callBeaconRelatedTask();
                    }

                    @Override
                    public void permissionDenied() {
                        Utils.locationPermissionDenyDialog(HeritagesActivity.this);
                    }

                    @Override
                    public void permissionForeverDenied() {
                        Utils.locationPermissionDenyDialog(HeritagesActivity.this);
                    }
                });
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the detection service before opening the beacon screen.
     */
    private void callBeaconRelatedTask() {
        Intent serviceIntent = new Intent(HeritagesActivity.this, BeaconDetectService.class);
        startService(serviceIntent);
        Intent beaconIntent = new Intent(HeritagesActivity.this, BeaconDetection.class);
        startActivity(beaconIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.linTabMap:
                Utils.hideKeyboard(HeritagesActivity.this);
                // The location result is discarded. The marker redraw and tab switch below run
                // right after the request, whatever its outcome.
                askCompactPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        Utils.getCurrentLocation(HeritagesActivity.this, new CurrentLocationInterface() {
                            @Override
                            public void getCurrentLocation(Location location) {

                            }
                        });
                    }

                    @Override
                    public void permissionDenied() {
                        Utils.locationPermissionDenyDialog(HeritagesActivity.this);
                    }

                    @Override
                    public void permissionForeverDenied() {
                        Utils.locationPermissionDenyDialog(HeritagesActivity.this);
                    }
                });
                addMarker(arrayList);
                setSelectedTab(false);
                break;

            case R.id.linTabSite:
                Utils.hideKeyboard(HeritagesActivity.this);
                setSelectedTab(true);
                break;
        }
    }

    /**
     * Starts two lookups, one for the current fix and one for the last known fix; each callback
     * stores its result in its own field.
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
}
