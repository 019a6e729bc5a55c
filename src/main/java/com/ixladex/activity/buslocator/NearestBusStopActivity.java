/*
 * Lets the user pick a bus stop from a list loaded from the bus locator service, then opens
 * FindNearbyBusesDetailActivity with that stop name and the device coordinates. setContent starts
 * location lookups at once and again after permission is granted or the user returns from app
 * settings. The lookups store a fresh fix in currentLocation and a cached one in lastLocation. The
 * stop list fills the spinner, whose selection sets destinationLocationName. A click on the
 * nearest-stop text prefers currentLocation over lastLocation, and does nothing when neither is
 * set or no stop is chosen.
 */
package com.ixladex.activity.buslocator;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.BusLocatorListAdapter;
import com.ixladex.interfaces.CurrentLocationInterface;
import com.ixladex.model.BusRouteListData;
import com.ixladex.retroutils.APIClientBusLocator;
import com.ixladex.retroutils.APIInterfaceBusLocator;
import com.ixladex.util.RequestPermissionHandler;
import com.ixladex.util.Utils;

import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearestBusStopActivity extends BaseActivity {

    private TextView txtTitle;
    private Spinner spinner;
    /**
     * After a successful load this becomes the same list handed to the spinner adapter, so spinner
     * positions index straight into it.
     */
    private ArrayList<String> busArrayList = new ArrayList<>();
    /**
     * Stays empty until the spinner reports a selection, and the click handler ignores clicks
     * while it is empty.
     */
    private String destinationLocationName = "";
    private TextView txtNearestBusStop;

    private RequestPermissionHandler mRequestPermissionHandler;
    private LocationGooglePlayServicesProvider provider;
    /**
     * Both are filled later by Utils callbacks from startLocation, so either may still be null
     * when the user taps.
     */
    private Location currentLocation, lastLocation;
    private ProgressDialog pdLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearest_bus_stop);
        setContent();
    }

    @Override
    protected void onDestroy() {
        if (pdLoading != null && pdLoading.isShowing()) {
            pdLoading.dismiss();
        }
        super.onDestroy();
    }

    private void setContent() {
        setToolbar(true, "");
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.find_nearby_buses);

        spinner = (Spinner) findViewById(R.id.spinner);
        txtNearestBusStop = (TextView) findViewById(R.id.txtNearestBusStop);
        mRequestPermissionHandler = new RequestPermissionHandler();
        // Location is requested here whatever the permission result, and again in onSuccess, so
        // either call may be the one that fills the location fields.
        startLocation();
        // Request code 123 comes back through onRequestPermissionsResult, which forwards it to
        // this handler.
        mRequestPermissionHandler.requestPermission(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, 123, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
                startLocation();
            }

            @Override
            public void onFailed() {
                // On denial the app's settings screen opens with request code 101, and
                // onActivityResult restarts location when the user comes back.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 101);
                Toast.makeText(NearestBusStopActivity.this, R.string.location_pemission_deny, Toast.LENGTH_LONG).show();
            }
        });

        // The stop list loads alongside the location lookups, and the spinner has no adapter until
        // this response arrives.
        getBusRouteList();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i refers to busArrayList, the same list the adapter was built from.
                destinationLocationName = busArrayList.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        txtNearestBusStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coordinates go out as strings because the detail screen reads them with
                // getStringExtra. The fresh fix is used first, with the cached fix as the
                // fallback.
                if (currentLocation != null) {
                    Intent intent = new Intent(NearestBusStopActivity.this, FindNearbyBusesDetailActivity.class);
                    if (destinationLocationName.length() != 0) {
                        intent.putExtra("fromLocateName", destinationLocationName);
                        intent.putExtra("latitude", String.valueOf(currentLocation.getLatitude()));
                        intent.putExtra("longitude", String.valueOf(currentLocation.getLongitude()));
                        intent.putExtra("isFromNearest", true);
                        startActivity(intent);
                    }
                } else if (lastLocation != null) {
                    Intent intent = new Intent(NearestBusStopActivity.this, FindNearbyBusesDetailActivity.class);
                    if (destinationLocationName.length() != 0) {
                        intent.putExtra("fromLocateName", destinationLocationName);
                        intent.putExtra("latitude", String.valueOf(lastLocation.getLatitude()));
                        intent.putExtra("longitude", String.valueOf(lastLocation.getLongitude()));
                        intent.putExtra("isFromNearest", true);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what lets the handler call onSuccess or onFailed.
        mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen restarts location whether or not permission was
        // granted there.
        if (requestCode == 101) {
            startLocation();
        }
        if (provider != null) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requests the stop names using only the account fields from Utils, and shows the same
     * non-cancelable dialog pattern as the detail screen.
     */
    private void getBusRouteList() {
        final ProgressDialog pd = new ProgressDialog(NearestBusStopActivity.this);
        pdLoading = pd;
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("USERID", Utils.BUS_LOCATOR_USER_ID);
        map.put("PASSWORD", Utils.BUS_LOCATOR_USER_PASS);

        Call<BusRouteListData> call = APIClientBusLocator.getClient().create(APIInterfaceBusLocator.class).getBusRouteList(map);
        call.enqueue(new retrofit2.Callback<BusRouteListData>() {
            @Override
            public void onResponse(Call<BusRouteListData> call, Response<BusRouteListData> response) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (response.isSuccessful()) {
                    // The list is reset first, so a response with null BUSSTOPS leaves it empty
                    // rather than keeping older data.
                    busArrayList = new ArrayList<>();

                    if (response.body().getBUSSTOPS() != null) {
                        busArrayList = response.body().getBUSSTOPS();

                        // An empty list leaves the spinner without an adapter. Nothing can then be
                        // selected, so destinationLocationName stays empty and taps do nothing.
                        if (busArrayList != null && busArrayList.size() != 0) {
                            BusLocatorListAdapter adapter = new BusLocatorListAdapter(NearestBusStopActivity.this, busArrayList);
                            spinner.setAdapter(adapter);
                        }
                    }
                } else if (response.code() == 401) {
                    Utils.unAuthoriseUser(NearestBusStopActivity.this);
                }
            }

            @Override
            public void onFailure(Call<BusRouteListData> call, Throwable t) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                call.cancel();
                // On failure the message is only logged; the spinner stays empty and the user is
                // not told.
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
            }
        });
    }

    /**
     * Registers two separate callbacks with no order between them, and each overwrites its own
     * field every time it fires.
     */
    private void startLocation() {
        Utils.getCurrentLocation(NearestBusStopActivity.this, new CurrentLocationInterface() {
            @Override
            public void getCurrentLocation(Location location) {
                currentLocation = location;
            }
        });
        Utils.getLastLocation(NearestBusStopActivity.this, new CurrentLocationInterface() {
            @Override
            public void getCurrentLocation(Location location) {
                lastLocation = location;
            }
        });
    }
}
