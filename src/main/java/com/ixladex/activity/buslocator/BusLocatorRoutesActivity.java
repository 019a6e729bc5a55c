/*
 * Lets the user pick a start stop and a destination stop from a list fetched from the bus-locator
 * service, then opens the route list for the start stop. onCreate loads the stop list into both
 * spinners through one shared adapter. Choosing a destination geocodes that stop's name into the
 * latitude and longitude fields, which the Find Routes click reads later. Each request shows a
 * non-cancellable progress dialog and records it in pdLoading, so onDestroy can dismiss the one
 * still showing.
 */
package com.ixladex.activity.buslocator;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.BusLocatorListAdapter;
import com.ixladex.model.BusRouteListData;
import com.ixladex.model.BusRouteMapData;
import com.ixladex.retroutils.APIClientBusLocator;
import com.ixladex.retroutils.APIInterfaceBusLocator;
import com.ixladex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusLocatorRoutesActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private Spinner spFrom,spTo;
    private TextView txtTitle,txtFindRoutes;
    /**
     * These hold the coordinates of the geocoded destination stop, and 0.0 means not yet known.
     * getRouteLatLong resets both to 0.0 before each lookup.
     */
    private double latitude = 0.0,longitude=0.0;
    /**
     * Holds the stop names behind both spinners; a position reported by either spinner is used as
     * a direct index into this list.
     */
    private ArrayList<String> busArrayList = new ArrayList<>();
    /**
     * These are the names picked in the spinners. While fromLocateName is empty, the Find Routes
     * click launches nothing.
     */
    private String fromLocateName = "",toLocationName = "";
    /**
     * Holds the latest progress dialog from either request, kept so that onDestroy can dismiss it
     * if it is still showing.
     */
    private ProgressDialog pdLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_locator_routes);
        setContent();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps it from staying attached to a destroyed window while a
        // request is still pending.
        if (pdLoading != null && pdLoading.isShowing()) {
            pdLoading.dismiss();
        }
        super.onDestroy();
    }

    private void setContent() {
        setToolbar(true, "");
        txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.bus_routes);
        spFrom = findViewById(R.id.spFrom);
        spTo = findViewById(R.id.spTo);
        txtFindRoutes = findViewById(R.id.txtFindRoutes);

        // The request starts before the listeners are attached, but Retrofit delivers its callback
        // later on the main thread, so the spinners are filled only after setContent returns.
        getBusRouteList();

        spFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // When an adapter is set, the spinner reports its first item as selected, so
                // fromLocateName becomes the first stop without any user action.
                fromLocateName = busArrayList.get(position);
                Utils.printLog("printLog","======select ====fromLocateName======"+fromLocateName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every destination selection starts a geocoding request that overwrites latitude
                // and longitude, including the automatic selection made when the adapter is set.
                toLocationName = busArrayList.get(position);
                if(busArrayList.size() != 0){
                    getRouteLatLong(busArrayList.get(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        txtFindRoutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BusLocatorRoutesActivity.this, BusLocatorRoutesListActivity.class);
                // Coordinates are sent as strings because the list screen reads them with
                // getStringExtra. Only the start stop's name is passed; toLocationName is not.
                if(fromLocateName.length() != 0){
                    intent.putExtra("fromLocateName",fromLocateName);
                    // For example, while geocoding is still pending, or after it found no result,
                    // both values are 0.0, so the Utils map default coordinates are sent instead.
                    if(latitude != 0.0 && longitude != 0.0){
                        intent.putExtra("latitude",String.valueOf(latitude));
                        intent.putExtra("longitude",String.valueOf(longitude));
                    }
                    else{
                        intent.putExtra("latitude",String.valueOf(Utils.MAP_DEFAULT_LATITUDE));
                        intent.putExtra("longitude",String.valueOf(Utils.MAP_DEFAULT_LONGITUDE));
                    }
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Fetches the full stop list using the bus-locator user id and password, and binds the result
     * to both spinners.
     */
    private void getBusRouteList(){

        final ProgressDialog pd = new ProgressDialog(this);
        pdLoading = pd;
        pd.setMessage("Please wait");
        // The dialog cannot be cancelled, so it stays up until onResponse, onFailure or onDestroy
        // dismisses it.
        pd.setCancelable(false);
        pd.show();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("USERID", Utils.BUS_LOCATOR_USER_ID);
        hashMap.put("PASSWORD", Utils.BUS_LOCATOR_USER_PASS);

        Call<BusRouteListData> busRouteListDataCall =  APIClientBusLocator.getClient()
                .create(APIInterfaceBusLocator.class)
                .getBusRouteList(hashMap);

        busRouteListDataCall.enqueue(new Callback<BusRouteListData>() {
            @Override
            public void onResponse(Call<BusRouteListData> call, Response<BusRouteListData> response) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                if(response.isSuccessful()){

                    busArrayList = new ArrayList<>();

                    // If the list comes back null or empty, no adapter is set, so no selection
                    // events fire and fromLocateName stays empty.
                    busArrayList = response.body().getBUSSTOPS();
                    if(busArrayList != null){
                        if(busArrayList.size() != 0){

                            // One adapter instance serves both spinners, so both show the same
                            // stop order and their positions map to the same busArrayList entries.
                            BusLocatorListAdapter busLocatorListAdapter = new BusLocatorListAdapter(BusLocatorRoutesActivity.this,busArrayList);
                            spFrom.setAdapter(busLocatorListAdapter);
                            spTo.setAdapter(busLocatorListAdapter);

                        }
                    }
                }
                else {
                    // A 401 response is handed to Utils.unAuthoriseUser, and any other error code
                    // is ignored.
                    if (response.code() == 401) {
                        Utils.unAuthoriseUser(BusLocatorRoutesActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<BusRouteListData> call, Throwable t) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                call.cancel();
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
            }
        });

    }

    // Geocodes the selected stop name into latitude/longitude
    private void getRouteLatLong(String mLocation){
        // Resetting first means a Find Routes click made during this lookup, or after it fails,
        // falls back to the map defaults rather than using an earlier stop's coordinates.
        latitude = 0.0;
        longitude = 0.0;
        final ProgressDialog pd = new ProgressDialog(this);
        pdLoading = pd;
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();

        HashMap<String, String> hashMap = new HashMap<>();
        // The configured postfix is appended to the stop name to build the full address sent to
        // the geocoder.
        hashMap.put("address",mLocation+Utils.BUS_LOCATOR_POSTFIX_ADDRESS);
        hashMap.put("key", "YOUR_API_KEY");

        Call<BusRouteMapData> busRouteMapDataCall =  APIClientBusLocator.getClient()
                .create(APIInterfaceBusLocator.class)
                .getBusRouteLatLong(hashMap);

        busRouteMapDataCall.enqueue(new Callback<BusRouteMapData>() {
            @Override
            public void onResponse(Call<BusRouteMapData> call, Response<BusRouteMapData> response) {

                // Once the activity is finishing, dismissal here is skipped and left to onDestroy
                // through pdLoading.
                if (!isFinishing()) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }

                if(response.isSuccessful()){

                    // Only the first geocoding result is used. With no results, latitude and
                    // longitude stay at 0.0, so the map defaults are sent.
                    if (response.body() != null && response.body().getResults().size() != 0) {
                        latitude = response.body().getResults().get(0).getGeometry().getLocation().getLat();
                        longitude = response.body().getResults().get(0).getGeometry().getLocation().getLng();
                        Utils.printLog("printLog","====find=====latitude========"+latitude);
                        Utils.printLog("printLog","====find=====longitude========"+longitude);

                    }

                }
                else {
                    if (response.code() == 401) {
                        Utils.unAuthoriseUser(BusLocatorRoutesActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<BusRouteMapData> call, Throwable t) {
                if (!isFinishing()) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
                call.cancel();
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
            }
        });
    }
}
