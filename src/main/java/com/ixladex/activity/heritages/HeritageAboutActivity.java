/*
 * Shows one heritage site's details. It reads the site id from the intent, asks for the call
 * permission, requests the map asynchronously and fetches the gallery response. setContentIntoView
 * fills the texts, the header image, the horizontal media strip and the phone number from that
 * response, then hands the coordinates to addMarker. addMarker and onMapReady share gMap and
 * siteLatLng, so the pin appears whichever of the two callbacks runs last. onClick uses the stored
 * phone number to call or dial.
 */
package com.ixladex.activity.heritages;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.EventDetailImageAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.HeritageInterface;
import com.ixladex.model.HeritagesGalleryResponse;
import com.ixladex.model.HeritagesListResponse;
import com.ixladex.model.MediaUrl;
import com.ixladex.services.HeritagesGalleryService;
import com.ixladex.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class HeritageAboutActivity extends BaseActivity implements View.OnClickListener , OnMapReadyCallback {
    private ArrayList<HeritagesListResponse> arrayList = new ArrayList<>();
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private String heritagesId;
    private ImageView ivHeader;
    private ImageView ivPlay;
    /**
     * Starts empty, so a tap on the call row does nothing until a response with a non-empty phone
     * arrives.
     */
    private String phoneNumber = "";
    private LinearLayout linCall,linLocate,linAddress;
    private TextView txtTitle, txtAddress, txtContent;
    private GoogleMap gMap;
    /**
     * Last position given to addMarker; onMapReady replays it when the response came first.
     */
    private LatLng siteLatLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_heritages_about);
        setContent();
    }

    private void setContent() {
        setToolbar(true, "");
        // Without the extra, heritagesId stays null and that null is still passed to
        // getHeritagesGallery.
        if (getIntent() != null && getIntent().hasExtra("heritagesId"))
            heritagesId = getIntent().getStringExtra("heritagesId");

        recyclerView = findViewById(R.id.recyclerView);
        ivHeader = findViewById(R.id.ivHeader);
        ivPlay = findViewById(R.id.ivPlay);
        linCall = findViewById(R.id.linCall);
        linLocate = findViewById(R.id.linLocate);
        txtTitle = findViewById(R.id.txtTitle);
        linAddress = findViewById(R.id.linAddress);
        txtAddress = findViewById(R.id.txtAddress);
        txtContent = findViewById(R.id.txtContent);

        // The callbacks ignore the outcome; onClick checks the grant itself each time through
        // checkSelfPermission.
        askCompactPermission(Manifest.permission.CALL_PHONE, new PermissionResult() {
            @Override
            public void permissionGranted() {

            }

            @Override
            public void permissionDenied() {

            }

            @Override
            public void permissionForeverDenied() {

            }
        });


        // The cast expects the mapDialog fragment in the layout to be a SupportMapFragment; if
        // findFragmentById returns null, getMapAsync throws.
        SupportMapFragment supportMapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.mapDialog);
        supportMapFragment.getMapAsync(this);

        // The map callback and this response arrive in either order. addMarker keeps the site
        // position while gMap is null, and onMapReady applies it once the map is ready.
        getHeritagesGallery(heritagesId);

        // onClick only handles linCall, so this is the only row given the listener.
        linCall.setOnClickListener(this);
    }

    /**
     * Expects non-null name, address, description, phone and media list, since each is read with
     * length() or size(). Empty strings keep the layout's own text.
     */
    public void setContentIntoView(HeritagesGalleryResponse response) {

        if (response.getHeritageName().length() != 0)
            txtTitle.setText(response.getHeritageName());

        if (response.getAddress().length() != 0)
            txtAddress.setText(response.getAddress());

        if (response.getDescription().length() != 0)
            txtContent.setText(response.getDescription());

        // The first media item fills the header, and a video item also shows the play overlay.
        // Both branches load the thumbnail URL, not the media URL.
        if (response.getMediaUrls().size() > 0) {
            if (response.getMediaUrls().get(0).getType().equalsIgnoreCase(Utils.MEDIA_TYPE_VIDEO)) {
                ivPlay.setVisibility(View.VISIBLE);
                Utils.loadImage(this, response.getMediaUrls().get(0).getThumbnailUrl(), ivHeader);
            } else {
                ivPlay.setVisibility(View.GONE);
                Utils.loadImage(this, response.getMediaUrls().get(0).getThumbnailUrl(), ivHeader);
            }
        }

        // An empty phone leaves phoneNumber as it was, "" on the first response, which keeps the
        // call button inert.
        if (response.getPhone().length() != 0)
            phoneNumber = response.getPhone();

        addMarker(response.getLatitude(),response.getLongitude());

        // The strip lists every media item. Tapping one repeats the header logic above for that
        // item.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        EventDetailImageAdapter adapter = new EventDetailImageAdapter(this, response.getMediaUrls(), new HeritageInterface() {
            @Override
            public void getSelectedHeritageData(MediaUrl mediaUrl) {
                if (mediaUrl.getType().equalsIgnoreCase(Utils.MEDIA_TYPE_VIDEO)) {
                    ivPlay.setVisibility(View.VISIBLE);
                    Utils.loadImage(HeritageAboutActivity.this, mediaUrl.getThumbnailUrl(), ivHeader);
                } else {
                    ivPlay.setVisibility(View.GONE);
                    Utils.loadImage(HeritageAboutActivity.this, mediaUrl.getThumbnailUrl(), ivHeader);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void getHeritagesGallery(String heritagesId) {
        // JSON object replies are parsed with Gson straight into the view. Array replies are
        // ignored, and failures only show a toast while the activity stays open.
        HeritagesGalleryService.getHeritagesGalleryService(this, heritagesId, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String urlMethod) {
                Gson gson = new Gson();
                HeritagesGalleryResponse response = gson.fromJson(jsonObject.toString(), HeritagesGalleryResponse.class);
                setContentIntoView(response);
            }

            @Override
            public void onResponse(JSONArray jsonArray, String urlMethod) {

            }

            @Override
            public void onFailure(String errorMsg) {
                // Concatenating with "" turns a null message into the text "null" instead of
                // throwing.
                Toast.makeText(HeritageAboutActivity.this, "" + errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linCall:
                // ACTION_CALL places the call with no confirmation screen and depends on the
                // CALL_PHONE permission asked for in setContent. Without it, the dialer opens.
                if (phoneNumber.length() > 0) {
                    Intent intent = new Intent(ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                    // For example, phoneNumber 5551234 becomes the URI tel:5551234.
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;

        // The camera starts on the app's default coordinates so the map shows something before the
        // site position is known.
        LatLng latLng = new LatLng(Utils.MAP_DEFAULT_LATITUDE, Utils.MAP_DEFAULT_LONGITUDE);
        gMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        // addMarker reassigns siteLatLng to the same value here and now draws the pin because gMap
        // is set.
        if (siteLatLng != null)
            addMarker(siteLatLng.latitude, siteLatLng.longitude);
        // Returns only when neither fine nor coarse location is granted; one of the two is enough.
        // An early return also skips the two UI settings below.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        gMap.setMyLocationEnabled(true);
        gMap.getUiSettings().setMyLocationButtonEnabled(false);
        gMap.getUiSettings().setMapToolbarEnabled(false);

    }

    /**
     * Places the site pin and centres on it at zoom 12. Before onMapReady has stored gMap, it only
     * keeps the position for onMapReady to apply.
     */
    public void addMarker(double latitude, double longitude) {
        // Stored before the null check so that onMapReady can replay it later.
        siteLatLng = new LatLng(latitude, longitude);
        //Add Marker to the Map
        BitmapDescriptor bitmapDescriptor = Utils.getMarkerIconFromDrawable(getResources().
                getDrawable(R.drawable.ic_location_pin));
        if (gMap != null) {
            gMap.addMarker(new MarkerOptions()
                    .position(new LatLng(latitude, longitude))
                    .icon(bitmapDescriptor));
            // Zoom 12 on the site replaces the default camera set in onMapReady.
            gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 12.0f));
        }
    }
}
