/*
 * Pages full screen through a media list passed as the "arrayList" extra, opening at the
 * "position" extra. A public static field exposes the most recent instance while it is alive.
 */
package com.ixladex.activity.heritages;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.GalleryDetailsAdapter;
import com.ixladex.model.MediaUrl;

import java.util.ArrayList;

public class HeritageGalleryDetailActivity extends BaseActivity {
    private ArrayList<MediaUrl> mediaUrlArrayList = new ArrayList<>();
    /**
     * Stays 0 when no "position" extra is given, so the pager opens on the first item.
     */
    private int selectedItem = 0;
    private ViewPager viewPager;
    /**
     * Holds the most recently created instance, assigned in setContent and cleared in onDestroy.
     */
    public static HeritageGalleryDetailActivity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_details);
        setContent();
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points to this instance, so destroying an older instance
        // does not wipe a newer one's reference.
        if (mContext == this)
            mContext = null;
        super.onDestroy();
    }

    private void setContent() {

        setToolbar(true, "");
        mContext = this;

        if (getIntent() != null) {
            if (getIntent().hasExtra("arrayList"))
                mediaUrlArrayList = (ArrayList<MediaUrl>) getIntent().getSerializableExtra("arrayList");

            if (getIntent().hasExtra("position"))
                selectedItem = getIntent().getIntExtra("position", 0);
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        GalleryDetailsAdapter adapter = new GalleryDetailsAdapter(this, mediaUrlArrayList);
        viewPager.setAdapter(adapter);

        // The jump happens only for a non-null, non-empty list; selectedItem is not range-checked
        // here.
        if (mediaUrlArrayList != null && mediaUrlArrayList.size() > 0)
            viewPager.setCurrentItem(selectedItem);
    }

}
