package com.ixladex.activity.crowdsourcing;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CrowdSourcingCategoryTest extends StandInTest {

    @Test
    public void categoryScreenStarts() {
        CrowdSourcingCategoryActivity category = Robolectric.buildActivity(CrowdSourcingCategoryActivity.class).setup().get();
        RecyclerView recyclerView = category.findViewById(R.id.recyclerView);
        // it lays its list out once the types have arrived
        waitUntil(() -> recyclerView.getLayoutManager() != null);
    }
}
