/*
 * Hosts a weather tab and an air-quality tab, and swaps one fragment at a time into
 * frame_container. setContent reads an optional "token" extra and creates both fragments once. It
 * passes the token to the air-quality fragment through its arguments, then calls setupTabLayout.
 * setupTabLayout shows the weather fragment first and installs the listener that swaps fragments
 * on later selections, reusing the same two instances each time.
 */
package com.ixladex.activity.weather;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.airqualityindex.AirQualityFragment;
import com.ixladex.util.Utils;

public class WeatherAirQualityActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private WeatherFragment weatherFragment;
    private AirQualityFragment airQualityFragment;
    /**
     * Stays empty when the launching intent carries no "token" extra, so the air-quality fragment
     * then receives "".
     */
    private String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_air);
        setContent();
    }

    private void setContent() {
        setToolbar(true, "");

        if (getIntent() != null && getIntent().hasExtra("token"))
            token = getIntent().getStringExtra("token");

        tabLayout = findViewById(R.id.tabs);
        // addTab with true selects this tab before any listener is set, so it fires no selection
        // callback. This is why setupTabLayout shows position 0 itself.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.weather)), true);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.air_quality_index)), false);
        weatherFragment = new WeatherFragment();
        airQualityFragment = new AirQualityFragment();
        Bundle bundle = new Bundle();
        // The token must be in the arguments before the fragment is first attached, so this is
        // done right after construction.
        bundle.putSerializable("token", token);
        airQualityFragment.setArguments(bundle);
        Utils.customizeTabLayout(this, tabLayout);
        setupTabLayout();
    }

    /**
     * Positions follow the order in which the tabs were added; any other position changes nothing.
     */
    private void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0:
                replaceFragment(weatherFragment);
                break;
            case 1:
                replaceFragment(airQualityFragment);
                break;

        }
    }

    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commitAllowingStateLoss does not throw if the tab is switched after the activity state
        // has been saved, but such a transaction may be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void setupTabLayout() {
        // The initial fragment is placed before the listener exists. Later fragment changes come
        // only from user tab selections.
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
}
