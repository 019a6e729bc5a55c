/*
 * Searches grievances by a phone number typed into a SearchView and lists the matches. Submitting
 * a non-empty query hides the keyboard and calls GrievancesSearchService with a phoneNumber
 * parameter. The JSON array reply is parsed by Gson into GrievanceSearchResponse objects and shown
 * in a vertical RecyclerView, or the no-data message appears when the array is empty. Tapping a
 * result opens GrievanceSearchDetailActivity with that item as the "data" extra, and clearing the
 * query hides both the list and the message.
 */
package com.ixladex.activity.grievances;

import android.content.Intent;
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
import com.ixladex.adapter.GrievanceSearchAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.GrievanceSearchInterface;
import com.ixladex.model.GrievanceSearchResponse;
import com.ixladex.services.GrievancesSearchService;
import com.ixladex.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrievancesSearchActivity extends BaseActivity {

    private SearchView searchView;
    private RecyclerView recyclerView;
    private TextView txtNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grievances_search);
        setContent();
    }

    private void setContent() {
        searchView = findViewById(R.id.searchView);
        recyclerView = findViewById(R.id.recyclerView);
        txtNoData = findViewById(R.id.txtNoData);
        // Both views start hidden, so nothing shows until a search reply arrives.
        recyclerView.setVisibility(View.GONE);
        txtNoData.setVisibility(View.GONE);
        setSearchView();
    }

    private void setSearchView() {
        setToolbar(true, "");
        Utils.customizeSearchView(GrievancesSearchActivity.this, searchView, getString(R.string.search_for_mobile), 0);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Utils.hideKeyboard(GrievancesSearchActivity.this);
                // An empty submission only hides the keyboard and sends no request.
                if (query.length() > 0) {
                    getGrievancesSearchResult(query);
                }
                // Returning true marks the submission as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Clearing the text returns the screen to its starting state; the last adapter
                // stays attached to the hidden list.
                if (query.length() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.GONE);
                }
                // Returning false leaves text changes to the SearchView's default handling.
                return false;
            }
        });
    }

    private void getGrievancesSearchResult(String query) {

        Utils.printLog("printLog", "====================" + query);

        HashMap<String, String> params = new HashMap<>();
        // The query is sent exactly as typed, under the phoneNumber key.
        params.put("phoneNumber", query);
        GrievancesSearchService.getGrievancesSearchService(GrievancesSearchActivity.this,
                params, true, new APICallback() {
                    @Override
                    public void onResponse(JSONObject responseData, String responseCode) {

                    }

                    @Override
                    public void onResponse(JSONArray responseArray, String responseCode) {

                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic type
                        // ArrayList<GrievanceSearchResponse> at runtime, which Gson needs in order
                        // to build typed elements.
                        Type listType = new TypeToken<ArrayList<GrievanceSearchResponse>>() {
                        }.getType();
                        ArrayList<GrievanceSearchResponse> grievanceSearchResponses = gson.fromJson(responseArray.toString(), listType);

                        // A new layout manager, and for non-empty results a new adapter, is set on
                        // every reply, replacing the previous results.
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(GrievancesSearchActivity.this
                                , LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(mLayoutManager);

                        if (grievanceSearchResponses.size() != 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            txtNoData.setVisibility(View.GONE);
                            GrievanceSearchAdapter grievanceSearchAdapter = new GrievanceSearchAdapter(GrievancesSearchActivity.this,
                                    grievanceSearchResponses, new GrievanceSearchInterface() {
                                @Override
                                public void getGrievanceSearchData(GrievanceSearchResponse grievanceSearchResponse) {

                                    Intent i = new Intent(GrievancesSearchActivity.this, GrievanceSearchDetailActivity.class);
                                    // The tapped item is passed whole; the detail screen reads it
                                    // back with getSerializableExtra under the same "data" key.
                                    i.putExtra("data", grievanceSearchResponse);
                                    startActivity(i);
                                }
                            });
                            recyclerView.setAdapter(grievanceSearchAdapter);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            txtNoData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // Concatenating with "" turns a null message into the text "null", so the
                        // toast always gets a string.
                        Toast.makeText(GrievancesSearchActivity.this, "" + errorMessage, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
