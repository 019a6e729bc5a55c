/*
 * Lists share categories in a two-column grid. initializeComponents sets up the grid, and
 * bindEvents asks HappinessListService for the list with an empty parameter map. The array answer
 * is parsed with Gson into HappinessResponse items and set as a new HappinessListAdapter, which
 * gets this fragment as its HappinessInterface. A tap comes back through getHappinessData, which
 * starts ShareHappinessListDetailsActivity with that item's id. Both hooks override BaseFragment,
 * whose initializeFragment is handed the inflated root in onCreateView.
 */
package com.ixladex.frgment.sharehappiness;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.sharehappiness.ShareHappinessListDetailsActivity;
import com.ixladex.adapter.HappinessListAdapter;
import com.ixladex.frgment.BaseFragment;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.HappinessInterface;
import com.ixladex.model.HappinessResponse;
import com.ixladex.services.HappinessListService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * First tab of ShareHappinessActivity: the categories one can share in; a tap opens the share
 * form for that category ("shareId").
 */
public class ShareHappinessListFragment extends BaseFragment implements HappinessInterface {

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_share_happiness_list, container, false);
        super.initializeFragment(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void initializeComponents(View rootView, Bundle savedInstanceState) {
        super.initializeComponents(rootView, savedInstanceState);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // Span count 2 fills rows of two, so five categories take three rows, with the last one
        // half full.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    @Override
    public void bindEvents(View rootView) {
        super.bindEvents(rootView);
        HappinessListService.getHappinessListService(getActivity(), new HashMap<String, String>(), new APICallback() {
            @Override
            public void onResponse(JSONArray jsonArray, String data) {
                // The TypeToken carries the full ArrayList<HappinessResponse> type, which erasure
                // would otherwise lose, so Gson builds HappinessResponse items and not plain maps.
                ArrayList<HappinessResponse> arrayList = new Gson().fromJson(jsonArray.toString(),
                        new TypeToken<ArrayList<HappinessResponse>>() {
                        }.getType());
                // Each answer builds a fresh adapter that replaces any earlier one.
                recyclerView.setAdapter(new HappinessListAdapter(getActivity(), arrayList, ShareHappinessListFragment.this));
            }

            // Only the array form of the callback is used, so an object answer is ignored.
            @Override
            public void onResponse(JSONObject jsonObject, String data) {
            }

            @Override
            public void onFailure(String error) {
                // Prefixing "" turns a null error into the text "null" and not an exception.
                Toast.makeText(getActivity(), "" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void getHappinessData(HappinessResponse happinessResponse) {
        Intent intent = new Intent(getActivity(), ShareHappinessListDetailsActivity.class);
        // The category id travels as "shareId".
        intent.putExtra("shareId", happinessResponse.getId());
        startActivity(intent);
    }
}
