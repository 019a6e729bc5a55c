/*
 * Lists the child links handed over by OnlineServiceActivity and opens a tapped link in
 * PropertyWebViewActivity. setContent sets the toolbar from the "title" extra and reads the links
 * from the "arrayList" extra. It attaches a vertical list adapter only when the list is non-empty.
 * Without the extra, or with an empty list, the RecyclerView gets no adapter and stays blank.
 */
package com.ixladex.activity.tax;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.PropertyWebViewActivity;
import com.ixladex.adapter.OnlineSubMenuAdapter;
import com.ixladex.interfaces.ServiceSubMenuInterface;
import com.ixladex.model.TaxServiceResponse;

import java.util.ArrayList;

public class OnlineServiceSubMenuActivity extends BaseActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_service_submenu);

        setContent();
    }

    private void setContent() {

        recyclerView = findViewById(R.id.recyclerView);

        if(getIntent()!=null)
        {
            if(getIntent().hasExtra("title"))
            {
                setToolbar(true,getIntent().getStringExtra("title"));
            }else {
                setToolbar(true,"");
            }
            if(getIntent().hasExtra("arrayList"))
            {
                LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
                recyclerView.setLayoutManager(manager);

                // Unchecked cast: the extra must be the ArrayList of ChildLink put there by
                // OnlineServiceActivity, since any other Serializable type throws
                // ClassCastException here.
                ArrayList<TaxServiceResponse.ChildLink> arrayList = (ArrayList<TaxServiceResponse.ChildLink>) getIntent().getSerializableExtra("arrayList");
                if(arrayList.size() !=0)
                {
                    OnlineSubMenuAdapter adapter = new OnlineSubMenuAdapter(this, arrayList, new ServiceSubMenuInterface() {
                        @Override
                        public void getServiceSubMenu(TaxServiceResponse.ChildLink url) {
                            // A link with a null or empty URL is ignored, so tapping it does
                            // nothing.
                            if(url!=null && url.getUrl()!=null && url.getUrl().length() !=0 )
                            {
                                Log.e("printLog","================"+url.getUrl());
                                // The URL is passed unchanged under "url", the same key
                                // OnlineServiceActivity uses for PropertyWebViewActivity.
                                startActivity(new Intent(OnlineServiceSubMenuActivity.this, PropertyWebViewActivity.class).putExtra("url",url.getUrl()));
                            }
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }
            }

        }
    }
}
