/*
 * Shows the buses near a location for a chosen stop, both passed in as Intent extras. onCreate
 * inflates the layout, and setContent reads the extras, shows a placeholder and calls
 * getNearestRouteList. That method shows a modal progress dialog and posts the coordinates and
 * stop name to the bus locator service. Its Retrofit callback dismisses the dialog, then fills the
 * RecyclerView, the no-data text, the bus stop line and the route status message from the
 * response. pdLoading keeps the latest dialog so that onDestroy can dismiss it if the activity
 * closes while the request is still pending.
 */
package com.ixladex.activity.buslocator;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.BusNearestStopAdapter;
import com.ixladex.adapter.BusRouteListAdapter;
import com.ixladex.model.BusRouteLatLongToList;
import com.ixladex.model.NearestBusStopResponse;
import com.ixladex.retroutils.APIClientBusLocator;
import com.ixladex.retroutils.APIInterfaceBusLocator;
import com.ixladex.util.Utils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindNearbyBusesDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private BusRouteListAdapter adapter;
    /**
     * Each value stays an empty string when its extra is missing, and the request then sends those
     * empty values unchanged.
     */
    private String fromLocateName = "", latitude = "", longitude = "";
    private boolean isFromNearest = false;
    private TextView txtNoData, txtErrorMessage, txtBusStop;
    /**
     * Each request overwrites this field with its own dialog, so onDestroy can only dismiss the
     * most recent one.
     */
    private ProgressDialog pdLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_buses_details);
        setContent();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to a window
        // that is going away.
        if (pdLoading != null && pdLoading.isShowing()) {
            pdLoading.dismiss();
        }
        super.onDestroy();
    }

    private void setContent() {
        setToolbar(true, "");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        txtErrorMessage = (TextView) findViewById(R.id.txtErrorMessage);
        txtBusStop = (TextView) findViewById(R.id.txtBusStop);

        // Every extra is optional and checked with hasExtra, so a missing key keeps the field's
        // default.
        if (getIntent() != null) {
            if (getIntent().hasExtra("fromLocateName")) {
                fromLocateName = getIntent().getStringExtra("fromLocateName");
            }

            if (getIntent().hasExtra("latitude")) {
                latitude = getIntent().getStringExtra("latitude");
            }

            if (getIntent().hasExtra("longitude")) {
                longitude = getIntent().getStringExtra("longitude");
            }

            if (getIntent().hasExtra("isFromNearest")) {
                isFromNearest = getIntent().getBooleanExtra("isFromNearest", false);
            }
        }

        // This placeholder stays if the request returns an error code other than 401,
        // since that path does not rewrite it.
        txtBusStop.setVisibility(View.VISIBLE);
        txtBusStop.setText("Fetching data...");
        getNearestRouteList(latitude, longitude, fromLocateName);
    }

    /**
     * Builds the form map from the coordinates, the stop name and the account fields in Utils,
     * then queues the call so the result arrives on a callback instead of blocking onCreate.
     */
    private void getNearestRouteList(String lat, String lon, String fromLocateName) {
        final ProgressDialog pd = new ProgressDialog(FindNearbyBusesDetailActivity.this);
        pdLoading = pd;
        pd.setMessage("Please wait");
        // Back presses cannot close the dialog, so only the callbacks or onDestroy remove it.
        pd.setCancelable(false);
        pd.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("LATITUDE", lat);
        map.put("LONGITUDE", lon);
        map.put("BUSSTOPNAME", fromLocateName);
        map.put("USERID", Utils.BUS_LOCATOR_USER_ID);
        map.put("PASSWORD", Utils.BUS_LOCATOR_USER_PASS);

        Call<NearestBusStopResponse> call = APIClientBusLocator.getClient().create(APIInterfaceBusLocator.class).getNearestBusStopList(map);
        call.enqueue(new retrofit2.Callback<NearestBusStopResponse>() {
            @Override
            public void onResponse(Call<NearestBusStopResponse> call, Response<NearestBusStopResponse> response) {
                // isShowing guards against dismissing a dialog that onDestroy has already closed.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The layout manager is attached only when a body exists, because every
                        // other path hides the RecyclerView.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(FindNearbyBusesDetailActivity.this);
                        recyclerView.setLayoutManager(layoutManager);

                        // A null list and an empty list get the same treatment: the RecyclerView
                        // is hidden and the no-bus-stop message is shown.
                        if (response.body().getBUSLIST() != null) {
                            if (response.body().getBUSLIST().size() != 0) {
                                BusNearestStopAdapter adapter = new BusNearestStopAdapter(FindNearbyBusesDetailActivity.this, response.body().getBUSLIST());
                                recyclerView.setAdapter(adapter);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                txtNoData.setVisibility(View.VISIBLE);
                                txtNoData.setText(R.string.no_bus_stop_found);
                            }
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            txtNoData.setVisibility(View.VISIBLE);
                            txtNoData.setText(R.string.no_bus_stop_found);
                        }

                        // This first sets the bus stop line from BUSSTOP. A non-null STATUS below
                        // overwrites it, so BUSSTOP only shows when STATUS is absent.
                        if (response.body().getBUSSTOP() != null) {
                            if (response.body().getBUSSTOP().length() != 0) {
                                txtBusStop.setText(getString(R.string.nearest_bust_stop_colon) + " " + response.body().getBUSSTOP());
                            } else {
                                txtBusStop.setText("");
                            }
                        } else {
                            txtBusStop.setText("");
                        }

                        // With STATUS present, its NEARESTBUSSTOP decides the line. For example,
                        // BUSSTOP "A" with an empty NEARESTBUSSTOP first writes the nearest-stop
                        // text and then clears it to blank.
                        if (response.body().getSTATUS() != null) {
                            if (response.body().getSTATUS().getNEARESTBUSSTOP().length() != 0) {
                                txtBusStop.setText(getString(R.string.alternative_bus_stop_and_route_suggested_bus_stop) + " " + response.body().getSTATUS().getNEARESTBUSSTOP());
                            } else {
                                txtBusStop.setText("");
                            }
                            // A non-empty ROUTESTATUS is shown as the error message. An empty one
                            // hides that view, so a message from an earlier state does not linger.
                            if (response.body().getSTATUS().getROUTESTATUS().length() != 0) {
                                txtErrorMessage.setVisibility(View.VISIBLE);
                                txtErrorMessage.setText(response.body().getSTATUS().getROUTESTATUS());
                            } else {
                                txtErrorMessage.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // With a successful response but no body, only the no-data message
                        // changes. txtBusStop keeps its "Fetching data..." text.
                        recyclerView.setVisibility(View.GONE);
                        txtNoData.setVisibility(View.VISIBLE);
                        txtNoData.setText(R.string.no_bus_stop_found);
                    }
                } else if (response.code() == 401) {
                    Utils.unAuthoriseUser(FindNearbyBusesDetailActivity.this);
                }
            }

            @Override
            public void onFailure(Call<NearestBusStopResponse> call, Throwable t) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // On a network or parse failure, the bus stop line is cleared and a generic
                // message is shown. The list and the no-data views are left as they were.
                txtBusStop.setText("");
                txtErrorMessage.setVisibility(View.VISIBLE);
                txtErrorMessage.setText("Unable to fetch data. Please try again.");
                call.cancel();
            }
        });
    }

    private void getBusRouteList(String lat, String lon, String destination) {
        final ProgressDialog pd = new ProgressDialog(FindNearbyBusesDetailActivity.this);
        pdLoading = pd;
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("LATITUDE", lat);
        map.put("LONGITUDE", lon);
        map.put("BUSSTOPNAME", destination);
        map.put("USERID", Utils.BUS_LOCATOR_USER_ID);
        map.put("PASSWORD", Utils.BUS_LOCATOR_USER_PASS);

        Call<BusRouteLatLongToList> call = APIClientBusLocator.getClient().create(APIInterfaceBusLocator.class).getBustRouteFromLatLong(map);
        call.enqueue(new retrofit2.Callback<BusRouteLatLongToList>() {
            @Override
            public void onResponse(Call<BusRouteLatLongToList> call, Response<BusRouteLatLongToList> response) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if (response.isSuccessful()) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(FindNearbyBusesDetailActivity.this);
                    recyclerView.setLayoutManager(layoutManager);
                    Utils.printLog("printLog", "=====================" + response.body().getLIST().size());
                    if (response.body().getLIST() != null && response.body().getLIST().size() != 0) {
                        adapter = new BusRouteListAdapter(FindNearbyBusesDetailActivity.this, response.body().getLIST());
                        recyclerView.setAdapter(adapter);
                    }
                } else if (response.code() == 401) {
                    Utils.unAuthoriseUser(FindNearbyBusesDetailActivity.this);
                }
            }

            @Override
            public void onFailure(Call<BusRouteLatLongToList> call, Throwable t) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                call.cancel();
            }
        });
    }
}
