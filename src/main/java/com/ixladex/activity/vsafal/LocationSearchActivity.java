/*
 * Lists workers for one location, narrowed by a skill picked from a spinner. setContent stores the
 * instance in the static field, binds views, requests the skill list, reads the "title" and "id"
 * extras and registers the spinner listener. When the skill reply arrives, the sorted skills fill
 * the spinner. Each selection resets page to 1 and requests the first page of results for that
 * skill at this location. The result callback parses the raw body into
 * LocationSearchResultResponse and shows its labours in the RecyclerView. Tapping a row asks for
 * call permission and dials that worker's phone.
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
import com.ixladex.adapter.SkillSearchAdapter;
import com.ixladex.adapter.SkillSearchSpinnerAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.APICallbackResponse;
import com.ixladex.interfaces.SkillSearchInterface;
import com.ixladex.model.LocationSearchResultResponse;
import com.ixladex.model.SkillResponse;
import com.ixladex.services.LocationSearchResultService;
import com.ixladex.services.SkillListService;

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
 * Acts as its own spinner listener, so selection events arrive directly in onItemSelected and
 * onNothingSelected.
 */
public class LocationSearchActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Set in setContent and returned by getInstance. It holds the most recently created instance
     * until that instance is destroyed.
     */
    public static LocationSearchActivity skillSearchActivity;

    private TextView txtTitle;
    private RecyclerView recyclerView;
    private Spinner spinner;

    private SkillSearchAdapter adapter;
    /**
     * Reset to 1 on every selection and never advanced in this class, so each request asks for the
     * first page.
     */
    private int page = 1;
    /**
     * Starts empty and is replaced, not appended to, by the parsed skill reply; spinner positions
     * index into this list, so it must keep the order the spinner adapter was built from.
     */
    private ArrayList<SkillResponse> skillResponseArrayList = new ArrayList<>();
    /**
     * Stays empty when the intent has no "id" extra; the value is sent unchanged as LocationId.
     */
    private String locationId = "";

    public static LocationSearchActivity getInstance() {
        return skillSearchActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_search_result);

        setContent();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared reference only while it still points here, so destroying an older
        // instance does not wipe out a newer one that has already replaced it.
        if (skillSearchActivity == this) {
            skillSearchActivity = null;
        }
        super.onDestroy();
    }

    private void setContent() {
        setToolbar(true, "");
        // Assigned before any request is started, so getInstance returns this instance while its
        // requests are pending.
        skillSearchActivity = this;

        txtTitle = findViewById(R.id.txtTitle);
        recyclerView = findViewById(R.id.recyclerView);
        spinner = findViewById(R.id.spinner);

        // The spinner is filled only from this reply, and result requests start only from spinner
        // selections, so no results are fetched before the skills are known.
        getSkillList();

        if (getIntent() != null) {
            if (getIntent().hasExtra("title")) {
                txtTitle.setText(getIntent().getStringExtra("title"));
            }
        }

        if (getIntent().hasExtra("id")) {
            locationId = getIntent().getStringExtra("id");
        }

        // Once the spinner receives its adapter and has items, it reports its initial selection at
        // position 0, which triggers the first result fetch without any user action.
        spinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Example: choosing position 2 sends the SkillId of the third skill in sorted order, this
        // screen's LocationId, an empty Keyword, Page "1" and PageSize "3".
        page = 1;
        getLocationSearchResult(skillResponseArrayList.get(i).getSkillId(), locationId,
                "", page, 3);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void getSkillList() {
        HashMap<String, String> map = new HashMap<>();

        SkillListService.getSkillListService(this, map, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String meessage) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<SkillResponse>>() {
                }.getType();
                // Replaces the field's list, so positions reported later by onItemSelected refer
                // to this parsed and sorted list.
                skillResponseArrayList = gson.fromJson(jsonArray.toString(), listType);

                if (skillResponseArrayList.size() == 0) {
                    Toast.makeText(LocationSearchActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                }

                // Sorting happens before the spinner adapter is created, so spinner position i and
                // list index i name the same skill.
                Collections.sort(skillResponseArrayList, new Comparator<SkillResponse>() {
                    @Override
                    public int compare(SkillResponse skillResponse, SkillResponse t1) {
                        return skillResponse.getSkillName().compareToIgnoreCase(t1.getSkillName());
                    }
                });

                SkillSearchSpinnerAdapter adapterspinner = new SkillSearchSpinnerAdapter(LocationSearchActivity.this, skillResponseArrayList);
                spinner.setAdapter(adapterspinner);
            }

            @Override
            public void onResponse(JSONObject jsonObject, String meessage) {

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(LocationSearchActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Every argument is stored as a string under a fixed key; page and pagesize pass through
     * String.valueOf, so page 1 with size 3 becomes "1" and "3".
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

                // Starts null so the guard below can tell a failed read apart from a parsed reply.
                LocationSearchResultResponse locationSearchResultResponse = null;
                Gson gson = new Gson();
                try {
                    // The whole body is read as one string and parsed in a single step. An
                    // IOException from that read is logged and shown as a toast, and the response
                    // stays null.
                    locationSearchResultResponse = gson.fromJson(responseBody.body().string(), LocationSearchResultResponse.class);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(LocationSearchActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Nothing to show when the body could not be read or parsed
                if (locationSearchResultResponse == null) {
                    return;
                }
                // A new layout manager and adapter are created for each reply, so a new selection
                // replaces the earlier results instead of adding to them.
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(LocationSearchActivity.this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);

                adapter = new SkillSearchAdapter(LocationSearchActivity.this,
                        locationSearchResultResponse.getData().getLabours(),
                        new SkillSearchInterface() {
                            @Override
                            public void getSkillData(LocationSearchResultResponse.Labour lab) {
                                // The call is placed only after CALL_PHONE is granted; ACTION_CALL
                                // dials the number directly rather than opening the dialer for
                                // confirmation.
                                askCompactPermission(Manifest.permission.CALL_PHONE, new PermissionResult() {
                                    @Override
                                    public void permissionGranted() {
                                        // A worker without a phone number produces no call and no
                                        // message.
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
                                        // When the permission can no longer be requested from
                                        // within the app, the user is sent to this app's system
                                        // settings page, found by its package name, and a toast
                                        // explains why.
                                        Intent intent = new Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package",
                                                getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, 101);
                                        Toast.makeText(LocationSearchActivity.this, R.string.call_pemission_deny, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        });
                recyclerView.setAdapter(adapter);

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(LocationSearchActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });

    }
}
