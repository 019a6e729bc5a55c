/*
 * Shows a screen with three water drainage options and opens a follow-up screen for whichever one
 * is tapped. onCreate inflates the layout, then setContent reads the optional "title" extra for
 * the toolbar and registers this activity as the click listener of all three text views. onClick
 * maps the tapped view's id to a target activity, passing the tapped text as "title" and one of
 * three Utils URL constants as "url".
 */
package com.ixladex.waterdrainage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.CityDarshanActivity;
import com.ixladex.activity.PropertyWebViewActivity;
import com.ixladex.util.Utils;

public class WaterDrainageActivity extends BaseActivity implements View.OnClickListener {

    private TextView txtApplyForNew, txtCheckStatus, txtUserManual;
    /**
     * Stays null when the launching intent has no "title" extra.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_drainage);
        setContent();
    }

    private void setContent() {
        if (getIntent() != null && getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }

        // A null title and an empty title both fall back to an empty toolbar title, so setToolbar
        // never receives null.
        if (title != null && title.length() != 0) {
            setToolbar(true, title);
        } else {
            setToolbar(true, "");
        }

        // These lookups depend on setContentView having already run; otherwise they return null
        // and the setOnClickListener calls below throw.
        txtApplyForNew = findViewById(R.id.txtApplyForNew);
        txtCheckStatus = findViewById(R.id.txtCheckStatus);
        txtUserManual = findViewById(R.id.txtUserManual);

        txtApplyForNew.setOnClickListener(this);
        txtCheckStatus.setOnClickListener(this);
        txtUserManual.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // There is no default branch, so a click from any other view id does nothing.
        switch (v.getId()) {

            case R.id.txtApplyForNew:

                startActivity(new Intent(this, PropertyWebViewActivity.class)
                        .putExtra("title", txtApplyForNew.getText().toString())
                        .putExtra("url", Utils.URL_WATER_DRAINAGE_APPLY));
                break;

            case R.id.txtCheckStatus:

                startActivity(new Intent(this, PropertyWebViewActivity.class)
                        .putExtra("title", txtCheckStatus.getText().toString())
                        .putExtra("url", Utils.URL_WATER_DRAINAGE_CHECK_STATUS));
                break;

            case R.id.txtUserManual:

                // Unlike the other two options, the user manual opens CityDarshanActivity rather
                // than PropertyWebViewActivity, though it passes the same two extras.
                startActivity(new Intent(this, CityDarshanActivity.class)
                        .putExtra("title", txtUserManual.getText().toString())
                        .putExtra("url", Utils.URL_WATER_DRAINAGE_MANUAL));
                break;


        }
    }
}
