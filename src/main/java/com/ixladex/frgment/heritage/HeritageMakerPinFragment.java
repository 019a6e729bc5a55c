/*
 * Builds the popup shown for a heritage marker, with the site's name, a detail link and a
 * directions link. onViewCreated reads the HeritagesListResponse from the arguments under data.
 * Each link launches its target and then closes the popup through the HeritagesActivity instance,
 * if one exists.
 */
package com.ixladex.frgment.heritage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixladex.R;
import com.ixladex.activity.heritages.HeritageDetailsActivity;
import com.ixladex.activity.heritages.HeritagesActivity;
import com.ixladex.model.HeritagesListResponse;
import com.ixladex.util.Utils;

public class HeritageMakerPinFragment extends Fragment {
    private TextView txtName;
    private TextView txtDirection;
    private TextView txtDetail;
    /**
     * Set from the arguments in onViewCreated; both click handlers read it later.
     */
    private HeritagesListResponse heritagesListResponse;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views inside are looked up in onViewCreated, not here.
        View view = inflater.inflate(R.layout.popup_heritage_marker, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("data")) {
            heritagesListResponse = (HeritagesListResponse) getArguments().getSerializable("data");
        }
        // In this layout the name view has the id edName.
        txtName = (TextView) view.findViewById(R.id.edName);
        txtDetail = (TextView) view.findViewById(R.id.txtDetail);
        txtDirection = (TextView) view.findViewById(R.id.txtDirection);

        txtName.setText(heritagesListResponse.getHeritageName());
        txtDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), HeritageDetailsActivity.class);
                // Only the heritage id is passed, under the key id, so HeritageDetailsActivity has
                // to read it by that key.
                intent.putExtra("id", heritagesListResponse.getHeritageId());
                startActivity(intent);
                // The static instance can be null, so the popup is hidden only when it exists; the
                // new activity starts in either case.
                if (HeritagesActivity.getInstance() != null) {
                    HeritagesActivity.getInstance().hidePopup();
                }
            }
        });
        txtDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the site's coordinates to Utils.openMapDirection, then closes the popup
                // the same way the detail link does.
                Utils.openMapDirection(getActivity(), heritagesListResponse.getLatitude(), heritagesListResponse.getLongitude());
                if (HeritagesActivity.getInstance() != null) {
                    HeritagesActivity.getInstance().hidePopup();
                }
            }
        });
    }
}
