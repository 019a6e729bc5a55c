/*
 * Shows the projects fetched from the server as a three-page pager above a vertical list. onCreate
 * inflates the layout and calls setContent, which stores this instance in the static handle, binds
 * both views and calls getProject. The success callback of getProject parses the JSON array with
 * Gson and passes the list to setupViewPager, which attaches the pager adapter and the list
 * adapter. onDestroy clears the static handle only while it still points to this instance.
 */
package com.ixladex.activity.projects;

import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.ProjectAdapter;
import com.ixladex.adapter.ProjectViewPagerAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.model.ProjectResponse;
import com.ixladex.services.GetProjectsService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProjectsActivity extends BaseActivity {

    /**
     * Static handle returned by getInstance; it is set in setContent and reset to null in
     * onDestroy, so callers can get null.
     */
    public static ProjectsActivity projectsActivity;
    private PieChart chart;
    public static ProjectsActivity getInstance() {
        return projectsActivity;
    }

    private ViewPager viewPager;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects);
        setContent();
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance's handle from being wiped when an older
        // instance is destroyed later.
        if (projectsActivity == this) {
            projectsActivity = null;
        }
        super.onDestroy();
    }

    private void setContent() {
        projectsActivity = this;
        setToolbar(true,"");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        recyclerView = findViewById(R.id.recyclerView);


        getProject();
    }

    /**
     * Runs from the getProject success callback, so the list is already parsed when both adapters
     * are built.
     */
    private void setupViewPager(ViewPager viewPager, ArrayList<ProjectResponse> arrayList) {

        ArrayList<String> title = new ArrayList<>();
        // Each title makes one pager page, and every page receives the same project list.
        title.add("Projects By Status");
        title.add("Projects By Completion");
        title.add("Projects By Cost");

        viewPager.setAdapter(new ProjectViewPagerAdapter(this,title,arrayList));

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(ProjectsActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        setListAdapter(arrayList);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {

                // Each page change installs a new adapter over the same list, so the list below
                // the pager does not vary with the page.
                setListAdapter(arrayList);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    public void setListAdapter(ArrayList<ProjectResponse> arrayListNews) {
        ProjectAdapter projectAdapter = new ProjectAdapter(this, arrayListNews);

        recyclerView.setAdapter(projectAdapter);
    }



    public void getProject() {

        GetProjectsService.getProjects(this, new HashMap<String, String>(), new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String key) {


                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<ProjectResponse>>(){}.getType();

                // The TypeToken supplies the generic element type that erasure removes, so Gson
                // builds ProjectResponse objects rather than maps.
                ArrayList<ProjectResponse> arrayList = gson.fromJson(jsonArray.toString(), type);

                setupViewPager(viewPager, arrayList);

            }

            @Override
            public void onResponse(JSONObject jsonObject, String key) {

            }

            @Override
            public void onFailure(String message) {
                // Concatenating with an empty string turns a null message into the text "null"
                // instead of passing null to the toast.
                Toast.makeText(ProjectsActivity.this, ""+message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
