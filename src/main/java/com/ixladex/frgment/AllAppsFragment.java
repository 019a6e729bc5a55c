/*
 * Presents a grid of menu entries and opens the screen for a tapped entry, chosen by that entry's
 * menu id rather than its grid position. onCreateView inflates the layout and passes it to the
 * base class's initializeFragment; initializeComponents looks up the grid, and bindEvents
 * registers this fragment as the grid's item click listener. Some entries need a logged-in
 * session. When there is none, sign-in is started for a result with the menu id as request code,
 * and onActivityResult opens the intended screen once sign-in returns RESULT_OK.
 */
package com.ixladex.frgment;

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
import com.ixladex.activity.PropertyWebViewActivity;
import com.ixladex.activity.SignInActivity;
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
import com.ixladex.model.MenuData;

import java.util.ArrayList;

public class AllAppsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Set from getActivity() in initializeComponents, so it is null until that runs.
     */
    private Context mContext;
    private View rootView;
    private GridView gridView;
    /**
     * onItemClick looks up the tapped grid position in this list, so it has to hold the entries in
     * the same order the grid shows them.
     */
    private ArrayList<MenuData> arrayList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment contributes to the host's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {

            // The first call inflates the layout. Later calls first detach the previous view from
            // any parent it still has, then inflate a fresh one, so each call returns a new,
            // unattached view (attachToRoot is false).
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_all_apps, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            } else {
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                rootView = inflater.inflate(R.layout.fragment_all_apps, container, false);
                super.initializeFragment(rootView, savedInstanceState);

            }

        } catch (InflateException ex) {
            ex.printStackTrace();
        }

        return rootView;
    }

    @Override
    public void initializeComponents(View rootView, Bundle savedInstanceState) {

         // The hosting activity doubles as the context.
         mContext = getActivity();
        gridView = (GridView) rootView.findViewById(R.id.recyclerView);
        // The base implementation runs only after the grid has been found.
        super.initializeComponents(rootView, savedInstanceState);
    }

    @Override
    public void bindEvents(View rootView) {


        // bindEvents starts the list over as a new empty list, so entries have to be added after
        // this call for onItemClick to find them.
        arrayList = new ArrayList<>();

        gridView.setOnItemClickListener(this);
        super.bindEvents(rootView);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The switch uses the entry's menu id, not the position. For example, a tap at position 2
        // on an entry with id 15 opens WeatherActivity. Ids with no case here, such as 8 to 10,
        // reach default and do nothing.
        switch (arrayList.get(i).getMenuId()) {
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
                // Id 6 opens the web view screen and passes the page address in the "url" extra.
                startActivity(new Intent(getActivity(), PropertyWebViewActivity.class).putExtra("url","https://city-portal.example/proptax/frmsrcbycensusno.aspx"));

                break;

            case 7:

                // Ids 7, 11, 12, 13, 14 and 17 all follow this pattern. The menu id doubles as the
                // request code so onActivityResult can tell which screen was wanted. For example,
                // tapping id 14 while logged out starts sign-in with code 14, and a RESULT_OK
                // return then opens GrievancesActivity.
                if (!sessionManager.isLogin()) {
                    startActivityForResult(new Intent(getActivity(), SignInActivity.class), arrayList.get(i).getMenuId());
                } else {
                    startActivity(new Intent(getActivity(), ShareHappinessActivity.class));
                }
                break;
            case 11:
                if (!sessionManager.isLogin()) {
                    startActivityForResult(new Intent(getActivity(), SignInActivity.class), arrayList.get(i).getMenuId());
                } else {
                    startActivity(new Intent(getActivity(), CrowdSourcingActivity.class));
                }
                break;
            case 12:
                if (!sessionManager.isLogin()) {
                    startActivityForResult(new Intent(getActivity(), SignInActivity.class), arrayList.get(i).getMenuId());
                } else {
                    startActivity(new Intent(getActivity(), VSafalActivity.class));
                }
                break;
            case 13:
                if (!sessionManager.isLogin()) {
                    startActivityForResult(new Intent(getActivity(), SignInActivity.class), arrayList.get(i).getMenuId());
                } else {
                    startActivity(new Intent(getActivity(), OnlineServiceActivity.class));
                }
                break;
            case 14:
                if (!sessionManager.isLogin()) {
                    startActivityForResult(new Intent(getActivity(), SignInActivity.class), arrayList.get(i).getMenuId());
                } else {
                    startActivity(new Intent(getActivity(), GrievancesActivity.class));
                }
                break;
            case 15:

                startActivity(new Intent(getActivity(), WeatherActivity.class));
                break;
            case 16:
                // The toilet screen receives a "type" extra set to "toiletlocator".
                startActivity(new Intent(getActivity(), ToiletActivity.class).putExtra("type","toiletlocator"));
                break;
            case 17:
                if (!sessionManager.isLogin()) {
                    startActivityForResult(new Intent(getActivity(), SignInActivity.class), arrayList.get(i).getMenuId());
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
            // Unlisted ids are ignored without feedback.
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes here match the menu ids passed to startActivityForResult in onItemClick.
        // Every branch also requires RESULT_OK, so a cancelled or failed sign-in opens nothing.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), CrowdSourcingActivity.class));
        }else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), VSafalActivity.class));
        } else if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), OnlineServiceActivity.class));
        } else if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), GrievancesActivity.class));
        } else if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), CityFeedActivity.class));
        } else if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(getActivity(), CityInfoActivity.class));
        }else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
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
    }
}
