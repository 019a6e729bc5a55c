/*
 * Hosts the grievance tabs and swaps one of two fragments into frame_container whenever the
 * selected tab changes. Both fragments are created once in setContent and reused on every switch,
 * so each keeps the same instance across tab changes. The menu inflates a search item that opens
 * GrievancesSearchActivity.
 */
package com.ixladex.activity.grievances;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.frgment.grievances.GrievancesAddComplainFragment;
import com.ixladex.frgment.grievances.GrievancesMyComplainFragment;
import com.ixladex.util.Utils;

/**
 * Grievances: tab 0 files a complaint, tab 1 lists the complaints of the signed-in phone; each tab
 * swaps its fragment into frame_container. The search action looks complaints up by any mobile
 * number.
 */
public class GrievancesActivity extends BaseActivity {

    private TabLayout tabLayout;
    private GrievancesAddComplainFragment grievancesAddComplainFragment;
    private GrievancesMyComplainFragment grievancesMyComplainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grievances);
        setContent();
    }

    private void setContent() {
        setToolbar(true, "");
        tabLayout = findViewById(R.id.tabs);
        Utils.customizeTabLayout(this, tabLayout);

        grievancesAddComplainFragment = new GrievancesAddComplainFragment();
        grievancesMyComplainFragment = new GrievancesMyComplainFragment();
        // The first tab is selected as it is added, before the listener exists, so no callback
        // fires for it. That is why the replaceFragment call below shows its fragment directly.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.add_complaint), true);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.my_complaints));
        replaceFragment(grievancesAddComplainFragment);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the add tab and any other position is the list tab, which matches
                // the order in which the tabs are added.
                replaceFragment(tab.getPosition() == 0 ? grievancesAddComplainFragment : grievancesMyComplainFragment);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the tab already shown does nothing, so the fragment on show is kept as
            // it is.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_grievances, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, GrievancesSearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        // Commits even after the activity's state has been saved, where a plain commit would
        // throw. A swap made then is not kept if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }
}
