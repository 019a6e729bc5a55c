/*
 * Lists the complaints filed under the phone number stored in the session. When the view is
 * inflated, setContent reads that number, trims it to at most ten characters and passes it to the
 * search service. The JSON array that comes back is parsed with Gson into GrievanceSearchResponse
 * items and shown in a vertical RecyclerView, and tapping a row opens
 * GrievanceSearchDetailActivity with that entry. An empty result hides the list and shows the
 * no-data text, and a failure shows a toast. A static field keeps the most recently created
 * instance so other code can reach it through getInstance.
 */
package com.ixladex.frgment.grievances;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.grievances.GrievanceSearchDetailActivity;
import com.ixladex.adapter.GrievanceSearchAdapter;
import com.ixladex.frgment.BaseFragment;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.GrievanceSearchInterface;
import com.ixladex.model.GrievanceSearchResponse;
import com.ixladex.services.GrievancesSearchService;
import com.ixladex.util.SessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrievancesMyComplainFragment extends BaseFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private TextView txtNoData;
    /**
     * Shared by all instances; it is set in onCreateView and cleared in onDetach only while it
     * still refers to the detaching instance.
     */
    public static GrievancesMyComplainFragment grievancesMyComplainFragment;

    /**
     * Returns null until some instance has run onCreateView, and again once that instance detaches.
     */
    public static GrievancesMyComplainFragment getInstance() {
        return grievancesMyComplainFragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_complain, container, false);
        // Overwritten on every view creation, so it points at the last instance inflated until
        // it detaches.
        grievancesMyComplainFragment = this;
        setContent();
        return rootView;
    }

    /**
     * Binds the list and the empty-state text before the request goes out, because the response
     * callback writes to both. If the session holds no phone number, no request is sent and both
     * views keep their layout defaults.
     */
    private void setContent() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        txtNoData = (TextView) rootView.findViewById(R.id.txtNoData);
        SessionManager sessionManager = new SessionManager(getActivity());
        if (sessionManager.getPhone() != null) {
            // Search with the last 10 digits of the stored phone number
            if (sessionManager.getPhone().length() <= 10) {
                getGrievancesSearchResult(sessionManager.getPhone(), true);
            } else {
                // Example: a 12-character stored value gives substring(2), which drops the first
                // two characters and keeps the final ten.
                getGrievancesSearchResult(sessionManager.getPhone().substring(sessionManager.getPhone().length() - 10), true);
            }
        }
    }

    /**
     * Sends the number under the map key phoneNumber and passes isprogress to the service
     * unchanged. Results are handled only in the JSONArray overload of the callback; the
     * JSONObject overload does nothing.
     */
    private void getGrievancesSearchResult(String phoneNumber, boolean isprogress) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phoneNumber", phoneNumber);
        GrievancesSearchService.getGrievancesSearchService(getActivity(), map, isprogress, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String message) {


            }

            @Override
            public void onResponse(JSONArray response, String message) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<GrievanceSearchResponse>>() {
                }.getType();
                // The TypeToken keeps the element type of the generic ArrayList, which erasure
                // would otherwise drop. Without it, Gson would build maps instead of
                // GrievanceSearchResponse objects.
                ArrayList<GrievanceSearchResponse> arrGrievances = gson.fromJson(response.toString(), type);

                // The layout manager is set on every response, before the empty check, so the
                // RecyclerView has one whether or not an adapter follows.
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                if (arrGrievances.size() != 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txtNoData.setVisibility(View.GONE);
                    GrievanceSearchAdapter grievanceAdapter = new GrievanceSearchAdapter(getActivity(), arrGrievances, new GrievanceSearchInterface() {
                        @Override
                        public void getGrievanceSearchData(GrievanceSearchResponse response1) {
                            Intent intent = new Intent(getActivity(), GrievanceSearchDetailActivity.class);
                            // The tapped entry is stored as the extra named data, so
                            // GrievanceSearchDetailActivity has to read it back under that key.
                            intent.putExtra("data", response1);
                            startActivity(intent);
                        }
                    });
                    recyclerView.setAdapter(grievanceAdapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String response) {
                // mContext is assigned in onAttach. Prefixing an empty string turns a null message
                // into the text null instead of throwing.
                Toast.makeText(mContext, "" + response, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stores the attach context in the inherited mContext field that the failure toast reads.
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The identity check stops an older instance from clearing the reference after a newer
        // instance has already replaced it.
        if (grievancesMyComplainFragment == this) {
            grievancesMyComplainFragment = null;
        }
    }


}
