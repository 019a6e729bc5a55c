/*
 * Drives the city feed screen under Robolectric after a phone sign-in and checks each of its
 * pages: the trend page's web view and link handling, the paged announcement list with likes,
 * sharing and row reuse, the poll page with answering, and the add-event button. Setup builds the
 * activity and drains the main looper so the first pages' fragments have views before a test looks
 * one up by class. The helpers lay out a RecyclerView at a fixed size so its rows exist to read.
 * The tests wait on the server's replies before asserting, and check the server's tables after
 * likes and answers.
 */
package com.ixladex.activity.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixladex.R;
import com.ixladex.StandInTest;
import com.ixladex.activity.event.EventActivity;
import com.ixladex.adapter.FooterLoaderAdapter;
import com.ixladex.frgment.feed.AnnouncementFragment;
import com.ixladex.frgment.feed.PollFragment;
import com.ixladex.frgment.feed.TrendFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CityFeedTest extends StandInTest {

    private CityFeedActivity activity;

    @Before
    public void open() {
        signIn("9876543210");
        // Setting up the activity runs it through its lifecycle to the resumed state.
        activity = Robolectric.setupActivity(CityFeedActivity.class);
        // Idling the main looper runs the posted fragment transactions, so page() can find the
        // fragments' views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the root view of the first attached fragment of the given type. If none is attached,
     * as for a ViewPager page not yet created, it throws an AssertionError naming the type.
     */
    private <T extends Fragment> View page(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The row at the position, once the list has its rows laid out. */
    private static View row(RecyclerView list, int position) {
        // A 1080 by 20000 pixel exact measure makes the list tall enough to bind every row these
        // tests read. A position with no laid-out holder would make
        // findViewHolderForAdapterPosition return null, and the itemView read would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(RecyclerView list) {
        // -1 marks a list with no adapter yet, so waits such as count >= 3 stay false instead of
        // throwing.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void trends() {
        WebView webView = page(TrendFragment.class).findViewById(R.id.webView);
        // The trend page loads one fixed feed address.
        assertEquals("https://www.juicer.io/examplecityfeed", shadowOf(webView).getLastLoadedUrl());
        // Any other link the page follows must leave the app as an ACTION_VIEW intent carrying
        // that link.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/posts/42");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.org/posts/42", open.getDataString());
    }

    @Test
    public void announcements() {
        RecyclerView list = page(AnnouncementFragment.class).findViewById(R.id.recyclerView);
        FooterLoaderAdapter<?> adapter = (FooterLoaderAdapter<?>) list.getAdapter();
        // The first page must arrive before the loop reads the footer state.
        waitUntil(() -> count(list) >= 3);
        // reaching the end of the list asks for the next page (3 a page) until one comes back short
        for (int i = 0; i < 10 && !(count(list) == 7 && !adapter.isPositionFooter(6)); i++) {
            row(list, 0);
            waitUntil(() -> !adapter.isPositionFooter(count(list) - 1));
        }
        assertEquals(7, count(list));
        assertEquals("Water supply shutdown on Sunday", text(row(list, 0), R.id.txtTitle));
        assertEquals("June 12, 2021", text(row(list, 0), R.id.txtDate));
        assertEquals("Road resurfacing on Station Road", text(row(list, 6), R.id.txtTitle));

        // Row 2 starts liked by this user, so its button reads Unlike. One tap on it and one on
        // row 0 toggle both, and the result is checked on screen and in the feed_likes table.
        View taxRow = row(list, 2);
        assertEquals("Unlike", text(taxRow, R.id.txtLike));
        taxRow.findViewById(R.id.linLike).performClick();
        waitUntil(() -> "Like".equals(text(taxRow, R.id.txtLike)));
        View waterRow = row(list, 0);
        waterRow.findViewById(R.id.linLike).performClick();
        waitUntil(() -> "Unlike".equals(text(waterRow, R.id.txtLike)));
        // Row 0 is announcement 1 and row 2 is announcement 3, so the table gains the first like
        // and loses the second.
        assertTrue(server.table("feed_likes").toString().contains("{\"phone\":\"9876543210\",\"announcementId\":\"1\"}"));
        assertFalse(server.table("feed_likes").toString().contains("\"announcementId\":\"3\"}"));

        waterRow.findViewById(R.id.linShare).performClick();
        // The share tap starts a chooser. The ACTION_SEND intent is the chooser's EXTRA_INTENT,
        // and its text is the title, a blank line, then the body.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Water supply shutdown on Sunday\n\nWater supply in the eastern zone"));
        // a row without a picture, reused for a post with one, shows the picture card
        RecyclerView.ViewHolder reused = list.getChildViewHolder(row(list, 1));
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.cvImage).getVisibility());
        // Binding position 0 into row 1's holder must set the image card back to VISIBLE. A bind
        // that only ever hid the card would leave recycled rows without their picture.
        adapter.onBindViewHolder(reused, 0);
        assertEquals(View.VISIBLE, reused.itemView.findViewById(R.id.cvImage).getVisibility());
    }

    @Test
    public void polls() {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Moving the pager to the third page and idling creates PollFragment. Until then page()
        // finds no PollFragment and throws.
        shadowOf(Looper.getMainLooper()).idle();
        View view = page(PollFragment.class);
        RecyclerView announcements = view.findViewById(R.id.recyclerViewAnnouncement);
        RecyclerView polls = view.findViewById(R.id.recyclerView);
        // The poll page carries two lists, announcements above and three polls below.
        waitUntil(() -> count(polls) == 3);
        assertEquals(2, count(announcements));
        assertEquals("Have your say: city cycle lanes", text(row(announcements, 0), R.id.txtTitle));

        // Poll row 1 is one this user already answered, so it has no submit button and its options
        // show their shares.
        View answered = row(polls, 1);
        assertEquals(View.GONE, answered.findViewById(R.id.txtSubmit).getVisibility());
        View no = row(answered.findViewById(R.id.recyclerView), 1);
        assertEquals("40%", text(no, R.id.txtPercentage));

        View cycle = row(polls, 0);
        // Submitting with no option chosen only shows a toast and sends nothing.
        cycle.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Select any one option.", ShadowToast.getTextOfLatestToast());
        RecyclerView options = cycle.findViewById(R.id.recyclerView);
        // Picking option row 2 and submitting sends the answer, which the server stores as option
        // 13 of poll 1.
        row(options, 2).findViewById(R.id.linMain).performClick();
        cycle.findViewById(R.id.txtSubmit).performClick();
        waitUntil(() -> "Thank you for your answer.".equals(ShadowToast.getTextOfLatestToast()));
        // the polls are read again: this one now shows each option's share, the user's own marked
        waitUntil(() -> row(polls, 0).findViewById(R.id.txtSubmit).getVisibility() == View.GONE);
        // After the reload, that option shows its share in yellow, the colour that marks the
        // user's own choice.
        View oldCity = row(row(polls, 0).findViewById(R.id.recyclerView), 2);
        assertEquals("28%", text(oldCity, R.id.txtPercentage));
        assertEquals(activity.getColor(R.color.yellow), ((TextView) oldCity.findViewById(R.id.txtPercentage)).getCurrentTextColor());
        assertTrue(server.table("feed_poll_answers").toString().contains("{\"phone\":\"9876543210\",\"pollId\":\"1\",\"optionId\":\"13\"}"));
    }

    @Test
    public void addEvent() {
        // The add button starts EventActivity.
        activity.findViewById(R.id.ivAddEvent).performClick();
        assertEquals(EventActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
