/*
 * Shows a screen of three tabs for trends, announcements and polls. onCreate inflates the layout,
 * and setContent fills a ViewPager from a fragment adapter and links the TabLayout to it. The
 * options menu adds a button whose tap starts EventActivity.
 */
package com.ixladex.activity.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.event.EventActivity;
import com.ixladex.adapter.ViewPagerAdapter;
import com.ixladex.frgment.feed.AnnouncementFragment;
import com.ixladex.frgment.feed.PollFragment;
import com.ixladex.frgment.feed.TrendFragment;
import com.ixladex.util.Utils;

public class CityFeedActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_feed);
        setContent();
    }

    private void setContent() {
        setToolbar(true, "");

        viewPager = findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, because TabLayout builds its tabs
        // from the adapter's pages and titles; without it no tabs would appear.
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // change Default tab style
        Utils.customizeTabLayout(this, tabLayout);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of the addFragment calls fixes the page order: position 0 is trends, 1 is
        // announcements and 2 is polls.
        adapter.addFragment(new TrendFragment(), getString(R.string.trends));
        adapter.addFragment(new AnnouncementFragment(), getString(R.string.announcement));
        adapter.addFragment(new PollFragment(), getString(R.string.polls));
        viewPager.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_city_feed, menu);

        // Add button in the action view opens the event screen
        View view = MenuItemCompat.getActionView(menu.findItem(R.id.action_add));
        // getActionView returns null when the menu item has no action layout, and this lookup
        // would then throw; the layout must contain ivAddEvent.
        ImageView  addEvent = view.findViewById(R.id.ivAddEvent);
        addEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(CityFeedActivity.this, EventActivity.class);
                startActivity(intent);
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Every item is passed to the base class; the add button's taps reach only the listener
        // above, not this method.
        return super.onOptionsItemSelected(item);
    }

}
