// Stand-in for InfoWindowManager of the appolica InteractiveInfoWindow library (not served by any
// registry): shows one InfoWindow's fragment at a time in the window container that
// MapInfoWindowFragment lays over the map, placed above the window's position once the map is
// known, and removes it again.
package com.appolica.interactiveinfowindow;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.maps.GoogleMap;

public class InfoWindowManager {

    private final FragmentManager fragmentManager;
    private final int containerId;
    private GoogleMap map;
    private InfoWindow shown;
    private boolean hideOnFling;

    public InfoWindowManager(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void setHideOnFling(boolean hideOnFling) {
        this.hideOnFling = hideOnFling;
    }

    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                if (hideOnFling && reason == REASON_GESTURE && shown != null) {
                    toggle(shown, false);
                }
            }
        });
    }

    /** show true: shows the window (in place of the one shown); false: hides it if shown. */
    public void toggle(InfoWindow infoWindow, boolean show) {
        if (show) {
            if (shown != null && shown != infoWindow) {
                fragmentManager.beginTransaction().remove(shown.getWindowFragment()).commitNow();
            }
            shown = infoWindow;
            if (!infoWindow.getWindowFragment().isAdded()) {
                fragmentManager.beginTransaction().add(containerId, infoWindow.getWindowFragment()).commitNow();
            }
            place(infoWindow);
        } else if (shown == infoWindow) {
            shown = null;
            fragmentManager.beginTransaction().remove(infoWindow.getWindowFragment()).commitNow();
        }
    }

    // bottom centre of the window at the marker's point on screen, moved by the marker's offsets
    private void place(InfoWindow infoWindow) {
        View view = infoWindow.getWindowFragment().getView();
        if (map == null || view == null || map.getProjection() == null) {
            return;
        }
        Point point = map.getProjection().toScreenLocation(infoWindow.getPosition());
        if (point == null) {
            return;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.setX(point.x - view.getMeasuredWidth() / 2f + infoWindow.getMarkerSpec().getOffsetX());
        view.setY(point.y - view.getMeasuredHeight() - infoWindow.getMarkerSpec().getOffsetY());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
