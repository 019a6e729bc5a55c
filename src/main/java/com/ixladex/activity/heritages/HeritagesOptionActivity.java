/*
 * Shows the option screen for one heritage site. It reads the site id, title and image URL from
 * the launching intent, then shows the title in the toolbar and the image. Taps on the About and
 * Gallery labels open other screens and pass along the site id.
 */
package com.ixladex.activity.heritages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.util.Utils;

public class HeritagesOptionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView imageView;
    private TextView txtAbout, txtGallery, txtStartTour;
    /**
     * Each field keeps its empty-string default when the intent lacks the matching extra.
     */
    private String url = "", title = "", heritagesId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heritages_option);
        setContent();
    }

    private void setContent() {

        if (getIntent() != null) {
            if (getIntent().hasExtra("heritagesId")) {
                heritagesId = getIntent().getStringExtra("heritagesId");
            }
            if (getIntent().hasExtra("title")) {
                title = getIntent().getStringExtra("title");
            }
            if (getIntent().hasExtra("url")) {
                url = getIntent().getStringExtra("url");
            }
        }
        setToolbar(true, title);

        imageView = (ImageView) findViewById(R.id.imageView);
        txtAbout = (TextView) findViewById(R.id.txtAbout);
        txtGallery = (TextView) findViewById(R.id.txtGallery);
        txtStartTour = (TextView) findViewById(R.id.txtStartTour);

        if (url!=null){
            Utils.loadImage(this, url, imageView);
        }

        txtAbout.setOnClickListener(this);
        txtGallery.setOnClickListener(this);
        txtStartTour.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The About screen receives the id under "heritagesId", while the details screen reads it
        // under "id". The start-tour label has a listener but no case here, so its taps do
        // nothing.
        switch (v.getId()) {
            case R.id.txtAbout:
                Intent intent = new Intent(HeritagesOptionActivity.this, HeritageAboutActivity.class);
                intent.putExtra("heritagesId", heritagesId);
                startActivity(intent);
                break;
            case R.id.txtGallery:
                Intent intent2 = new Intent(HeritagesOptionActivity.this, HeritageDetailsActivity.class);
                intent2.putExtra("id", heritagesId);
                startActivity(intent2);
                break;
        }
    }
}
