/*
 * Lists every stored menu entry in a vertical RecyclerView, sorted by title without regard to
 * case, with MenuListAdapter supplying the rows. onCreate sets the layout, then setContent builds
 * the toolbar, layout manager and adapter in one pass.
 */
package com.ixladex.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.adapter.MenuListAdapter;
import com.ixladex.model.MenuData;
import com.ixladex.util.MenuSessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ManageFavActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MenuSessionManager menuSessionManager;
    private MenuListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_fav);
        setContent();
    }

    private void setContent() {
        menuSessionManager = new MenuSessionManager(this);
        setToolbar(true, getString(R.string.manage_fav));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        ArrayList<MenuData> menuList;
        menuList = new ArrayList<>();
        menuList = menuSessionManager.getMenu();
        // compareToIgnoreCase puts bus ahead of Zoo, whereas a plain compareTo would put Zoo first
        // because uppercase letters sort before lowercase ones.
        Collections.sort(menuList, new Comparator<MenuData>() {
            @Override
            public int compare(MenuData lhs, MenuData rhs) {
                return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
            }
        });

        // The adapter receives the already sorted list, so rows appear in title order.
        adapter = new MenuListAdapter(this, menuList);
        recyclerView.setAdapter(adapter);


    }


}
