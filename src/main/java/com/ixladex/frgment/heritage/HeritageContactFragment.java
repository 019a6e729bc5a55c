/*
 * Shows the contact tab for one heritage site: address, phone and name text, a phone icon that
 * places a call, and a map pinned at the site. onCreateView inflates the layout and passes it to
 * the inherited initializeFragment. The overrides initializeComponents and bindEvents each end by
 * calling the base version; the first finds the views and the second reads the
 * HeritagesGalleryResponse from the arguments, fills those views, wires the call icon and starts
 * loading the child map. bindEvents uses views that initializeComponents assigns, so it must run
 * after it. The call goes through askCompactPermission for CALL_PHONE, and onMapReady drops a
 * marker at the response's coordinates.
 */
package com.ixladex.frgment.heritage;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixladex.R;
import com.ixladex.frgment.BaseFragment;
import com.ixladex.model.HeritagesGalleryResponse;
import com.ixladex.util.Utils;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class HeritageContactFragment extends BaseFragment implements View.OnClickListener, OnMapReadyCallback {
    private TextView txtAddress;
    private TextView txtPhone;
    private ImageView ivPhone;
    private TextView txtName;
    private View rootView;
    private MapView mapView;
    private GoogleMap gMap;
    /**
     * Declared in this class, so it hides the inherited mContext that other BaseFragment
     * subclasses use. It is set to the activity in initializeComponents and read by addMarker.
     */
    private Context mContext;
    private LinearLayout linContact;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment for options-menu callbacks; this class overrides no menu method.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // On the first call the layout is inflated. If a view is left from an earlier call, it
            // is removed from its old parent first, and a fresh view is then inflated and
            // initialized either way.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_heritages_contact, container, false);
                super.initializeFragment(rootView, savedInstanceState);

            } else {
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                rootView = inflater.inflate(R.layout.fragment_heritages_contact, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            }
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View mFragmentView, Bundle savedInstanceState) {
        // The activity is captured here because addMarker needs it for resources later, inside the
        // map callback.
        mContext = getActivity();
        txtAddress = mFragmentView.findViewById(R.id.txtAddress);
        txtPhone = mFragmentView.findViewById(R.id.txtPhone);
        ivPhone = mFragmentView.findViewById(R.id.ivPhone);
        // In this layout the name view has the id edName.
        txtName = mFragmentView.findViewById(R.id.edName);
        linContact = mFragmentView.findViewById(R.id.linContact);
        super.initializeComponents(mFragmentView, savedInstanceState);
    }

    @Override
    public void bindEvents(View mFragmentView) {
        // The response has to arrive in the arguments under data, because every step below reads
        // it.
        if (getArguments() != null && getArguments().containsKey("data")) {
            heritagesGalleryResponse = (HeritagesGalleryResponse) getArguments().getSerializable("data");
        }
        txtAddress.setText(heritagesGalleryResponse.getAddress());
        txtPhone.setText(heritagesGalleryResponse.getPhone());
        txtName.setText(heritagesGalleryResponse.getHeritageName());
        // A null or empty phone hides the contact row.
        if (heritagesGalleryResponse.getPhone() != null) {
            if (heritagesGalleryResponse.getPhone().length() == 0) {
                linContact.setVisibility(View.GONE);
            }
        } else {
            linContact.setVisibility(View.GONE);
        }
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // askCompactPermission reports its result through PermissionResult. If granted,
                // the call is placed directly with ACTION_CALL. A plain denial does nothing. A
                // permanent denial opens this app's settings page and shows a toast.
                askCompactPermission(Manifest.permission.CALL_PHONE, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        if (heritagesGalleryResponse.getPhone() != null) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + heritagesGalleryResponse.getPhone()));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void permissionDenied() {

                    }

                    @Override
                    public void permissionForeverDenied() {
                        // ACTION_APPLICATION_DETAILS_SETTINGS with a package URI opens the system
                        // details page for this app, where the permission can be turned on by
                        // hand. Request code 101 is not checked anywhere in this class.
                        Intent intent = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package",
                                getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 101);
                        Toast.makeText(getActivity(), R.string.call_pemission_deny, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        // Finds the child map by id mapDialog. onMapReady runs once the map is ready and needs the
        // response assigned above.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapDialog);
        mapFragment.getMapAsync(this);
        super.bindEvents(mFragmentView);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        LatLng latLng1 = new LatLng(Utils.MAP_DEFAULT_LATITUDE, Utils.MAP_DEFAULT_LONGITUDE);
        gMap.moveCamera(CameraUpdateFactory.newLatLng(latLng1));
        // Without either location permission the my-location layer and zoom are skipped, but the
        // heritage marker is still placed.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            addMarker(heritagesGalleryResponse.getLatitude(), heritagesGalleryResponse.getLongitude());
            return;
        }
        // The early return above means at least one location permission is held here, which
        // setMyLocationEnabled needs.
        gMap.setMyLocationEnabled(true);
        gMap.getUiSettings().setMyLocationButtonEnabled(false);
        gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        gMap.animateCamera(CameraUpdateFactory.zoomIn());
        gMap.animateCamera(CameraUpdateFactory.zoomTo(20), 2000, null);
        // addMarker recentres on the site at zoom 15 right after the zoom animations are started.
        addMarker(heritagesGalleryResponse.getLatitude(), heritagesGalleryResponse.getLongitude());
    }

    public void addMarker(double lat, double lng) {
        // Loads the pin drawable through the mContext captured in initializeComponents; Utils then
        // turns it into a marker icon.
        BitmapDescriptor icon = Utils.getMarkerIconFromDrawable(mContext.getResources().getDrawable(R.drawable.ic_location_pin));
        if (gMap != null) {
            gMap.addMarker(new MarkerOptions().position(new LatLng(lat, lng)).icon(icon));
            gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15f));
        }

    }


    /**
     * Filled in bindEvents from the arguments; the call handler and onMapReady read it again
     * later.
     */
    private HeritagesGalleryResponse heritagesGalleryResponse = null;

    /**
     * These lifecycle overrides only call the base class, and onClick is empty because the phone
     * icon has its own listener.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }
}
