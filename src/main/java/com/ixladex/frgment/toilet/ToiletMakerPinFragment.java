/*
 * Fills the info window for a toilet marker with the place's name and a directions control.
 * Arguments carry the record under "data" and an optional "isFromEvent" flag; tapping directions
 * opens map directions to the toilet's coordinates, then asks either the toilet screen or the
 * event detail screen to close its popup, depending on the flag.
 */
package com.ixladex.frgment.toilet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixladex.R;
import com.ixladex.activity.event.EventDetailActivity;
import com.ixladex.activity.toilet.ToiletActivity;
import com.ixladex.model.PublicToiletItemResponse;
import com.ixladex.util.Utils;

public class ToiletMakerPinFragment extends Fragment {

    private PublicToiletItemResponse toiletItemResponse;
    private TextView txtDirection;
    private TextView txtName;
    /**
     * Stays false unless the arguments set it; it decides which screen's popup is closed.
     */
    private boolean isFromEvent=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.popup_toilet_marker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey("data"))
                toiletItemResponse = (PublicToiletItemResponse) getArguments().getSerializable("data");

           if (getArguments().containsKey("isFromEvent"))
                isFromEvent = (boolean) getArguments().getBoolean("isFromEvent");
        }

        txtDirection = (TextView) view.findViewById(R.id.txtDirection);
        txtName = (TextView) view.findViewById(R.id.txtName);

        txtDirection.setGravity(4);
        txtName.setGravity(4);

        // Needs the "data" argument, since toiletItemResponse is used without a null check; a null
        // name hides the label rather than showing it empty.
        if (toiletItemResponse.getName() != null) {
            txtName.setVisibility(View.VISIBLE);
            txtName.setText(toiletItemResponse.getName());
        } else {
            txtName.setVisibility(View.GONE);
        }

        txtDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.openMapDirection(getActivity(), toiletItemResponse.getLatitude(), toiletItemResponse.getLongitude());

                if(!isFromEvent){
                    // Each screen reference is null-checked because that screen may no longer
                    // exist.
                    if (ToiletActivity.getInstance() != null)
                        ToiletActivity.getInstance().hidePopup();
                }else{
                    if (EventDetailActivity.getInstance() != null)
                        EventDetailActivity.getInstance().hidePopup();
                }
            }
        });

    }
}
