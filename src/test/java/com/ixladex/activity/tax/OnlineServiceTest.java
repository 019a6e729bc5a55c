/*
 * Opens the online-services screen for a category with list helpers shared from the library tests.
 * It clicks single rows and checks the activity each click starts. Depending on the row, the
 * started screen is a web form with a url extra, a sub-menu with its child list, or a fixed screen
 * such as the bus locator, the garbage screen, or the toilet screen with a type extra.
 */
package com.ixladex.activity.tax;

import static com.ixladex.activity.library.LibraryTest.loadedList;
import static com.ixladex.activity.library.LibraryTest.row;
import static com.ixladex.activity.library.LibraryTest.start;
import static com.ixladex.activity.library.LibraryTest.texts;
import static com.ixladex.activity.library.LibraryTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.StandInTest;
import com.ixladex.activity.PropertyWebViewActivity;
import com.ixladex.activity.buslocator.BusLocatorActivity;
import com.ixladex.activity.garbagecollecation.GarbageActivity;
import com.ixladex.activity.toilet.ToiletActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Issue 7, job 4: online services and taxes of a category, routed by hasChild and offlineId. */
public class OnlineServiceTest extends StandInTest {

    /**
     * Clicks the row and takes the next started intent off Robolectric's queue, so each call sees
     * only the intent from its own click. It returns null when the click starts nothing.
     */
    private static Intent open(OnlineServiceActivity activity, RecyclerView rv, int position) {
        row(rv, position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void taxes() {
        // catId "2" selects the taxes category, and the title extra becomes the screen title.
        OnlineServiceActivity activity = start(OnlineServiceActivity.class, new Intent().putExtra("title", "Taxes").putExtra("catId", "2"));
        assertEquals("Taxes", title(activity));
        RecyclerView rv = loadedList(activity);
        assertEquals(Arrays.asList("Property tax", "Professional tax", "Water charges", "Tax rebate schemes"), texts(rv, R.id.textView));
        Intent form = open(activity, rv, 0);
        assertEquals(PropertyWebViewActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("https://city-portal.example/proptax/pay", form.getStringExtra("url"));
        Intent parent = open(activity, rv, 1);
        assertEquals(OnlineServiceSubMenuActivity.class.getName(), parent.getComponent().getClassName());
        assertEquals("Professional tax", parent.getStringExtra("title"));
        // The sub-menu receives the row's children as a serializable list, two for this row.
        assertEquals(2, ((List<?>) parent.getSerializableExtra("arrayList")).size());
        // hasChild missing: nothing opens
        assertNull(open(activity, rv, 3));
    }

    @Test
    public void offlineServicesOpenTheirScreens() {
        OnlineServiceActivity activity = start(OnlineServiceActivity.class, new Intent().putExtra("title", "Online Services").putExtra("catId", "1"));
        RecyclerView rv = loadedList(activity);
        assertEquals(BusLocatorActivity.class.getName(), open(activity, rv, 2).getComponent().getClassName());
        // Rows 3 to 5 all open ToiletActivity and differ only by the type extra.
        String[] types = {"toiletlocator", "wardoffice", "uhc"};
        for (int i = 0; i < types.length; i++) {
            Intent toilet = open(activity, rv, 3 + i);
            assertEquals(ToiletActivity.class.getName(), toilet.getComponent().getClassName());
            assertEquals(types[i], toilet.getStringExtra("type"));
        }
        // Row 6 opens the garbage screen.
        assertEquals(GarbageActivity.class.getName(), open(activity, rv, 6).getComponent().getClassName());
        // an id the app has no screen for falls back to the form
        assertEquals("https://city-portal.example/marriage-registration", open(activity, rv, 7).getStringExtra("url"));
    }
}
