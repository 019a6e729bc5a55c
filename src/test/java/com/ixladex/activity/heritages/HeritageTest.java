/*
 * Robolectric tests for the heritage media and about screens. The gallery pager receives a media
 * list read from a seeded site record with Gson, and its video page leads to the player. The same
 * player activity shows a plain image when given an image item. The about screen shows the site
 * and dials or calls depending on whether CALL_PHONE is granted. Images load off the main thread
 * and arrive in delayed posts, so visibility checks advance the main looper clock on each poll.
 */
package com.ixladex.activity.heritages;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.Gson;
import com.ixladex.R;
import com.ixladex.StandInTest;
import com.ixladex.model.HeritagesGalleryResponse;
import com.ixladex.model.MediaUrl;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;

public class HeritageTest extends StandInTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picasso hands its answers to the main thread in delayed batches. */
    private static boolean shown(Activity activity, int id) {
        // idleFor moves the main looper clock 250 ms ahead and runs whatever falls due. Inside a
        // waitUntil poll, each check therefore advances time until the image loader's delayed
        // delivery runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The media of a seed site, as the gallery tab hands them on. */
    private ArrayList<MediaUrl> media(String id) {
        // Gson maps the site record to HeritagesGalleryResponse and keeps only its media list, the
        // same list the gallery tab hands on.
        return new Gson().fromJson(server.find("heritages", "heritageId", id), HeritagesGalleryResponse.class).getMediaUrls();
    }

    @Test
    public void galleryPagerPlaysVideoAndShowsImage() {
        Intent intent = new Intent(app, HeritageGalleryDetailActivity.class)
                .putExtra("arrayList", media("1")).putExtra("position", 1);
        HeritageGalleryDetailActivity pager = Robolectric.buildActivity(HeritageGalleryDetailActivity.class, intent).setup().get();
        ViewPager viewPager = pager.findViewById(R.id.viewPager);
        assertEquals(1, viewPager.getCurrentItem());
        assertEquals(3, viewPager.getAdapter().getCount());

        // page 0 is the site's video: its play button opens the player on that video
        View play = null;
        // The pager keeps neighbouring pages attached, so page 0 exists as a child next to page 1.
        // The play button is visible only on the video page, which the loop uses to find it.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i).findViewById(R.id.ivPlay);
            if (page.getVisibility() == View.VISIBLE) {
                play = page;
            }
        }
        play.performClick();
        Intent next = shadowOf(pager).getNextStartedActivity();
        // The intent started by the play button is used to build the player activity, whose
        // fragment must have cued the site's video.
        HeritageImageVideoActivity player = Robolectric.buildActivity(HeritageImageVideoActivity.class, next).setup().get();
        YouTubePlayerSupportFragment fragment = (YouTubePlayerSupportFragment) player.getSupportFragmentManager()
                .findFragmentById(R.id.youtube_player_fragment);
        assertEquals("Hq3dPa7wL2c", fragment.getCuedVideoId());
        waitUntil(() -> shown(player, R.id.linVideo));

        // Media item 1 is an image. Given as "data", it makes the activity show the image view and
        // hide the video block.
        Intent image = new Intent(app, HeritageImageVideoActivity.class).putExtra("data", media("1").get(1));
        HeritageImageVideoActivity viewer = Robolectric.buildActivity(HeritageImageVideoActivity.class, image).setup().get();
        waitUntil(() -> shown(viewer, R.id.imageView));
        assertEquals(View.GONE, viewer.findViewById(R.id.linVideo).getVisibility());
    }

    @Test
    public void aboutScreenShowsSiteAndCalls() {
        Intent intent = new Intent(app, HeritageAboutActivity.class).putExtra("heritagesId", "1");
        HeritageAboutActivity activity;
        // the pin's icon comes from the map's renderer
        try (MockedStatic<BitmapDescriptorFactory> icons = mockStatic(BitmapDescriptorFactory.class)) {
            // Setup and the wait both stay inside the static mock, so pin icons built while the
            // site loads use it. A non-empty title marks the load as done.
            activity = Robolectric.buildActivity(HeritageAboutActivity.class, intent).setup().get();
            waitUntil(() -> text(activity, R.id.txtTitle).length() > 0);
        }
        assertEquals("Royal Palace", text(activity, R.id.txtTitle));
        assertEquals("Palace Road, Old City", text(activity, R.id.txtAddress));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivPlay).getVisibility());
        // The about screen lists the same three media items the gallery pager received.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // without the call permission the number opens in the dialer
        activity.findViewById(R.id.linCall).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        // The permission is checked on each tap, so after the grant the same activity places a
        // real call to the site's tel: URI.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.linCall).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:02652426372"), call.getData());
    }
}
