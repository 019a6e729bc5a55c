/*
 * Shows the about tab for one heritage site: its name, address and description, a call row, and a
 * map with a pin at the site. setContent takes the HeritagesGalleryResponse from the fragment
 * arguments under data, binds the views, fills them through setContentIntoView, and then asks the
 * child SupportMapFragment for its map. The call row dials the phone number that
 * setContentIntoView keeps, and onMapReady places the marker from the same response. The response
 * must therefore be set before either of them runs.
 */
package com.ixladex.frgment.heritage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixladex.R;
import com.ixladex.frgment.BaseFragment;
import com.ixladex.model.HeritagesGalleryResponse;
import com.ixladex.model.HeritagesListResponse;
import com.ixladex.util.Utils;

import java.util.ArrayList;

public class HeritageAboutFragment extends BaseFragment implements View.OnClickListener, OnMapReadyCallback {
    private View rootView;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private ImageView ivHeader, ivPlay;
    private LinearLayout linCall, linLocate;
    private TextView txtTitle, txtAddress, txtContent;
    private ArrayList<HeritagesListResponse> arrayList = new ArrayList<>();
    private String heritagesId;
    private LinearLayout linAddress;
    /**
     * Null until onMapReady runs; addMarker adds nothing while it is null.
     */
    private GoogleMap gMap;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_heritages_about, container, false);
        setContent();
        return rootView;
    }

    private void setContent() {
        // The arguments are expected to carry the response under data, because setContentIntoView
        // and onMapReady both read from it.
        if (getArguments() != null && getArguments().containsKey("data")) {
            heritagesGalleryResponse = (HeritagesGalleryResponse) getArguments().getSerializable("data");
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        ivHeader = (ImageView) rootView.findViewById(R.id.ivHeader);
        ivPlay = (ImageView) rootView.findViewById(R.id.ivPlay);
        linCall = (LinearLayout) rootView.findViewById(R.id.linCall);
        linLocate = (LinearLayout) rootView.findViewById(R.id.linLocate);
        txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
        linAddress = (LinearLayout) rootView.findViewById(R.id.linAddress);
        txtAddress = (TextView) rootView.findViewById(R.id.txtAddress);
        txtContent = (TextView) rootView.findViewById(R.id.txtContent);
        setContentIntoView(heritagesGalleryResponse);
        // The map is a child fragment with id mapDialog inside this layout, so it is found through
        // the child fragment manager. getMapAsync calls onMapReady later, on the main thread.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapDialog);
        mapFragment.getMapAsync(this);
        // Only the call row is routed to onClick.
        linCall.setOnClickListener(this);
    }

    /**
     * Each value is copied only when it is non-empty, so an empty field leaves the text from the
     * layout in place. An empty phone leaves phoneNumber at its empty default, and the call row
     * then does nothing.
     */
    public void setContentIntoView(HeritagesGalleryResponse heritagesGalleryResponse) {

        if (heritagesGalleryResponse.getHeritageName().length() != 0) {
            txtTitle.setText(heritagesGalleryResponse.getHeritageName());
        }
        if (heritagesGalleryResponse.getAddress().length() != 0) {
            txtAddress.setText(heritagesGalleryResponse.getAddress());
        }
        if (heritagesGalleryResponse.getDescription() != null && heritagesGalleryResponse.getDescription().length() != 0) {
            txtContent.setText(heritagesGalleryResponse.getDescription());
        }

        if (heritagesGalleryResponse.getPhone().length() != 0) {
            phoneNumber = heritagesGalleryResponse.getPhone();
        }
    }

    /**
     * An empty string means no number; onClick dials only when this is non-empty.
     */
    private String phoneNumber = "";
    /**
     * Assigned in setContent from the arguments; onMapReady reads the marker position from it.
     */
    HeritagesGalleryResponse heritagesGalleryResponse = null;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linCall:
                // With an empty number the tap has no effect.
                if (phoneNumber.length() > 0) {
                    // With the call permission ACTION_CALL places the call directly; without it the dialer opens.
                    Intent intent = new Intent(ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        // The camera first moves to the default coordinates from Utils; addMarker later recentres
        // it on the site.
        LatLng latLng1 = new LatLng(Utils.MAP_DEFAULT_LATITUDE, Utils.MAP_DEFAULT_LONGITUDE);
        gMap.moveCamera(CameraUpdateFactory.newLatLng(latLng1));
        // Without either location permission the map gets no my-location layer or zoom
        // animation, but the heritage marker is still placed.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            addMarker(heritagesGalleryResponse.getLatitude(), heritagesGalleryResponse.getLongitude());
            return;
        }
        // This point is reached only with at least one location permission, which
        // setMyLocationEnabled requires. The built-in my-location button is hidden while the
        // location dot is shown.
        gMap.setMyLocationEnabled(true);
        gMap.getUiSettings().setMyLocationButtonEnabled(false);
        gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        gMap.animateCamera(CameraUpdateFactory.zoomIn());
        // addMarker moves the camera to the site at zoom 15 right after these two animations are
        // started.
        gMap.animateCamera(CameraUpdateFactory.zoomTo(20), 2000, null);
        addMarker(heritagesGalleryResponse.getLatitude(), heritagesGalleryResponse.getLongitude());
    }

    public void addMarker(double lat, double lng) {
        // The drawable is converted to a marker icon before gMap is checked, so getActivity must
        // be non-null here even when no marker is added.
        BitmapDescriptor icon = Utils.getMarkerIconFromDrawable(getActivity().getResources().getDrawable(R.drawable.ic_location_pin));
        if (gMap != null) {
            gMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).icon(icon));
            // Each call adds another marker and centres the camera on it at zoom 15; earlier
            // markers stay on the map.
            gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15f));
        }

    }

}
