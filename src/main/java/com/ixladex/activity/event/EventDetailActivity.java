/*
 * Shows one event, fetched by the "id" extra: a media header with a thumbnail strip, title, date
 * range, time, address, description and a map pin, plus buttons to play a video, add the event to
 * the device calendar or open directions. setContent reads the id and calls getEventDetail. On
 * success the JSON is parsed into eventDetailResponse, setViewContent fills the views and asks for
 * the map, and addMarker places the pin. The fetch and the map can finish in either order, so
 * addMarker is called from both the response and onMapReady and only draws once gMap is set.
 * Tapping the pin opens an info window holding a ToiletMakerPinFragment; getInstance and hidePopup
 * let other code reach the current screen and close that window.
 */
package com.ixladex.activity.event;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appolica.interactiveinfowindow.InfoWindow;
import com.appolica.interactiveinfowindow.InfoWindowManager;
import com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.EventDetailImageAdapter;
import com.ixladex.frgment.toilet.ToiletMakerPinFragment;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.HeritageInterface;
import com.ixladex.model.EventDetailResponse;
import com.ixladex.model.MediaUrl;
import com.ixladex.model.PublicToiletItemResponse;
import com.ixladex.services.EventDetailService;
import com.ixladex.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventDetailActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener, GoogleMap.OnMarkerClickListener {

    /**
     * Horizontal strip of the event's media items; tapping one changes the header.
     */
    private RecyclerView recyclerView;
    /**
     * Holds the most recently created instance until that instance is destroyed. It is assigned in
     * setContent and returned by getInstance.
     */
    public static EventDetailActivity eventDetailActivity;
    private ImageView ivHeader, ivPlay;
    private TextView txtTitle, txtDate, txtTime;
    private LinearLayout linDate, linTime;
    private TextView txtContent, txtAddress;
    private LinearLayout linCalender;
    private ImageView ivDirection;
    private InfoWindowManager infoWindowManager;
    private GoogleMap gMap;
    private String id;
    /**
     * URL of the media item now shown in the header, passed to the player when ivPlay is tapped.
     * Until data arrives it holds the empty string.
     */
    private String selectedVideoUrl = "";
    private MapInfoWindowFragment map;
    private InfoWindow infoWindow;
    /**
     * Root view of the map fragment, searched to reach the my-location button.
     */
    View mapView;
    /**
     * Null until the detail fetch succeeds. onClick and onMapReady check for null before using it,
     * and addMarker sets it as the marker tag.
     */
    private EventDetailResponse eventDetailResponse;

    /**
     * Returns null before any instance has run setContent, and again after the stored instance is
     * destroyed.
     */
    public static EventDetailActivity getInstance() {
        return eventDetailActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        setContent();

    }

    @Override
    protected void onDestroy() {
        // Clears the reference only when it points at this instance, so destroying an older screen
        // after a newer one has opened keeps the newer reference.
        if (eventDetailActivity == this) {
            eventDetailActivity = null;
        }
        super.onDestroy();
    }

    private void setContent() {
        if (getIntent() != null) {
            // Stays null when the extra is missing, and is passed to the service as it is.
            id = getIntent().getStringExtra("id");
        }
        setToolbar(true, "");
        eventDetailActivity = this;
        recyclerView = findViewById(R.id.recyclerView);
        ivHeader = findViewById(R.id.ivHeader);
        ivPlay = findViewById(R.id.ivPlay);
        txtTitle = findViewById(R.id.txtTitle);
        txtDate = findViewById(R.id.txtDate);
        txtTime = findViewById(R.id.txtTime);
        linDate = findViewById(R.id.linDate);
        linTime = findViewById(R.id.linTime);
        txtContent = findViewById(R.id.txtContent);
        linCalender = findViewById(R.id.linCalender);
        txtAddress = findViewById(R.id.txtAddress);
        ivDirection = findViewById(R.id.ivDirection);
        // The calendar row is shown only when the "com.android.calendar" package is present on the
        // device.
        if (!isPackageInstalled("com.android.calendar", getApplicationContext())) {
            linCalender.setVisibility(View.GONE);
        } else {
            linCalender.setVisibility(View.VISIBLE);
        }
        getEventDetail(id);
        ivPlay.setOnClickListener(this);
        linCalender.setOnClickListener(this);
        ivDirection.setOnClickListener(this);
    }

    /**
     * Takes the first media item as the header. A video item shows the play button; both kinds
     * load the item's thumbnail URL into the header. With no media the default header drawable is
     * used and selectedVideoUrl keeps its earlier value.
     */
    public void setViewContent(EventDetailResponse eventDetailResponse) {
        if (eventDetailResponse.getMediaUrls().size() > 0) {
            selectedVideoUrl = eventDetailResponse.getMediaUrls().get(0).getUrl();
            if (eventDetailResponse.getMediaUrls().get(0).getType().equalsIgnoreCase(Utils.MEDIA_TYPE_VIDEO)) {
                ivPlay.setVisibility(View.VISIBLE);
                Utils.loadImage(EventDetailActivity.this, eventDetailResponse.getMediaUrls().get(0).getThumbnailUrl(), ivHeader);
            } else {
                ivPlay.setVisibility(View.GONE);
                Utils.loadImage(EventDetailActivity.this, eventDetailResponse.getMediaUrls().get(0).getThumbnailUrl(), ivHeader);
            }
        } else {
            ivHeader.setImageResource(R.drawable.bg_event_header);

        }
        LinearLayoutManager HorizontalLayout = new LinearLayoutManager(EventDetailActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(HorizontalLayout);
        // Tapping a strip item applies the same header and play-button rules as the first item
        // above, and makes that item's URL the one to play.
        EventDetailImageAdapter eventDetailImageAdapter = new EventDetailImageAdapter(EventDetailActivity.this, eventDetailResponse.getMediaUrls(), new HeritageInterface() {
            @Override
            public void getSelectedHeritageData(MediaUrl mediaUrl) {
                selectedVideoUrl = mediaUrl.getUrl();
                if (mediaUrl.getType().equalsIgnoreCase(Utils.MEDIA_TYPE_VIDEO)) {
                    ivPlay.setVisibility(View.VISIBLE);
                    Utils.loadImage(EventDetailActivity.this, mediaUrl.getThumbnailUrl(), ivHeader);
                } else {
                    ivPlay.setVisibility(View.GONE);
                    Utils.loadImage(EventDetailActivity.this, mediaUrl.getThumbnailUrl(), ivHeader);
                }
            }
        });
        recyclerView.setAdapter(eventDetailImageAdapter);
        // A null or empty name leaves the title as the layout set it; the address and description
        // checks below work the same way.
        if (eventDetailResponse.getName() != null && eventDetailResponse.getName().length() != 0) {
            txtTitle.setText(eventDetailResponse.getName());
        }
        // Dates arrive as yyyy/MM/dd and are shown as dd MMM yyyy. One date shows alone; for three
        // dates the first and third are joined with " - " and the middle one is not shown. An
        // empty list hides the row, and a null list leaves its visibility untouched.
        if (eventDetailResponse.getDates() != null) {
            String date = "";
            if (eventDetailResponse.getDates().size() != 0) {
                if (eventDetailResponse.getDates().size() > 1) {
                    date = "" + Utils.changeDateFormat(eventDetailResponse.getDates().get(0), "yyyy/MM/dd", "dd MMM yyyy") + " - " + Utils.changeDateFormat(eventDetailResponse.getDates().get(eventDetailResponse.getDates().size() - 1), "yyyy/MM/dd", "dd MMM yyyy");
                } else {
                    date = "" + Utils.changeDateFormat(eventDetailResponse.getDates().get(0), "yyyy/MM/dd", "dd MMM yyyy");
                }
            }

            if (date.length() != 0) {
                linDate.setVisibility(View.VISIBLE);
                txtDate.setText(date);
            } else {
                linDate.setVisibility(View.GONE);
            }
        }
        if (eventDetailResponse.getAddress() != null && eventDetailResponse.getAddress().length() != 0) {
            txtAddress.setText(eventDetailResponse.getAddress());
        }
        // The time row is shown only when both ends are non-empty. If either end is null the row
        // keeps its current visibility. getTime() itself is not null-checked.
        if (eventDetailResponse.getTime().getFrom() != null && eventDetailResponse.getTime().getTo() != null) {
            if (eventDetailResponse.getTime().getFrom().length() != 0 && eventDetailResponse.getTime().getTo().length() != 0) {

                linTime.setVisibility(View.VISIBLE);
                txtTime.setText(eventDetailResponse.getTime().getFrom() + " - " + eventDetailResponse.getTime().getTo());
            } else {
                linTime.setVisibility(View.GONE);
            }
        }

        // The fragment must be in this layout, since its info window manager is used at once and
        // is also needed later in onMapReady and onMarkerClick.
        map = (MapInfoWindowFragment) getSupportFragmentManager().findFragmentById(R.id.mapDialog);
        infoWindowManager = map.infoWindowManager();
        mapView = map.getView();
        // Moves the my-location button of the map to the bottom right corner
        View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlp.setMargins(0, 0, 30, 30);
        // Each call to setViewContent requests the map again; onMapReady then adds the marker if
        // the detail has already arrived.
        map.getMapAsync(this);
        infoWindowManager.setHideOnFling(true);

        if (eventDetailResponse.getDescription() != null && eventDetailResponse.getDescription().length() != 0) {
            txtContent.setText((eventDetailResponse.getDescription()));
        }
    }

    /**
     * On success, parses the object response into the field, fills the views and adds the marker;
     * the marker step does nothing if the map is not ready yet. On failure the screen finishes and
     * the message is shown as a toast.
     */
    private void getEventDetail(String id) {
        EventDetailService.getEventDetailService(this, id, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String isAdded) {

                Gson gson = new Gson();
                eventDetailResponse = gson.fromJson(response.toString(), EventDetailResponse.class);
                setViewContent(eventDetailResponse);
                addMarker(eventDetailResponse.getLatitude(), eventDetailResponse.getLongitude());
            }

            @Override
            public void onFailure(String message) {
                finish();
                Toast.makeText(EventDetailActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(JSONArray response, String status) {
            }
        });
    }


    /**
     * Centers on the default coordinates first. When the detail has already arrived, addMarker
     * then moves the camera to the event and zooms in. The info window manager has to receive the
     * map before marker clicks can show windows.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        gMap = googleMap;
        LatLng latLng = new LatLng(Utils.MAP_DEFAULT_LATITUDE, Utils.MAP_DEFAULT_LONGITUDE);
        gMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        if (eventDetailResponse != null) {
            addMarker(eventDetailResponse.getLatitude(), eventDetailResponse.getLongitude());
        }
        infoWindowManager.onMapReady(gMap);
        gMap.setOnMarkerClickListener(this);
        // Without either location permission, the method stops here and the my-location layer is
        // not enabled.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        gMap.setMyLocationEnabled(true);
        UiSettings mapSetting = gMap.getUiSettings();
        mapSetting.setMyLocationButtonEnabled(true);
    }

    /**
     * Clears the map first so there is only ever one pin, and tags it with the current detail so
     * that onMarkerClick can read its coordinates. Zoom level 15 frames the pin closely. While
     * gMap is still null nothing is drawn, and onMapReady makes the call again.
     */
    public void addMarker(double lat, double lang) {
        Utils.printLog("addMarker", "latitude" + lat);
        Utils.printLog("addMarker", "longitude" + lang);
        BitmapDescriptor bitmapDescriptor = Utils.getMarkerIconFromDrawable(this.getResources().getDrawable(R.drawable.ic_location_pin));
        if (gMap != null) {
            gMap.clear();
            Utils.printLog("addMarker", " not nulll atitude" + lat);
            Utils.printLog("addMarker", " not null longitude" + lang);
            Marker m = gMap.addMarker(new MarkerOptions().position(new LatLng(lat, lang)).icon(bitmapDescriptor));
            m.setTag(eventDetailResponse);
            gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lang), 15));
        }
    }

    /**
     * For dates [d1, d2, d3] with times "06:30 PM" to "09:00 PM", the range runs from "d1 06:30
     * PM" to "d3 09:00 PM". With no dates a toast is shown and nothing is opened.
     */
    public void addEventToCalender(EventDetailResponse eventDetailResponse) {
        String startTime = "", endTime = "";
        if (eventDetailResponse.getDates().size() > 0) {
            if (eventDetailResponse.getDates().size() == 1) {
                // With one date, the event runs from that date's start time to its end time. With
                // several dates, the range runs from the first date's start time to the last
                // date's end time.
                startTime = eventDetailResponse.getDates().get(0) + " " + eventDetailResponse.getTime().getFrom();
                endTime = eventDetailResponse.getDates().get(0) + " " + eventDetailResponse.getTime().getTo();
            } else {
                startTime = eventDetailResponse.getDates().get(0) + " " + eventDetailResponse.getTime().getFrom();
                endTime = eventDetailResponse.getDates().get(eventDetailResponse.getDates().size() - 1) + " " + eventDetailResponse.getTime().getTo();
            }
        } else {
            Toast.makeText(this, "Event not Schedule.", Toast.LENGTH_LONG).show();
            return;
        }
        // Expects a 12-hour time with a marker, e.g. "<date> 06:30 PM". If parsing fails, no
        // calendar entry is created.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm a", Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(startTime));
        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(this, "Event not Schedule.", Toast.LENGTH_LONG).show();
            return;
        }
        // The strings are parsed in the device's default time zone, so the milliseconds follow the
        // local clock.
        long startMillis = cal.getTimeInMillis();
        Calendar cal1 = Calendar.getInstance();
        try {
            cal1.setTime(sdf.parse(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(this, "Event not Schedule.", Toast.LENGTH_LONG).show();
            return;
        }
        long endMIllis = cal1.getTimeInMillis();
        try {
            // Opens the calendar's insert screen prefilled with the name, description, address and
            // range, marked as an all-day event. Any exception thrown while building or starting
            // the intent is caught and printed.
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.Events.TITLE, eventDetailResponse.getName());
            intent.putExtra(CalendarContract.Events.DESCRIPTION, eventDetailResponse.getDescription());
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, eventDetailResponse.getAddress());
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis);
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMIllis);
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether package info for the given name can be read; a NameNotFoundException means
     * it is not installed.
     */
    public static boolean isPackageInstalled(String id, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(id, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }


    /**
     * The play button passes selectedVideoUrl and a header drawable id as the "url" and
     * "resourceId" extras that EventPlayVideoActivity reads. The calendar and directions buttons
     * do nothing until the detail has loaded.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPlay:
                startActivity(new Intent(EventDetailActivity.this, EventPlayVideoActivity.class).putExtra("url", selectedVideoUrl).putExtra("resourceId", R.drawable.ic_v_safal_header));
                break;
            case R.id.linCalender:
                if (eventDetailResponse != null)
                    addEventToCalender(eventDetailResponse);
                break;
            case R.id.ivDirection:
                if (eventDetailResponse != null)
                    Utils.openMapDirection(EventDetailActivity.this, eventDetailResponse.getLatitude(), eventDetailResponse.getLongitude());
                break;
        }
    }

    /**
     * Pixel offsets from resources place the info window relative to the pin. The coordinates come
     * from the tag set in addMarker and are copied into a PublicToiletItemResponse, which the
     * fragment receives under "data" together with "isFromEvent" set to true. Returning true
     * consumes the click, so the map's own default marker behavior does not run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        int offsetX =
                (int) getResources().getDimension(R.dimen.marker_offset_x);
        int offsetY =
                (int) getResources().getDimension(R.dimen.marker_offset_y);
        InfoWindow.MarkerSpecification markerSpec =
                new InfoWindow.MarkerSpecification(offsetX, offsetY);
        EventDetailResponse response = (EventDetailResponse) marker.getTag();
        PublicToiletItemResponse toiletItemResponse = new PublicToiletItemResponse();
        toiletItemResponse.setLatitude(response.getLatitude());
        toiletItemResponse.setLongitude(response.getLongitude());
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", toiletItemResponse);
        bundle.putSerializable("isFromEvent", true);
        ToiletMakerPinFragment fragment = new ToiletMakerPinFragment();
        fragment.setArguments(bundle);
        infoWindow = new InfoWindow(new LatLng(response.getLatitude(), response.getLongitude()), markerSpec, fragment);
        if (infoWindow != null)
            infoWindowManager.toggle(infoWindow, true);
        return true;
    }

    /**
     * Closes the info window opened by the last marker click; before any click infoWindow is null
     * and nothing happens.
     */
    public void hidePopup() {
        if (infoWindow != null)
            infoWindowManager.toggle(infoWindow, false);
    }
}
