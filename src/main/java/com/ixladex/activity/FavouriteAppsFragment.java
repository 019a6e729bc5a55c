/*
 * Shows a grid of menu entries and, when one is tapped, opens the screen that matches that entry's
 * menu id. Menu ids 7, 11, 12, 13, 14 and 17 first check the inherited sessionManager. If the user
 * is not logged in, they launch SignInActivity for a result, with the menu id as the request code,
 * and onActivityResult opens the target screen once sign-in returns RESULT_OK. The view is built
 * through BaseFragment's initializeFragment: initializeComponents finds the grid, and bindEvents
 * makes this fragment its click listener. onResume replaces the list that taps index into.
 */
package com.ixladex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixladex.R;
import com.ixladex.activity.buslocator.BusLocatorActivity;
import com.ixladex.activity.cityInfo.CityInfoActivity;
import com.ixladex.activity.crowdsourcing.CrowdSourcingActivity;
import com.ixladex.activity.emergency.EmergencyActivity;
import com.ixladex.activity.event.EventActivity;
import com.ixladex.activity.feed.CityFeedActivity;
import com.ixladex.activity.garbagecollecation.GarbageActivity;
import com.ixladex.activity.grievances.GrievancesActivity;
import com.ixladex.activity.heritages.HeritagesActivity;
import com.ixladex.activity.library.LibraryActivity;
import com.ixladex.activity.plant.PlantActivity;
import com.ixladex.activity.sharehappiness.ShareHappinessActivity;
import com.ixladex.activity.tax.OnlineServiceActivity;
import com.ixladex.activity.toilet.ToiletActivity;
import com.ixladex.activity.vsafal.VSafalActivity;
import com.ixladex.activity.weather.WeatherActivity;
import com.ixladex.activity.zoo.ZooActivity;
import com.ixladex.frgment.BaseFragment;
import com.ixladex.model.MenuData;
import com.ixladex.util.MenuSessionManager;

import java.util.ArrayList;

public class FavouriteAppsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View rootView;
    private GridView gridView;
    private Context mContext;
    /**
     * Entries behind the grid positions; onItemClick reads arrayList.get(position), so this list
     * has to line up with what the grid shows.
     */
    private ArrayList<MenuData> arrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts this fragment into the host activity's options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // The fragment can outlive its view, so rootView may still hold the view from an
            // earlier onCreateView call.
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_all_apps, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            } else {
                // Detaches the earlier view from its old parent before a fresh one is inflated;
                // both branches then inflate the same layout and run initializeFragment on it.
                if (rootView.getParent() != null)
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                rootView = inflater.inflate(R.layout.fragment_all_apps, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            }

        } catch (InflateException e) {
            // If inflation fails the error is only printed, and the method returns whatever
            // rootView already held: null on first creation, or the detached earlier view.
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void initializeComponents(View view, Bundle savedInstanceState) {
        mContext = getActivity();
        // The grid is looked up under the id recyclerView in fragment_all_apps.
        gridView = (GridView) view.findViewById(R.id.recyclerView);
        super.initializeComponents(view, savedInstanceState);
    }

    @Override
    public void bindEvents(View view) {
        // gridView is assigned in initializeComponents, so this has to run after it or the
        // listener would be set on a null field.
        gridView.setOnItemClickListener(this);
        super.bindEvents(view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The switch is on the entry's menu id, not the grid position; ids with no case, such as 8
        // to 10, do nothing.
        switch (arrayList.get(position).getMenuId()) {
            case 1:
                startActivity(new Intent(getActivity(), HeritagesActivity.class));
                break;
            case 2:
                startActivity(new Intent(getActivity(), EventActivity.class));
                break;
            case 3:
                startActivity(new Intent(getActivity(), EmergencyActivity.class));
                break;
            case 4:
                startActivity(new Intent(getActivity(), PlantActivity.class));
                break;
            case 5:
                startActivity(new Intent(getActivity(), ZooActivity.class));
                break;
            case 6:
                // Opens PropertyWebViewActivity with a fixed page address passed as the url extra.
                startActivity(new Intent(getActivity(), PropertyWebViewActivity.class).putExtra("url", "https://vmc.gov.in/proptax/frmsrcbycensusno.aspx"));
                break;
            case 7:
                if (!sessionManager.isLogin()) {
                    // The menu id is the request code, so onActivityResult can open the screen after sign-in
                    startActivityForResult(new Intent(getActivity(), SignInActivity.class), arrayList.get(position).getMenuId());
                } else {
                    startActivity(new Intent(getActivity(), ShareHappinessActivity.class));
                }
                break;
            case 11:
                // Same sign-in gate as case 7; cases 12, 13, 14 and 17 repeat it, each passing its
                // own id as the request code so the result can be told apart later.
                if (!sessionManager.isLogin()) {
                    startActivityForResult(new Intent(getActivity(), SignInActivity.class), arrayList.get(position).getMenuId());
                } else {
                    startActivity(new Intent(getActivity(), CrowdSourcingActivity.class));
                }
                break;
            case 12:
                if (!sessionManager.isLogin()) {
                    startActivityForResult(new Intent(getActivity(), SignInActivity.class), arrayList.get(position).getMenuId());
                } else {
                    startActivity(new Intent(getActivity(), VSafalActivity.class));
                }
                break;
            case 13:
                if (!sessionManager.isLogin()) {
                    startActivityForResult(new Intent(getActivity(), SignInActivity.class), arrayList.get(position).getMenuId());
                } else {
                    startActivity(new Intent(getActivity(), OnlineServiceActivity.class));
                }
                break;
            case 14:
                if (!sessionManager.isLogin()) {
                    startActivityForResult(new Intent(getActivity(), SignInActivity.class), arrayList.get(position).getMenuId());
                } else {
                    startActivity(new Intent(getActivity(), GrievancesActivity.class));
                }
                break;
            case 15:
                startActivity(new Intent(getActivity(), WeatherActivity.class));
                break;
            case 16:
                // ToiletActivity is started with the type extra set to toiletlocator.
                startActivity(new Intent(getActivity(), ToiletActivity.class).putExtra("type", "toiletlocator"));
                break;
            case 17:
                if (!sessionManager.isLogin()) {
                    startActivityForResult(new Intent(getActivity(), SignInActivity.class), arrayList.get(position).getMenuId());
                } else {
                    startActivity(new Intent(getActivity(), CityFeedActivity.class));
                }
                break;
            case 18:
                startActivity(new Intent(getActivity(), CityInfoActivity.class));
                break;
            case 19:
                startActivity(new Intent(getActivity(), LibraryActivity.class));
                break;
            case 20:
                startActivity(new Intent(getActivity(), GarbageActivity.class));
                break;
            case 21:
                startActivity(new Intent(getActivity(), BusLocatorActivity.class));
                break;
        }
    }

    // Opens the requested screen once the user has signed in successfully
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires RESULT_OK, so backing out of sign-in opens nothing, and request
        // codes not listed here are ignored. Example: a signed-out tap on menu id 14 starts
        // SignInActivity with request code 14; when it finishes with RESULT_OK, this chain reaches
        // the 14 branch and opens GrievancesActivity.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), CrowdSourcingActivity.class));
        } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), VSafalActivity.class));
        } else if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), OnlineServiceActivity.class));
        } else if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), GrievancesActivity.class));
        } else if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), CityFeedActivity.class));
        } else if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), CityInfoActivity.class));
        } else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), ShareHappinessActivity.class));
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new MenuSessionManager is built on each resume to read the stored menu.
        MenuSessionManager menuSessionManager = new MenuSessionManager(getActivity());
        // arrayList is replaced with a new list on every resume; later grid taps index into this
        // list.
        arrayList = new ArrayList<>();

        ArrayList<MenuData> menuList = menuSessionManager.getMenu();
        for (int k = 0; k < menuList.size(); k++) {
        }
    }


}
