/*
 * Shows happiness posts from the server as map markers whose icons are loaded as images, and opens
 * an interactive info window with a post's details when its marker is tapped. bindEvents calls
 * setContent, which starts location lookups, moves the my-location button, asks for the map
 * asynchronously and fires the network request. The response and onMapReady can arrive in either
 * order, so pendingMarkers holds the list until both exist. A static reference, set in
 * initializeComponents and cleared in onDetach, lets outside code reach hidePopup and addMarker.
 * The camera centres on the current fix, else the last known fix, else a default coordinate.
 */
package com.ixladex.frgment.sharehappiness;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.appolica.interactiveinfowindow.InfoWindow;
import com.appolica.interactiveinfowindow.InfoWindowManager;
import com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.ixladex.R;
import com.ixladex.frgment.BaseFragment;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.CurrentLocationInterface;
import com.ixladex.model.HappinessMapResponse;
import com.ixladex.services.HappinessMapService;
import com.ixladex.util.PicassoMarkerRounded;
import com.ixladex.util.RequestPermissionHandler;
import com.ixladex.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareHappinessMapFragment extends BaseFragment implements View.OnClickListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    private View rootView;
    private Context mContext;
    /**
     * Null until onMapReady; addMarker tests it to decide whether to draw now or defer the list.
     */
    private GoogleMap gMap;
    private InfoWindowManager infoWindowManager;
    private MapInfoWindowFragment map;
    /**
     * The window opened by the latest marker tap, which hidePopup closes; null until the first
     * tap.
     */
    private InfoWindow infoWindow;
    private RequestPermissionHandler mRequestPermissionHandler;
    /**
     * Both fixes are filled asynchronously by startLocation callbacks and may still be null when
     * the camera moves, hence the fallbacks in getLatitude and getLongitude.
     */
    private Location currentLocation;
    private Location lastLocation;
    private View mapView;
    public static ShareHappinessMapFragment shareHappinessMapFragment;
    /**
     * Keeps image targets strongly reachable while their loads run, since Picasso holds Target
     * objects only weakly; emptied whenever the markers are redrawn.
     */
    private final ArrayList<PicassoMarkerRounded> markerTargets = new ArrayList<>();
    /**
     * Only the most recent list received before the map was ready; onMapReady draws it and sets
     * this back to null.
     */
    private ArrayList<HappinessMapResponse> pendingMarkers;

    /**
     * Returns the most recently initialized instance, or null until initializeComponents has run
     * at least once, and again once that instance detaches.
     */
    public static ShareHappinessMapFragment getInstance() {
        return shareHappinessMapFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_happiness_map, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            } else {
                // Either way a fresh layout is inflated and initializeFragment runs again; the old
                // view is detached first so it does not stay inside its previous parent.
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }

                rootView = inflater.inflate(R.layout.fragment_happiness_map, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            }
        } catch (InflateException e) {
            // On an inflation failure the previous rootView is returned unchanged, which is null
            // on the first call.
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {
        super.initializeComponents(view, savedInstanceState);
        // The host activity, later used as the Picasso context in addMarker.
        mContext = getActivity();
        mRequestPermissionHandler = new RequestPermissionHandler();
        shareHappinessMapFragment = this;
    }

    @Override
    public void bindEvents(View view) {
        super.bindEvents(view);
        // setContent looks up the child map fragment by id, so it depends on the layout already
        // being inflated.
        setContent();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Clears every marker before adding, so an empty list leaves the map empty. If the map is not
     * ready yet, the list is kept and added once the map is ready.
     */
    public void addMarker(ArrayList<HappinessMapResponse> happinessMapResponseArrayList) {
        if (gMap != null) {
            // Clears the map and the old image targets so a repeat call replaces markers instead
            // of stacking them.
            gMap.clear();
            markerTargets.clear();
            if (happinessMapResponseArrayList.size() > 0) {
                Marker marker;
                for (HappinessMapResponse happinessMapResponse : happinessMapResponseArrayList) {
                    // Coordinates arrive as strings; a null or non-numeric value throws here and
                    // stops the loop, leaving the markers added so far.
                    MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(
                            Double.parseDouble(happinessMapResponse.getLatitude()), Double.parseDouble(happinessMapResponse.getLongitude())));
                    marker = gMap.addMarker(markerOptions);
                    // The tag carries the record back to onMarkerClick.
                    marker.setTag(happinessMapResponse);
                    PicassoMarkerRounded picassoMarkerRounded = new PicassoMarkerRounded(getActivity(), marker);
                    markerTargets.add(picassoMarkerRounded);
                    // The URL is the category base URL plus the photo name, and the bitmap is
                    // resized to 54 by 54 before it reaches the target built around this marker.
                    Picasso.with(mContext)
                            .load(Utils.HAPPINESS_IMAGE_CAT_BASE_URL + happinessMapResponse.getPhoto()).resize(54, 54).into(picassoMarkerRounded);
                }
            }
        } else {
            pendingMarkers = happinessMapResponseArrayList;
            Utils.printLog("gMap null", "=======");
        }
    }

    public void hidePopup() {
        // Does nothing before the first marker tap.
        if (infoWindow != null)
            infoWindowManager.toggle(infoWindow, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results on so the handler can call the listener given to it in onMapReady.
        mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setContent() {
        // Started early so a fix may already be known when onMapReady centres the camera.
        startLocation();
        map = (MapInfoWindowFragment) getChildFragmentManager().findFragmentById(R.id.map1);
        infoWindowManager = map.infoWindowManager();
        mapView = map.getView();
        // Move the map's my-location button to the bottom right
        View view = (View) mapView.findViewById(Integer.parseInt("1")).getParent();
        View locationButton = view.findViewById(Integer.parseInt("2"));

        // The cast assumes the button sits in a RelativeLayout; clearing the top rule, adding the
        // bottom rule and a 30 px right and bottom margin moves it to the bottom right corner.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlp.setMargins(0, 0, 30, 30);

        map.getMapAsync(this);
        // Flinging the map closes an open info window.
        infoWindowManager.setHideOnFling(true);

        // The response may arrive before onMapReady. In that case addMarker keeps the list and the
        // markers are added once the map is ready.
        getHappinessMap();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        // Zoom 14 on the best coordinate known at this moment, often the default before permission
        // is granted.
        gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(getLatitude(),
                getLongitude()), 14F));

        mRequestPermissionHandler.requestPermission(getActivity(), new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, 123, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
                // Lookups restart now that permission exists; the camera uses whatever fix is
                // present at once, since the callbacks are asynchronous.
                startLocation();
                gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(getLatitude(),
                        getLongitude()), 14F));
                // setMyLocationEnabled needs one of the location permissions, so the layer stays
                // off unless at least one is held.
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                gMap.setMyLocationEnabled(true);
                gMap.getUiSettings().setMyLocationButtonEnabled(true);
            }

            @Override
            public void onFailed() {
                Toast.makeText(getActivity(), "Request permission failed", Toast.LENGTH_SHORT).show();
            }
        });

        // The button is shown only while the my-location layer is on, so before permission this
        // has no visible effect.
        gMap.getUiSettings().setMyLocationButtonEnabled(true);
        // The info window manager needs the map to place windows over markers.
        infoWindowManager.onMapReady(gMap);
        gMap.setOnMarkerClickListener(this);
        if (pendingMarkers != null) {
            // The field is emptied before addMarker, which now draws at once because gMap is set.
            ArrayList<HappinessMapResponse> markers = pendingMarkers;
            pendingMarkers = null;
            addMarker(markers);
        }
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        // Dimension values are truncated to whole pixels and set where the window sits relative to
        // its marker.
        int markerOffSetX = (int) getResources().getDimension(R.dimen.marker_offset_x);
        int markerOffSetY = (int) getResources().getDimension(R.dimen.marker_offset_y);

        InfoWindow.MarkerSpecification markerSpec = new InfoWindow.MarkerSpecification(markerOffSetX, markerOffSetY);
        HappinessMapResponse happinessMapResponse = (HappinessMapResponse) marker.getTag();

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", happinessMapResponse);
        HappinessMakerPinFragment happinessMarkerPopFragment = new HappinessMakerPinFragment();
        happinessMarkerPopFragment.setArguments(bundle);
        // A new popup fragment is built per tap and replaces the stored window, so hidePopup
        // always closes the latest one.
        InfoWindow infoWindow1 = new InfoWindow(new LatLng(Double.parseDouble(happinessMapResponse.getLatitude()),
                Double.parseDouble(happinessMapResponse.getLongitude())), markerSpec, happinessMarkerPopFragment);

        infoWindow = infoWindow1;

        if (infoWindow1 != null)
            infoWindowManager.toggle(infoWindow1, true);

        // Returning true consumes the tap, skipping the map's default camera move and built-in
        // info window.
        return true;
    }

    private void getHappinessMap() {
        HashMap<String, String> param = new HashMap<>();
        // The request is sent with an empty parameter map.
        HappinessMapService.getHappinessMapService(getActivity(), param, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String responseFlag) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type so Gson builds HappinessMapResponse
                // objects, not untyped maps.
                Type listType = new TypeToken<ArrayList<HappinessMapResponse>>() {
                }.getType();
                ArrayList<HappinessMapResponse> happinessMapResponses = gson.fromJson(jsonArray.toString(), listType);
                addMarker(happinessMapResponses);
            }

            @Override
            public void onResponse(JSONObject jsonObject, String responseFlag) {

            }

            @Override
            public void onFailure(String error) {
                // The fragment may have detached before the failure arrives, so no Toast is shown
                // without an activity.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears only when the reference still points here, so a newer instance that replaced it
        // is kept.
        if (shareHappinessMapFragment == this)
            shareHappinessMapFragment = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void startLocation() {
        // Each callback overwrites its field, so a later result replaces an earlier one.
        Utils.getCurrentLocation(getActivity(), new CurrentLocationInterface() {
            @Override
            public void getCurrentLocation(Location location) {
                currentLocation = location;
            }
        });
        Utils.getLastLocation(getActivity(), new CurrentLocationInterface() {
            @Override
            public void getCurrentLocation(Location location) {
                lastLocation = location;
            }
        });
    }

    private double getLatitude() {
        if (currentLocation != null)
            return currentLocation.getLatitude();
        else if (lastLocation != null)
            return lastLocation.getLatitude();
        else
            return Utils.MAP_DEFAULT_LATITUDE;
    }

    private double getLongitude() {
        if (currentLocation != null)
            return currentLocation.getLongitude();
        else if (lastLocation != null)
            return lastLocation.getLongitude();
        else return Utils.MAP_DEFAULT_LONGITUDE;
    }
}
