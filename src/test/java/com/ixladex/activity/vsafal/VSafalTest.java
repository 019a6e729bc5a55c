/*
 * Walks the skilled-worker screens end to end, from the home screen by skill or by location to a
 * list of workers, and then places a call to one of them. Helpers shared with LibraryTest start
 * the next activity from its intent, wait for a recycler list to load and read the texts of its
 * rows. The pick helper changes the spinner and waits for a new adapter, which relies on each
 * search installing a fresh one. Signing in and granting CALL_PHONE come before the home screen is
 * set up.
 */
package com.ixladex.activity.vsafal;

import static com.ixladex.activity.library.LibraryTest.loadedList;
import static com.ixladex.activity.library.LibraryTest.row;
import static com.ixladex.activity.library.LibraryTest.start;
import static com.ixladex.activity.library.LibraryTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.StandInTest;
import com.ixladex.adapter.SkillListAdapter;
import com.ixladex.model.SkillResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Issue 18: find a skilled worker by skill or by location, and call them. */
public class VSafalTest extends StandInTest {

    /**
     * The title view holds a fixed heading on the list screens and the chosen skill or location on
     * the result screens.
     */
    private static String heading(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString();
    }

    /** Picks a spinner entry and waits for the search it starts. */
    private static List<String> pick(Activity activity, int position) {
        // loadedList waits for the first load, so the adapter captured next is the one from before
        // the pick.
        RecyclerView rv = loadedList(activity);
        RecyclerView.Adapter<?> before = rv.getAdapter();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(position);
        // Compares by identity: a search that refilled the same adapter would leave this wait
        // running until it timed out.
        waitUntil(() -> rv.getAdapter() != before);
        return texts(rv, R.id.txtName);
    }

    private static void assertCalls(Activity activity, String phone) {
        // Clicks the call button of the first row; both tests grant CALL_PHONE before reaching
        // this point.
        row(activity.findViewById(R.id.recyclerView), 0).findViewById(R.id.txtCall).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number must arrive as a bare tel: URI.
        assertEquals("tel:" + phone, call.getDataString());
    }

    @Test
    public void findWorkerBySkill() {
        signIn("9876543210");
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        VSafalActivity home = Robolectric.setupActivity(VSafalActivity.class);
        home.findViewById(R.id.cvSkill).performClick();
        SkillListActivity skills = start(SkillListActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("Search by skill", heading(skills));
        StickyListHeadersListView listView = skills.findViewById(R.id.listView);
        waitUntil(() -> listView.getAdapter() != null);
        SkillListAdapter adapter = (SkillListAdapter) listView.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((SkillResponse) adapter.getItem(i)).getSkillName());
        }
        // The order ignores case, so lowercase "painter" falls between "Mason" and "Plumber".
        assertEquals(Arrays.asList("AC mechanic", "Carpenter", "Cook", "Driver", "Electrician", "Mason", "painter",
                "Plumber", "Tailor", "Welder"), names);
        // Index 6 is "painter", and its header id is the upper-case 'P', so mixed-case names share
        // one sticky header.
        assertEquals('P', adapter.getHeaderId(6));

        ((SearchView) skills.findViewById(R.id.searchView)).setQuery("PLUM", false);
        // The filter ignores case and applies without submitting: "PLUM" leaves only Plumber.
        assertEquals(1, adapter.getCount());
        adapter.getView(0, null, listView).performClick();
        SkillSearchActivity workers = start(SkillSearchActivity.class, shadowOf(skills).getNextStartedActivity());
        assertEquals("Plumber", heading(workers));
        // the first location (by name) is searched at once
        assertEquals(Arrays.asList("Anil Vasava"), texts(loadedList(workers), R.id.txtName));
        // Entry 3 of the location spinner yields four plumbers, and the first of them is the one
        // called.
        assertEquals(Arrays.asList("Ravi Parmar", "Suresh Chauhan", "Imran Shaikh", "Mahesh Rathod"), pick(workers, 3));
        assertCalls(workers, "9800012345");
    }

    @Test
    public void findWorkerByLocation() {
        signIn("9876543210");
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        VSafalActivity home = Robolectric.setupActivity(VSafalActivity.class);
        home.findViewById(R.id.cvLocation).performClick();
        LocationListActivity locations = start(LocationListActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("Search by location", heading(locations));
        RecyclerView rv = loadedList(locations);
        // Locations are also sorted without regard to case, which puts "university Area" last.
        assertEquals(Arrays.asList("Lake View", "Market Yard", "Old City", "Station Road", "university Area"),
                texts(rv, R.id.textView));

        SearchView searchView = locations.findViewById(R.id.searchView);
        searchView.setQuery("zzz", false);
        // A query with no match empties the list.
        assertEquals(0, rv.getAdapter().getItemCount());
        searchView.setQuery("station", false);
        row(rv, 0).performClick();
        Intent search = shadowOf(locations).getNextStartedActivity();
        // The location's id travels as a string extra, and "Station Road" has id "1".
        assertEquals("1", search.getStringExtra("id"));
        LocationSearchActivity workers = start(LocationSearchActivity.class, search);
        assertEquals("Station Road", heading(workers));
        assertEquals(Arrays.asList("Yusuf Memon"), texts(loadedList(workers), R.id.txtName));
        // plumbers there: the first page of 3
        assertEquals(Arrays.asList("Ravi Parmar", "Suresh Chauhan", "Imran Shaikh"), pick(workers, 7));
        assertCalls(workers, "9800012345");
    }
}
