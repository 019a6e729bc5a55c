/*
 * Shows one share's category and sharer on the marker pop-up. Its detail link starts
 * ShareHappinessMapDetailsActivity with the same HappinessMapResponse as the "data" extra, then
 * asks the map fragment's static instance to hide the pop-up.
 */
package com.ixladex.frgment.sharehappiness;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixladex.R;
import com.ixladex.activity.sharehappiness.ShareHappinessMapDetailsActivity;
import com.ixladex.model.HappinessMapResponse;

/**
 * Pop-up of a share's marker (HappinessMapResponse under "data"): what is shared and by whom; a tap
 * on txtDetail opens the share's detail and closes the pop-up.
 */
public class HappinessMakerPinFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popup_happiness_marker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be present and must hold "data", since getArguments() is read here
        // without a check.
        final HappinessMapResponse happinessMapResponse = (HappinessMapResponse) getArguments().getSerializable("data");
        TextView txtName = (TextView) view.findViewById(R.id.txtName);
        // Category "Food" shared by "Team A" shows as "Food - Team A".
        txtName.setText(happinessMapResponse.getNameCategoryShare() + " - " + happinessMapResponse.getSharedByName());

        view.findViewById(R.id.txtDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ShareHappinessMapDetailsActivity.class);
                // The whole object goes as the extra, which works because it came out of the
                // arguments as a Serializable.
                intent.putExtra("data", happinessMapResponse);
                startActivity(intent);
                // Assumes ShareHappinessMapFragment.getInstance() returns the live map fragment
                // when the link is tapped.
                ShareHappinessMapFragment.getInstance().hidePopup();
            }
        });
    }
}
