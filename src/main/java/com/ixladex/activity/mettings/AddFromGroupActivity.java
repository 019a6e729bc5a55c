/*
 * Shows a list of groups received through the intent, lets the user tick or untick each row, and
 * hands the same list back as the activity result when the done icon is tapped. The selection
 * flags live on the list entries themselves. The adapter callback and the done button both work on
 * the one list instance that the adapter displays. Unless the caller sets the SMS flag, all flags
 * are cleared first so the screen opens with nothing ticked.
 */
package com.ixladex.activity.mettings;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.adapter.GroupListAdapter;
import com.ixladex.interfaces.AmenitiesInterface;
import com.ixladex.interfaces.GroupListResponse;

import java.util.ArrayList;

public class AddFromGroupActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private GroupListAdapter adapter;
    private ArrayList<GroupListResponse> arrayList = new ArrayList<>();
    /**
     * When false, every incoming entry's selection is cleared before display; when true, the
     * caller's existing selections are kept and shown.
     */
    private boolean isFromSMS = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_from_group);
        setContent();
    }

    //Method to add the data to the components
    private void setContent() {
        setToolbar(true, getString(R.string.add_from_group_title));

        if (getIntent() != null) {
            if (getIntent().hasExtra("arrayList")) {
                // Replaces the empty default list; if the extra is absent the empty list stays and
                // the screen shows no rows.
                arrayList = (ArrayList<GroupListResponse>) getIntent().getSerializableExtra("arrayList");
            }
            if (getIntent().hasExtra("isFromSMS")) {
                isFromSMS = getIntent().getBooleanExtra("isFromSMS", false);
            }
        }
        if (!isFromSMS) {
            for (int i = 0; i < arrayList.size(); i++) {
                arrayList.get(i).setSelected(false);
            }
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets the same list that this callback edits and that the done button
        // returns, so a toggle at a position changes the data sent back.
        adapter = new GroupListAdapter(this, arrayList, new AmenitiesInterface() {
            @Override
            public void amenitiesOptionSelected(int position, boolean yes) {
                arrayList.get(position).setSelected(yes);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_event, menu);
        final MenuItem addEventMenu = menu.findItem(R.id.action_add);
        View actionView = MenuItemCompat.getActionView(addEventMenu);
        ImageView imageView = actionView.findViewById(R.id.ivAddEvent);
        imageView.setImageResource(R.drawable.ic_done);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The whole list goes back, unselected entries included, so the choice is carried
                // only by each entry's selected flag.
                intent.putExtra("arrayList",arrayList);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }
}
