/*
 * Shows a heritage site as three tabs (About, Gallery, Contact). It fetches the gallery response
 * for the "id" extra, titles the toolbar with the heritage name and gives every tab fragment that
 * same response in one Bundle under "data". If the fetch fails, the activity closes and shows the
 * error. The menu leaves the QR action visible, and tapping it opens the QR scanner.
 */
package com.ixladex.activity.heritages;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.plant.QRCodeScanningActivity;
import com.ixladex.adapter.ViewPagerAdapter;
import com.ixladex.frgment.heritage.HeritageAboutFragment;
import com.ixladex.frgment.heritage.HeritageContactFragment;
import com.ixladex.frgment.heritage.HeritageGalleryFragment;
import com.ixladex.interfaces.APICallback;
import com.ixladex.model.HeritagesGalleryResponse;
import com.ixladex.services.HeritagesGalleryService;
import com.ixladex.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeritageDetailsActivity extends BaseActivity  {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heritage_details);
        setContent();
    }

    private void setContent() {

        // Without the extra, id stays null and is passed to the gallery service as is.
        if (getIntent() != null && getIntent().hasExtra("id"))
            id = getIntent().getStringExtra("id");

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        // The tabs are linked before any adapter exists. They fill in once setupViewPager sets the
        // adapter, because the tab layout follows the pager's adapter changes.
        tabLayout.setupWithViewPager(viewPager);
        Utils.customizeTabLayout(this, tabLayout);

        getHeritagesGallery(id);
    }

    private void getHeritagesGallery(String heritagesId) {
        HeritagesGalleryService.getHeritagesGalleryService(this, heritagesId, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String urlMethod) {
                Gson gson = new Gson();
                HeritagesGalleryResponse response = gson.fromJson(jsonObject.toString(), HeritagesGalleryResponse.class);

                // The title appears only after the response, since the name comes from it.
                setToolbar(true, response.getHeritageName());

                setupViewPager(response, viewPager);
            }

            @Override
            public void onResponse(JSONArray jsonArray, String urlMethod) {

            }

            @Override
            public void onFailure(String errorMsg) {
                // The toast still shows after finish, because finish only schedules the close.
                finish();
                Toast.makeText(HeritageDetailsActivity.this, "" + errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_heritage, menu);
        // Hides four items. onOptionsItemSelected reacts only to action_qr.
        menu.findItem(R.id.action_beacon).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
        menu.findItem(R.id.action_find_location).setVisible(false);
        menu.findItem(R.id.action_info).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The scanner opens, and the item still goes to super, whose result is returned.
        if (item.getItemId() == R.id.action_qr) {
            startActivity(new Intent(this, QRCodeScanningActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupViewPager(HeritagesGalleryResponse response, ViewPager viewPager) {
        // All three fragments share this one Bundle. Tab order and titles follow the addFragment
        // calls: About, Gallery, Contact.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", response);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        HeritageAboutFragment fragment = new HeritageAboutFragment();
        fragment.setArguments(bundle);
        adapter.addFragment(fragment, "About");

        HeritageGalleryFragment fragment1 = new HeritageGalleryFragment();
        fragment1.setArguments(bundle);
        adapter.addFragment(fragment1, "Gallery");

        HeritageContactFragment fragment2 = new HeritageContactFragment();
        fragment2.setArguments(bundle);
        adapter.addFragment(fragment2, "Contact");

        viewPager.setAdapter(adapter);
    }
}
