/*
 * Searches animals by keyword through the same zoo grid service, showing results one per row in
 * pages of three that load as the user scrolls. On opening it lists recently viewed animals kept
 * by sessionManager, if there are any. Submitting a query clears earlier results and hides that
 * panel, and results appear once the first response arrives. Tapping a search result stores it in
 * the recent list before opening ZooDetailActivity, while tapping a recent entry only opens the
 * detail screen. The fields page, searchKeyword, resultRecordCount and arrayList carry one
 * search's state between the submit handler, the scroll listener and the service callback.
 */
package com.ixladex.activity.zoo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.PlantGridAdapter;
import com.ixladex.app.AppController;
import com.ixladex.dialog.ProgressViewDialog;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.EndlessRecyclerOnScrollListener;
import com.ixladex.interfaces.PlantInterface;
import com.ixladex.model.PlantItemResponse;
import com.ixladex.model.ZooResponse;
import com.ixladex.services.ZooGridListService;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZooSearchActivity extends BaseActivity {

    /**
     * Size of the latest response's animal list; below 3 it stops scroll loading for the current
     * search.
     */
    private int resultRecordCount;
    private PlantGridAdapter plantGridAdapter;
    private int page = 1;
    ProgressViewDialog progressViewDialog;
    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * One column, so every row, footer included, spans the full width.
     */
    private static final int SPAN_COUNT = 1;
    private ArrayList<PlantItemResponse> arrayList = new ArrayList<>();
    private Context mContext;
    /**
     * Static and flipped by each request, so its value alternates across requests and persists
     * beyond one screen.
     */
    static boolean isFirstTimeLoad = true;
    private SearchView searchView;
    private LinearLayout linSearch,linRecentSearch,linMain;
    /**
     * Keyword of the active search, reused by scroll loads so later pages match the first.
     */
    private String searchKeyword = "";
    private RecyclerView rvRecent;
    private ImageView ivHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_search);
        setContent();
    }

    /**
     * checkRecentSearch runs before setGridLayoutManager, so the results adapter created later
     * replaces the plantGridAdapter field and mLayoutManager, while the recent adapter stays
     * attached to rvRecent; the scroll listener is built last and therefore tracks the results
     * list.
     */
    private void setContent() {
        setToolbar(true, "");
        mContext = this;
        sessionManager = new SessionManager(this);
        progressViewDialog = new ProgressViewDialog();
        recyclerView = findViewById(R.id.recyclerView);
        searchView = findViewById(R.id.searchView);
        linSearch = findViewById(R.id.linSearch);
        linRecentSearch = findViewById(R.id.linRecentSearch);
        rvRecent = findViewById(R.id.rvRecent);
        linMain = findViewById(R.id.linMain);
        ivHeader = findViewById(R.id.ivHeader);
        ivHeader.setImageResource(R.drawable.bg_zoo_header);
        checkRecentSearch(true);

        Utils.customizeSearchView(this, searchView, getString(R.string.sear_animal_name),0);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Clearing runs before the length check, so submitting an empty query still wipes
                // results and hides both panels without making a request.
                clearData();
                checkRecentSearch(false);
                if (query.length()>0) {
                    // Set after clearData, which resets it to empty.
                    searchKeyword = query;
                    showProgressDialog();
                    getPlantGridList(query, page, 3);
                }
                // Returning true marks the submit as handled, so SearchView takes no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false lets typing pass without searching; only a submit triggers a
                // request.
                return false;
            }
        });

        setGridLayoutManager();

        recyclerView.setAdapter(plantGridAdapter);
        scrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                if (3 <= resultRecordCount) {
                    loadMoreData();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * With isFirstTime and at least one stored animal, shows the recent panel backed by its own
     * adapter; in every other case both the recent and results panels are hidden.
     */
    public void checkRecentSearch(boolean isFirstTime)
    {
        if (isFirstTime)
        {
            if (sessionManager.getArrayListZoo().size()>0)
            {
                linSearch.setVisibility(View.GONE);
                linRecentSearch.setVisibility(View.VISIBLE);
                intGridLayoutManagerRecent();
                plantGridAdapter = new PlantGridAdapter(mContext);
                // Recent entries open the detail screen without being stored again, unlike search
                // results.
                plantGridAdapter.setHomeActivitiesList(this,true,new PlantInterface() {
                    @Override
                    public void getPlantData(PlantItemResponse plantData) {
                        Intent intent = new Intent(ZooSearchActivity.this, ZooDetailActivity.class);
                        intent.putExtra("id",plantData.getId());
                        startActivity(intent);
                    }
                });
                plantGridAdapter.setHasStableIds(true);
                plantGridAdapter.setHasStableIds(true);
                rvRecent.setAdapter(plantGridAdapter);
                // Filled once here, since checkRecentSearch is called with true only from
                // setContent.
                plantGridAdapter.setItems(sessionManager.getArrayListZoo());
                plantGridAdapter.notifyDataSetChanged();
            }
            else {
                linSearch.setVisibility(View.GONE);
                linRecentSearch.setVisibility(View.GONE);
            }

        }
        else {
            linSearch.setVisibility(View.GONE);
            linRecentSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Resets keyword, page and accumulated results so the next response starts a fresh list at
     * page 1, and moves focus off the SearchView to linMain before hiding the keyboard.
     */
    public void clearData()
    {
        searchKeyword = "";
        page = 1;
        arrayList.clear();
        linSearch.setVisibility(View.GONE);
        linMain.requestFocus();
        Utils.hideKeyboard(this);
    }

    /**
     * Shows the blocking spinner only while the results adapter is empty; otherwise closes any
     * open spinner and leaves progress to the footer.
     */
    public void showProgressDialog() {
        if (plantGridAdapter != null && plantGridAdapter.getItemCount() > 0) {
            progressViewDialog.closeDialog();
        } else {
            progressViewDialog.showDialog(this);
        }
    }


    /**
     * Search results, unlike recent entries, are saved through sessionManager.setArrayListZoo
     * before the detail screen opens, which is how the recent panel gets its entries.
     */
    private void setGridLayoutManager() {
        intGridLayoutManager();
        plantGridAdapter = new PlantGridAdapter(mContext);
        plantGridAdapter.setHomeActivitiesList(this,true, new PlantInterface() {
            @Override
            public void getPlantData(PlantItemResponse plantData) {

                sessionManager.setArrayListZoo(plantData);
                Intent intent = new Intent(ZooSearchActivity.this, ZooDetailActivity.class);
                intent.putExtra("id",plantData.getId());
                startActivity(intent);
            }
        });
        plantGridAdapter.setHasStableIds(true);
        recyclerView.setAdapter(plantGridAdapter);

    }

    /**
     * With SPAN_COUNT 1, getSpanCount() is 1, so the lookup returns 1 for footer and items alike.
     */
    public void intGridLayoutManager() {
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        GridLayoutManager manager = new GridLayoutManager(mContext, SPAN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return plantGridAdapter.isPositionFooter(position) ? manager.getSpanCount() : 1;

            }
        });
        mLayoutManager = manager;
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Same setup as intGridLayoutManager but for rvRecent; it also sets mLayoutManager, which
     * intGridLayoutManager overwrites shortly after in setContent, and its lookup reads whichever
     * adapter the plantGridAdapter field holds at layout time.
     */
    public void intGridLayoutManagerRecent() {
        rvRecent.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        GridLayoutManager manager = new GridLayoutManager(mContext, SPAN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return plantGridAdapter.isPositionFooter(position) ? manager.getSpanCount() : 1;

            }
        });
        mLayoutManager = manager;
        rvRecent.setLayoutManager(mLayoutManager);
        rvRecent.setItemAnimator(new DefaultItemAnimator());
        rvRecent.setHasFixedSize(true);
    }

    /**
     * Passes searchKeyword so later pages keep the query; the notify is posted to run after the
     * current scroll dispatch.
     */
    private void loadMoreData() {
        plantGridAdapter.showLoading(true);
        getPlantGridList(searchKeyword, page, 3);
        recyclerView.post(new Runnable() {
            public void run() {
                plantGridAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Same request as the gallery screen, but the keyword narrows it and the callback also sets
     * which panel is visible.
     */
    private void getPlantGridList(String keyword, int page, int pageSize) {
        if (isFirstTimeLoad) {
            isFirstTimeLoad = false;
        } else {
            isFirstTimeLoad = true;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Keyword", keyword);
        hashMap.put("Page", String.valueOf(page));
        hashMap.put("PageSize", String.valueOf(pageSize));
        Utils.printLog("getPlantGridList", "==========hashMap======" + hashMap.toString());
        ZooGridListService.getZooGridListService(this, hashMap, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String errordata) {
                Utils.printLog("getPlantGridList", "==========response======" + response.toString());
                // Unlike the gallery, every response closes the spinner, not only the first.
                if (progressViewDialog != null) {
                    progressViewDialog.isShowing();
                    progressViewDialog.closeDialog();
                }

                ZooResponse plantResponse = new Gson().fromJson(response.toString(), ZooResponse.class);
                // page becomes the server's current page plus one; e.g. CurrentPage 1 with 3
                // animals gives page 2 and resultRecordCount 3, so reaching the end requests page
                // 2.
                ZooSearchActivity.this.page = plantResponse.getCurrentPage();
                resultRecordCount = plantResponse.getAnimals().size();
                ZooSearchActivity.this.page++;

                arrayList.addAll(plantResponse.getAnimals());
                // Based on the accumulated list, so only a search that returned nothing at all
                // shows the toast.
                if (arrayList.size() == 0) {
                    Toast.makeText(ZooSearchActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                }

                // Reads the flag after this request's flip: starting from true, the first request
                // leaves it false and the second true, so this block runs on alternate requests.
                if (isFirstTimeLoad) {
                    if (arrayList.size()>0) {
                        linSearch.setVisibility(View.VISIBLE);
                        linRecentSearch.setVisibility(View.GONE);
                    }
                }
                plantGridAdapter.setItems(arrayList);
                plantGridAdapter.showLoading(false);
                plantGridAdapter.notifyDataSetChanged();
                // Final visibility of the results panel follows whether any animal has arrived in
                // this search.
                if (arrayList.size() != 0) {
                    linSearch.setVisibility(View.VISIBLE);
                } else {
                    linSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(JSONArray response, String errordata) {

            }

            @Override
            public void onFailure(String errordata) {
                // page and resultRecordCount stay unchanged, so a failed page is requested again
                // on the next scroll if the previous page was full.
                if (progressViewDialog != null) {
                    progressViewDialog.isShowing();
                    progressViewDialog.closeDialog();
                }
                // Sets the global AppController flag also read by the gallery screen, which resets
                // it when created.
                AppController.getInstance().productDataListIsLoaded = true;
                plantGridAdapter.showLoading(false);
                plantGridAdapter.notifyDataSetChanged();
                Toast.makeText(ZooSearchActivity.this, "" + errordata, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Only defers to the base class; no result is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
