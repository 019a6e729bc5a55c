/*
 * Searches plants by keyword and lists the results page by page, three items per request, in a
 * one-column grid. It also shows a recent-items panel, filled from the session store, when the
 * screen opens. A submitted query resets paging and calls getPlantGridList. Each response appends
 * to arrayList, advances page and records the page's size in resultRecordCount, which the scroll
 * listener checks before loadMoreData asks for the next page with the stored keyword. Tapping a
 * search result saves it to the session store before opening its detail screen by id.
 */
package com.ixladex.activity.plant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.ixladex.dialog.ProgressViewDialog;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.EndlessRecyclerOnScrollListener;
import com.ixladex.interfaces.PlantInterface;
import com.ixladex.model.PlantItemResponse;
import com.ixladex.model.PlantResponse;
import com.ixladex.services.PlantGridListService;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlantSearchActivity extends BaseActivity {

    private static final int SPAN_COUNT = 1;
    ProgressViewDialog progressViewDialog;
    private RecyclerView recyclerView;
    private RecyclerView rvRecent;
    private GridLayoutManager mLayoutManager;
    private PlantGridAdapter plantGridAdapter;
    private Context mContext;
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * Next page number to request; clearData resets it to 1, and each successful response sets it
     * to the server's current page plus one.
     */
    private int page = 1;
    /**
     * Size of the most recent page; it stays 0 until the first response, so scrolling cannot load
     * more pages before a search has returned.
     */
    private int resultRecordCount;
    /**
     * Results accumulated across all loaded pages; the adapter is always given this whole list,
     * not only the newest page.
     */
    private ArrayList<PlantItemResponse> arrayList = new ArrayList<>();
    /**
     * Keyword of the current search, kept so loadMoreData can request later pages of the same
     * query.
     */
    private String searchKeyword = "";

    private SearchView searchView;
    private LinearLayout linSearch, linRecentSearch, linMain;
    /**
     * Static, so its value carries over between instances of this screen; getPlantGridList flips
     * it on every request.
     */
    static boolean isFirstTimeLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plant_search);
        setContent();
    }

    private void setContent() {
        setToolbar(true,"");

        mContext = this;
        sessionManager = new SessionManager(this);

        progressViewDialog = new ProgressViewDialog();

        recyclerView = findViewById(R.id.recyclerView);
        searchView = findViewById(R.id.searchView);

        linSearch = findViewById(R.id.linSearch);
        linRecentSearch = findViewById(R.id.linRecentSearch);
        rvRecent = findViewById(R.id.rvRecent);
        linMain = findViewById(R.id.linMain);

        // Runs before setGridLayoutManager, so any adapter it builds for the recent list is later
        // replaced in the field, while rvRecent keeps using it.
        checkRecentSearch(true);

        Utils.customizeSearchView(this, searchView, getResources().getString(R.string.search_tree_name), 0);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                clearData();
                checkRecentSearch(false);
                // An empty submission stops here with the list already cleared; otherwise the
                // keyword is stored again because clearData blanked it.
                if (query.length() > 0) {
                    searchKeyword = query;
                    showProgressDialog();
                    getPlantGridList(query, page, 3);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves typing to the default behaviour, so no request is made
                // until the query is submitted.
                return false;
            }
        });

        setGridLayoutManager();
        recyclerView.setAdapter(plantGridAdapter);

        // Built after setGridLayoutManager, so mLayoutManager here is the main list's manager, not
        // the one the recent list may have created.
        scrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Only page further when the last page came back full
                if (3 <= resultRecordCount) {
                    // The threshold 3 matches the page size sent by getPlantGridList, so a page of
                    // 2 items ends paging; a failed request leaves the previous count in place, so
                    // a later scroll can retry.
                    loadMoreData();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }


    /**
     * Shows the recent panel only when isRecent is true and the session store has items; every
     * other case hides both the recent panel and the result panel.
     */
    public void checkRecentSearch(boolean isRecent) {
        if (isRecent) {
            if (sessionManager.getArrayList().size() > 0) {
                linSearch.setVisibility(View.GONE);
                linRecentSearch.setVisibility(View.VISIBLE);
                intGridLayoutManagerRecent();
                plantGridAdapter = new PlantGridAdapter(mContext);
                // Tapping a recent item opens its detail screen by id without adding it to the
                // session store again, unlike the main list's handler.
                plantGridAdapter.setHomeActivitiesList(this, true, new PlantInterface() {
                    @Override
                    public void getPlantData(PlantItemResponse plantItemResponse) {
                        Intent intent = new Intent(PlantSearchActivity.this, PlantDetailActivity.class);
                        intent.putExtra("id", plantItemResponse.getId());
                        startActivity(intent);
                    }
                });
                plantGridAdapter.setHasStableIds(true);
                rvRecent.setAdapter(plantGridAdapter);
                plantGridAdapter.setItems(sessionManager.getArrayList());
                plantGridAdapter.notifyDataSetChanged();
            } else {
                linSearch.setVisibility(View.GONE);
                linRecentSearch.setVisibility(View.GONE);
            }
        } else {
            linSearch.setVisibility(View.GONE);
            linRecentSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Blanks the keyword, resets page to 1 and empties both the list and the adapter, then moves
     * focus to linMain and hides the keyboard so the search box gives up input.
     */
    public void clearData() {
        searchKeyword = "";
        page = 1;
        arrayList.clear();
        plantGridAdapter.setItems(arrayList);
        plantGridAdapter.notifyDataSetChanged();
        linSearch.setVisibility(View.GONE);
        linMain.requestFocus();
        Utils.hideKeyboard(this);
    }

    /**
     * After clearData the adapter is empty, so a new search shows the blocking progress dialog;
     * when items are already shown, any open dialog is closed instead.
     */
    public void showProgressDialog() {
        if (plantGridAdapter != null && plantGridAdapter.getItemCount() > 0) {
            progressViewDialog.closeDialog();
        } else {
            progressViewDialog.showDialog(this);
        }
    }

    /**
     * Replaces plantGridAdapter with the main list's adapter; its click handler saves the tapped
     * item to the session store, then opens the detail screen.
     */
    private void setGridLayoutManager() {
        intGridLayoutManager();
        plantGridAdapter = new PlantGridAdapter(mContext);
        plantGridAdapter.setHomeActivitiesList(this, true, new PlantInterface() {
            @Override
            public void getPlantData(PlantItemResponse plantItemResponse) {
                sessionManager.setArrayList(plantItemResponse);
                Intent intent = new Intent(PlantSearchActivity.this, PlantDetailActivity.class);
                intent.putExtra("id", plantItemResponse.getId());
                startActivity(intent);
            }
        });
        plantGridAdapter.setHasStableIds(true);
        recyclerView.setAdapter(plantGridAdapter);
    }

    /**
     * With SPAN_COUNT 1 every row takes the single column, so giving the footer the full span
     * count only matters if SPAN_COUNT grows; at 2, the loading footer would fill a row while each
     * item took one column.
     */
    public void intGridLayoutManager() {
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT);

        final GridLayoutManager manager = new GridLayoutManager(mContext, SPAN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (plantGridAdapter.isPositionFooter(position)) ? manager.getSpanCount() : 1;
            }
        });
        mLayoutManager = manager;
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Same setup for the recent list; it also overwrites mLayoutManager, which
     * setGridLayoutManager sets again afterwards.
     */
    public void intGridLayoutManagerRecent() {
        rvRecent.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT);

        final GridLayoutManager manager = new GridLayoutManager(mContext, SPAN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (plantGridAdapter.isPositionFooter(position)) ? manager.getSpanCount() : 1;
            }
        });
        mLayoutManager = manager;
        rvRecent.setLayoutManager(mLayoutManager);
        rvRecent.setItemAnimator(new DefaultItemAnimator());
        rvRecent.setHasFixedSize(true);
    }


    private void loadMoreData() {
        plantGridAdapter.showLoading(true);
        getPlantGridList(searchKeyword, page, 3);
        // Posting the refresh defers it until the current scroll handling is over, because this
        // runs from a scroll listener and RecyclerView rejects adapter notifications made inside
        // scroll callbacks.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                plantGridAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sends Keyword, Page and PageSize as strings; for example, the first search for "oak" sends
     * Page "1" and PageSize "3".
     */
    private void getPlantGridList(String Keyword, int PageNumber, int PageSize) {
        // Flips the static flag on every call, so its value alternates from one request to the
        // next, across screens as well.
        if (isFirstTimeLoad) {
            isFirstTimeLoad = false;
        } else {
            isFirstTimeLoad = true;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Keyword", Keyword);
        hashMap.put("Page", String.valueOf(PageNumber));
        hashMap.put("PageSize", String.valueOf(PageSize));
        Utils.printLog("getPlantGridList", "==========hashMap======" + hashMap.toString());

        PlantGridListService.getPlantGridListService(this, hashMap, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String header) {
                Utils.printLog("getPlantGridList", "==========response======" + response.toString());
                if (progressViewDialog != null)
                    if (progressViewDialog.isShowing())
                        progressViewDialog.closeDialog();

                PlantResponse plantInfoResponse = new Gson().fromJson(response.toString(), PlantResponse.class);
                // Example: a response with current page 2 and three items sets page to 3 and
                // resultRecordCount to 3, so the next scroll loads page 3; two items would stop
                // further paging.
                page = plantInfoResponse.getCurrentPage();
                resultRecordCount = plantInfoResponse.getBotanies().size();
                page++;
                arrayList.addAll(plantInfoResponse.getBotanies());
                // Because items are appended, this check sees the whole accumulated list, so "No
                // data found" appears only when nothing at all has been loaded.
                if (arrayList.size() == 0) {
                    Toast.makeText(PlantSearchActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                }
                if (isFirstTimeLoad && arrayList.size() > 0) {
                    linSearch.setVisibility(View.VISIBLE);
                    linRecentSearch.setVisibility(View.GONE);
                }
                plantGridAdapter.setItems(arrayList);
                plantGridAdapter.showLoading(false);
                plantGridAdapter.notifyDataSetChanged();


                // Result panel visibility follows the accumulated list, so the panel is shown
                // whenever any result exists, whatever the flag check above did.
                if (arrayList.size() != 0) {
                    linSearch.setVisibility(View.VISIBLE);
                } else {
                    linSearch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(JSONArray arr, String header) {

            }

            @Override
            public void onFailure(String code) {
                if (progressViewDialog != null)
                    if (progressViewDialog.isShowing())
                        progressViewDialog.closeDialog();

                // page is left unchanged on failure, so the next load asks for the same page
                // again; the loading footer is hidden and the error code is shown.
                plantGridAdapter.showLoading(false);
                plantGridAdapter.notifyDataSetChanged();

                Toast.makeText(PlantSearchActivity.this, "" + code, Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
