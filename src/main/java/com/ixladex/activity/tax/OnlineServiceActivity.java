/*
 * Loads a two-column grid of services for the category id in the "catId" extra and routes each tap
 * to the next screen. getTaxOnlineServices calls TaxOnlineService with an empty parameter map.
 * Gson parses the JSON array reply into TaxServiceResponse objects, which are shown through
 * TaxOnlineServiceAdapter. Tapping an item with children opens OnlineServiceSubMenuActivity with
 * its child links. A leaf item opens a locator screen chosen by its offlineId, or a web view of
 * its form URL. A failure shows the error text in a toast, and a JSON object reply is ignored.
 */
package com.ixladex.activity.tax;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.PropertyWebViewActivity;
import com.ixladex.activity.buslocator.BusLocatorActivity;
import com.ixladex.activity.garbagecollecation.GarbageActivity;
import com.ixladex.activity.toilet.ToiletActivity;
import com.ixladex.adapter.TaxOnlineServiceAdapter;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.TaxServicesInterface;
import com.ixladex.model.TaxServiceResponse;
import com.ixladex.services.TaxOnlineService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineServiceActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_service);

        setContent();
    }

    private void setContent() {

        // The toolbar title comes from the "title" extra, or is blank when that extra is absent.
        if(getIntent()!=null)
        {
            if(getIntent().hasExtra("title"))
            {
                setToolbar(true,getIntent().getStringExtra("title"));
            }else {
                setToolbar(true,"");
            }
        }

        recyclerView = findViewById(R.id.recyclerView);

        getTaxOnlineServices();
    }

    private void getTaxOnlineServices() {

        // Sent empty; the category id travels as its own argument.
        HashMap<String, String> hashMapParam = new HashMap<>();

        TaxOnlineService.getTaxOnlineServices(OnlineServiceActivity.this, getIntent().getStringExtra("catId"), hashMapParam, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String id) {

            }

            @Override
            public void onResponse(JSONArray response, String id) {
                Log.e("Devtag......", response.toString());
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type that erasure
                // would drop, so Gson builds TaxServiceResponse objects and not plain maps.
                Type listType = new TypeToken<ArrayList<TaxServiceResponse>>() {
                }.getType();
                ArrayList<TaxServiceResponse> arrayList = gson.fromJson(response.toString(), listType);

                // The layout manager and the adapter are set on each successful response, so a
                // later response replaces the whole grid.
                GridLayoutManager manager = new GridLayoutManager(OnlineServiceActivity.this, 2);
                recyclerView.setLayoutManager(manager);
                TaxOnlineServiceAdapter adapter = new TaxOnlineServiceAdapter(OnlineServiceActivity.this, arrayList, new TaxServicesInterface() {
                    @Override
                    public void getTaxServiceData(TaxServiceResponse taxServiceResponse) {

                        // An item whose hasChild flag is null does nothing when tapped.
                        if(taxServiceResponse!=null && taxServiceResponse.getHasChild()!=null)
                        {
                            if(taxServiceResponse.getHasChild())
                            {
                                // A parent item with a null or empty child list does nothing
                                // either. The list goes under "arrayList", which
                                // OnlineServiceSubMenuActivity reads back with
                                // getSerializableExtra.
                                if(taxServiceResponse.getChildLinks()!=null && taxServiceResponse.getChildLinks().size()!=0)
                                {
                                    Intent intent = new Intent(OnlineServiceActivity.this, OnlineServiceSubMenuActivity.class);
                                    intent.putExtra("title",taxServiceResponse.getName());
                                    intent.putExtra("arrayList",taxServiceResponse.getChildLinks());
                                    startActivity(intent);
                                }
                            }else {
                                // A null offlineId means a plain web form. The equals checks below
                                // run only after this null test, so offlineId is non-null when
                                // they run.
                                if(taxServiceResponse.getOfflineId() == null)
                                {
                                    startActivity(new Intent(OnlineServiceActivity.this, PropertyWebViewActivity.class).putExtra("url",taxServiceResponse.getFormUrl()));
                                }else if(taxServiceResponse.getOfflineId().equals("buslocator")) {
                                    startActivity(new Intent(OnlineServiceActivity.this, BusLocatorActivity.class));
                                }else if(taxServiceResponse.getOfflineId().equals("toiletlocator"))
                                {
                                    // ToiletActivity serves three offline ids, told apart by the
                                    // "type" extra: toiletlocator, wardoffice and uhc.
                                    startActivity(new Intent(OnlineServiceActivity.this, ToiletActivity.class).putExtra("type","toiletlocator"));
                                }else if(taxServiceResponse.getOfflineId().equals("garbagelocator"))
                                {
                                    startActivity(new Intent(OnlineServiceActivity.this, GarbageActivity.class));
                                }else if(taxServiceResponse.getOfflineId().equals("wardoffice"))
                                {
                                    startActivity(new Intent(OnlineServiceActivity.this, ToiletActivity.class).putExtra("type","wardoffice"));
                                }else if(taxServiceResponse.getOfflineId().equals("uhc"))
                                {
                                    startActivity(new Intent(OnlineServiceActivity.this, ToiletActivity.class).putExtra("type","uhc"));
                                }else{
                                    // An unknown offlineId falls back to the same form-URL web
                                    // view as a null one.
                                    startActivity(new Intent(OnlineServiceActivity.this, PropertyWebViewActivity.class).putExtra("url",taxServiceResponse.getFormUrl()));
                                }
                            }
                        }
                    }
                });
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(String error) {
                // Concatenating with "" turns a null error into the text "null".
                Toast.makeText(OnlineServiceActivity.this, "" + error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
