/*
 * Drives the projects dashboard under Robolectric as a signed-in admin. The test waits for the
 * project list to load and checks its row count and first title. It then reads the status pie
 * chart in the first pager page, selects a slice to filter the list, and clears the selection to
 * restore it. Last, it rebinds the first row and checks the exact cost and completion text. The
 * title helper lays the list out at a fixed size so that view holders exist before a row is read.
 */
package com.ixladex.activity.projects;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.PieChart;
import com.ixladex.R;
import com.ixladex.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProjectsTest extends StandInTest {

    /**
     * Measures and lays the list out at exactly 1080 by 20000 pixels so the RecyclerView creates
     * and binds holders for the rows that fit. findViewHolderForAdapterPosition returns null for a
     * position that was not laid out, so position must be within that height.
     */
    private static String title(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void dashboard() {
        adminSignIn();
        ProjectsActivity activity = Robolectric.setupActivity(ProjectsActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter is attached only after the projects load, so reading the item count earlier
        // would dereference a null adapter.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("Riverfront walkway, phase 1(RF-01)", title(list, 0));

        ViewPager pager = activity.findViewById(R.id.viewpager);
        PieChart byStatus = pager.getChildAt(0).findViewById(R.id.pieChart);
        assertEquals(2, byStatus.getData().getDataSet().getEntries().size());
        // "Yet To Start": 2 of 7 projects
        assertEquals(2f / 7 * 100, byStatus.getData().getDataSet().getEntries().get(0).getY(), 0.01);
        // Highlighting entry 0 of data set 0 selects the first slice, and the list narrows to that
        // slice's 2 projects.
        byStatus.highlightValue(0, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Lake beautification(LK-03)", title(list, 0));
        // An x of -1 matches no entry, which clears the highlight and brings back all 7 rows.
        byStatus.highlightValue(-1, 0);
        assertEquals(7, list.getAdapter().getItemCount());
        // rows bound again, as after a scroll back, show cost and completion once
        title(list, 0);
        list.getAdapter().notifyDataSetChanged();
        title(list, 0);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // Exact equality fails if a second bind appends the label or value again instead of
        // replacing it.
        assertEquals("Approved cost (Crores):145.5", ((TextView) row.findViewById(R.id.txtCost)).getText().toString());
        assertEquals("Completion:62%", ((TextView) row.findViewById(R.id.txtCompletion)).getText().toString());
    }
}
