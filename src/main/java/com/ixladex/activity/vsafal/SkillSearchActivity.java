/*
 * Lists workers with one skill, narrowed by a location picked from a spinner, using the same
 * layout as LocationSearchActivity. setContent stores the instance in the static field, binds
 * views, starts the location fetch, reads the "title" and "id" extras and registers the spinner
 * listener. The location reply, parsed and sorted by name, fills the spinner. Each selection
 * resets page to 1 and requests up to 20 results for this skill at the chosen location. Results
 * are parsed from the raw body into a SkillSearchAdapter. Tapping a worker asks for call
 * permission before dialing.
 */
package com.ixladex.activity.vsafal;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.LocationSearchSpinnerAdapter;
import com.ixladex.adapter.SkillSearchAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.APICallbackResponse;
import com.ixladex.interfaces.SkillSearchInterface;
import com.ixladex.model.LocationResponse;
import com.ixladex.model.LocationSearchResultResponse;
import com.ixladex.model.SkillResponse;
import com.ixladex.services.LocationListService;
import com.ixladex.services.LocationSearchResultService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

import retrofit2.Response;

/**
 * Handles its own spinner selections through the OnItemSelectedListener methods below.
 */
public class SkillSearchActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Set in setContent and returned by getInstance. It holds the most recently created instance
     * until that instance is destroyed.
     */
    public static SkillSearchActivity skillSearchActivity;

    private TextView txtTitle;
    private RecyclerView recyclerView;
    private Spinner spinner;

    private SkillSearchAdapter adapter;

    /**
     * Set back to 1 on each selection; nothing in this class increases it.
     */
    private int page = 1;
    /**
     * Replaced wholesale by the parsed location reply; selection positions index into it, so its
     * order must match the spinner adapter's.
     */
    ArrayList<LocationResponse> locationResponseArrayList = new ArrayList<>();
    /**
     * Overwritten in setContent: null when the intent has no "id" extra, otherwise that extra. It
     * is sent as SkillId on every result request.
     */
    private String skillId = "";
    ArrayList<SkillResponse> skillResponseArrayList = new ArrayList<>();

    public static SkillSearchActivity getInstance() {
        return skillSearchActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as LocationSearchActivity; only the spinner contents and which id comes from
        // the intent differ.
        setContentView(R.layout.activity_location_search_result);

        setContent();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared reference only if it still refers to this instance, so an older
        // instance being destroyed cannot null out a newer one.
        if (skillSearchActivity == this) {
            skillSearchActivity = null;
        }
        super.onDestroy();
    }

    private void setContent() {
        setToolbar(true, "");
        // Set before the location request starts, so getInstance already returns this instance
        // while that request is pending.
        skillSearchActivity = this;

        txtTitle = findViewById(R.id.txtTitle);
        recyclerView = findViewById(R.id.recyclerView);
        spinner = findViewById(R.id.spinner);

        // The spinner gets its items only from this reply, and selections drive the result
        // requests, so results wait until locations are loaded.
        getLocationList();

        if (getIntent() != null) {
            if (getIntent().hasExtra("title")) {
                txtTitle.setText(getIntent().getStringExtra("title"));
            }
        }
        // The empty default is replaced by null here, so without an "id" extra the request map
        // carries a null SkillId.
        skillId = null;
        if (getIntent().hasExtra("id")) {
            skillId = getIntent().getStringExtra("id");
        }

        // When the adapter arrives with items, the spinner reports position 0 as selected, which
        // starts the first result request.
        spinner.setOnItemSelectedListener(this);

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Example: picking position 0 requests SkillId from the intent, the LocationId of the
        // alphabetically first location, an empty Keyword, Page "1" and PageSize "20".
        page = 1;
        getLocationSearchResult(skillId, locationResponseArrayList.get(i).getLocationId(),
                "", page, 20);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void getLocationList() {
        HashMap<String, String> map = new HashMap<>();

        LocationListService.getLocationListService(this, map, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String meessage) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<LocationResponse>>() {
                }.getType();
                // Replaces the field, so later selection positions refer to this parsed list once
                // it has been sorted below.
                locationResponseArrayList = gson.fromJson(jsonArray.toString(), listType);

                if (locationResponseArrayList.size() == 0) {
                    Toast.makeText(SkillSearchActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                }

                // Sorting precedes creating the spinner adapter, keeping spinner position i and
                // list index i on the same location.
                Collections.sort(locationResponseArrayList, new Comparator<LocationResponse>() {
                    @Override
                    public int compare(LocationResponse locationResponse, LocationResponse t1) {
                        return locationResponse.getLocationName().compareToIgnoreCase(t1.getLocationName());
                    }
                });

                LocationSearchSpinnerAdapter adapterspinner = new LocationSearchSpinnerAdapter(SkillSearchActivity.this, locationResponseArrayList);
                spinner.setAdapter(adapterspinner);
            }

            @Override
            public void onResponse(JSONObject jsonObject, String meessage) {

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(SkillSearchActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the same five keys as LocationSearchActivity's request; numbers are turned into
     * strings, so page 1 with size 20 is sent as "1" and "20".
     */
    private void getLocationSearchResult(String skillId, String locationId, String keyword, int page, int pagesize) {

        HashMap<String, String> map = new HashMap<>();
        map.put("SkillId", skillId);
        map.put("LocationId", locationId);
        map.put("Keyword", keyword);
        map.put("Page", String.valueOf(page));
        map.put("PageSize", String.valueOf(pagesize));

        LocationSearchResultService.getLocationSearchResultService(this, map, new APICallbackResponse() {
            @Override
            public void onResponse(Response<ResponseBody> responseBody) {

                // Null marks a failed read, which the guard below turns into an early return.
                LocationSearchResultResponse locationSearchResultResponse = null;
                Gson gson = new Gson();
                try {
                    // The body is read fully as a string and parsed in one step. A read failure is
                    // logged and shown as a toast, leaving the result null.
                    locationSearchResultResponse = gson.fromJson(responseBody.body().string(), LocationSearchResultResponse.class);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(SkillSearchActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Nothing to show when the body could not be read or parsed
                if (locationSearchResultResponse == null) {
                    return;
                }

                // A fresh layout manager and adapter per reply means each location choice replaces
                // the previous result list.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(SkillSearchActivity.this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);

                adapter = new SkillSearchAdapter(SkillSearchActivity.this,
                        locationSearchResultResponse.getData().getLabours(),
                        new SkillSearchInterface() {
                            @Override
                            public void getSkillData(LocationSearchResultResponse.Labour lab) {
                                // Dialing waits for CALL_PHONE to be granted, because ACTION_CALL
                                // places the call without showing the dialer first.
                                askCompactPermission(Manifest.permission.CALL_PHONE, new PermissionResult() {
                                    @Override
                                    public void permissionGranted() {
                                        // Workers with no phone number are skipped silently.
                                        if (lab.getPhone() != null) {
                                            Intent intent = new Intent(Intent.ACTION_CALL);
                                            intent.setData(Uri.parse("tel:" + lab.getPhone()));
                                            startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public void permissionDenied() {

                                    }

                                    @Override
                                    public void permissionForeverDenied() {
                                        // If the permission can no longer be requested from within
                                        // the app, this opens the app's own system settings page,
                                        // found by package name, and a toast explains the denial.
                                        Intent intent = new Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package",
                                                getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, 101);
                                        Toast.makeText(SkillSearchActivity.this, R.string.call_pemission_deny, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        });
                recyclerView.setAdapter(adapter);

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(SkillSearchActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
