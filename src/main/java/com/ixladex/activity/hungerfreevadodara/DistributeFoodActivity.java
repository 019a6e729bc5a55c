/*
 * Lists food donations page by page, three at a time, and opens DistributeDetailsActivity for a
 * tapped item with its id and status. setContent builds the adapter and a single-column grid,
 * requests the first page, and attaches an endless-scroll listener that asks for more while the
 * latest page came back full. Each reply appends its donations to arrayList, which keeps every
 * page loaded so far, and sets page to the server's current page plus one. The AppController flag
 * productDataListIsLoaded is reset to false here, and it lets only the first reply or failure
 * close the progress dialog.
 */
package com.ixladex.activity.hungerfreevadodara;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.DistributeFoodAdapter;
import com.ixladex.app.AppController;
import com.ixladex.dialog.ProgressViewDialog;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.DistributeFoodInterface;
import com.ixladex.interfaces.EndlessRecyclerOnScrollListener;
import com.ixladex.model.DistributeFoodItemResponse;
import com.ixladex.model.DistributeFoodResponse;
import com.ixladex.services.DistributeFoodService;
import com.ixladex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DistributeFoodActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private Context mContext;
    private DistributeFoodAdapter distributeFoodAdapter;
    private ProgressViewDialog progressViewDialog;
    /**
     * This is the next page to request. It starts at 1 and is then set from each reply.
     */
    private int page = 1;
    static boolean isFirstTimeLoad = true;
    private ArrayList<DistributeFoodItemResponse> arrayList = new ArrayList<>();
    private ImageView ivHeader;
    private GridLayoutManager mLayoutManager;
    private static final int SPAN_COUNT = 1;
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * This holds the number of donations in the latest reply. It stays 0 until the first reply, so
     * scrolling requests nothing before then.
     */
    private int resultRecordCount;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribute_food);
        setContent();
    }

    private void setContent() {
        setToolbar(true, getResources().getString(R.string.distribute_food));

        mContext = this;
        progressViewDialog = new ProgressViewDialog();
        // Resetting the flag makes the check below pass, so the first page is always requested
        // with the dialog shown.
        AppController.getInstance().productDataListIsLoaded = false;
        recyclerView = findViewById(R.id.recyclerView);
        setGridLayoutManager();
        /*Call the method to make server call for getting the  details from service*/
        if (!AppController.getInstance().productDataListIsLoaded) {
            showProgressDialog();
            getPlantGridList("", page, 3);
        }
        recyclerView.setAdapter(distributeFoodAdapter);

        /*Set the listener implemented for load the more event when reach at the end of last item*/
        scrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                /*Load the next page only if the last page came back full*/
                if ((3) <= resultRecordCount) {
                    loadMoreData();
                }
            }
        };
        /*Adding Scroll listener event on recyclerView after finish the listener*/
        recyclerView.addOnScrollListener(scrollListener);
    }

    /*Showing the Process bar */
    public void showProgressDialog() {
        // The dialog is shown only when the adapter reports no items yet.
        if (distributeFoodAdapter != null && distributeFoodAdapter.getItemCount() > 0) {
            progressViewDialog.closeDialog();
        } else {
            progressViewDialog.showDialog(this);
        }
    }


    private void setGridLayoutManager() {
        intGridLayoutManager();
        distributeFoodAdapter = new DistributeFoodAdapter(mContext);
        distributeFoodAdapter.setHomeActivitiesList(DistributeFoodActivity.this, new DistributeFoodInterface() {
            @Override
            public void getData(DistributeFoodItemResponse homeActivitiesItemRes) {
                if (homeActivitiesItemRes != null) {
                    if (homeActivitiesItemRes.getId() != null && homeActivitiesItemRes.getId().length() != 0) {
                        // The item's status travels as the "type" extra, which picks the action
                        // button on the details screen. Items with a null or empty id do nothing
                        // when tapped.
                        startActivity(new Intent(DistributeFoodActivity.this, DistributeDetailsActivity.class).putExtra("id",homeActivitiesItemRes.getId()).putExtra("type",homeActivitiesItemRes.getStatus()));
                    }
                }
            }
        });
        distributeFoodAdapter.setHasStableIds(true);
        recyclerView.setAdapter(distributeFoodAdapter);
    }

    /*Integrating the GridLayoutManager in the recyclerview*/
    public void intGridLayoutManager() {
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        final GridLayoutManager manager = new GridLayoutManager(mContext, SPAN_COUNT);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A footer row takes the full span count. With SPAN_COUNT at 1, every row occupies
                // the single column anyway.
                return distributeFoodAdapter.isPositionFooter(position) ? manager.getSpanCount() : 1;
            }
        });

        mLayoutManager = manager;
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
    }

    /*Implenting the loadmore data when scroll to end of list*/
    private void loadMoreData() {
        // The loading footer stays visible until the reply or failure handler calls
        // showLoading(false).
        distributeFoodAdapter.showLoading(true);
        /*Call the method to make server call for getting the  details from service*/
        getPlantGridList("", page, 3);
        // Posting the refresh moves it out of the scroll callback that triggered the load, because
        // RecyclerView does not allow its data to change there.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                distributeFoodAdapter.notifyDataSetChanged();
            }
        });
    }

    /*Get the data from the server and set in to the adapter list*/
    private void getPlantGridList(final String keyword, final int page, final int pageSize) {
        // This flips the shared static flag on every request, so its value alternates across
        // requests and across instances.
        if (isFirstTimeLoad) {
            isFirstTimeLoad = false;
        } else {
            isFirstTimeLoad = true;
        }
        // The service receives every parameter as a string, and Keyword is always empty from both
        // callers.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Keyword", keyword);
        hashMap.put("Page", String.valueOf(page));
        hashMap.put("PageSize", String.valueOf(pageSize));
        Utils.printLog("getPlantGridList", "==========hashMap======" + hashMap.toString());
        DistributeFoodService.distributeFoodService(this, hashMap, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String status) {
                Utils.printLog("getPlantGridList", "==========response======" + response.toString());
                // Only the first reply closes the dialog, because the flag is set to true right
                // after.
                if (!AppController.getInstance().productDataListIsLoaded) {
                    progressViewDialog.closeDialog();
                }
                AppController.getInstance().productDataListIsLoaded = true;
                DistributeFoodResponse distributeFoodResponses = new Gson().fromJson(response.toString(), DistributeFoodResponse.class);

                // The next page number comes from the server. For example, a reply with
                // currentPage 2 sets page to 3 for the next load.
                DistributeFoodActivity.this.page = distributeFoodResponses.getCurrentPage();
                resultRecordCount = distributeFoodResponses.getDonations().size();
                DistributeFoodActivity.this.page = DistributeFoodActivity.this.page + 1;

                // Pages accumulate, so "No data found" appears only when nothing has been loaded
                // at all. The adapter then receives the whole accumulated list.
                arrayList.addAll(distributeFoodResponses.getDonations());
                if (arrayList.size() == 0) {
                    Toast.makeText(DistributeFoodActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                }
                distributeFoodAdapter.setItems(arrayList);
                distributeFoodAdapter.showLoading(false);
                distributeFoodAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(JSONArray response, String status) {

            }


            @Override
            public void onFailure(String message) {
                // On failure, page and resultRecordCount are left as they were, so the next
                // load-more asks for the same page again.
                if (!AppController.getInstance().productDataListIsLoaded) {
                    progressViewDialog.closeDialog();
                }
                AppController.getInstance().productDataListIsLoaded =true;
                distributeFoodAdapter.showLoading(false);
                distributeFoodAdapter.notifyDataSetChanged();
                Toast.makeText(DistributeFoodActivity.this, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }


}
