/*
 * Hosts two tabs that swap a list fragment and a map fragment in one frame container. setContent
 * styles the tab bar, builds both fragments once, adds the tabs with the first one selected, shows
 * the list and then registers a listener that maps a tab position to a fragment. Last, it asks for
 * fine location permission: a grant shows the list again, and both kinds of denial open the same
 * dialog. Each tab switch puts the same fragment instance held in a field back into the container.
 */
package com.ixladex.activity.sharehappiness;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.frgment.sharehappiness.ShareHappinessListFragment;
import com.ixladex.frgment.sharehappiness.ShareHappinessMapFragment;
import com.ixladex.util.Utils;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class ShareHappinessActivity extends BaseActivity {

    private TabLayout tabLayout;

    /**
     * Both are created once in setupTabLayout, before any call to setCurrentTabFragment, and are
     * reused on every tab switch.
     */
    private ShareHappinessListFragment shareHappinessListFragment;
    private ShareHappinessMapFragment shareHappinessMapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_happiness);

        setContent();
    }

    private void setContent() {
        setToolbar(true,"");

        tabLayout = findViewById(R.id.tabs);
        Utils.customizeTabLayout(this,tabLayout);
        setupTabLayout();


        // setupTabLayout has already shown tab 0 before this request, so a grant replaces the list
        // fragment with the same instance.
        askCompactPermission(Manifest.permission.ACCESS_FINE_LOCATION,new PermissionResult() {
            @Override
            public void permissionGranted() {
                setCurrentTabFragment(0);
            }

            @Override
            public void permissionDenied() {
                Utils.locationPermissionDenyDialog(ShareHappinessActivity.this);
            }

            @Override
            public void permissionForeverDenied() {
                Utils.locationPermissionDenyDialog(ShareHappinessActivity.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);



    }

    private void setupTabLayout() {
        shareHappinessListFragment = new ShareHappinessListFragment();
        shareHappinessMapFragment = new ShareHappinessMapFragment();

        tabLayout.addTab(tabLayout.newTab().setText(R.string.share_the_happiness),true);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.who_is_sharing));
       // Needed because the first tab was selected by addTab before the listener below existed, so
       // no onTabSelected call shows it.
       setCurrentTabFragment(0);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * position must be one of
     * 0-Share list
     * 1-Map of who is sharing
     *
     * @param position position of the fragment
     */
    private void setCurrentTabFragment(int position) {

        // Positions other than 0 and 1 leave the container unchanged; only two tabs are added, so
        // a tab tap always gives 0 or 1.
        switch (position) {
            case 0:

                replaceFragment(shareHappinessListFragment);
                break;

            case 1:

                replaceFragment(shareHappinessMapFragment);
                break;
        }
    }


    /**
     * Replaces whatever fragment is in frame_container. commit only schedules the transaction, so
     * the swap happens on a later main-thread pass.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_container, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }
}
