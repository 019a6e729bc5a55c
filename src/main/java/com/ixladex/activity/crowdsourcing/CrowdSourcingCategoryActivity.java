/*
 * Builds a screen that lists crowd-sourcing types. setContent finds the RecyclerView and then
 * starts two requests back to back: one for the markers around the latitude, longitude and
 * distance held in Utils, and one for the available types. Only the type response reaches the
 * view, as a vertical list. The marker response is parsed and stored in arrayList without touching
 * the view. Each callback writes its own field, so the order in which the two responses arrive
 * does not change what is shown. A failure of either request shows the server message in a long
 * toast.
 */
package com.ixladex.activity.crowdsourcing;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.CrowdSourcingFilterAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.CrowdSourcingFilterInterface;
import com.ixladex.model.CrowdSourcingResponse;
import com.ixladex.model.CrowdSourcingType;
import com.ixladex.services.CrowdSourcingFilterTypeService;
import com.ixladex.services.CrowdSourcingMarkerService;
import com.ixladex.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrowdSourcingCategoryActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Replaced by each parsed type response; this is the list handed to the filter adapter.
     */
    private ArrayList<CrowdSourcingType> crowdSourcingTypeArrayList = new ArrayList<>();
    /**
     * Holds the markers parsed from the latest marker response.
     */
    private ArrayList<CrowdSourcingResponse> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_sourcing_category);
        setContent();
    }

    private void setContent() {
        setToolbar(true, "");
        // Assigned before either request starts, so the callback in getFilterType can bind to it.
        recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
        // The coordinates and distance are read from Utils at this moment and sent as strings,
        // unchanged.
        getCrowdSourcing(Utils.MAP_LATITUDE, Utils.MAP_LONGITUDE, Utils.MAP_DISTANCE);
        getFilterType();
    }

    private void getFilterType() {
        HashMap<String, String> hashMapParams = new HashMap<>();

        CrowdSourcingFilterTypeService.getCrowdSourcingFilterTypeService(this, hashMapParams, new APICallback() {

            @Override
            public void onResponse(JSONArray jsonObj, String message) {
                // The anonymous TypeToken subclass keeps the element type, so Gson produces
                // CrowdSourcingType objects.
                Type listType = new TypeToken<ArrayList<CrowdSourcingType>>(){}.getType();
                Gson gson = new Gson();
                crowdSourcingTypeArrayList = new ArrayList<>();
                crowdSourcingTypeArrayList = gson.fromJson(jsonObj.toString(), listType);
                // Vertical and not reversed, so the types appear one per row in the order the
                // server returned them.
                LinearLayoutManager layoutManager = new LinearLayoutManager(CrowdSourcingCategoryActivity.this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                // A new adapter is built on every type response, so a later response replaces the
                // whole list rather than adding to it.
                recyclerView.setAdapter(new CrowdSourcingFilterAdapter(CrowdSourcingCategoryActivity.this, crowdSourcingTypeArrayList, new CrowdSourcingFilterInterface() {
                    @Override
                    public void getSelectedFilterPosition(CrowdSourcingType type) {
                        // A tap only marks the type; this screen opens nothing for it.
                    }
                }));
            }

            @Override
            public void onResponse(JSONObject jsonObj, String message) {

            }

            @Override
            public void onFailure(String message) {
                // Concatenating with "" shows a null message as the text "null".
                Toast.makeText(CrowdSourcingCategoryActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void getCrowdSourcing(String latitude, String longitude, String distance) {
        HashMap<String, String> hashMapParams = new HashMap<>();
        hashMapParams.put("Latitude", latitude);
        hashMapParams.put("Longitude", longitude);
        hashMapParams.put("Distance", distance);

        CrowdSourcingMarkerService.getCrowdSourcingMarkerService(this, hashMapParams, new APICallback() {

            @Override
            public void onResponse(JSONArray jsonObj, String message) {
                Type listType = new TypeToken<ArrayList<CrowdSourcingResponse>>(){}.getType();
                Gson gson = new Gson();
                // Only stored: this callback never touches recyclerView, so the visible list comes
                // from getFilterType alone.
                arrayList = gson.fromJson(jsonObj.toString(), listType);
            }

            @Override
            public void onResponse(JSONObject jsonObj, String message) {

            }

            @Override
            public void onFailure(String message) {
                // Uses the same toast form as the type request, so only the message text shows
                // which of the two requests failed.
                Toast.makeText(CrowdSourcingCategoryActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
