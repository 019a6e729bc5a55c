/*
 * Shows two stacked lists: a short list of announcements in the poll category and, below it, the
 * current polls. bindEvents starts the announcement request, and only its success handler requests
 * the polls, so a failed announcement request leaves the poll list empty. updateData reloads only
 * the polls. Each response replaces its list's layout manager and adapter outright instead of
 * appending. A public static field holds the current instance so other code can reach it through
 * getInstatnce, and onDetach clears it.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixladex.R;
import com.ixladex.adapter.AnnouncementSampleAdapter;
import com.ixladex.adapter.PollSimpleAdapter;
import com.ixladex.frgment.BaseFragment;
import com.ixladex.interfaces.APICallback;
import com.ixladex.model.AnnouncementResponse;
import com.ixladex.model.PollResponse;
import com.ixladex.services.AnnouncementService;
import com.ixladex.services.PollService;
import com.ixladex.util.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollFragment extends BaseFragment {

    /**
     * Set in onAttach(Context); every request and adapter in this class uses it.
     */
    private Context mContext;
    private View rootView;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewAnnouncement;
    /**
     * Only ever reset to 1 here, so bindEvents always asks for the first page.
     */
    private int page = 1;
    /**
     * Static handle to the most recent instance whose view was created; it is null before the
     * first onCreateView and after that instance detaches.
     */
    public static PollFragment pollFragment;

    /**
     * Returns null when no instance with a created view is attached, so callers must check before
     * using it.
     */
    public static PollFragment getInstatnce() {
        return pollFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_poll, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            } else {
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                rootView = inflater.inflate(R.layout.fragment_poll, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            }
        } catch (InflateException e) {
            e.printStackTrace();
        }
        // Assigned after inflation, so the handle points at this instance from its first view
        // creation until onDetach.
        pollFragment = this;
        return rootView;
    }


    @Override
    public void initializeComponents(View rootView, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerViewAnnouncement = (RecyclerView) rootView.findViewById(R.id.recyclerViewAnnouncement);
        super.initializeComponents(rootView, savedInstanceState);
    }

    @Override
    public void bindEvents(View rootView) {
        getAnnouncementFeed(Utils.ANNOUNCEMENTS_CATEGORYID_FOR_POLL, page, 3);
        super.bindEvents(rootView);
    }

    /**
     * Reloads the first three polls; the announcement list is left as it is.
     */
    public void updateData() {
        this.page = 1;
        getPollList("", 1, 3);
    }

    private void getAnnouncementFeed(String categoryId, int index, int pageSize) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("CategoryId", categoryId);
        hashMap.put("Page", String.valueOf(index));
        hashMap.put("PageSize", String.valueOf(pageSize));
        // Asks for one page of pageSize items in the given category; the polls are fetched only
        // after this request succeeds.
        AnnouncementService.getAnnouncementServiceProgressDialog(mContext, hashMap, new APICallback() {
            @Override
            public void onResponse(JSONArray response, String message) {

            }

            @Override
            public void onResponse(JSONObject response, String message) {
                AnnouncementResponse announcementResponse = new Gson().fromJson(response.toString(), AnnouncementResponse.class);
                // A new layout manager and adapter are set on each response, so the list shows
                // only this response's announcements.
                recyclerViewAnnouncement.setLayoutManager(new LinearLayoutManager(mContext));
                AnnouncementSampleAdapter pollSimpleAdapter = new AnnouncementSampleAdapter(mContext, announcementResponse.getAnnouncements());
                recyclerViewAnnouncement.setAdapter(pollSimpleAdapter);
                // The poll request starts here, so polls always load after the announcements have
                // arrived.
                getPollList("", 1, 3);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(mContext, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }


    private void getPollList(String categoryId, int index, int pageSize) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Page", String.valueOf(index));
        hashMap.put("PageSize", String.valueOf(pageSize));
        PollService.getPollService(mContext, hashMap, new APICallback() {
            @Override
            public void onResponse(JSONArray response, String message) {

            }

            @Override
            public void onResponse(JSONObject response, String message) {
                PollResponse pollResponse = new Gson().fromJson(response.toString(), PollResponse.class);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                PollSimpleAdapter pollSimpleAdapter = new PollSimpleAdapter(mContext, pollResponse.getPolls());
                // Replaces any earlier poll adapter; e.g. after updateData the list shows only the
                // fresh first page of three.
                recyclerView.setAdapter(pollSimpleAdapter);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(mContext, "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the handle only if it still points at this instance, so a newer instance
        // registered in the meantime keeps its handle.
        if (pollFragment == this) {
            pollFragment = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
