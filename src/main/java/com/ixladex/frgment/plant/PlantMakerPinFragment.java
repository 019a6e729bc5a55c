/*
 * Inflates the marker pop-up, reads the "type" and "data" arguments once the view exists, then
 * wires two text links. The detail link starts a detail screen with the item's id, and the
 * direction link hands the item's coordinates to Utils.openMapDirection. Both links close the
 * pop-up afterwards through the map screen's static instance.
 */
package com.ixladex.frgment.plant;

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
import com.ixladex.activity.plant.PlantDetailActivity;
import com.ixladex.activity.plant.PlantMapActivity;
import com.ixladex.activity.zoo.ZooDetailActivity;
import com.ixladex.model.PlantMapItemResponse;
import com.ixladex.util.Utils;

/**
 * Content of the plant / animal map marker popup: the name, a link to the detail screen ("type" 1
 * plant, 2 animal) and a directions link for the PlantMapItemResponse under "data".
 */
public class PlantMakerPinFragment extends Fragment {
    private TextView txtName;
    private TextView txtDirection;
    private TextView txtDetail;
    private PlantMapItemResponse plantMapItemResponse;
    /**
     * Stays 0 when no arguments were given, which the detail link treats like a plant.
     */
    private int type;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popup_plant_marker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // The arguments must carry "type" as an Integer, because the cast unboxes it straight
            // into the int field.
            type = (Integer) getArguments().getSerializable("type");
            plantMapItemResponse = (PlantMapItemResponse) getArguments().getSerializable("data");
        }
        txtName = view.findViewById(R.id.edName);
        txtDetail = view.findViewById(R.id.txtDetail);
        txtDirection = view.findViewById(R.id.txtDirection);

        // Relies on "data" having been read from the arguments above.
        txtName.setText(plantMapItemResponse.getName());
        txtDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only type 2 picks ZooDetailActivity. So 1, or the default 0, opens
                // PlantDetailActivity.
                Intent intent = new Intent(getActivity(), type == 2 ? ZooDetailActivity.class : PlantDetailActivity.class);
                intent.putExtra("id", plantMapItemResponse.getId());
                startActivity(intent);
                // The pop-up is closed only after the new screen has been started.
                hidePopup();
            }
        });
        txtDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openMapDirection(getActivity(), plantMapItemResponse.getLatitude(), plantMapItemResponse.getLongitude());
                hidePopup();
            }
        });
    }

    /**
     * Closes the pop-up through PlantMapActivity's static instance, and does nothing when
     * getInstance() returns null.
     */
    private void hidePopup() {
        if (PlantMapActivity.getInstance() != null) {
            PlantMapActivity.getInstance().hidePopup();
        }
    }
}
