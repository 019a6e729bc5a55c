/*
 * Shows a small popup card for one crowdsourcing map pin, built from a CrowdSourcingResponse
 * passed in the fragment arguments under "data". onViewCreated fills a name line and a "By:"
 * reporter line, and falls back to Utils.DEFAULT_COMPLAINER when no report author is known. Taps
 * are passed back to the running CrowdSourcingActivity through its static getInstance handle. A
 * separate gallery helper calls HeritagesGalleryService and, on success, opens the heritage
 * details screen and asks HeritagesActivity to hide its popup.
 */
package com.ixladex.frgment.crowdsourcing;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.ixladex.R;
import com.ixladex.activity.crowdsourcing.CrowdSourcingActivity;
import com.ixladex.activity.heritages.HeritageDetailsActivity;
import com.ixladex.activity.heritages.HeritagesActivity;
import com.ixladex.interfaces.APICallback;
import com.ixladex.model.CrowdSourcingResponse;
import com.ixladex.model.HeritagesGalleryResponse;
import com.ixladex.services.HeritagesGalleryService;
import com.ixladex.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrowdSourcingMakerPinFragment extends Fragment {

    /**
     * Pin data read from the arguments; it stays null when no "data" argument was supplied, and
     * each display branch below checks for that.
     */
    private CrowdSourcingResponse heritagesListResponse;
    private TextView txtName;
    private TextView txtName1;
    private TextView txtDetail;
    private TextView txtDirection;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popup_crowd_sourcing, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Checking containsKey first means a missing argument leaves the field null instead of
        // casting an absent value.
        if (getArguments() != null && getArguments().containsKey("data")) {
            heritagesListResponse = (CrowdSourcingResponse) getArguments().getSerializable("data");
        }
        txtName = view.findViewById(R.id.edName);
        txtName1 = view.findViewById(R.id.txtName1);
        txtDetail = view.findViewById(R.id.txtDirection);
        txtDirection = view.findViewById(R.id.txtDirection);
        // The name line is hidden unless both the pin and its name exist, so the card never shows
        // an empty name row.
        if (heritagesListResponse != null) {
            if (heritagesListResponse.getName() != null) {
                txtName1.setVisibility(View.VISIBLE);
                txtName1.setText(heritagesListResponse.getName());
            } else {
                txtName1.setVisibility(View.GONE);
            }
        } else {
            txtName1.setVisibility(View.GONE);
        }
        // A last report by a named user shows "By: " plus that name. A pin with no last report, or
        // a report with no user name, shows the default complainer text.
        if (heritagesListResponse != null && heritagesListResponse.getLastReport() != null) {
            if (heritagesListResponse.getLastReport().getUserName() != null) {
                txtName.setText("By: " + heritagesListResponse.getLastReport().getUserName());
            } else {
                txtName.setText("By: " + Utils.DEFAULT_COMPLAINER);
            }
        } else {
            txtName.setText("By: " + Utils.DEFAULT_COMPLAINER);
        }
        txtDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity handle is static and may be null once that activity is gone; in
                // that case the tap does nothing instead of calling into it.
                if (CrowdSourcingActivity.getInstance() != null)
                    CrowdSourcingActivity.getInstance().getCrowdSourcingDetail(heritagesListResponse.getId());

            }
        });

        txtDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the whole pin object back, so the activity can close this popup knowing
                // which pin it belongs to.
                if (CrowdSourcingActivity.getInstance() != null)
                    CrowdSourcingActivity.getInstance().hidePopup(heritagesListResponse);

            }
        });
    }


    /**
     * Fetches the gallery for one heritage id and opens its details screen with that id as the
     * "id" extra, the key the details screen reads.
     */
    private void getHeritagesGallery(String id) {
        HeritagesGalleryService.getHeritagesGalleryService(getActivity(), id, new APICallback() {

            @Override
            public void onResponse(JSONObject response, String message) {
                HeritagesGalleryResponse heritagesGalleryResponse = new Gson().fromJson(response.toString(), HeritagesGalleryResponse.class);
                Intent intent = new Intent(getActivity(), HeritageDetailsActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                // After the details screen is started, the popup on HeritagesActivity is closed,
                // but only if an instance of that activity is live.
                if (HeritagesActivity.getInstance() != null) {
                    HeritagesActivity.getInstance().hidePopup();
                }
            }

            @Override
            public void onResponse(JSONArray response, String message) {

            }

            @Override
            public void onFailure(String message) {
                // Prefixing "" turns a null message into the text "null" instead of passing null
                // to the toast.
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
            }
        });
    }

}
