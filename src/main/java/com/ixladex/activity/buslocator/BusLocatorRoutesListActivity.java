/*
 * Shows either the suggested routes from a chosen stop or the buses at the stop nearest a
 * location, depending on the isFromNearest extra. setContent reads the stop name, latitude and
 * longitude strings from the launching intent and calls one of two requests. Both requests send
 * the same parameter map, but to different endpoints. On success, each callback sets the
 * RecyclerView's layout manager and an adapter when data arrives. The empty and failure cases are
 * handled differently in each branch. Progress dialogs are recorded in pdLoading so that onDestroy
 * can dismiss one still showing.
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

public class BusLocatorRoutesListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private BusRouteListAdapter adapter;
    private String fromLocateName = "";
    /**
     * The coordinates stay as the strings received in the intent and go into the request map
     * unchanged. They stay empty if the extras are absent.
     */
    private String latitude = "",longitude = "";
    private TextView txtTitle,txtNoData,txtTitleLabel;
    /**
     * Chooses both the endpoint and the title handling in setContent. It is false unless the
     * intent sets it, and BusLocatorRoutesActivity never sets it.
     */
    private boolean isFromNearest = false;
    private ProgressDialog pdLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_locator_list);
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
        recyclerView = findViewById(R.id.recyclerView);
        txtTitle = findViewById(R.id.txtTitle);
        txtNoData = findViewById(R.id.txtNoData);
        txtTitleLabel = findViewById(R.id.txtTitleLabel);

        // Each extra is read only when it is present, so any missing one keeps the empty or false
        // default set on the field.
        if(getIntent() != null){
            if(getIntent().hasExtra("fromLocateName")){
                fromLocateName = getIntent().getStringExtra("fromLocateName");
            }

            if(getIntent().hasExtra("latitude")){
                latitude = getIntent().getStringExtra("latitude");
            }

            if(getIntent().hasExtra("longitude")){
                longitude = getIntent().getStringExtra("longitude");
            }

            if(getIntent().hasExtra("isFromNearest")){
                isFromNearest = getIntent().getBooleanExtra("isFromNearest",false);
            }
        }

        Utils.printLog("printLgog","===========fromLocateName============="+fromLocateName);
        Utils.printLog("printLgog","===========latitude============="+latitude);
        Utils.printLog("printLgog","===========longitude============="+longitude);

        // Nearest mode shows txtTitleLabel and a placeholder title, which the response later
        // replaces with the returned stop name. Route mode uses a fixed title.
        if(isFromNearest){

            txtTitleLabel.setVisibility(View.VISIBLE);
            txtTitle.setText("Fetching data...");
            getNearestRouteList(latitude,longitude,fromLocateName);
        }else {
            txtTitle.setText("Suggested Routes");
            getBusRouteList(latitude,longitude,fromLocateName);
        }
    }

    /**
     * Requests the buses at the stop nearest the given coordinates, then lists them or shows a
     * no-stop message.
     */
    private void getNearestRouteList(String latitude,String longitude,String fromLocateName){

        final ProgressDialog pd = new ProgressDialog(this);
        pdLoading = pd;
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();

        // Uses the same five keys as getBusRouteList; only the endpoint called differs.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("LATITUDE", latitude);
        hashMap.put("LONGITUDE", longitude);
        hashMap.put("BUSSTOPNAME",fromLocateName);
        hashMap.put("USERID", Utils.BUS_LOCATOR_USER_ID);
        hashMap.put("PASSWORD", Utils.BUS_LOCATOR_USER_PASS);

        Call<NearestBusStopResponse> nearestBusStopResponseCall =  APIClientBusLocator.getClient()
                .create(APIInterfaceBusLocator.class)
                .getNearestBusStopList(hashMap);

        nearestBusStopResponseCall.enqueue(new Callback<NearestBusStopResponse>() {
            @Override
            public void onResponse(Call<NearestBusStopResponse> call, Response<NearestBusStopResponse> response) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }

                if(response.isSuccessful()){

                    // The layout manager is set only on a successful response, so the RecyclerView
                    // shows nothing after an error.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(BusLocatorRoutesListActivity.this);
                    recyclerView.setLayoutManager(layoutManager);

                    // A null BUSLIST and an empty BUSLIST are handled alike: the list is hidden
                    // and no_bus_stop_found is shown.
                    if(response.body().getBUSLIST() != null){
                        if(response.body().getBUSLIST().size() != 0){
                            BusNearestStopAdapter nearestStopAdapter = new BusNearestStopAdapter(BusLocatorRoutesListActivity.this,response.body().getBUSLIST());
                            recyclerView.setAdapter(nearestStopAdapter);
                        }else {
                            recyclerView.setVisibility(View.GONE);
                            txtNoData.setVisibility(View.VISIBLE);
                            txtNoData.setText(R.string.no_bus_stop_found);
                        }
                    }else {
                        recyclerView.setVisibility(View.GONE);
                        txtNoData.setVisibility(View.VISIBLE);
                        txtNoData.setText(R.string.no_bus_stop_found);
                    }

                    // The title is set to the returned stop name. If the name is null or empty,
                    // the title is cleared, which also removes the "Fetching data..." placeholder.
                    if(response.body().getBUSSTOP() != null){
                        if(response.body().getBUSSTOP().length() != 0){
                            txtTitle.setText(response.body().getBUSSTOP());
                        }else {
                            txtTitle.setText("");
                        }
                    }else {
                        txtTitle.setText("");
                    }
                }
                else {
                    // Only a 401 response is acted on, through Utils.unAuthoriseUser.
                    if (response.code() == 401) {
                        Utils.unAuthoriseUser(BusLocatorRoutesListActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<NearestBusStopResponse> call, Throwable t) {
                // On failure, the dialog is closed and the call cancelled, and the title keeps its
                // placeholder text.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                call.cancel();
            }
        });

    }

    /**
     * Requests the suggested routes for the start stop's name and coordinates, and binds them with
     * BusRouteListAdapter.
     */
    private void getBusRouteList(String latitude,String longitude,String fromLocateName){

        final ProgressDialog pd = new ProgressDialog(this);
        pdLoading = pd;
        pd.setMessage("Please wait");
        pd.setCancelable(false);
        pd.show();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("LATITUDE", latitude);
        hashMap.put("LONGITUDE", longitude);
        hashMap.put("BUSSTOPNAME",fromLocateName);
        hashMap.put("USERID", Utils.BUS_LOCATOR_USER_ID);
        hashMap.put("PASSWORD", Utils.BUS_LOCATOR_USER_PASS);

        Call<BusRouteLatLongToList> busRouteLatLongToListCall =  APIClientBusLocator.getClient()
                .create(APIInterfaceBusLocator.class)
                .getBustRouteFromLatLong(hashMap);

        busRouteLatLongToListCall.enqueue(new Callback<BusRouteLatLongToList>() {
            @Override
            public void onResponse(Call<BusRouteLatLongToList> call, Response<BusRouteLatLongToList> response) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }

                if(response.isSuccessful()){

                    LinearLayoutManager layoutManager = new LinearLayoutManager(BusLocatorRoutesListActivity.this);
                    recyclerView.setLayoutManager(layoutManager);

                    Utils.printLog("printLog","====================="+(response.body().getLIST() != null ? response.body().getLIST().size() : 0));
                    // A missing or empty LIST leaves the adapter unset, and txtNoData is not
                    // shown, because only onFailure shows it in this branch.
                    if(response.body().getLIST() != null && response.body().getLIST().size() !=0){
                        adapter = new BusRouteListAdapter(BusLocatorRoutesListActivity.this,response.body().getLIST());
                        recyclerView.setAdapter(adapter);
                    }
                }
                else {
                    if (response.code() == 401) {
                        Utils.unAuthoriseUser(BusLocatorRoutesListActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(Call<BusRouteLatLongToList> call, Throwable t) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // A network failure shows a retry message in txtNoData.
                txtNoData.setVisibility(View.VISIBLE);
                txtNoData.setText("Unable to fetch data. Please try again.");
                call.cancel();
            }
        });
    }
}
