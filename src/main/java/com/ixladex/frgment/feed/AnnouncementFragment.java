/*
 * Shows the announcements feed as a one-column, endlessly scrolling list. When the shared
 * AppController flag productDataListIsLoaded is false, bindEvents requests the first page from
 * AnnouncementService, three items at a time, behind a progress dialog. Each successful response
 * appends its items to arrayList, hands that list to AnnouncementAdapter and advances the page
 * counter. Scrolling near the end calls loadMoreData, which shows the adapter's loading row and
 * asks for the next page, but only while the last response held at least three items. The response
 * and failure handlers both close the dialog, hide the loading row and set the loaded flag.
 */
package com.ixladex.frgment.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixladex.R;
import com.ixladex.adapter.AnnouncementAdapter;
import com.ixladex.app.AppController;
import com.ixladex.dialog.ProgressViewDialog;
import com.ixladex.frgment.BaseFragment;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.EndlessRecyclerOnScrollListener;
import com.ixladex.interfaces.PlantInterface;
import com.ixladex.model.AnnouncementItemResponse;
import com.ixladex.model.AnnouncementResponse;
import com.ixladex.model.PlantItemResponse;
import com.ixladex.services.AnnouncementService;
import com.ixladex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnouncementFragment extends BaseFragment {
    /**
     * One column, so every row, the footer included, takes the full width.
     */
    private static final int SPAN_COUNT = 1;
    private Context mContext;
    ProgressViewDialog progressViewDialog;
    private View rootView;
    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    private EndlessRecyclerOnScrollListener scrollListener;
    private AnnouncementAdapter announcementAdapter;
    /**
     * Item count of the latest page; it decides whether another page may exist.
     */
    private int resultRecordCount;
    /**
     * Next page to request; it is rewritten from the server's current page on each response.
     */
    private int page = 1;
    /**
     * Holds every page received so far; the adapter is always given this whole list, not just the
     * newest page.
     */
    private ArrayList<AnnouncementItemResponse> arrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Both branches inflate a fresh view. The else branch first detaches the old view from
            // its parent, so it is not left inside a container.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_plant, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            } else {
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                rootView = inflater.inflate(R.layout.fragment_plant, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            }
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View rootView, Bundle savedInstanceState) {
        mContext = getActivity();
        progressViewDialog = new ProgressViewDialog();
        // Clears the shared loaded flag, so a later bindEvents on this fragment requests the first
        // page again.
        AppController.getInstance().productDataListIsLoaded = false;
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        setGridLayoutManager();
        super.initializeComponents(rootView, savedInstanceState);
    }

    @Override
    public void bindEvents(View rootView) {
        // The first request is skipped while the flag reads true, e.g. after an earlier response
        // or failure set it and no initializeComponents has cleared it since.
        if (!AppController.getInstance().productDataListIsLoaded) {
            showProgressDialog();
            getAnnouncementFeed(Utils.ANNOUNCEMENTS_CATEGORYID_FOR_ANNOUNCEMENTS, page, 3);
        }
        recyclerView.setAdapter(announcementAdapter);
        // Pages are tracked through the page field; the current_page value from the listener is
        // not used.
        scrollListener = new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // A full page of 3 items means more may follow. If a page returns 2 items, later
                // scrolls stop requesting.
                if (3 <= resultRecordCount) {
                    loadMoreData();
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        super.bindEvents(rootView);
    }

    /**
     * With rows already on screen this only closes the dialog; otherwise it shows the dialog, so
     * the list is never hidden behind it.
     */
    public void showProgressDialog() {
        if (announcementAdapter != null && announcementAdapter.getItemCount() > 0) {
            progressViewDialog.closeDialog();
        } else {
            progressViewDialog.showDialog(getActivity());
        }
    }

    private void setGridLayoutManager() {
        intGridLayoutManager();
        announcementAdapter = new AnnouncementAdapter(mContext);
        // The PlantInterface callback is empty, so item events reported through it have no effect
        // here.
        announcementAdapter.setHomeActivitiesList(getActivity(), false,
                new PlantInterface() {
                    @Override
                    public void getPlantData(PlantItemResponse plantItemResponse) {
                    }
                });
        // Stable ids let the RecyclerView keep each row's identity across notifyDataSetChanged
        // calls. This needs the adapter's getItemId to return a unique id per item.
        announcementAdapter.setHasStableIds(true);
        recyclerView.setAdapter(announcementAdapter);
    }

    public void intGridLayoutManager() {
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT);
        GridLayoutManager manager = new GridLayoutManager(mContext, SPAN_COUNT);
        // The footer position gets the full span count; with SPAN_COUNT 1, every row spans one
        // column either way.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (announcementAdapter.isPositionFooter(position)) ? manager.getSpanCount() : 1;
            }
        });
        // The endless scroll listener is built from mLayoutManager in bindEvents, so it has to be
        // this manager.
        mLayoutManager = manager;
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
    }

    private void loadMoreData() {
        // The adapter's loading row is shown here and hidden again in the response and failure
        // handlers.
        announcementAdapter.showLoading(true);
        getAnnouncementFeed(Utils.ANNOUNCEMENTS_CATEGORYID_FOR_ANNOUNCEMENTS, page, 3);
        // Posting defers the notification until after the current scroll callback, where
        // RecyclerView does not allow adapter changes.
        recyclerView.post(new Runnable() {
            public void run() {
                announcementAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getAnnouncementFeed(String categoryId, int index, int pageSize) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("CategoryId", categoryId);
        hashMap.put("Page", String.valueOf(index));
        hashMap.put("PageSize", String.valueOf(pageSize));
        Utils.printLog("getPlantGridList", "==========hashMap======" + hashMap.toString());
        AnnouncementService.getAnnouncementService(getActivity(), hashMap, new APICallback() {
            @Override
            public void onResponse(JSONArray response, String message) {

            }

            @Override
            public void onResponse(JSONObject response, String message) {
                Utils.printLog("getPlantGridList", "==========response======" + response.toString());
                if (progressViewDialog != null && progressViewDialog.isShowing()) {
                    progressViewDialog.closeDialog();
                }
                AppController.getInstance().productDataListIsLoaded = true;
                AnnouncementResponse announcementResponse = new Gson().fromJson(response.toString(), AnnouncementResponse.class);
                // For example, a response with currentPage 1 and 3 announcements sets page to 2
                // and resultRecordCount to 3, so the next scroll requests page 2.
                page = announcementResponse.getCurrentPage();
                resultRecordCount = announcementResponse.getAnnouncements().size();
                ++page;
                // Appends instead of replacing, so pages pile up in the order they arrive.
                arrayList.addAll(announcementResponse.getAnnouncements());
                announcementAdapter.setItems(arrayList);
                announcementAdapter.showLoading(false);
                announcementAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                if (progressViewDialog != null && progressViewDialog.isShowing())
                    progressViewDialog.closeDialog();
                // The feed is marked as loaded even after a failure; only initializeComponents
                // clears the flag again.
                AppController.getInstance().productDataListIsLoaded = true;
                announcementAdapter.showLoading(false);
                announcementAdapter.notifyDataSetChanged();
                Toast.makeText(mContext, "" + message, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Only forwards to the superclass; this override and the lifecycle ones below add no
     * behaviour.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
