/*
 * Shows a searchable list of locations from the server, sorted by name. onCreate inflates the
 * layout and calls setContent. setContent binds the views, copies the optional "title" extra into
 * the header and the title field, wires the search box, then starts the fetch. The list callback
 * parses the JSON array with Gson, sorts it ignoring case and builds a new LocationListAdapter.
 * Until that reply arrives adapter is null, so search input has no effect. Failures are shown as a
 * long toast.
 */
package com.ixladex.activity.vsafal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.LocationListAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.model.LocationResponse;
import com.ixladex.services.LocationListService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationListActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtTitle;
    private RecyclerView recyclerView;
    private SearchView searchView;

    /**
     * Null until the first successful list reply; the search listener checks for that before
     * filtering.
     */
    private LocationListAdapter adapter;
    /**
     * Stays empty when the launching intent has no "title" extra, so the adapter then receives an
     * empty string rather than null.
     */
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_list);

        setContent();
    }

    private void setContent() {
        setToolbar(true, "");

        txtTitle = findViewById(R.id.txtTitle);
        recyclerView = findViewById(R.id.recyclerView);
        searchView = findViewById(R.id.searchView);

        if (getIntent() != null) {
            if (getIntent().hasExtra("title")) {
                title = getIntent().getStringExtra("title");
                txtTitle.setText(getIntent().getStringExtra("title"));
            }
        }

        // Both callbacks filter, so the list narrows on each keystroke as well as on submit;
        // returning true marks the event as handled.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (adapter != null) {
                    adapter.filter(query);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (adapter != null) {
                    adapter.filter(query);
                }
                return true;
            }
        });

        getLocationList();
    }

    private void getLocationList() {
        // Left empty, so the service gets no query parameters for this request.
        HashMap<String, String> map = new HashMap<>();

        LocationListService.getLocationListService(this, map, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String meessage) {
                ArrayList<LocationResponse> locationResponseArrayList;
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<LocationResponse>>() {
                }.getType();
                locationResponseArrayList = gson.fromJson(jsonArray.toString(), listType);

                // An empty reply still goes on to build an adapter, so the list shows no rows
                // after the toast.
                if (locationResponseArrayList.size() == 0) {
                    Toast.makeText(LocationListActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                }

                // Ignoring case keeps mixed-case names in reading order: "delhi" sorts before
                // "Mumbai", whereas a plain compareTo would put "Mumbai" first because uppercase
                // letters order before lowercase ones.
                Collections.sort(locationResponseArrayList, new Comparator<LocationResponse>() {
                    @Override
                    public int compare(LocationResponse locationResponse, LocationResponse t1) {
                        return locationResponse.getLocationName().compareToIgnoreCase(t1.getLocationName());
                    }
                });

                // The layout manager is attached just before the adapter on each successful reply,
                // so rows can be laid out as soon as the adapter is set.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(LocationListActivity.this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);

                adapter = new LocationListAdapter(LocationListActivity.this, locationResponseArrayList, title);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onResponse(JSONObject jsonObject, String meessage) {

            }

            @Override
            public void onFailure(String message) {
                // Concatenating with "" turns a null message into the text "null" instead of
                // handing null to makeText.
                Toast.makeText(LocationListActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
    }
}
