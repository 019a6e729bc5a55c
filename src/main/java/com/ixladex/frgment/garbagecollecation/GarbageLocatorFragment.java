package com.ixladex.frgment.garbagecollecation;

import com.google.android.gms.maps.model.LatLng;
import com.ixladex.interfaces.IParseArrayListener;
import com.ixladex.retroutils.APIClient;
import com.ixladex.retroutils.APIClient1;
import com.ixladex.retroutils.APIInterface1;
import com.ixladex.retroutils.JSONPostRequestResponse;

import org.json.JSONArray;

/**
 * Second tab of GarbageActivity: the garbage trucks as map markers. Same map as the dustbin tab;
 * the trucks come from APIInterface1.getGarbageMarker (a full URL on the API host).
 */
public class GarbageLocatorFragment extends DustbinFragment {

    @Override
    protected void getMarkers(LatLng latLng) {
        APIInterface1 apiInterface = APIClient1.getClient().create(APIInterface1.class);
        new JSONPostRequestResponse(getActivity()).getResponseArray(apiInterface.getGarbageMarker(APIClient.getBaseUrl() + "garbage-trucks"), new IParseArrayListener() {
            @Override
            public void SuccessResponse(JSONArray result, String message) {
                markerCallback.onResponse(result, message);
            }

            @Override
            public void ErrorResponse(String errorMessage) {
                markerCallback.onFailure(errorMessage);
            }
        });
    }
}
