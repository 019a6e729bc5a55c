/*
 * Shows crowd-sourced reports as markers around the user's position, lets the user filter them by
 * type or switch to their own reported list, and opens a full-screen dialog to file a new report
 * or add a status to an existing one. Startup requests wards, areas and filter types at the same
 * time, and the filter-type response opens the filter popup on its own. Picking a type calls the
 * marker service, and addMarker redraws the map from the shared list. Tapping a marker opens an
 * info-window fragment; hidePopup then closes it and loads the report's details, whose response
 * opens the dialog in update mode. The dialog and the activity share crowdSourcingDetailsResponse,
 * selectedImageUrl, reportImageView and the location fields, so camera and gallery results in
 * onActivityResult land in whichever report the open dialog is editing.
 */
package com.ixladex.activity.crowdsourcing;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appolica.interactiveinfowindow.InfoWindow;
import com.appolica.interactiveinfowindow.InfoWindowManager;
import com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.CrowdSourcingFilterAdapter;
import com.ixladex.adapter.GrievancesAreaAdapter;
import com.ixladex.adapter.GrievancesEleAreaAdapter;
import com.ixladex.adapter.WardSpinnerAdapter;
import com.ixladex.frgment.crowdsourcing.CrowdSourcingMakerPinFragment;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.AreaInterface;
import com.ixladex.interfaces.CrowdSourcingFilterInterface;
import com.ixladex.interfaces.CurrentLocationInterface;
import com.ixladex.interfaces.UploadImageInterface;
import com.ixladex.interfaces.WardInterface;
import com.ixladex.model.CrowdSourcingDetailsResponse;
import com.ixladex.model.CrowdSourcingResponse;
import com.ixladex.model.CrowdSourcingStatus;
import com.ixladex.model.CrowdSourcingType;
import com.ixladex.model.GrievanceGetEleWardFromArea;
import com.ixladex.model.GrievanceGetEleWardFromWard;
import com.ixladex.model.GrievanceWardResponse;
import com.ixladex.model.GrievancesAreaResponse;
import com.ixladex.model.UploadImageResponse;
import com.ixladex.services.CrowdSourcingDetailService;
import com.ixladex.services.CrowdSourcingFilterTypeService;
import com.ixladex.services.CrowdSourcingMarkerService;
import com.ixladex.services.CrowdSourcingReportedService;
import com.ixladex.services.CrowdSourcingSendReportService;
import com.ixladex.services.CrowdSourcingStatusService;
import com.ixladex.services.GrievanceAreaService;
import com.ixladex.services.GrievanceEleWardFromAreaService;
import com.ixladex.services.GrievanceEleWardFromWardService;
import com.ixladex.services.WardListService;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;
import com.ixladex.util.Validator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * Acts as its own click listener for the filter bar and report button, as the map-ready callback
 * and as the marker-click listener. The filter mode lives in crowdSourcingType and submittedByMe,
 * and every marker refresh reads these two fields to choose between the type query and the
 * reported list.
 */
public class CrowdSourcingActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * Set only in onMapReady. updateCameraFocus and addMarker check it for null because the
     * network callbacks that call them can arrive before the map is ready.
     */
    private GoogleMap gMap;
    /**
     * Static handle to the live activity, set in onCreate and cleared in onDestroy.
     */
    public static CrowdSourcingActivity crowdSourcingActivity;
    /**
     * Request code that onRequestPermissionsResult reacts to; a grant under this code starts
     * location tracking.
     */
    private static final int LOCATION_PERMISSION_ID = 1001;
    private MapInfoWindowFragment map;
    private TextView txtSubmitted, txtFilterType;
    private FloatingActionButton fabReport;
    private LinearLayout linFilter;
    /**
     * Reports currently drawn as markers. Each marker or reported-list response replaces it, and
     * onMapReady draws it again in case that response came before the map.
     */
    ArrayList<CrowdSourcingResponse> arrayList = new ArrayList<>();
    /**
     * The chosen filter type, or null in the 'reported by me' mode. Refreshes after a filter pick
     * or a successful send use this null check to choose between the marker service and the
     * reported service.
     */
    private CrowdSourcingType crowdSourcingType;
    /**
     * Filter types from the server, used by the popup's adapter. When 'reported by me' is turned
     * on, each item's selected flag is cleared.
     */
    private ArrayList<CrowdSourcingType> crowdSourcingTypeArrayList = new ArrayList<>();
    /**
     * True while the 'reported by me' radio button is on. The report button is hidden whenever it
     * is switched on.
     */
    private boolean submittedByMe = false;
    private InfoWindowManager infoWindowManager;
    /**
     * The info window opened by the latest marker tap, kept so hidePopup can toggle it closed.
     */
    private InfoWindow infoWindow;
    /**
     * URL of an image uploaded while filing a new report. It is reset on every report-button tap
     * and read by the dialog's send button only when no existing report is being edited.
     */
    private String selectedImageUrl = "";
    /**
     * Ward list with a "Select your ward" placeholder at index 0, filled asynchronously at
     * startup. A dialog built before the response keeps the empty initial list, because the field
     * is replaced rather than filled.
     */
    private ArrayList<GrievanceWardResponse> wardArrayList = new ArrayList<>();
    /**
     * Area list with a "Select" placeholder at index 0. Like the ward list, it is replaced on
     * arrival, so only dialogs built afterwards see it.
     */
    private ArrayList<GrievancesAreaResponse> areaArrayList = new ArrayList<>();
    /**
     * Details of the report being updated. Non-null puts the dialog, the image callbacks and the
     * send button on the update path; null puts them on the new-report path.
     * getCrowdSourcingDetail sets it, and the report button clears it.
     */
    private CrowdSourcingDetailsResponse crowdSourcingDetailsResponse;
    /**
     * Image view inside the most recently built report dialog, assigned by that dialog's
     * setContent so upload callbacks here can show the uploaded picture.
     */
    private ImageView reportImageView;
    /**
     * Root view of the map fragment, searched in onMapReady for a view to hide.
     */
    View mapView;
    private View locationButton;
    /**
     * Fixes delivered by startLocation's callbacks. getLatitude and getLongitude prefer
     * currentLocation, then lastLocation, then the default map position.
     */
    private Location currentLocation;
    private Location lastLocation;

    /**
     * Returns null until onCreate has run, and again once that activity is destroyed.
     */
    public static CrowdSourcingActivity getInstance() {
        return crowdSourcingActivity;
    }

    /**
     * Stores the static handle before setContent, so it is already set when setup begins its
     * requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_sourcing);
        crowdSourcingActivity = this;
        setContent();
    }

    /**
     * Clears the handle only if it still refers to this instance, so destroying an older instance
     * after a newer one was created leaves the newer handle in place.
     */
    @Override
    protected void onDestroy() {
        if (crowdSourcingActivity == this) {
            crowdSourcingActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Finds the views, starts the asynchronous map load and fires three independent requests.
     * Their responses can arrive in any order, before or after onMapReady.
     */
    private void setContent() {
        setToolbarGray(true, "");
        txtSubmitted = findViewById(R.id.txtSubmitted);
        linFilter = findViewById(R.id.linFilter);
        txtFilterType = findViewById(R.id.txtFilterType);
        fabReport = findViewById(R.id.fabReport);
        linFilter.setOnClickListener(this);
        fabReport.setOnClickListener(this);

        // The fragment with id map1 must be a MapInfoWindowFragment, because both the cast and the
        // infoWindowManager call below depend on it.
        map = (MapInfoWindowFragment) getSupportFragmentManager().findFragmentById(R.id.map1);
        infoWindowManager = map.infoWindowManager();
        mapView = map.getView();
        map.getMapAsync(this);
        // Open info windows close when the map is flung.
        infoWindowManager.setHideOnFling(true);
        // Asks for fine location straight away. On a grant, startLocation begins filling the
        // location fields that the camera and the queries read.
        allowPermission();

        // The response opens the filter popup itself, so the user is offered the types as soon as
        // they arrive.
        getFilterType();

        // Both lists are cached for the report dialog. The area request passes an empty ward id,
        // so no wardId parameter is sent.
        getWard(new WardInterface() {
            @Override
            public void getWard(ArrayList<GrievanceWardResponse> arrayList) {
                // Replaces the list reference; dialogs built earlier keep the list they were
                // given.
                wardArrayList = arrayList;
            }
        });

        getArea("", new AreaInterface() {
            @Override
            public void getArea(ArrayList<GrievancesAreaResponse> arrayList) {
                areaArrayList = arrayList;
            }
        });

    }

    /**
     * Fetches all wards and always hands the callback a list whose index 0 is a placeholder with
     * id "0". On failure the callback receives a list holding only that placeholder, plus a toast,
     * so the dialog spinner never gets an empty list.
     */
    private void getWard(WardInterface wardInterface) {
        HashMap<String, String> params = new HashMap<>();
        WardListService.getWardListService(CrowdSourcingActivity.this, params, new APICallback() {
            @Override
            public void onResponse(JSONArray array, String URL) {
                Gson gson2 = new Gson();
                Type listType2 = new TypeToken<ArrayList<GrievanceWardResponse>>() {
                }.getType();
                ArrayList<GrievanceWardResponse> arrayList2 = new ArrayList<>();
                arrayList2 = gson2.fromJson(array.toString(), listType2);
                // The placeholder at index 0 matches the dialog spinner's rule that only a
                // position above 0 is a real ward.
                arrayList2.add(0, new GrievanceWardResponse("0", "Select your ward", ""));
                wardInterface.getWard(arrayList2);
            }

            @Override
            public void onResponse(JSONObject object, String URL) {

            }

            @Override
            public void onFailure(String errorMessage) {
                ArrayList<GrievanceWardResponse> arrayList = new ArrayList<>();
                arrayList.add(new GrievanceWardResponse("0", "Select your ward", ""));
                wardInterface.getWard(arrayList);
                // The error message is prefixed with an empty string, so a null message still
                // shows as the text "null" instead of throwing.
                Toast.makeText(CrowdSourcingActivity.this, "" + errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches areas, filtered by ward only when wardId is non-empty, and prepends a "Select"
     * placeholder with id "0". Failure yields just the placeholder. wardId must not be null,
     * because its length is read first.
     */
    private void getArea(String wardId, AreaInterface areaInterface) {
        HashMap<String, String> params = new HashMap<>();
        if (wardId.length() != 0) {
            params.put("wardId", wardId);
        }
        GrievanceAreaService.getGrievanceAreaService(CrowdSourcingActivity.this, params, new APICallback() {
            @Override
            public void onResponse(JSONArray array, String URL) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<GrievancesAreaResponse>>() {
                }.getType();
                ArrayList<GrievancesAreaResponse> arrayList1 = new ArrayList<>();
                arrayList1 = gson.fromJson(array.toString(), listType);

                // Index 0 is the placeholder that the area spinner's listener skips with its
                // position > 0 check.
                arrayList1.add(0, new GrievancesAreaResponse("0", "Select"));
                areaInterface.getArea(arrayList1);
            }

            @Override
            public void onResponse(JSONObject object, String URL) {

            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(CrowdSourcingActivity.this, "" + errorMessage, Toast.LENGTH_LONG).show();
                ArrayList<GrievancesAreaResponse> areaArrayList = new ArrayList<>();
                areaArrayList.add(0, new GrievancesAreaResponse("0", "Select"));
                areaInterface.getArea(areaArrayList);
            }
        });
    }

    /**
     * Runs once the map fragment's map is available.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map first, so that updateCameraFocus and addMarker, which skip their work
        // while gMap is null, can act from this point on.
        gMap = googleMap;


        allowPermission();
        // Centres on the best known position. This is the default coordinates when no fix has
        // arrived yet, because location requests are asynchronous.
        updateCameraFocus(getLatitude(), getLongitude());
        // The info window manager must receive the map before a marker tap can open a window.
        infoWindowManager.onMapReady(gMap);
        gMap.setOnMarkerClickListener(this);
        // With neither fine nor coarse location granted, the rest is skipped. This means no
        // my-location layer and no initial marker draw.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        gMap.setMyLocationEnabled(true);
        gMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Walks from the map view's child with the id parsed from "1" up to its parent, then down
        // to that parent's child with the id parsed from "2". The view found this way, if any, is
        // hidden below, and the layout's ic_location view recentres the map instead.
        locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
        findViewById(R.id.ic_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gMap != null) {
                    updateCameraFocus(getLatitude(), getLongitude());
                }
            }
        });
        if (locationButton != null) {
            locationButton.setVisibility(View.GONE);
        }

        // Draws any reports whose response arrived before the map was ready, since addMarker skips
        // drawing while gMap is null.
        addMarker(arrayList);
    }

    /**
     * Animates to the given point at zoom level 17. Before the map is ready it does nothing, and
     * the request is not kept for later.
     */
    private void updateCameraFocus(double latitude, double longitude) {
        if (gMap != null) {
            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17);
            gMap.animateCamera(center);
        }
    }

    /**
     * Requests fine location through the base activity's helper. A grant starts location updates;
     * a denial, temporary or permanent, shows the location dialog. It is also called from
     * onMapReady, addMarker, both filter callbacks and the dialog maps, and each call reports to
     * these same callbacks.
     */
    @SuppressLint("MissingPermission")
    private void allowPermission() {
        this.askCompactPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionResult() {
            @Override
            public void permissionGranted() {
                startLocation();
            }

            @Override
            public void permissionDenied() {
                Utils.locationPermissionDenyDialog(CrowdSourcingActivity.this);
            }

            @Override
            public void permissionForeverDenied() {
                Utils.locationPermissionDenyDialog(CrowdSourcingActivity.this);
            }
        });


    }

    /**
     * Loads one report's details into crowdSourcingDetailsResponse and then opens the report
     * dialog in update mode. The dialog's constructor reads that field, so it must be assigned
     * before the dialog is built. On failure only a toast is shown and the field keeps its
     * previous value.
     */
    public void getCrowdSourcingDetail(String crowdSourcingId) {
        CrowdSourcingDetailService.getCrowdSourcingDetailService(CrowdSourcingActivity.this, crowdSourcingId, new APICallback() {
            @Override
            public void onResponse(JSONArray array, String URL) {

            }

            @Override
            public void onResponse(JSONObject object, String URL) {
                Gson gson2 = new Gson();
                crowdSourcingDetailsResponse = gson2.fromJson(object.toString(), CrowdSourcingDetailsResponse.class);
                ArrayList<GrievanceWardResponse> grievanceWardResponses = wardArrayList;
                ArrayList<GrievancesAreaResponse> grievancesAreaResponses = areaArrayList;
                // Passes the cached ward and area lists. The dialog keeps these references, so
                // lists that arrive later do not reach an already-open dialog.
                CrowdSourcingReportDialog crowdSourcingReportDialog = new CrowdSourcingReportDialog(CrowdSourcingActivity.this, grievanceWardResponses, grievancesAreaResponses);
                // Not cancelable. In this code the dialog closes only through its close icon or
                // after a successful send.
                crowdSourcingReportDialog.setCancelable(false);
                crowdSourcingReportDialog.show();
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(CrowdSourcingActivity.this, "" + errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Handles a camera or gallery pick started from the report dialog. The image is uploaded, its
     * URL goes into slot 0 of the edited report's image list or into selectedImageUrl for a new
     * report, and it is shown in the dialog's image view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with code -1 are handled; any other result code is ignored.
        if (resultCode == -1) {
            if (requestCode == Utils.PICK_IMAGE_CAMERA) {
                try {
                    // The camera result's "data" extra is read as a Bitmap, re-encoded as JPEG at
                    // quality 90 and written to external storage under the current time in
                    // milliseconds plus ".jpg", because the upload helper takes a file path.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    final File destination = new File(
                            Environment.getExternalStorageDirectory(),
                            System.currentTimeMillis() + ".jpg");
                    FileOutputStream fo;
                    // If the file cannot be created or written, a toast is shown and the method
                    // returns before any upload starts.
                    try {
                        destination.createNewFile();
                        fo = new FileOutputStream(destination);
                        fo.write(bytes.toByteArray());
                        fo.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(CrowdSourcingActivity.this, "Unable to save the photo", Toast.LENGTH_LONG).show();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(CrowdSourcingActivity.this, "Unable to save the photo", Toast.LENGTH_LONG).show();
                        return;
                    }

                    Utils.uploadImage(CrowdSourcingActivity.this, destination.getAbsolutePath(), Utils.IMAGE_TYPE_CROWDSOURCINGREPORT, new UploadImageInterface() {
                        @Override
                        public void getUploadedImage(UploadImageResponse uploadImageResponse) {
                            // In update mode the URL replaces the first entry, is added to an
                            // empty list, or starts a new list. Replacing slot 0 means repeated
                            // picks do not grow the list. In new-report mode the URL goes into
                            // selectedImageUrl instead.
                            if (crowdSourcingDetailsResponse != null) {
                                if (crowdSourcingDetailsResponse.getImageUrls() != null) {
                                    if (crowdSourcingDetailsResponse.getImageUrls().size() != 0) {
                                        crowdSourcingDetailsResponse.getImageUrls().set(0, uploadImageResponse.getAbsoluteUrl());
                                    } else {
                                        crowdSourcingDetailsResponse.getImageUrls().add(uploadImageResponse.getAbsoluteUrl());
                                    }
                                } else {
                                    List<String> stringList = new ArrayList<>();
                                    stringList.add(uploadImageResponse.getAbsoluteUrl());
                                    crowdSourcingDetailsResponse.setImageUrls(stringList);
                                }
                            } else {
                                selectedImageUrl = uploadImageResponse.getAbsoluteUrl();
                            }
                            // Shows the upload in the image view of the most recently built
                            // dialog.
                            Utils.loadImage(CrowdSourcingActivity.this, uploadImageResponse.getAbsoluteUrl(), reportImageView);
                        }
                    });

                } catch (Exception e) {
                    // Any other failure, such as a missing extra or a null bitmap, is only
                    // printed, and nothing is uploaded.
                    e.printStackTrace();
                }
            } else if (requestCode == Utils.PICK_IMAGE_GALLERY) {
                // The picked image is decoded first, so an unreadable URI throws into the catch
                // below before any upload starts. The upload itself uses the file path that
                // Utils.getRealPathFromURI resolves from the URI.
                Uri imageUri = data.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                    Log.e("Activity", "Pick from Gallery::>>> ");

                    Utils.uploadImage(CrowdSourcingActivity.this, Utils.getRealPathFromURI(CrowdSourcingActivity.this, imageUri), Utils.IMAGE_TYPE_CROWDSOURCINGREPORT, new UploadImageInterface() {
                        @Override
                        public void getUploadedImage(UploadImageResponse uploadImageResponse) {
                            // Same routing as the camera branch: slot 0 of the edited report's
                            // images, or selectedImageUrl for a new report.
                            if (crowdSourcingDetailsResponse != null) {
                                if (crowdSourcingDetailsResponse.getImageUrls() != null) {
                                    if (crowdSourcingDetailsResponse.getImageUrls().size() != 0) {
                                        crowdSourcingDetailsResponse.getImageUrls().set(0, uploadImageResponse.getAbsoluteUrl());
                                    } else {
                                        crowdSourcingDetailsResponse.getImageUrls().add(uploadImageResponse.getAbsoluteUrl());
                                    }
                                } else {
                                    List<String> stringList = new ArrayList<>();
                                    stringList.add(uploadImageResponse.getAbsoluteUrl());
                                    crowdSourcingDetailsResponse.setImageUrls(stringList);
                                }
                            } else {
                                selectedImageUrl = uploadImageResponse.getAbsoluteUrl();
                            }
                            Utils.loadImage(CrowdSourcingActivity.this, uploadImageResponse.getAbsoluteUrl(), reportImageView);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts location tracking when a request with LOCATION_PERMISSION_ID returns with its first
     * permission granted. Other request codes only reach the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_ID) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation();
            }
        }
    }

    /**
     * The filter bar opens the type popup. The report button opens the dialog for a new report,
     * but only after fine location is granted, because a new report is placed at the user's
     * position.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linFilter:
                initiatePopupWindow(txtFilterType);
                break;
            case R.id.fabReport:
                // Clearing both fields puts the dialog, the image callbacks and the send button on
                // the new-report path, and drops any image left from an earlier dialog.
                crowdSourcingDetailsResponse = null;
                selectedImageUrl = "";
                this.askCompactPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        // The location requests are asynchronous, so the dialog may open with an
                        // older fix or the default coordinates.
                        startLocation();
                        ArrayList<GrievanceWardResponse> grievanceWardResponses = wardArrayList;
                        ArrayList<GrievancesAreaResponse> grievancesAreaResponses = areaArrayList;
                        CrowdSourcingReportDialog crowdSourcingReportDialog = new CrowdSourcingReportDialog(CrowdSourcingActivity.this, grievanceWardResponses, grievancesAreaResponses);
                        crowdSourcingReportDialog.setCancelable(false);
                        crowdSourcingReportDialog.show();
                    }

                    @Override
                    public void permissionDenied() {
                        Utils.requireLocationPermissionDenyDialog(CrowdSourcingActivity.this);
                    }

                    @Override
                    public void permissionForeverDenied() {
                        Utils.requireLocationPermissionDenyDialog(CrowdSourcingActivity.this);
                    }
                });
                break;
        }
    }

    /**
     * Fetches reports of one type within the given distance of a point, replaces the shared list
     * and redraws the markers. When isOpen is true, the filter popup opens again after the redraw.
     * Coordinates and distance are sent as strings.
     */
    private void getCrowdSourcing(String latitude, String longitude, String distance, String typeId, boolean isOpen, boolean isSubmittedByMe) {
        HashMap<String, String> params = new HashMap<>();
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("distance", distance);
        params.put("typeId", typeId);


        CrowdSourcingMarkerService.getCrowdSourcingMarkerService(CrowdSourcingActivity.this, params, new APICallback() {
            @Override
            public void onResponse(JSONArray array, String URL) {
                Gson gson2 = new Gson();
                Type listType2 = new TypeToken<ArrayList<CrowdSourcingResponse>>() {
                }.getType();
                // Replaces the shared list, so onMapReady can still draw it if the map was not
                // ready yet.
                arrayList = gson2.fromJson(array.toString(), listType2);

                addMarker(arrayList);

                Utils.printLog("printLog", "=====getCrowdSourcing====object=======" + array.toString());
                // Callers that already close the popup pass false, so it is not reopened.
                if (isOpen) {
                    initiatePopupWindow(txtFilterType);
                }
            }

            @Override
            public void onResponse(JSONObject object, String URL) {
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(CrowdSourcingActivity.this, "" + errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Clears the map and adds one marker per report: a like icon when its last status is true,
     * otherwise an unlike icon. Each marker carries its report as a tag for onMarkerClick. The
     * camera then recentres on the user. Calls made before the map is ready only log, and the
     * shared list is drawn later in onMapReady.
     */
    public void addMarker(ArrayList<CrowdSourcingResponse> arrayList) {
        if (gMap != null) {

            // Clearing first removes the previous filter's markers. With an empty list the map
            // ends up bare, but it is still recentred.
            gMap.clear();

            allowPermission();
            if (arrayList.size() > 0) {
                for (CrowdSourcingResponse crowdSourcingResponse : arrayList) {

                    if (crowdSourcingResponse.getLastStatus()) {
                        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_like_unfill_small)).position(new LatLng(crowdSourcingResponse.getLatitude(), crowdSourcingResponse.getLongitude()));
                        Marker marker = gMap.addMarker(markerOptions);
                        // onMarkerClick casts the tag back, so each marker added here must carry a
                        // CrowdSourcingResponse.
                        marker.setTag(crowdSourcingResponse);
                        marker.setTitle(crowdSourcingResponse.getName());
                    } else {
                        MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_unlike_unfill_small)).position(new LatLng(crowdSourcingResponse.getLatitude(), crowdSourcingResponse.getLongitude()));
                        Marker marker = gMap.addMarker(markerOptions);
                        marker.setTag(crowdSourcingResponse);
                        marker.setTitle(crowdSourcingResponse.getName());
                    }

                    System.gc();
                }
            }

            // Recentring after every redraw moves the camera back to the user after each filter
            // change, even if the map had been panned.
            updateCameraFocus(getLatitude(), getLongitude());

        } else {
            Utils.printLog("gMap null", "=======");
        }
    }

    /**
     * Opens an info window at the tapped report's position. The window holds a
     * CrowdSourcingMakerPinFragment that receives the report as the serializable "data" argument.
     * Returning true tells the map the tap was handled, so its default marker behaviour does not
     * run.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {

        // Dimension resources give the pixel offset of the window from the marker.
        final int offsetX = (int) getResources().getDimension(R.dimen.marker_offset_x);
        final int offsetY = (int) getResources().getDimension(R.dimen.marker_offset_y);
        InfoWindow.MarkerSpecification markerSpec = new InfoWindow.MarkerSpecification(offsetX, offsetY);

        // Relies on the tag set in addMarker; the report's own coordinates place the window.
        CrowdSourcingResponse crowdSourcingResponse = (CrowdSourcingResponse) marker.getTag();


        Bundle bundle = new Bundle();
        bundle.putSerializable("data", crowdSourcingResponse);
        CrowdSourcingMakerPinFragment crowdSourcingMakerPinFragment = new CrowdSourcingMakerPinFragment();
        crowdSourcingMakerPinFragment.setArguments(bundle);
        infoWindow = new InfoWindow(new LatLng(crowdSourcingResponse.getLatitude(), crowdSourcingResponse.getLongitude()), markerSpec, crowdSourcingMakerPinFragment);
        if (infoWindow != null) {
            infoWindowManager.toggle(infoWindow, true);
        }
        return true;
    }

    /**
     * Closes the current info window and fetches the report's details, whose response opens the
     * report dialog in update mode. Only the report's id is used.
     */
    public void hidePopup(CrowdSourcingResponse crowdSourcingResponse) {
        if (infoWindow != null) {
            infoWindowManager.toggle(infoWindow, false);
        }
        getCrowdSourcingDetail(crowdSourcingResponse.getId());
    }

    /**
     * Shows the filter popup at the holder's top-left corner on screen. Picking a type turns
     * 'reported by me' off, shows the report button and reloads the markers for that type.
     * Switching the radio button on moves to the reported list. Any error while building the popup
     * is printed, and no popup appears.
     */
    private void initiatePopupWindow(View holder) {
        try {

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.popup_crowd_sourcing_filter, null);
            PopupWindow pw = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // locateView returns null for a null holder, and reading its fields then throws into
            // the catch below.
            final Rect location = locateView(holder);
            pw.showAtLocation(holder, Gravity.NO_GRAVITY, location.left, location.top);
            RecyclerView rvFilter = (RecyclerView) popupView.findViewById(R.id.rvFilter);
            RadioButton radioButton = (RadioButton) popupView.findViewById(R.id.radioButton);
            // The radio button reflects the current mode each time the popup is built.
            if (submittedByMe) {
                radioButton.setChecked(true);
                radioButton.setTextColor(getResources().getColor(R.color.yellow));
            } else {
                radioButton.setChecked(false);
                radioButton.setTextColor(getResources().getColor(R.color.dark_gray));
            }
            rvFilter.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            rvFilter.setAdapter(new CrowdSourcingFilterAdapter(CrowdSourcingActivity.this, crowdSourcingTypeArrayList, new CrowdSourcingFilterInterface() {
                @Override
                public void getSelectedFilterPosition(CrowdSourcingType crowdSourcingTypeResponse) {

                    allowPermission();
                    submittedByMe = false;
                    radioButton.setChecked(false);
                    radioButton.setTextColor(getResources().getColor(R.color.dark_gray));
                    fabReport.setVisibility(View.VISIBLE);
                    // The chosen type becomes the filter. Its name, when non-empty, is shown in
                    // the filter bar, which is made visible.
                    crowdSourcingType = crowdSourcingTypeResponse;

                    if (crowdSourcingType.getName() != null) {
                        if (crowdSourcingType.getName().length() != 0) {
                            linFilter.setVisibility(View.VISIBLE);
                            txtFilterType.setText(crowdSourcingType.getName());
                        }
                    }

                    if (crowdSourcingType != null) {
                        // Reloads at the best known position within Utils.MAP_DISTANCE, with
                        // isOpen set to false so the popup is not reopened.
                        getCrowdSourcing(String.valueOf(getLatitude()), String.valueOf(getLongitude()), Utils.MAP_DISTANCE, crowdSourcingType.getId(), false, submittedByMe);
                    } else {
                        getReported(1, 3);
                    }
                    // The popup closes as soon as the request is sent, without waiting for the
                    // markers.
                    pw.dismiss();
                }
            }));


            // Only switching the button on changes the view: the report button is hidden, the
            // label changes, the reported list is loaded and each type loses its selected flag.
            // Switching it off only updates submittedByMe and closes the popup.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    allowPermission();
                    submittedByMe = isChecked;
                    if (submittedByMe) {
                        fabReport.setVisibility(View.GONE);
                        radioButton.setTextColor(getResources().getColor(R.color.yellow));
                        txtFilterType.setText(getResources().getString(R.string.reported_by_me));
                        // Asks the reported service for page 1 with a page size of 3.
                        getReported(1, 3);
                        // A null type marks this mode. Later refreshes and the new-report header
                        // check for it.
                        crowdSourcingType = null;
                        if (crowdSourcingTypeArrayList != null) {
                            for (int i = 0; i < crowdSourcingTypeArrayList.size(); i++) {
                                crowdSourcingTypeArrayList.get(i).setSelected(false);
                            }
                        }
                    }
                    pw.dismiss();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the view's on-screen bounds. For example, a 200x40 view at screen position (16, 300)
     * gives left 16, top 300, right 216 and bottom 340. Returns null for a null view, or if
     * getLocationOnScreen throws a NullPointerException.
     */
    public static Rect locateView(View v) {
        int[] loc_int = new int[2];
        if (v == null) {
            return null;
        }
        try {
            v.getLocationOnScreen(loc_int);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect location = new Rect();
        location.left = loc_int[0];
        location.top = loc_int[1];
        location.right = location.left + v.getWidth();
        location.bottom = location.top + v.getHeight();
        return location;
    }


    //ReportedService
    private void getReported(int pageNumber, int pageSize) {

        // Page and PageSize are sent as strings. The response replaces the shared list and redraws
        // the markers, without reopening the popup.
        HashMap<String, String> params = new HashMap<>();
        params.put("Page", String.valueOf(pageNumber));
        params.put("PageSize", String.valueOf(pageSize));

        CrowdSourcingReportedService.getCrowdSourcingReportedService(CrowdSourcingActivity.this, params, new APICallback() {
            @Override
            public void onResponse(JSONArray array, String URL) {
                Gson gson2 = new Gson();
                Type listType2 = new TypeToken<ArrayList<CrowdSourcingResponse>>() {
                }.getType();
                arrayList = gson2.fromJson(array.toString(), listType2);

                addMarker(arrayList);
            }

            @Override
            public void onResponse(JSONObject object, String URL) {
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(CrowdSourcingActivity.this, "" + errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the filter types and then opens the popup with them. On failure only a toast is shown,
     * and the list keeps its previous contents, which are empty at startup.
     */
    private void getFilterType() {
        HashMap<String, String> params = new HashMap<>();
        CrowdSourcingFilterTypeService.getCrowdSourcingFilterTypeService(CrowdSourcingActivity.this, params, new APICallback() {
            @Override
            public void onResponse(JSONArray array, String URL) {
                Gson gson2 = new Gson();
                Type listType2 = new TypeToken<ArrayList<CrowdSourcingType>>() {
                }.getType();
                // The list object is replaced, so an adapter built earlier keeps the old list.
                crowdSourcingTypeArrayList = new ArrayList<>();
                crowdSourcingTypeArrayList = gson2.fromJson(array.toString(), listType2);
                // Opening the popup here, rather than in setContent, makes sure the adapter is
                // built from the loaded types.
                initiatePopupWindow(txtFilterType);
            }

            @Override
            public void onResponse(JSONObject object, String URL) {
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(CrowdSourcingActivity.this, "" + errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Asks the helpers for a current fix and for the last known one. The callbacks only store what
     * they receive, so nothing moves on arrival; later getLatitude and getLongitude calls pick the
     * values up.
     */
    private void startLocation() {
        Utils.getCurrentLocation(CrowdSourcingActivity.this, new CurrentLocationInterface() {
            @Override
            public void getCurrentLocation(Location location) {
                currentLocation = location;
            }
        });
        Utils.getLastLocation(CrowdSourcingActivity.this, new CurrentLocationInterface() {
            @Override
            public void getCurrentLocation(Location location) {
                lastLocation = location;
            }
        });
    }

    // Falls back from the current location to the last known one, then to the default map position
    private double getLatitude() {
        if (currentLocation != null) {
            return currentLocation.getLatitude();
        }
        if (lastLocation != null) {
            return lastLocation.getLatitude();
        }
        return Utils.MAP_DEFAULT_LATITUDE;
    }

    /**
     * Uses the same fallback order as getLatitude, so both coordinates come from the same source
     * as long as currentLocation and lastLocation do not change between the two calls.
     */
    private double getLongitude() {
        if (currentLocation != null) {
            return currentLocation.getLongitude();
        }
        if (lastLocation != null) {
            return lastLocation.getLongitude();
        }
        return Utils.MAP_DEFAULT_LONGITUDE;
    }

    /**
     * Full-screen dialog that files a new report or adds a status report to an existing one,
     * depending on whether crowdSourcingDetailsResponse is set when it is built. As an inner class
     * it reads and writes the activity's fields, including reportImageView, selectedImageUrl and
     * the filter state. The user picks a ward, an area, a like or unlike status, a name, text and
     * an image, and send checks these before sendReport posts them.
     */
    class CrowdSourcingReportDialog extends Dialog {

        private ImageView ivIcon, ivClose, ivCamera, ivLastStatus, ivLike, ivUnlike;
        private TextView txtTitle, txtTime, txtCompNo, txtSend, txtAddress, txtComplainerName;
        private EditText edContent;
        private LinearLayout linLastStatus;
        /**
         * The dialog's own map. It shadows the activity's gMap inside this class.
         */
        private GoogleMap gMap;
        /**
         * currentStatus holds the like or unlike choice. updateStatus becomes true on either tap,
         * and send refuses to go on until it does.
         */
        private boolean currentStatus, updateStatus = false;
        private LocationManager manager;
        private AppCompatActivity activity;
        /**
         * areaName and fullAddress are filled by reverse geocoding once the dialog map is ready.
         * Until then they are empty strings, and they stay empty if that step never runs.
         */
        private String selectedStatus = "", areaName = "", fullAddress = "";
        /**
         * Lists as passed to the constructor, each with a placeholder at index 0.
         */
        private ArrayList<GrievanceWardResponse> wardArrayList = new ArrayList<>();
        private ArrayList<GrievancesAreaResponse> areaArrayList = new ArrayList<>();
        private Spinner wardSpinner, wardOptionalSpinner;
        private EditText edName;
        /**
         * Set when an area pick moved the ward spinner programmatically. The next ward selection
         * then skips fetching that ward's areas, which would replace the area adapter, and clears
         * the flag.
         */
        private boolean changeDirectArea = false;
        /**
         * Stays empty until a real entry at a position above 0 is picked. Send rejects empty
         * values.
         */
        private String wardId = "", areaId = "";
        private GrievanceGetEleWardFromArea grievanceGetEleWardFromArea;
        /**
         * Areas of the chosen ward, with a placeholder at index 0. While it is non-null, the area
         * spinner reads its entries from this list instead of areaArrayList.
         */
        private ArrayList<GrievanceGetEleWardFromWard> grievanceGetEleWardFromWardArrayList = null;
        private String electionWardId = "";

        /**
         * Sizes the window to the full display, removes background dimming, inflates the layout
         * and fills it. setContent must run before setData, because setData uses the views it
         * finds.
         */
        public CrowdSourcingReportDialog(@NonNull AppCompatActivity activity, ArrayList<GrievanceWardResponse> grievanceWardResponses, ArrayList<GrievancesAreaResponse> grievancesAreaResponses) {
            super(activity);
            this.activity = activity;
            this.wardArrayList = grievanceWardResponses;
            this.areaArrayList = grievancesAreaResponses;
            this.addContentView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            getWindow().setLayout(width, height);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            setContentView(R.layout.dialog_crowd_sourcing_report);
            setContent();
            setData();

        }

        private void setContent() {
            ivIcon = findViewById(R.id.ivIcon);
            txtTitle = findViewById(R.id.txtTitle);
            ivClose = findViewById(R.id.ivClose);
            txtTime = findViewById(R.id.txtTime);
            txtCompNo = findViewById(R.id.txtCompNo);
            // Assigns the activity's reportImageView, so image-upload results are shown in this
            // dialog.
            reportImageView = findViewById(R.id.imageView);
            edContent = findViewById(R.id.edContent);
            txtSend = findViewById(R.id.txtSend);
            ivCamera = findViewById(R.id.ivCamera);
            txtAddress = findViewById(R.id.txtAddress);
            ivLastStatus = findViewById(R.id.ivLastStatus);
            txtComplainerName = findViewById(R.id.txtComplainerName);
            ivLike = findViewById(R.id.ivLike);
            ivUnlike = findViewById(R.id.ivUnlike);
            linLastStatus = findViewById(R.id.linLastStatus);
            wardSpinner = findViewById(R.id.wardSpinner);
            wardOptionalSpinner = findViewById(R.id.wardOptionalSpinner);
            edName = findViewById(R.id.edName);
        }

        /**
         * Sets up both spinners, the map and the name field, fills the header for update or new
         * mode, and wires the status, close, camera and send controls.
         */
        private void setData() {

            if (wardArrayList != null) {
                WardSpinnerAdapter wardSpinnerAdapter = new WardSpinnerAdapter(activity, wardArrayList);
                wardSpinner.setAdapter(wardSpinnerAdapter);
                wardSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the placeholder and clears wardId. A real ward fetches its
                        // areas, unless the selection came from an area pick; in that case only
                        // the flag is reset.
                        if (position > 0) {
                            wardId = wardArrayList.get(position).getWardId();
                            if (!changeDirectArea) {
                                getEleWardFromWard(wardId);
                            }
                            changeDirectArea = false;
                        } else {
                            wardId = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }


            if (areaArrayList != null) {
                GrievancesAreaAdapter grievancesAreaAdapter = new GrievancesAreaAdapter(activity, areaArrayList);
                wardOptionalSpinner.setAdapter(grievancesAreaAdapter);
                wardOptionalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Once a ward's areas are loaded, the picked entry supplies both the area
                        // id and its election ward id. Without them, the area comes from the full
                        // list and its ward is looked up; that lookup then selects the matching
                        // ward with changeDirectArea set.
                        if (position > 0) {
                            if (grievanceGetEleWardFromWardArrayList != null) {
                                areaId = grievanceGetEleWardFromWardArrayList.get(position).getArea().getAreaId();
                                electionWardId = grievanceGetEleWardFromWardArrayList.get(position).getElectionWard().getElectionWardId();
                            } else {
                                areaId = areaArrayList.get(position).getAreaId();
                                getEleWardFromArea(areaId, true);
                            }

                        } else {
                            areaId = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }


            // Update mode shows the report's stored position; new mode uses the user's position.
            if (crowdSourcingDetailsResponse != null) {
                setMap();
            } else {
                setMapAdd();
            }

            // Prefills the name as "first last", or just whichever part is non-empty. For example,
            // first "A" and last "B" gives "A B", and an empty first name with last "B" gives "B".
            // The cursor is moved to the end after each change.
            SessionManager sessionManager = new SessionManager(activity);
            if (sessionManager.getFirstName() != null) {
                if (sessionManager.getFirstName().length() != 0) {
                    edName.setText(sessionManager.getFirstName());
                    edName.setSelection(edName.getText().length());
                }
            }

            if (sessionManager.getLastName() != null) {
                if (sessionManager.getLastName().length() != 0) {
                    if (sessionManager.getFirstName() != null) {
                        if (sessionManager.getFirstName().length() != 0) {
                            edName.append(" " + sessionManager.getLastName());
                            edName.setSelection(edName.getText().length());
                        } else {
                            edName.setText(sessionManager.getLastName());
                            edName.setSelection(edName.getText().length());
                        }
                    } else {
                        edName.setText(sessionManager.getLastName());
                        edName.setSelection(edName.getText().length());
                    }
                }
            }


            // Preselects the existing report's area. The area listener can then fire, look up the
            // area's ward and select it in the ward spinner.
            if (crowdSourcingDetailsResponse != null) {
                if (crowdSourcingDetailsResponse.getAreaID() != null) {
                    if (crowdSourcingDetailsResponse.getAreaID().length() != 0) {
                        for (int h = 0; h < areaArrayList.size(); h++) {
                            if (areaArrayList.get(h).getAreaId().equals(crowdSourcingDetailsResponse.getAreaID())) {
                                wardOptionalSpinner.setSelection(h);
                                break;
                            }
                        }
                    }
                }
                // The complaint number row is shown only for a non-empty number from the last
                // report.
                if (crowdSourcingDetailsResponse.getLastReport() != null) {
                    if (crowdSourcingDetailsResponse.getLastReport().getComplainNumber() != null) {
                        if (crowdSourcingDetailsResponse.getLastReport().getComplainNumber().length() != 0) {
                            txtCompNo.setVisibility(View.VISIBLE);
                            txtCompNo.setText(crowdSourcingDetailsResponse.getLastReport().getComplainNumber());
                        } else {
                            txtCompNo.setVisibility(View.GONE);
                        }
                    } else {
                        txtCompNo.setVisibility(View.GONE);
                    }
                } else {
                    txtCompNo.setVisibility(View.GONE);
                }
                linLastStatus.setVisibility(View.VISIBLE);
                if (crowdSourcingDetailsResponse.getLastStatus() != null) {
                    if (crowdSourcingDetailsResponse.getLastStatus()) {
                        ivLastStatus.setImageResource(R.drawable.ic_like_fill);
                    } else {
                        ivLastStatus.setImageResource(R.drawable.ic_unlike_fill);
                    }
                }
                if (crowdSourcingDetailsResponse.getLastReport() != null) {
                    if (crowdSourcingDetailsResponse.getLastReport().getUserName() != null) {
                        if (crowdSourcingDetailsResponse.getLastReport().getUserName().length() != 0) {
                            txtComplainerName.setText(crowdSourcingDetailsResponse.getLastReport().getUserName());
                        } else {
                            txtComplainerName.setText(Utils.DEFAULT_COMPLAINER);
                        }
                    } else {
                        txtComplainerName.setText(Utils.DEFAULT_COMPLAINER);
                    }
                } else {
                    txtComplainerName.setText(Utils.DEFAULT_COMPLAINER);
                }

                // The details must include a type here, since its icon URL is read without a
                // check.
                Utils.loadImage(activity, crowdSourcingDetailsResponse.getType().getIconUrl(), ivIcon);

                if (crowdSourcingDetailsResponse.getImageUrls() != null) {
                    if (crowdSourcingDetailsResponse.getImageUrls().size() != 0) {
                        Utils.loadImage(activity, crowdSourcingDetailsResponse.getImageUrls().get(0), reportImageView);
                    }
                }

                if (crowdSourcingDetailsResponse.getName() != null) {
                    if (crowdSourcingDetailsResponse.getName() != null) {
                        txtTitle.setText(crowdSourcingDetailsResponse.getName());
                    }
                }

                // Uses the reported time, converted by Utils.getLocalDate, when the last report
                // has one. Otherwise it shows the current time in the pattern hh:mm a, dd/MM/yyyy.
                SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a, dd/MM/yyyy");
                Date date = new Date();
                String currDate = dateFormat.format(date);
                if (crowdSourcingDetailsResponse.getLastReport() != null) {
                    if (crowdSourcingDetailsResponse.getLastReport().getReportedTime() != null) {

                        if (crowdSourcingDetailsResponse.getLastReport().getReportedTime().length() != 0) {
                            txtTime.setText(Utils.getLocalDate(crowdSourcingDetailsResponse.getLastReport().getReportedTime()));
                        } else {
                            txtTime.setText(currDate);
                        }
                    } else {
                        txtTime.setText(currDate);
                    }
                } else {
                    txtTime.setText(currDate);
                }
            } else {
                // New mode hides the last-status row and takes the icon and title from the filter
                // type, if one is set.
                linLastStatus.setVisibility(View.GONE);
                if (crowdSourcingType != null) {

                    Utils.loadImage(activity, crowdSourcingType.getIconUrl(), ivIcon);
                    if (crowdSourcingType.getName() != null) {
                        txtTitle.setText(crowdSourcingType.getName());
                    }
                }
            }
            // The two icons work as a pair. Each tap sets both images, so only the chosen one
            // appears filled.
            ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivLike.setImageResource(R.drawable.ic_like_fill);
                    ivUnlike.setImageResource(R.drawable.ic_unlike_unfill);
                    updateStatus = true;
                    currentStatus = true;
                }
            });

            ivUnlike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivLike.setImageResource(R.drawable.ic_like_unfill);
                    ivUnlike.setImageResource(R.drawable.ic_unlike_fill);
                    updateStatus = true;
                    currentStatus = false;
                }
            });

            // The map fragment with id mapDialog is held by the activity's fragment manager, so it
            // is removed there before the dialog closes.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapInfoWindowFragment mapInfoWindowFragment = ((MapInfoWindowFragment) getSupportFragmentManager().findFragmentById(R.id.mapDialog));
                    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                    trans.remove(mapInfoWindowFragment);
                    trans.commit();
                    dismiss();
                }
            });

            ivCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs the camera and both storage permissions. The photo returns through the
                    // activity's onActivityResult, not through this dialog.
                    askCompactPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResult() {
                        @Override
                        public void permissionGranted() {
                            Utils.selectImageFromCamera(activity);
                        }

                        @Override
                        public void permissionDenied() {
                            Utils.requireCameraPermissionDenyDialog(CrowdSourcingActivity.this);
                        }

                        @Override
                        public void permissionForeverDenied() {
                            Utils.requireCameraPermissionDenyDialog(CrowdSourcingActivity.this);
                        }
                    });
                }
            });

            txtSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in this order: a status was chosen, the name is filled, a ward is
                    // picked, an area is picked, and there is at least one image. The first
                    // failing check shows a toast, and nothing is sent. Update mode reuses the
                    // report's type, id, coordinates and images; new mode uses the filter type, an
                    // empty id, the best known position and selectedImageUrl.
                    if (updateStatus) {
                        if (crowdSourcingDetailsResponse != null) {

                            if (validateFieldsReport()) {
                                if (wardId.length() == 0) {
                                    Toast.makeText(activity, "Please select ward", Toast.LENGTH_LONG).show();
                                } else {
                                    if (areaId.length() == 0) {
                                        Toast.makeText(activity, "Please select area", Toast.LENGTH_LONG).show();
                                    } else {
                                        if (crowdSourcingDetailsResponse.getImageUrls() != null) {
                                            if (crowdSourcingDetailsResponse.getImageUrls().size() != 0) {
                                                sendReport(getEditText(edName), crowdSourcingDetailsResponse.getType().getId(), crowdSourcingDetailsResponse.getId(), currentStatus, crowdSourcingDetailsResponse.getImageUrls(), getEditText(edContent), areaName, fullAddress, crowdSourcingDetailsResponse.getLatitude(), crowdSourcingDetailsResponse.getLongitude(), wardId, areaId, crowdSourcingDetailsResponse.getType().getCategoryId(), crowdSourcingDetailsResponse.getType().getSubCategoryId(), electionWardId);
                                            } else {
                                                Toast.makeText(CrowdSourcingActivity.this, "Please select image", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(CrowdSourcingActivity.this, "Please select image", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }
                        } else {
                            // An empty selectedImageUrl leaves this list empty, and the image
                            // check below then rejects the send.
                            List<String> stringList = new ArrayList<>();
                            if (selectedImageUrl.length() != 0) {
                                stringList.add(selectedImageUrl);
                            }
                            if (validateFieldsReport()) {
                                if (wardId.length() == 0) {
                                    Toast.makeText(activity, "Please select ward", Toast.LENGTH_LONG).show();
                                } else {
                                    if (areaId.length() == 0) {
                                        Toast.makeText(activity, "Please select area", Toast.LENGTH_LONG).show();
                                    } else {
                                        if (stringList.size() != 0) {
                                            // crowdSourcingType must be non-null on this path,
                                            // since its id and category fields are read directly.
                                            sendReport(getEditText(edName), crowdSourcingType.getId(), "", currentStatus, stringList, getEditText(edContent), areaName, fullAddress, getLatitude(), getLongitude(), wardId, areaId, crowdSourcingType.getCategoryId(), crowdSourcingType.getSubCategoryId(), electionWardId);
                                        } else {
                                            Toast.makeText(CrowdSourcingActivity.this, "Please select image", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(CrowdSourcingActivity.this, "Select current status", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

        /**
         * Only the name is checked here. A false result from Validator.checkEmpty counts as empty
         * and shows a toast.
         */
        private boolean validateFieldsReport() {
            if (!Validator.checkEmpty(edName)) {
                Toast.makeText(activity, "Please enter name", Toast.LENGTH_LONG).show();
                return false;
            }
            return true;
        }

        /**
         * Looks up an area's ward and election ward, stores the election ward id and selects the
         * matching ward in the ward spinner. With isUpdated true the flag is raised first, so that
         * selection does not fetch the ward's areas again. If no ward matches, the spinner stays
         * where it was.
         */
        private void getEleWardFromArea(String areaId, boolean isUpdated) {
            HashMap<String, String> params = new HashMap<>();
            GrievanceEleWardFromAreaService.getEleWardFromAreaService(activity, params, areaId, new APICallback() {
                @Override
                public void onResponse(JSONArray array, String URL) {

                }

                @Override
                public void onResponse(JSONObject object, String URL) {
                    Gson gson = new Gson();
                    grievanceGetEleWardFromArea = gson.fromJson(object.toString(), GrievanceGetEleWardFromArea.class);
                    electionWardId = grievanceGetEleWardFromArea.getElectionWard().getElectionWardId();
                    if (isUpdated) {
                        changeDirectArea = true;
                    }

                    // Stops at the first ward whose id equals the looked-up ward id.
                    for (int h = 0; h < wardArrayList.size(); h++) {
                        if (wardArrayList.get(h).getWardId().equals(grievanceGetEleWardFromArea.getWard().getWardId())) {
                            wardSpinner.setSelection(h);
                            break;
                        }
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    Toast.makeText(activity, "" + errorMessage, Toast.LENGTH_LONG).show();
                }
            });
        }

        /**
         * Loads the ward's areas together with their election wards, prepends a placeholder and
         * switches the area spinner to an adapter over this list. From then on, area picks read
         * from it.
         */
        private void getEleWardFromWard(String wardId) {
            HashMap<String, String> params = new HashMap<>();
            GrievanceEleWardFromWardService.getEleWardFromWardService(activity, params, wardId, new APICallback() {
                @Override
                public void onResponse(JSONArray array, String URL) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<GrievanceGetEleWardFromWard>>() {
                    }.getType();
                    grievanceGetEleWardFromWardArrayList = new ArrayList<>();
                    grievanceGetEleWardFromWardArrayList = gson.fromJson(array.toString(), listType);
                    // The placeholder has no election ward. Its position 0 is never read, because
                    // the area listener requires position > 0.
                    grievanceGetEleWardFromWardArrayList.add(0, new GrievanceGetEleWardFromWard(new GrievancesAreaResponse("0", "Select"), null));
                    GrievancesEleAreaAdapter grievancesAreaAdapter = new GrievancesEleAreaAdapter(activity, grievanceGetEleWardFromWardArrayList);
                    wardOptionalSpinner.setAdapter(grievancesAreaAdapter);
                }

                @Override
                public void onResponse(JSONObject object, String URL) {

                }

                @Override
                public void onFailure(String errorMessage) {
                    Toast.makeText(activity, "" + errorMessage, Toast.LENGTH_LONG).show();
                }
            });
        }

        /**
         * Moves a child view of the dialog map to the bottom with margins. Once the map is ready,
         * it marks the existing report's position, zooms to 17 over 2000 ms and reverse-geocodes
         * the position for areaName, fullAddress and the address text.
         */
        public void setMap() {
            MapInfoWindowFragment mapFragment = (MapInfoWindowFragment) getSupportFragmentManager().findFragmentById(R.id.mapDialog);
            final InfoWindowManager infoWindowManager = mapFragment.infoWindowManager();

            // Same view walk as in onMapReady: the child with the id parsed from "2" beside the
            // child with the id parsed from "1". Its layout params must be RelativeLayout ones for
            // the cast to hold.
            RelativeLayout.LayoutParams rlps = (RelativeLayout.LayoutParams) ((View) mapFragment.getView()
                    .findViewById(Integer.parseInt("1"))
                    .getParent())
                    .findViewById(Integer.parseInt("2"))
                    .getLayoutParams();

            // addRule with 0 removes the top alignment, so the bottom alignment added next takes
            // effect.
            rlps.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // position on bottom right
            rlps.setMargins(0, 0, 30, 30);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {

                    gMap = googleMap;
                    // The first move to the user's position is followed at once by the move to the
                    // report's marker.
                    LatLng currLatLong = new LatLng(getLatitude(), getLongitude());
                    gMap.moveCamera(CameraUpdateFactory.newLatLng(currLatLong));

                    allowPermission();
                    infoWindowManager.onMapReady(gMap);
                    LatLng marker = new LatLng(crowdSourcingDetailsResponse.getLatitude(), crowdSourcingDetailsResponse.getLongitude());
                    googleMap.addMarker(new MarkerOptions().position(marker));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(marker));
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(17.0f), 2000, null);


                    // Both address helpers must return non-null strings, because trim is called on
                    // their results.
                    areaName = Utils.getLocalityArea(activity, crowdSourcingDetailsResponse.getLatitude(), crowdSourcingDetailsResponse.getLongitude()).trim();
                    fullAddress = Utils.getAddressFromLocation(activity, crowdSourcingDetailsResponse.getLatitude(), crowdSourcingDetailsResponse.getLongitude()).trim();

                    txtAddress.setText(Utils.getAddressFromLocation(activity, crowdSourcingDetailsResponse.getLatitude(), crowdSourcingDetailsResponse.getLongitude()).trim());
                }
            });
            infoWindowManager.setHideOnFling(true);
        }

        /**
         * Same layout change as setMap, but the marker and the address come from the best known
         * position. If neither location permission is granted, the map stays centred with no
         * marker, and areaName and fullAddress stay empty.
         */
        public void setMapAdd() {
            MapInfoWindowFragment mapFragment = (MapInfoWindowFragment) getSupportFragmentManager().findFragmentById(R.id.mapDialog);
            final InfoWindowManager infoWindowManager = mapFragment.infoWindowManager();

            RelativeLayout.LayoutParams rlps = (RelativeLayout.LayoutParams) ((View) mapFragment.getView()
                    .findViewById(Integer.parseInt("1"))
                    .getParent())
                    .findViewById(Integer.parseInt("2"))
                    .getLayoutParams();

            rlps.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // position on bottom right
            rlps.setMargins(0, 0, 30, 30);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {

                    gMap = googleMap;
                    LatLng currLatLong = new LatLng(getLatitude(), getLongitude());
                    gMap.moveCamera(CameraUpdateFactory.newLatLng(currLatLong));

                    manager = (LocationManager) CrowdSourcingActivity.this.getSystemService(Context.LOCATION_SERVICE);
                    allowPermission();
                    // Either fine or coarse location is enough to go on past this check.
                    if (ActivityCompat.checkSelfPermission(CrowdSourcingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(CrowdSourcingActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    infoWindowManager.onMapReady(gMap);
                    LatLng marker = new LatLng(getLatitude(), getLongitude());
                    googleMap.addMarker(new MarkerOptions().position(marker));
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(marker));
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(17.0f), 2000, null);


                    areaName = Utils.getLocalityArea(activity, getLatitude(), getLongitude()).trim();
                    fullAddress = Utils.getAddressFromLocation(activity, getLatitude(), getLongitude()).trim();
                    txtAddress.setText(Utils.getAddressFromLocation(activity, getLatitude(), getLongitude()).trim());
                }
            });
            infoWindowManager.setHideOnFling(true);
        }

        /**
         * Builds the JSON body and posts it. status is sent as 1 for like and 0 for unlike,
         * crowdSourcingId only when non-empty, and the images as an array. On success it shows the
         * complaint number, removes the dialog map, dismisses the dialog and refreshes the markers
         * for the current mode. A JSON error while building is printed, and the object built so
         * far is still posted.
         */
        private void sendReport(String citizenName, String crowdSourcingTypeId, String crowdSourcingId, boolean status, List<String> imageUrls, String description, String areaName, String address, double latitude, double longitude, String wardId, String areaId, String categoryId, String subCategoryId, String electionWardId) {
            JSONObject object = new JSONObject();
            try {
                object.put("citizenName", citizenName);
                object.put("CrowdSourcingTypeId", crowdSourcingTypeId);
                if (crowdSourcingId.length() != 0) {
                    object.put("crowdSourcingId", crowdSourcingId);
                }
                if (status) {
                    object.put("status", 1);
                } else {
                    object.put("status", 0);
                }
                // A null list sends an empty array.
                JSONArray imageUrlsArray = new JSONArray();
                if (imageUrls != null) {
                    for (int j = 0; j < imageUrls.size(); j++) {
                        imageUrlsArray.put(imageUrls.get(j));
                    }
                }

                object.put("imageUrls", imageUrlsArray);
                object.put("description", description);
                object.put("AreaName", areaName);
                object.put("Address", address);
                object.put("latitude", latitude);
                object.put("longitude", longitude);
                object.put("longitude", longitude);
                object.put("wardId", wardId);
                object.put("areaId", areaId);
                object.put("categoryId", categoryId);
                object.put("subCategoryId", subCategoryId);
                object.put("electionWardId", electionWardId);
                object.put("AppleFlag", "C");

                Utils.printLog("printLog", "==========sendReport object=========" + object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            CrowdSourcingSendReportService.crowdSourcingSendReportService(CrowdSourcingActivity.this, object, new APICallback() {
                @Override
                public void onResponse(JSONArray array, String URL) {

                }

                @Override
                public void onResponse(JSONObject object, String URL) {
                    // A missing complainNumber leaves an empty string in the message instead of
                    // failing.
                    String complainNumber = "";
                    try {
                        complainNumber = object.getString("complainNumber");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String msg = "Your report has been registered, your report id is " + complainNumber;
                    Toast.makeText(CrowdSourcingActivity.this, "" + msg, Toast.LENGTH_LONG).show();
                    try {
                        Utils.printLog("sendReport", "========reportId=======" + object.getString("reportId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Same teardown as the close icon.
                    MapInfoWindowFragment mapInfoWindowFragment = ((MapInfoWindowFragment) getSupportFragmentManager().findFragmentById(R.id.mapDialog));
                    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                    trans.remove(mapInfoWindowFragment);
                    trans.commit();
                    dismiss();
                    // The refresh follows the activity's current mode, by the same rule as after a
                    // filter pick.
                    if (crowdSourcingType != null) {
                        getCrowdSourcing(String.valueOf(getLatitude()), String.valueOf(getLongitude()), Utils.MAP_DISTANCE, crowdSourcingType.getId(), false, submittedByMe);
                    } else {
                        getReported(1, 3);
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    Toast.makeText(CrowdSourcingActivity.this, "" + errorMessage, Toast.LENGTH_LONG).show();
                }
            });
        }


        /**
         * Fetches the status list with empty parameters and parses it into a list local to the
         * callback. On failure a toast is shown.
         */
        private void getStatus() {
            HashMap<String, String> params = new HashMap<>();
            CrowdSourcingStatusService.getCrowdSorucingStatusService(activity, params, new APICallback() {
                @Override
                public void onResponse(JSONArray array, String URL) {

                    Gson gson2 = new Gson();
                    Type listType2 = new TypeToken<ArrayList<CrowdSourcingStatus>>() {
                    }.getType();
                    ArrayList<CrowdSourcingStatus> crowdSourcingStatusArrayList = new ArrayList<>();
                    crowdSourcingStatusArrayList = gson2.fromJson(array.toString(), listType2);
                }

                @Override
                public void onResponse(JSONObject object, String URL) {

                }

                @Override
                public void onFailure(String errorMessage) {
                    Toast.makeText(activity, "" + errorMessage, Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
