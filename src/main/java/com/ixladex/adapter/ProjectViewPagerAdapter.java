/*
 * Builds the pages of a ViewPager, each a donut PieChart over the same project list: page 0 groups
 * projects by status, page 1 by completion percentage and page 2 by approved cost. Each slice
 * carries the list of projects that fall in it. Selecting a slice hands that list to the running
 * ProjectsActivity, and clearing the selection hands back the full list. Page count comes from the
 * title list, and each page's title also becomes the label of its chart's data set.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.ixladex.R;
import com.ixladex.activity.projects.ProjectsActivity;
import com.ixladex.model.ProjectResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProjectViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Chart titles, one per page; its size sets the page count, while only indexes 0 to 2 get
     * chart data.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Full project list that every chart buckets and that onNothingSelected restores to the
     * activity.
     */
    private ArrayList<ProjectResponse> projectResponseArrayList = new ArrayList<>();

    public ProjectViewPagerAdapter(Context context, ArrayList<String> arrayList, ArrayList<ProjectResponse> projectResponse) {
        mContext = context;
        this.arrayList = arrayList;
        this.projectResponseArrayList = projectResponse;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without attaching and added to the container at the end, so the same layout is
        // both the page view and the key returned to the pager.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.row_project_viewpager, container, false);

        PieChart pieChart = layout.findViewById(R.id.pieChart);
        // The builders already pass percentages, so the chart must not convert the values again.
        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(15, 15, 15, -15);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        // The transparent ring spans from the hole's edge at 58 to 61 percent of the radius.
        pieChart.setHoleRadius(58f);
        pieChart.setTransparentCircleRadius(61f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        // disable rotation of the chart by touch
        pieChart.setRotationEnabled(false);
        // Taps highlight a slice, which fires the listener below.
        pieChart.setHighlightPerTapEnabled(true);

        // add a selection listener
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The cast holds because every PieEntry built below carries an
                // ArrayList<ProjectResponse> as its data. When the activity instance is null, a
                // selection changes only the chart.
                if (ProjectsActivity.getInstance() != null)
                    ProjectsActivity.getInstance().setListAdapter((ArrayList<ProjectResponse>) e.getData());
            }

            @Override
            public void onNothingSelected() {
                if (ProjectsActivity.getInstance() != null)
                    ProjectsActivity.getInstance().setListAdapter(projectResponseArrayList);
            }
        });

        Legend l = pieChart.getLegend();


        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        // Negative vertical spacing pulls the vertical legend entries closer together.
        l.setYEntrySpace(-5f);
        l.setYOffset(0f);

        // entry label styling
        pieChart.setEntryLabelColor(Color.WHITE);
        pieChart.setEntryLabelTextSize(12f);


        // Any position past 2 gets a styled chart with no data set.
        if (position == 0) {
            pieChart.setData(setByStatus(arrayList.get(position), projectResponseArrayList));
            // Clears any highlight so no slice starts out selected.
            pieChart.highlightValues(null);
            pieChart.invalidate();
        } else if (position == 1) {
            pieChart.setData(setByCompletion(arrayList.get(position), projectResponseArrayList));
            pieChart.highlightValues(null);
            pieChart.invalidate();
        } else if (position == 2) {
            pieChart.setData(setByCost(arrayList.get(position), projectResponseArrayList));
            pieChart.highlightValues(null);
            pieChart.invalidate();
        }

        // Paired with destroyItem, which removes this same view when the pager drops the page.
        container.addView(layout);

        return layout;
    }

    /**
     * Statuses are matched by exact text, and a null status matches none. Any other status falls in no
     * slice, so the slices can sum to less than 100.
     */
    private PieData setByStatus(String title, ArrayList<ProjectResponse> projectResponses) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // Entries are added in a fixed order, so slice 0 is Yet To Start and slice 1 is Work In
        // Progress.
        ArrayList<ProjectResponse> notSart = new ArrayList<>();
        ArrayList<ProjectResponse> inProgress = new ArrayList<>();

        for (int i = 0; i < projectResponses.size(); i++) {
            if ("Yet To Start".equals(projectResponses.get(i).getStatusName())) {
                notSart.add(projectResponses.get(i));
            } else if ("Work In Progress".equals(projectResponses.get(i).getStatusName())) {
                inProgress.add(projectResponses.get(i));
            }
        }

        // share of all projects; an empty list yields zero slices
        float total = projectResponses.isEmpty() ? 1f : projectResponses.size();

        // total is a float, so the division is floating point: 3 of 10 projects gives 3 / 10f *
        // 100 = 30.0, where integer division would give 0.
        float No = (float) ((notSart.size() / total) * 100);
        entries.add(new PieEntry(No, "Yet To Start", notSart));

        float In = (float) ((inProgress.size() / total) * 100);
        entries.add(new PieEntry(In, "Work In Progress", inProgress));

        PieDataSet dataSet = new PieDataSet(entries, title);

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(2f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Colors apply by entry index, so with two entries only the first two colors are used.
        int[] MY_COLORS = {Color.rgb(245, 185, 3), Color.rgb(32, 113, 10), Color.rgb(255, 208, 140), Color.rgb(140, 234, 255), Color.rgb(255, 140, 157)};
        for (int c : MY_COLORS) colors.add(c);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        // The pattern keeps one decimal, so 33.333 shows as 33.3 followed by PercentFormatter's
        // percent sign.
        data.setValueFormatter(new PercentFormatter(new DecimalFormat("###,###,##0.0")));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        return data;
    }

    private PieData setByCompletion(String title, ArrayList<ProjectResponse> projectResponses) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // Three buckets, added to the chart in this order as the <10%, 10-50% and 50-90% slices.
        ArrayList<ProjectResponse> notSart = new ArrayList<>();
        ArrayList<ProjectResponse> inProgress = new ArrayList<>();
        ArrayList<ProjectResponse> operation = new ArrayList<>();

        for (int i = 0; i < projectResponses.size(); i++) {
            // Null or empty completion falls in no slice; other non-numeric text throws. Bounds are
            // exclusive: under 10, between 10 and 50, between 50 and 90. Values of 90 or more fall
            // in no slice.
            String completion = projectResponses.get(i).getCompletionPercentage();
            if (completion == null || completion.isEmpty()) continue;
            // Text such as "45.5" parses to 45.5 and lands in 10-50%, while exactly 10 or exactly
            // 50 matches none of the bounds.
            float progress = Float.parseFloat(completion);
            if (progress < 10) {
                notSart.add(projectResponses.get(i));
            } else if (progress > 10 && progress < 50) {
                inProgress.add(projectResponses.get(i));
            } else if (progress > 50 && progress < 90) {
                operation.add(projectResponses.get(i));
            }
        }

        // share of all projects; an empty list yields zero slices
        float total = projectResponses.isEmpty() ? 1f : projectResponses.size();

        // With 4 projects at 5, 20, 60 and 95, each slice is 1 / 4 * 100 = 25.0. The 95 project
        // counts in total but in no slice, so the slices sum to 75.
        float NS = (float) ((notSart.size() / total) * 100);
        entries.add(new PieEntry(NS, "<10%", notSart));


        float In = (float) ((inProgress.size() / total) * 100);
        entries.add(new PieEntry(In, "10-50%", inProgress));

        float O = (float) ((operation.size() / total) * 100);
        entries.add(new PieEntry(O, "50-90%", operation));

        PieDataSet dataSet = new PieDataSet(entries, title);

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(2f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Three entries use only the first three colors of this palette.
        int[] MY_COLORS = {Color.rgb(252, 154, 4), Color.rgb(252, 102, 4), Color.rgb(252, 49, 4), Color.rgb(252, 27, 4), Color.rgb(252, 12, 4)};
        for (int c : MY_COLORS) colors.add(c);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(new DecimalFormat("###,###,##0.0")));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        return data;
    }

    private PieData setByCost(String title, ArrayList<ProjectResponse> projectResponses) {

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // Two buckets, added to the chart in this order as the under-100 and 100-500 slices.
        ArrayList<ProjectResponse> hundred = new ArrayList<>();
        ArrayList<ProjectResponse> fivehundred = new ArrayList<>();

        for (int i = 0; i < projectResponses.size(); i++) {
            // Null or empty cost falls in no slice; other cost must parse as a float and is read in
            // the units the labels name. Costs of 500 or more fall in no slice.
            String cost = projectResponses.get(i).getCostApproved();
            if (cost == null || cost.isEmpty()) continue;
            // For example, "99.9" goes to the <100 Crores slice and "250" to 100-500 Crores; a
            // negative value also lands under 100.
            float costApproved = Float.parseFloat(cost);
            if (costApproved < 100) {
                hundred.add(projectResponses.get(i));
            } else if (costApproved >= 100 && costApproved < 500) {
                fivehundred.add(projectResponses.get(i));
            }
        }

        // share of all projects; an empty list yields zero slices
        float total = projectResponses.isEmpty() ? 1f : projectResponses.size();

        // Same share rule as the other charts: 2 of 8 projects gives 25.0.
        float HU = (float) ((hundred.size() / total) * 100);
        entries.add(new PieEntry(HU, "<100 Crores", hundred));

        float FI = (float) ((fivehundred.size() / total) * 100);
        entries.add(new PieEntry(FI, "100-500 Crores", fivehundred));

        PieDataSet dataSet = new PieDataSet(entries, title);

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(2f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Only the first two colors are used, one per entry.
        int[] MY_COLORS = {Color.rgb(150, 191, 13), Color.rgb(107, 176, 133), Color.rgb(252, 49, 4), Color.rgb(252, 27, 4), Color.rgb(252, 12, 4)};
        for (int c : MY_COLORS) colors.add(c);

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(new DecimalFormat("###,###,##0.0")));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        return data;
    }

    @Override
    public int getCount() {
        // One page per title, even past the three positions that get chart data.
        return arrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page has an empty title; the titles in arrayList appear only as data set labels.
        return "";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }
}
