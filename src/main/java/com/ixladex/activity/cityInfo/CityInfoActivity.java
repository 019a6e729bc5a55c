/*
 * Fetches the city information services, parses the returned JSON array with Gson, and shows the
 * items in a two-column grid. onCreate inflates the layout, then setContent looks up the
 * RecyclerView before getInfoServices sends the request, so the view exists when the response
 * callback binds to it. When the adapter reports an item through CityInfoServicesInterface,
 * TaxWebViewActivity is started with that item as the "data" extra. A failed request shows its
 * message in a long toast.
 */
package com.ixladex.activity.cityInfo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.tax.TaxWebViewActivity;
import com.ixladex.adapter.CityInfoServiceAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.CityInfoServicesInterface;
import com.ixladex.model.CityInfoServiceResponse;
import com.ixladex.services.CityInfoService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityInfoActivity extends BaseActivity {
    /**
     * Replaced wholesale by the parsed list on each array response; it starts empty so it is never
     * null before the first response arrives.
     */
    ArrayList<CityInfoServiceResponse> arrayList = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_info);

        setContent();
    }

    private void setContent() {
        setToolbar(true, "");

        // Must be assigned before getInfoServices runs, because the response callback sets the
        // layout manager and adapter on this field.
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        getInfoServices();
    }


    private void getInfoServices() {
        // Sent empty, so the request carries no filters.
        HashMap<String, String> hashMapParams = new HashMap<>();

        CityInfoService.getCityInfoServices(this, hashMapParams, new APICallback() {

            @Override
            public void onResponse(JSONArray jsonObj, String message) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // CityInfoServiceResponse objects rather than untyped maps.
                Type listType = new TypeToken<ArrayList<CityInfoServiceResponse>>() {
                }.getType();
                Gson gson = new Gson();
                arrayList = gson.fromJson(jsonObj.toString(), listType);

                // A span count of 2 fills rows two cells wide; for example, five services take
                // three rows, and the last row has one cell.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(CityInfoActivity.this, 2);
                recyclerView.setLayoutManager(gridLayoutManager);
                CityInfoServicesInterface itemClickInterface = new CityInfoServicesInterface() {
                    @Override
                    public void getCityInfoServiceData(CityInfoServiceResponse cityInfoServiceResponse) {
                        // The whole selected item goes under the key "data", so
                        // CityInfoServiceResponse has to be a type that putExtra accepts.
                        startActivity(new Intent(CityInfoActivity.this, TaxWebViewActivity.class).putExtra("data", cityInfoServiceResponse));
                    }
                };
                CityInfoServiceAdapter cityInfoServiceAdapter = new CityInfoServiceAdapter(CityInfoActivity.this, arrayList, itemClickInterface);
                recyclerView.setAdapter(cityInfoServiceAdapter);
            }

            // Object-shaped responses are ignored; only an array response fills the grid.
            @Override
            public void onResponse(JSONObject jsonObj, String message) {

            }

            @Override
            public void onFailure(String message) {
                // Concatenating with "" turns a null message into the text "null" instead of
                // passing null to the toast.
                Toast.makeText(CityInfoActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
