/*
 * Tests the event screens under Robolectric: the list of four events with its search filter, and
 * the detail screen with its map pin, calendar entry and directions link. It also covers video
 * playback, adding an event after admin sign-in, and the add form's checks. The detail helper
 * starts EventDetailActivity with an id extra and waits until its title fills in.
 * BitmapDescriptorFactory and CameraUpdateFactory are mocked statically in try-with-resources
 * around code that reaches the maps renderer, so the mocks close when the block ends. List helpers
 * force a RecyclerView layout before reading rows, and count reports -1 until an adapter is set.
 */
package com.ixladex.activity.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.ixladex.R;
import com.ixladex.StandInTest;
import com.ixladex.activity.AdminSignInActivity;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class EventTest extends StandInTest {

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static int count(Activity activity) {
        RecyclerView recyclerView = list(activity);
        // -1 until an adapter is set, so a wait for 0 means loaded and empty.
        return recyclerView.getAdapter() == null ? -1 : recyclerView.getAdapter().getItemCount();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static EventDetailActivity detail(String id) {
        // The Intent needs a Context, and a plain set-up Activity supplies one.
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), EventDetailActivity.class).putExtra("id", id);
        EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        // The title stays empty until the event's data arrives, so callers read filled views.
        waitUntil(() -> text(activity.getWindow().getDecorView(), R.id.txtTitle).length() > 0);
        return activity;
    }

    @Test
    public void listSearchAndOpen() {
        EventActivity activity = Robolectric.setupActivity(EventActivity.class);
        waitUntil(() -> count(activity) == 4);
        // Rows exist only after layout; zero specs are UNSPECIFIED.
        list(activity).measure(0, 0);
        list(activity).layout(0, 0, 1000, 2000);
        // Child 1 is the second row while the list is unscrolled.
        View row = list(activity).getChildAt(1);
        assertEquals("Classical Music Evening", text(row, R.id.edName));
        assertEquals("Sat", text(row, R.id.txtDay));
        assertEquals("07", text(row, R.id.txtDate));
        assertEquals("Feb", text(row, R.id.txtMonth));
        assertEquals("06:30 PM - 09:00 PM", text(row, R.id.txtTime));

        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("walk", true);
        waitUntil(() -> count(activity) == 1);
        // Laid out again so the children reflect the filtered data before the first one is
        // clicked.
        list(activity).layout(0, 0, 1000, 2000);
        list(activity).getChildAt(0).findViewById(R.id.cardView).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), next.getComponent().getClassName());
        // The event id is passed as a string extra.
        assertEquals("3", next.getStringExtra("id"));
    }

    @Test
    public void searchWithNoMatch() {
        EventActivity activity = Robolectric.setupActivity(EventActivity.class);
        waitUntil(() -> count(activity) == 4);
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("cricket", true);
        // An empty result also shows a toast.
        waitUntil(() -> count(activity) == 0);
        assertEquals("No data found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailPinCalendarAndDirections() {
        // A package under the calendar's name is registered before the detail opens, so the
        // calendar click has that package present.
        PackageInfo calendar = new PackageInfo();
        calendar.packageName = "com.android.calendar";
        shadowOf(app.getPackageManager()).installPackage(calendar);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the pin's icon and the camera moves come from the map's renderer
        try (MockedStatic<BitmapDescriptorFactory> icons = mockStatic(BitmapDescriptorFactory.class);
             MockedStatic<CameraUpdateFactory> camera = mockStatic(CameraUpdateFactory.class)) {
            EventDetailActivity activity = detail("2");
            View root = activity.getWindow().getDecorView();
            assertEquals("Classical Music Evening", text(root, R.id.txtTitle));
            assertEquals("07 Feb 2026", text(root, R.id.txtDate));
            assertEquals("06:30 PM - 09:00 PM", text(root, R.id.txtTime));
            assertEquals("Town Hall Auditorium, Station Road", text(root, R.id.txtAddress));

            GoogleMap map = mock(GoogleMap.class);
            when(map.getUiSettings()).thenReturn(mock(UiSettings.class));
            when(map.addMarker(any())).thenReturn(mock(Marker.class));
            // Called by hand because no real map fragment calls back.
            activity.onMapReady(map);
            ArgumentCaptor<MarkerOptions> pin = ArgumentCaptor.forClass(MarkerOptions.class);
            // verify without a count requires exactly one addMarker call, so the event gets one
            // pin.
            verify(map).addMarker(pin.capture());
            assertEquals(new LatLng(22.3008, 73.1877), pin.getValue().getPosition());

            // a one-day event ends at its end time on that day
            activity.findViewById(R.id.linCalender).performClick();
            Intent insert = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_INSERT, insert.getAction());
            long begin = insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
            // The event runs from 06:30 PM to 09:00 PM, which is 150 minutes, or 150 × 60 × 1000 =
            // 9,000,000 ms between begin and end.
            assertEquals(150 * 60 * 1000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - begin);

            activity.findViewById(R.id.ivDirection).performClick();
            // Directions open a maps URL with the event's coordinates as the destination.
            assertEquals(Uri.parse("http://maps.google.com/maps?daddr=22.3008,73.1877"), shadowOf(activity).getNextStartedActivity().getData());
        }
    }

    @Test
    public void playEventVideo() {
        EventDetailActivity detail;
        // The icon mock is needed only while the detail is created; it closes before the play
        // button is used.
        try (MockedStatic<BitmapDescriptorFactory> icons = mockStatic(BitmapDescriptorFactory.class)) {
            detail = detail("1");
        }
        // The play button shows for this event.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivPlay).getVisibility());
        detail.findViewById(R.id.ivPlay).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        EventPlayVideoActivity player = Robolectric.buildActivity(EventPlayVideoActivity.class, intent).setup().get();
        YouTubePlayerSupportFragment fragment = (YouTubePlayerSupportFragment) player.getSupportFragmentManager()
                .findFragmentById(R.id.youtube_player_fragment);
        // The player cues the video id carried by the intent.
        assertEquals("Kf7aQ2mT9xE", fragment.getCuedVideoId());
    }

    @Test
    public void addEventAfterAdminSignIn() throws Exception {
        EventActivity events = Robolectric.setupActivity(EventActivity.class);
        waitUntil(() -> count(events) == 4);
        events.findViewById(R.id.ivAddEvent).performClick();
        // Adding an event first starts admin sign-in for a result.
        Intent signIn = shadowOf(events).getNextStartedActivityForResult().intent;
        assertEquals(AdminSignInActivity.class.getName(), signIn.getComponent().getClassName());
        adminSignIn();
        // After the admin signs in, a RESULT_OK with no data makes the list screen start the add
        // form.
        shadowOf(events).receiveResult(signIn, Activity.RESULT_OK, null);
        Intent add = shadowOf(events).getNextStartedActivity();
        assertEquals(AddEventActivity.class.getName(), add.getComponent().getClassName());

        AddEventActivity activity = Robolectric.buildActivity(AddEventActivity.class, add).setup().get();
        type(activity, R.id.edName, "Science Fair");
        type(activity, R.id.edAddress, "City Library Hall");
        type(activity, R.id.edStartDate, "2026/04/10");
        type(activity, R.id.edEndDate, "2026/04/12");
        type(activity, R.id.edFromTime, "10:00 AM");
        type(activity, R.id.edToTime, "05:00 PM");
        // A short layout is enough for the media list's first row, whose image opens the picker.
        list(activity).layout(0, 0, 1000, 200);
        list(activity).getChildAt(0).findViewById(R.id.imageView).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = new File(app.getCacheDir(), "fair.jpg");
        // The picked file needs real content, so three bytes are written.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Waits until the media list holds two rows, after the picked file is added.
        waitUntil(() -> count(activity) == 2);

        activity.findViewById(R.id.txtSubmit).performClick();
        // The form finishes once the submit has been handled.
        waitUntil(activity::isFinishing);
        assertEquals("Event added successfully.", ShadowToast.getTextOfLatestToast());
        String mediaUrl = server.find("events", "name", "Science Fair").getAsJsonArray("mediaUrls").get(0)
                .getAsJsonObject().get("url").getAsString();
        assertTrue(mediaUrl.startsWith(server.url() + "files/"));
        // Three stored dates, one per day from start to end inclusive.
        assertEquals(3, server.find("events", "name", "Science Fair").getAsJsonArray("dates").size());

        EventActivity again = Robolectric.setupActivity(EventActivity.class);
        // A fresh list shows the new event alongside the four existing ones.
        waitUntil(() -> count(again) == 5);
    }

    @Test
    public void addEventFormChecks() {
        // Signed in as admin so the form opens directly.
        adminSignIn();
        AddEventActivity activity = Robolectric.setupActivity(AddEventActivity.class);
        activity.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Enter event name.", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edName, "Science Fair");
        type(activity, R.id.edAddress, "City Library Hall");
        type(activity, R.id.edStartDate, "2026/04/10");
        // An end date earlier than the start date is rejected.
        type(activity, R.id.edEndDate, "2026/04/09");
        activity.findViewById(R.id.txtSubmit).performClick();
        assertEquals("End date is before start date.", ShadowToast.getTextOfLatestToast());
        // With the end date cleared, the form passes the date check and stops at the missing time.
        type(activity, R.id.edEndDate, "");
        activity.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Select event time.", ShadowToast.getTextOfLatestToast());
        // No failed submit stored anything; the table still holds its four events.
        assertEquals(4, server.table("events").size());
    }

    /**
     * Sets text directly, skipping any picker the field might open.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
