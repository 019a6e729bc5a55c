/*
 * Switches one frame container between a dustbin locator fragment and a garbage truck locator
 * fragment, driven by a two-tab TabLayout. setContent builds both fragments once, adds the tabs
 * with the first one selected, and calls setupTabLayout, which shows fragment 0 and listens for
 * tab changes. Each change goes through setCurrentTabFragment, which replaces the fragment and
 * then restyles the tabs so that only the chosen one is bold. The fine-location permission is
 * requested afterwards; granting it reloads the first fragment, and refusing it only shows a
 * dialog.
 */
package com.ixladex.activity.garbagecollecation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.frgment.garbagecollecation.DustbinFragment;
import com.ixladex.frgment.garbagecollecation.GarbageLocatorFragment;
import com.ixladex.util.Utils;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class GarbageActivity extends BaseActivity {

    private TabLayout tabLayout;
    /**
     * Both fragments are created once in setContent and reused, so each tab switch puts back the
     * same instance instead of a new one.
     */
    private DustbinFragment dustbinFragment  ;
    private GarbageLocatorFragment garbageLocatorFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garbage);
        setContent();
    }

    private void setContent() {
        setToolbar(true, "");

        tabLayout = findViewById(R.id.tabs);

        dustbinFragment = new DustbinFragment();
        garbageLocatorFragment = new GarbageLocatorFragment();

        // Passing true selects this tab, but no listener is registered yet, so nothing reacts to
        // it; setupTabLayout shows fragment 0 itself for that reason.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.dustbin_locator), true);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.garbage_truck_locator));

            // Runs before the permission request, so the dustbin fragment is already shown while
            // the permission result is pending.
            setupTabLayout();

            //Location Permissions
            askCompactPermission("android.permission.ACCESS_FINE_LOCATION", new PermissionResult() {
                @Override
                public void permissionGranted() {
                    // Runs the position 0 replace again now that location access is granted.
                    setCurrentTabFragment(0);
                }

                @Override
                public void permissionDenied() {
                    // Denial and permanent denial both show the same dialog, and the fragment
                    // already attached stays in place.
                    Utils.locationPermissionDenyDialog(GarbageActivity.this);
                }

                @Override
                public void permissionForeverDenied() {
                    Utils.locationPermissionDenyDialog(GarbageActivity.this);
                }
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent requestedIntent) {
        super.onActivityResult(requestCode, resultCode, requestedIntent);
    }


    public static void setDefaultTabSelected(Context context, TabLayout tb_, boolean isSelectedDustbin) {

        // Assumes the TabLayout's first child is the strip holding one view per tab, and that each
        // tab view is a ViewGroup; otherwise the casts throw ClassCastException.
        View root = tb_.getChildAt(0);
        ViewGroup mTabStrip = (ViewGroup) root;

        int tabsCount = mTabStrip.getChildCount();
        // Both typefaces are loaded from the font folder in assets, using file names taken from
        // string resources, and they are loaded again on each call.
        String path = "font/" + context.getResources().getString(R.string.SF_Bold);
        Typeface boldTypeface = Typeface.createFromAsset(context.getAssets(), path);

        path = "font/" + context.getResources().getString(R.string.SF_Pro_Display_Regular);
        Typeface normalTypeface = Typeface.createFromAsset(context.getAssets(), path);


        Utils.printLog("printLog", "==============" + tabsCount);
        for (int j = 0; j < tabsCount; j++) {

            // Only the bold index depends on the flag: true bolds index 0 and false bolds index 1,
            // while every other tab gets the regular face, and all tab text is set to 18 sp. For
            // example, with two tabs and false, tab 0 is regular and tab 1 is bold.
            if (isSelectedDustbin) {
                if (j == 0) {
                    ViewGroup tabViewChild = (ViewGroup) mTabStrip.getChildAt(j);
                    int tabChildsCount = tabViewChild.getChildCount();
                    for (int i = 0; i < tabChildsCount; i++) {
                        View tabViewChilds = tabViewChild.getChildAt(i);
                        if (tabViewChilds instanceof TextView) {
                            ((TextView) tabViewChilds).setTypeface(boldTypeface);
                            ((TextView) tabViewChilds).setTextSize(18);
                        }
                    }
                } else {
                    ViewGroup tabViewChild = (ViewGroup) mTabStrip.getChildAt(j);
                    int tabChildsCount = tabViewChild.getChildCount();
                    for (int i = 0; i < tabChildsCount; i++) {
                        View tabViewChilds = tabViewChild.getChildAt(i);
                        if (tabViewChilds instanceof TextView) {
                            ((TextView) tabViewChilds).setTypeface(normalTypeface);
                            ((TextView) tabViewChilds).setTextSize(18);
                        }
                    }
                }
            } else {
                if (j == 1) {
                    ViewGroup tabViewChild = (ViewGroup) mTabStrip.getChildAt(j);
                    int tabChildsCount = tabViewChild.getChildCount();
                    for (int i = 0; i < tabChildsCount; i++) {
                        View tabViewChilds = tabViewChild.getChildAt(i);
                        if (tabViewChilds instanceof TextView) {
                            ((TextView) tabViewChilds).setTypeface(boldTypeface);
                            ((TextView) tabViewChilds).setTextSize(18);
                        }
                    }
                } else {
                    ViewGroup tabViewChild = (ViewGroup) mTabStrip.getChildAt(j);
                    int tabChildsCount = tabViewChild.getChildCount();
                    for (int i = 0; i < tabChildsCount; i++) {
                        View tabViewChilds = tabViewChild.getChildAt(i);
                        if (tabViewChilds instanceof TextView) {
                            ((TextView) tabViewChilds).setTypeface(normalTypeface);
                            ((TextView) tabViewChilds).setTextSize(18);
                        }
                    }
                }
            }
        }
    }

    private void setupTabLayout() {
        // The first tab was selected before the listener existed, so its fragment and bold style
        // are applied here directly.
        setCurrentTabFragment(0);
        setDefaultTabSelected(GarbageActivity.this, tabLayout, true);
        // Only a change of selection acts; tapping the current tab again neither reloads its
        // fragment nor restyles the tabs.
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
     * Any position other than 0 or 1 matches no case and changes nothing.
     */
    private void setCurrentTabFragment(int position) {
        switch (position) {
            case 0:
                replaceFragment(dustbinFragment);
                setDefaultTabSelected(GarbageActivity.this, tabLayout, true);
                break;
            case 1:
                replaceFragment(garbageLocatorFragment);
                setDefaultTabSelected(GarbageActivity.this, tabLayout, false);
                break;
        }
    }

    /**
     * Replaces whatever sits in frame_container with the given fragment. commitAllowingStateLoss
     * does not throw when called after the activity state is saved, but such a change can be lost
     * if the activity is recreated.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager localFragmentManager = getSupportFragmentManager();
        FragmentTransaction localFragmentTransaction = localFragmentManager.beginTransaction();
        localFragmentTransaction.replace(R.id.frame_container, fragment);
        localFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        localFragmentTransaction.commitAllowingStateLoss();
    }

}
