// Stand-in for MapInfoWindowFragment of the appolica InteractiveInfoWindow library (not served by
// any registry): a fragment holding a real SupportMapFragment and, over it, the container in
// which its InfoWindowManager shows info windows.
package com.appolica.interactiveinfowindow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.appolica.interactiveinfowindow.InfoWindowManager;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class MapInfoWindowFragment extends Fragment {

    // fixed, so that the child fragments find their containers again when the screen is recreated
    private static final int MAP_CONTAINER_ID = 0x00ABC001;
    private static final int WINDOW_CONTAINER_ID = 0x00ABC002;
    private static final String MAP_TAG = "map";

    private InfoWindowManager infoWindowManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoWindowManager = new InfoWindowManager(getChildFragmentManager(), WINDOW_CONTAINER_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        FrameLayout mapContainer = new FrameLayout(inflater.getContext());
        mapContainer.setId(MAP_CONTAINER_ID);
        root.addView(mapContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout windowContainer = new FrameLayout(inflater.getContext());
        windowContainer.setId(WINDOW_CONTAINER_ID);
        root.addView(windowContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentByTag(MAP_TAG) == null) {
            getChildFragmentManager().beginTransaction().add(MAP_CONTAINER_ID, SupportMapFragment.newInstance(), MAP_TAG).commitNow();
        }
        // Without Play services (the map's renderer) the map draws none of its controls; the screens
        // move them (views 1 and 2 of one RelativeLayout), so plain ones stand in for them
        if (view.findViewById(1) == null) {
            RelativeLayout controls = new RelativeLayout(view.getContext());
            for (int id = 1; id <= 2; id++) {
                View control = new View(view.getContext());
                control.setId(id);
                controls.addView(control, new RelativeLayout.LayoutParams(0, 0));
            }
            ((ViewGroup) view.findViewById(MAP_CONTAINER_ID)).addView(controls);
        }
    }

    public InfoWindowManager infoWindowManager() {
        return infoWindowManager;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        ((SupportMapFragment) getChildFragmentManager().findFragmentByTag(MAP_TAG)).getMapAsync(callback);
    }
}
