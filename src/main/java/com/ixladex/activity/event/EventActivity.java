/*
 * Lists events for a search keyword and leads on to the detail and add screens. Each onResume
 * binds the views again, attaches the search listener again and fetches the list with the search
 * box's current text, so coming back to the screen refreshes the results. Tapping a row opens
 * EventDetailActivity with that event's id under "id". The toolbar add icon opens AddEventActivity
 * at once when the admin session is logged in. Otherwise it opens AdminSignInActivity with request
 * code 1, and onActivityResult goes on to AddEventActivity when that screen returns RESULT_OK.
 */
package com.ixladex.activity.event;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.AdminSignInActivity;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.EventListAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.EventInterface;
import com.ixladex.model.EventResponse;
import com.ixladex.services.EventListService;
import com.ixladex.util.AdminSessionManager;
import com.ixladex.util.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SearchView searchView;
    private EditText edFocus;
    private Dialog adminSignInDialog, dialog;
    private RelativeLayout relMain;
    /**
     * A new instance is assigned on every resume; the add icon's listener reads this field at
     * click time, so the login check uses the latest one.
     */
    private AdminSessionManager adminSessionManager;
    private EditText edEmail, edPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setContent();
    }

    /**
     * Runs on every resume, not once, so views are looked up and listeners attached again each
     * time the screen returns to the foreground.
     */
    private void setContent() {
        setToolbar(true, "");
        adminSessionManager = new AdminSessionManager(this);
        Utils.printLog("printLog", "=========adminSessionManager========" + adminSessionManager.isLogin());
        recyclerView = findViewById(R.id.recyclerView);
        searchView = findViewById(R.id.searchView);
        edFocus = findViewById(R.id.edFocus);
        Utils.customizeSearchView(EventActivity.this, searchView, getString(R.string.search_for), getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submitted query fetches nothing; a non-empty one fetches matches.
                // Returning true marks the submit as handled.
                if (query.length() > 0)
                    getEventList(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Clearing the box reloads the unfiltered list with an empty keyword; any other
                // edit waits for a submit before fetching.
                if (newText.length() == 0)
                    getEventList("");
                return false;
            }
        });
        // The first load of each resume uses whatever text the search view currently holds.
        getEventList(searchView.getQuery().toString());
        edFocus.requestFocus();
    }

    private void getEventList(String keyword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        EventListService.getEventListService(this, params, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String isAdded) {

            }

            @Override
            public void onResponse(JSONArray response, String status) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic element type, so Gson builds EventResponse
                // objects for each array element.
                Type listType = new TypeToken<ArrayList<EventResponse>>() {
                }.getType();
                ArrayList<EventResponse> eventResponses = gson.fromJson(response.toString(), listType);
                // A new layout manager and a new adapter are made on each response, which replaces
                // whatever rows the list showed before.
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(EventActivity.this, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                // An empty result still reaches setAdapter below, so old rows are cleared as well
                // as the toast being shown.
                if (eventResponses.size() == 0) {
                    Toast.makeText(EventActivity.this, "No data found.", Toast.LENGTH_SHORT).show();
                }
                EventListAdapter eventListAdapter = new EventListAdapter(EventActivity.this, eventResponses, new EventInterface() {
                    @Override
                    public void getEventData(EventResponse eventResponse) {
                        Intent intent = new Intent(EventActivity.this, EventDetailActivity.class);
                        // Sent as the "id" extra, which EventDetailActivity reads in its
                        // setContent to fetch the event.
                        intent.putExtra("id", eventResponse.getId());
                        startActivity(intent);
                    }
                });
                recyclerView.setAdapter(eventListAdapter);

            }

            @Override
            public void onFailure(String message) {
                // The "" + prefix makes a null message show as the text "null" rather than being
                // passed as null.
                Toast.makeText(EventActivity.this, "" + message, Toast.LENGTH_LONG).show();

            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the sign-in launch from the add icon, so after a successful sign-in the
        // user goes straight on to adding an event.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(EventActivity.this, AddEventActivity.class);
                startActivity(intent);
           }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_event, menu);
        final MenuItem item = menu.findItem(R.id.action_add);
        // The add item uses a custom action view, so clicks are caught on its ivAddEvent image
        // rather than through onOptionsItemSelected.
        ImageView ivAdd = MenuItemCompat.getActionView(item).findViewById(R.id.ivAddEvent);
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (adminSessionManager.isLogin()) {
                        Intent intent = new Intent(EventActivity.this, AddEventActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(EventActivity.this, AdminSignInActivity.class);
                        startActivityForResult(intent, 1);
                    }
                }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }
}
