/*
 * Shows the server's skill list, sorted by name, in a list view with sticky headers, filtered by
 * the search box. setContent binds the views, takes the optional "title" extra for both the header
 * and the adapter, wires the search listener and then fetches the list. The list callback parses
 * the JSON array with Gson, sorts it ignoring case and hands it, with the title, to a new
 * SkillListAdapter. Before that reply, adapter is null and typing has no effect. Failures appear
 * as a long toast.
 */
package com.ixladex.activity.vsafal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.SkillListAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.model.SkillResponse;
import com.ixladex.services.SkillListService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SkillListActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtTitle;
    private SearchView searchView;
    private StickyListHeadersListView listView;

    private SkillListAdapter adapter;
    /**
     * Defaults to empty, so the adapter gets an empty string when no "title" extra is present.
     */
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_list);

        setContent();
    }

    private void setContent() {
        setToolbar(true, "");

        txtTitle = findViewById(R.id.txtTitle);
        listView = findViewById(R.id.listView);
        searchView = findViewById(R.id.searchView);

        if (getIntent() != null) {
            if (getIntent().hasExtra("title")) {
                title = getIntent().getStringExtra("title");
                txtTitle.setText(title);
            }
        }

        // Filters on every text change and on submit; the null check covers text typed before the
        // list reply arrives.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (adapter != null) adapter.filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (adapter != null) adapter.filter(query);
                return true;
            }
        });

        getSkillList();
    }

    private void getSkillList() {
        // No parameters are added, so the request goes out with an empty map.
        HashMap<String, String> map = new HashMap<>();

        SkillListService.getSkillListService(this, map, new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String meessage) {
                ArrayList<SkillResponse> skillResponseArrayList;
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<SkillResponse>>() {
                }.getType();
                skillResponseArrayList = gson.fromJson(jsonArray.toString(), listType);

                // An empty reply still creates an empty adapter after the toast.
                if (skillResponseArrayList.size() == 0) {
                    Toast.makeText(SkillListActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                }

                // Case is ignored, so "carpenter" sorts before "Electrician" by letter rather than
                // after it, as a case-sensitive compare would place it.
                Collections.sort(skillResponseArrayList, new Comparator<SkillResponse>() {
                    @Override
                    public int compare(SkillResponse skillResponse, SkillResponse t1) {
                        return skillResponse.getSkillName().compareToIgnoreCase(t1.getSkillName());
                    }
                });

                // A new adapter is built on each reply and replaces whatever list was shown
                // before.
                adapter = new SkillListAdapter(SkillListActivity.this, skillResponseArrayList, title);
                listView.setAdapter(adapter);
            }

            @Override
            public void onResponse(JSONObject jsonObject, String meessage) {

            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(SkillListActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
    }
}
