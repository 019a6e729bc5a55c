/*
 * Shows a menu with two cards. Tapping one starts NearestBusStopActivity and tapping the other
 * starts BusLocatorRoutesActivity, with no extras passed to either.
 */
package com.ixladex.activity.buslocator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.ixladex.R;
import com.ixladex.activity.BaseActivity;

public class BusLocatorActivity extends BaseActivity implements View.OnClickListener {

    private CardView cvNearestBusStop,cvRoutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_locator);
        setContent();
    }

    private void setContent() {
        setToolbar(true, "");
        cvNearestBusStop = findViewById(R.id.cvNearestBusStop);
        cvRoutes = findViewById(R.id.cvRoutes);

        // The activity itself is the listener for both cards, so onClick tells them apart by view
        // id.
        cvNearestBusStop.setOnClickListener(this);
        cvRoutes.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click from any view other than the two cards matches no case and does nothing.
        switch (view.getId()){

            case R.id.cvNearestBusStop:
                startActivity(new Intent(this,NearestBusStopActivity.class));
                break;

            case R.id.cvRoutes:
                startActivity(new Intent(this,BusLocatorRoutesActivity.class));
                break;
        }
    }
}
