/*
 * Collects a share post (description, date, time slot, address, name, mobile, an optional photo
 * and a location) and uploads it as one multipart request. onCreate calls setContent, which binds
 * the views, starts location lookups, pre-fills name and mobile from SessionManager and wires the
 * listeners. It then calls setData, which wires the photo picker and calls setMap to prepare the
 * map. currentLocation and lastLocation are filled by asynchronous callbacks from startLocation.
 * The checkbox chooses between device location and the map centre kept in selectedLocationLatLong,
 * and that choice decides both the address text and the coordinates sent. Submitting validates the
 * fields in a fixed order before sharePost runs, and imgPath is set earlier by onActivityResult
 * when a photo is picked.
 */
package com.ixladex.activity.sharehappiness;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.appolica.interactiveinfowindow.InfoWindowManager;
import com.appolica.interactiveinfowindow.fragment.MapInfoWindowFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.ShareHappinessTimeAdapter;
import com.ixladex.interfaces.CurrentLocationInterface;
import com.ixladex.retroutils.APIClient1;
import com.ixladex.retroutils.APIInterface1;
import com.ixladex.util.CustomMapFragment;
import com.ixladex.util.RequestPermissionHandler;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareHappinessListDetailsActivity extends BaseActivity {


    /**
     * Centre of the visible map region, replaced on every camera change. It is read only when the
     * checkbox is unchecked, and on submit a zero latitude or longitude counts as unset.
     */
    private LatLng selectedLocationLatLong;
    private EditText edDescription, edDate, edAddress, edName, edMobile;
    private ScrollView mScrollView;

    /**
     * Shared by openDateDialog and dateFrom; openDateDialog resets it to tomorrow each time the
     * dialog opens, so an earlier pick is not the starting value.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Filled asynchronously by the startLocation callbacks and null until they fire; every reader
     * prefers currentLocation and falls back to lastLocation.
     */
    private Location currentLocation, lastLocation;
    /**
     * An empty imgPath means no photo part is sent. shareId stays empty if the intent has no extra
     * and is sent as type_shared. email comes only from the session and has no field on screen.
     */
    private String timeStatus = "", imgPath = "", shareId = "", email = "";
    private LinearLayout linDate, linMap;
    private Spinner spTime;
    private ImageView ivCamera, imageView;
    private SessionManager sessionManager;
    private DatePickerDialog TimeDialog;
    private CheckBox cbLocation;
    /**
     * Starts true, so the form opens in device-location mode with the map hidden.
     */
    private boolean isCurrentLocationChecked = true;
    /**
     * Formats the picked date as a two-digit day, an abbreviated English month and a four-digit
     * year; Locale.US keeps the month names fixed whatever the device locale.
     */
    SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    /**
     * Static and replaced on every setContent; onRequestPermissionsResult forwards results to
     * whichever instance is current.
     */
    public static RequestPermissionHandler mRequestPermissionHandler;
    private GoogleMap.OnCameraIdleListener onCameraIdleListener;
    private TextView txtCount, txtSubmit;
    /**
     * Null until onMapReady runs; the permission callbacks use it only after that point.
     */
    private GoogleMap gMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before setContent, because every findViewById there relies on
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_happiness_list_detail);
        setContent();
    }

    private void setContent() {
        setToolbar(true, "");
        // Without the extra, shareId keeps its empty default, which is still sent on submit.
        if (getIntent() != null && getIntent().hasExtra("shareId")) {
            shareId = getIntent().getStringExtra("shareId");
        }
        ivCamera = (ImageView) findViewById(R.id.ivCamera);
        imageView = (ImageView) findViewById(R.id.imageView);
        txtCount = (TextView) findViewById(R.id.txtCount);
        edDescription = (EditText) findViewById(R.id.edDescription);
        edDate = (EditText) findViewById(R.id.edDate);
        spTime = (Spinner) findViewById(R.id.spTime);
        edAddress = (EditText) findViewById(R.id.edAddress);
        edName = (EditText) findViewById(R.id.edName);
        edMobile = (EditText) findViewById(R.id.edMobile);
        txtSubmit = (TextView) findViewById(R.id.txtSubmit);
        linDate = (LinearLayout) findViewById(R.id.linDate);
        cbLocation = (CheckBox) findViewById(R.id.cbLocation);
        spTime = (Spinner) findViewById(R.id.spTime);
        linMap = (LinearLayout) findViewById(R.id.linMap);

        // The handler must exist before the first requestPermission call. startLocation runs once
        // right away and again from onSuccess when the request reports success.
        mRequestPermissionHandler = new RequestPermissionHandler();
        startLocation();
        mRequestPermissionHandler.requestPermission(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 123, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
                startLocation();
            }

            @Override
            public void onFailed() {
                Toast.makeText(ShareHappinessListDetailsActivity.this, "Request permission failed", Toast.LENGTH_SHORT).show();
            }
        });

        sessionManager = new SessionManager(this);
        if (sessionManager != null) {
            // Builds the name as first name, a space, then last name; with only one of them
            // present it is used alone. Example: first "A" and last "B" give "A B", while a null
            // or empty first name and last "B" give "B".
            if (sessionManager.getFirstName() != null && sessionManager.getFirstName().length() != 0) {
                edName.setText(sessionManager.getFirstName());
            }
            if (sessionManager.getLastName() != null && sessionManager.getLastName().length() != 0) {
                if (sessionManager.getFirstName() != null) {
                    if (sessionManager.getFirstName().length() != 0) {
                        edName.append(" " + sessionManager.getLastName());
                    } else {
                        edName.setText(sessionManager.getLastName());
                    }
                } else {
                    edName.setText(sessionManager.getLastName());
                }
            }
            // Kept in a field instead of a view, so the user cannot edit the email that is
            // submitted.
            if (sessionManager.getEmail() != null && sessionManager.getEmail().length() != 0) {
                email = sessionManager.getEmail();
            }
            if (sessionManager.getPhone() != null && sessionManager.getPhone().length() != 0) {
                edMobile.setText(sessionManager.getPhone());
            }
        }
        // Applies the starting mode: checkbox ticked, map hidden, and the address filled from
        // whichever location is already known.
        currentLocationChecked(isCurrentLocationChecked);
        ShareHappinessTimeAdapter timeAdapter = new ShareHappinessTimeAdapter(this, Utils.timeArrayList);
        spTime.setAdapter(timeAdapter);
        // The chosen item's value goes into timeStatus. A Spinner normally reports its first
        // selection by itself, so timeStatus usually holds the first item's value even if the user
        // never touches it.
        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                timeStatus = Utils.timeArrayList.get(position).getValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // currentLocationChecked calls setChecked again with the same value; CompoundButton only
        // notifies on a real change, so this does not loop back here.
        cbLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentLocationChecked(isChecked);
            }
        });
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coordinates start from the Utils map defaults. Device mode uses currentLocation,
                // then lastLocation. Map mode uses the map centre only if both parts are nonzero,
                // so a centre at latitude 0 sends the defaults.
                String latitude = Utils.MAP_LATITUDE, longitude = Utils.MAP_LONGITUDE;
                if (isCurrentLocationChecked) {
                    if (currentLocation != null) {
                        latitude = String.valueOf(currentLocation.getLatitude());
                        longitude = String.valueOf(currentLocation.getLongitude());
                    } else if (lastLocation != null) {
                        latitude = String.valueOf(lastLocation.getLatitude());
                        longitude = String.valueOf(lastLocation.getLongitude());
                    }
                } else {
                    if (selectedLocationLatLong != null && selectedLocationLatLong.latitude != 0 && selectedLocationLatLong.longitude != 0) {
                        latitude = String.valueOf(selectedLocationLatLong.latitude);
                        longitude = String.valueOf(selectedLocationLatLong.longitude);
                    }
                }
                // The checks run in order and the first failure shows its toast and stops. The
                // mobile rule checks only length, so 9 characters are rejected while any 10
                // characters pass. Time slot and photo are not required.
                if (getEditText(edDescription).length() == 0) {
                    Toast.makeText(ShareHappinessListDetailsActivity.this, "Enter Description", Toast.LENGTH_LONG).show();
                } else if (getEditText(edAddress).length() == 0) {
                    Toast.makeText(ShareHappinessListDetailsActivity.this, "Enter Address", Toast.LENGTH_LONG).show();
                } else if (getEditText(edMobile).length() == 0) {
                    Toast.makeText(ShareHappinessListDetailsActivity.this, "Enter Mobile Number", Toast.LENGTH_LONG).show();
                } else if (getEditText(edMobile).length() < 10) {
                    Toast.makeText(ShareHappinessListDetailsActivity.this, "Enter valid Mobile Number", Toast.LENGTH_LONG).show();
                } else if (getEditText(edDate).length() == 0) {
                    Toast.makeText(ShareHappinessListDetailsActivity.this, "Select Date", Toast.LENGTH_LONG).show();
                } else if (getEditText(edName).length() == 0) {
                    Toast.makeText(ShareHappinessListDetailsActivity.this, "Enter Name", Toast.LENGTH_LONG).show();
                } else {
                    // The arguments line up with sharePost's parameters in order: address,
                    // description as Instructions, coordinates, shareId as type_shared, then name,
                    // email, mobile, time, date and photo path.
                    sharePost(getEditText(edAddress), getEditText(edDescription), latitude, longitude, shareId, getEditText(edName), email, getEditText(edMobile), timeStatus, getEditText(edDate), imgPath);
                }
            }
        });
        // Tapping either the date row or the date field itself opens the same picker.
        linDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDateDialog();
            }
        });
        edDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDateDialog();
            }
        });
        // The counter shows the current description length followed by a string-resource suffix,
        // and it is refreshed on every change.
        edDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String n = String.valueOf(edDescription.length());
                txtCount.setText(n + getResources().getString(R.string.count_post_fix_share_happiness));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Runs after every form listener is set, and continues into photo and map setup.
        setData();
    }

    /**
     * Clears the address first so that an old address does not stay when no location is known.
     * Device mode reads currentLocation, then lastLocation. Map mode reads the last map centre.
     * The map row is shown only in map mode.
     */
    public void currentLocationChecked(boolean isChecked) {

        isCurrentLocationChecked = isChecked;
        if (isChecked) {
            cbLocation.setChecked(true);
            linMap.setVisibility(View.GONE);
            edAddress.setText("");
            if (currentLocation != null) {
                edAddress.setText(Utils.getAddressFromLocation(this, currentLocation.getLatitude(), currentLocation.getLongitude()).trim());
            } else if (lastLocation != null) {
                edAddress.setText(Utils.getAddressFromLocation(this, lastLocation.getLatitude(), lastLocation.getLongitude()).trim());
            }
        } else {
            cbLocation.setChecked(false);
            linMap.setVisibility(View.VISIBLE);
            edAddress.setText("");
            if (selectedLocationLatLong != null) {
                edAddress.setText(Utils.getAddressFromLocation(this, selectedLocationLatLong.latitude, selectedLocationLatLong.longitude).trim());
            }
        }
    }

    public void openDateDialog() {
        // Opens the picker on tomorrow, but the minimum is the start of today, so today can still
        // be chosen and any earlier day cannot.
        calendar.setTime(Utils.getStartDateForTomorrow());
        TimeDialog = new DatePickerDialog(this, dateFrom, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        TimeDialog.getDatePicker().setMinDate(Utils.getStartDateforToday().getTime());
        TimeDialog.show();
    }

    /**
     * Receives the picked date. DatePicker's month is zero-based like Calendar.MONTH, so it goes
     * in unchanged. Calendar resolves the fields only on getTime, so setting day before month is
     * not affected by the old month's length.
     */
    DatePickerDialog.OnDateSetListener dateFrom = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.YEAR, year);
            edDate.setText(format.format(calendar.getTime()));
        }
    };

    /**
     * Shows a non-cancelable progress dialog that only the callback dismisses. Each text value
     * becomes a text/plain part. The photo becomes a part named "photo" carrying the file's name
     * only when photoImg is non-empty; otherwise a null part is passed to submitPost.
     */
    private void sharePost(String address, String Instructions, String latitude, String longitude, String type_shared,
                           String name, String email, String mobile, String pick_time, String pick_date, String photoImg) {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();
        MultipartBody.Part fileToUpload = null;
        if (photoImg.length() != 0) {
            File file = new File(photoImg);
            RequestBody fbody = RequestBody.create(MediaType.parse("image/*"), file);
            fileToUpload = MultipartBody.Part.createFormData("photo", file.getName(), fbody);
        }
        RequestBody addressRR = RequestBody.create(MediaType.parse("text/plain"), address);
        RequestBody InstructionsRR = RequestBody.create(MediaType.parse("text/plain"), Instructions);
        RequestBody latitudeRR = RequestBody.create(MediaType.parse("text/plain"), latitude);
        RequestBody longitudeRR = RequestBody.create(MediaType.parse("text/plain"), longitude);
        RequestBody type_sharedRR = RequestBody.create(MediaType.parse("text/plain"), type_shared);
        RequestBody nameRR = RequestBody.create(MediaType.parse("text/plain"), name);
        RequestBody emailRR = RequestBody.create(MediaType.parse("text/plain"), email);
        RequestBody mobileRR = RequestBody.create(MediaType.parse("text/plain"), mobile);
        RequestBody pick_timeRR = RequestBody.create(MediaType.parse("text/plain"), pick_time);
        RequestBody pick_dateRR = RequestBody.create(MediaType.parse("text/plain"), pick_date);
        Utils.printLog("printLog", "==========photo1=======" + photoImg);
        Utils.printLog("printLog", "==========address1=======" + address);
        Utils.printLog("printLog", "==========Instructions1=======" + Instructions);
        Utils.printLog("printLog", "==========latitude1=======" + latitude);
        Utils.printLog("printLog", "==========longitude1=======" + longitude);
        Utils.printLog("printLog", "==========type_shared1=======" + type_shared);
        Utils.printLog("printLog", "==========name1=======" + name);
        Utils.printLog("printLog", "==========email1=======" + email);
        Utils.printLog("printLog", "==========mobile1=======" + mobile);
        Utils.printLog("printLog", "==========pick_time1=======" + pick_time);
        Utils.printLog("printLog", "==========pick_date1=======" + pick_date);
        // A fresh service is created from APIClient1 for each submit. enqueue runs the call in the
        // background and delivers the callbacks below.
        APIInterface1 service = APIClient1.getClient().create(APIInterface1.class);
        Call<ResponseBody> call = service.submitPost(addressRR, InstructionsRR, latitudeRR, longitudeRR, type_sharedRR
                , nameRR, emailRR, mobileRR, pick_timeRR, pick_dateRR, fileToUpload);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The progress dialog is dismissed first, whatever the outcome.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                JSONObject jsonObject = null;
                // For a 2xx response with a body, a JSON parse failure leaves jsonObject null, and
                // nothing is shown. A status of "success" shows data.message and closes the
                // screen. A status of "error" shows error.message. Any other status does nothing
                // visible.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            jsonObject = new JSONObject(response.body().string());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            try {
                                String status = jsonObject.getString("status");
                                if (status.equalsIgnoreCase("success")) {
                                    jsonObject = jsonObject.getJSONObject("data");
                                    Toast.makeText(ShareHappinessListDetailsActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                    finish();
                                } else if (status.equalsIgnoreCase("error")) {
                                    jsonObject = jsonObject.getJSONObject("error");
                                    Toast.makeText(ShareHappinessListDetailsActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(ShareHappinessListDetailsActivity.this, "Get Parsing Error", Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() == 401) {
                    Utils.unAuthoriseUser(ShareHappinessListDetailsActivity.this);
                } else {
                    Toast.makeText(ShareHappinessListDetailsActivity.this, "Get Parsing Error", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                call.cancel();
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
                Toast.makeText(ShareHappinessListDetailsActivity.this, "Unable to submit, please try again", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Before the chooser opens, the camera tap asks for camera and storage permissions, and
     * onSuccess checks CAMERA once more through PackageManager. A denied CAMERA or any exception
     * in building the dialog shows the same error toast.
     */
    private void setData() {
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mRequestPermissionHandler.requestPermission(ShareHappinessListDetailsActivity.this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123, new RequestPermissionHandler.RequestPermissionListener() {
                    @Override
                    public void onSuccess() {
                        try {
                            if (getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                                final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
                                AlertDialog.Builder builder = new AlertDialog.Builder(ShareHappinessListDetailsActivity.this);
                                builder.setTitle("Select Option");
                                builder.setItems(options, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int item) {
                                        // Options are matched by their label text, so renaming an
                                        // entry in options needs the matching equals check changed
                                        // too.
                                        if (options[item].equals("Take Photo")) {
                                            dialog.dismiss();
                                            // Without an output URI, the capture result returns
                                            // only a small bitmap in the "data" extra, which
                                            // onActivityResult saves to a file.
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            startActivityForResult(cameraIntent, Utils.PICK_IMAGE_CAMERA);
                                        } else if (options[item].equals("Choose From Gallery")) {
                                            dialog.dismiss();
                                            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            startActivityForResult(pickPhoto, Utils.PICK_IMAGE_GALLERY);
                                        } else if (options[item].equals("Cancel")) {
                                            dialog.dismiss();
                                        }
                                    }
                                });
                                builder.show();
                            } else
                                Toast.makeText(ShareHappinessListDetailsActivity.this, "Camera Permission error", Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            Toast.makeText(ShareHappinessListDetailsActivity.this, "Camera Permission error", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed() {
                        Toast.makeText(ShareHappinessListDetailsActivity.this, "request permission failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        setMap();
    }

    /**
     * The fragment found under R.id.mapDialog is later cast to CustomMapFragment as well, so it
     * must pass both casts. Its view must already exist, because the button lookups below run
     * before the map is ready.
     */
    public void setMap() {
        MapInfoWindowFragment mapInfoWindowFragment = (MapInfoWindowFragment)
                getSupportFragmentManager().findFragmentById(R.id.mapDialog);
        final InfoWindowManager infoWindowManager = mapInfoWindowFragment.infoWindowManager();
        View mapView = mapInfoWindowFragment.getView();

        // Get the view holding the map's my-location button
        View locationButton = (View) mapView.findViewById(Integer.parseInt("1")).getParent();
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.findViewById(Integer.parseInt("2")).getLayoutParams();

        // Move it to the bottom of the parent
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        // The top rule is removed (a value of 0 clears it) before bottom alignment is added; with
        // both rules set the view would stretch between top and bottom.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // Right and bottom margins in pixels
        final int margin = 30;
        rlp.setMargins(0, 0, margin, margin);

        // Runs once the map is ready, which can be after setContent has returned, and gMap is only
        // usable from here on.
        mapInfoWindowFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                gMap = googleMap;
                // Location permission is requested again here. On success it restarts the location
                // lookups and enables the my-location layer if either permission is held; the
                // early return keeps setMyLocationEnabled from running without one.
                mRequestPermissionHandler.requestPermission(ShareHappinessListDetailsActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 123, new RequestPermissionHandler.RequestPermissionListener() {
                    @Override
                    public void onSuccess() {
                        LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        startLocation();
                        if (ActivityCompat.checkSelfPermission(ShareHappinessListDetailsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ShareHappinessListDetailsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        gMap.setMyLocationEnabled(true);
                        gMap.getUiSettings().setMyLocationButtonEnabled(true);
                    }

                    @Override
                    public void onFailed() {
                        Toast.makeText(ShareHappinessListDetailsActivity.this, "Request permission failed", Toast.LENGTH_SHORT).show();
                    }
                });
                // Enables the layer right away when a permission is already held, without waiting
                // for the request above.
                if (ActivityCompat.checkSelfPermission(ShareHappinessListDetailsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(ShareHappinessListDetailsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    gMap.setMyLocationEnabled(true);
                    gMap.getUiSettings().setMyLocationButtonEnabled(true);
                }
                infoWindowManager.onMapReady(gMap);
                // Zooms to level 14 on the best known location; if both are still null, the map
                // keeps its starting camera.
                if (currentLocation != null) {
                    gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 14f));
                } else if (lastLocation != null) {
                    gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 14f));
                }

                // Every camera move stores the centre of the visible bounds and turns it into an
                // address. This happens whatever the checkbox state, but the map row is visible
                // only in map mode.
                gMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        selectedLocationLatLong = gMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
                        if (selectedLocationLatLong != null) {
                            edAddress.setText(Utils.getAddressFromLocation(ShareHappinessListDetailsActivity.this, selectedLocationLatLong.latitude, selectedLocationLatLong.longitude).trim());
                        }
                    }
                });

                // Touches on the map tell the parent ScrollView not to intercept, so a drag pans
                // the map instead of scrolling the form.
                mScrollView = (ScrollView) findViewById(R.id.scrollView); //parent scrollview in xml

                ((CustomMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.mapDialog)).setListener(new CustomMapFragment.OnTouchListener() {
                    @Override
                    public void onTouch() {
                        mScrollView.requestDisallowInterceptTouchEvent(true);
                    }
                });
                // In device mode the address is filled again now that the map is ready, using the
                // same current-then-last order as currentLocationChecked.
                if (cbLocation.isChecked()) {
                    if (currentLocation != null) {
                        edAddress.setText(Utils.getAddressFromLocation(ShareHappinessListDetailsActivity.this, currentLocation.getLatitude(), currentLocation.getLongitude()).trim());
                    } else if (lastLocation != null) {
                        edAddress.setText(Utils.getAddressFromLocation(ShareHappinessListDetailsActivity.this, lastLocation.getLatitude(), lastLocation.getLongitude()).trim());
                    }
                }
            }
        });

        // Info windows close when the map is flung.
        infoWindowManager.setHideOnFling(true);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All permission callbacks in this class run from here, through the shared handler.
        mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a cancelled pick is skipped only because data comes back
        // null.
        if (requestCode == Utils.PICK_IMAGE_CAMERA) {
            if (data != null) {
                try {
                    // The camera thumbnail is compressed to JPEG at quality 90 and written to the
                    // root of external storage under the current time in milliseconds, for example
                    // 1700000000000.jpg.
                    Bitmap bp = (Bitmap) data.getExtras().get("data");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bp.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                    FileOutputStream fo = null;
                    try {
                        // Any failure while writing returns early and leaves imgPath and the
                        // preview as they were; finally closes the stream on every path.
                        destination.createNewFile();
                        fo = new FileOutputStream(destination);
                        fo.write(bytes.toByteArray());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        if (fo != null) {
                            try {
                                fo.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // imgPath changes only after the file was fully written, and the upload later
                    // reads that path.
                    imgPath = destination.getAbsolutePath();
                    Utils.loadImage(this, imgPath, imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == Utils.PICK_IMAGE_GALLERY) {
            // If the image cannot be decoded, getBitmap throws before imgPath is touched, and the
            // catch keeps the previous photo. On success imgPath is the path
            // Utils.getRealPathFromURI resolves, and the upload reads that file directly.
            if (data != null) {
                Uri contentURI = data.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                    Log.e("Activity", "Pick from Gallery::>>> ");
                    imgPath = Utils.getRealPathFromURI(this, contentURI);
                    Utils.loadImage(this, imgPath, imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Starts two separate lookups, each of whose callbacks overwrites its own field. Readers check
     * these fields only at the moment they need them, so a fix that arrives later does not update
     * an address already shown.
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
