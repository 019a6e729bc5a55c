/*
 * Exercises the crowd-sourcing map screen under Robolectric, with the Google Maps renderer
 * replaced by Mockito. GoogleMap and Marker are mocks, and BitmapDescriptorFactory and
 * CameraUpdateFactory are mocked statically because they need the real maps runtime. openScreen
 * runs before every test: it signs in, grants location, camera and storage permissions, opens the
 * activity, waits for the filter popup with four types, and only then hands the mock map to
 * onMapReady. Tests pick filters, count and capture addMarker calls, open the report dialog and
 * submit it, then check the records the server holds. closeMocks releases the static mocks, since
 * Mockito keeps them active on the thread until closed.
 */
package com.ixladex.activity.crowdsourcing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;
import com.ixladex.R;
import com.ixladex.StandInTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CrowdSourcingTest extends StandInTest {

    /**
     * Two distinct icon mocks let assertions tell which resource a marker used.
     */
    private final BitmapDescriptor like = mock(BitmapDescriptor.class);
    private final BitmapDescriptor unlike = mock(BitmapDescriptor.class);
    /**
     * Every addMarker call returns the same marker mock, so tags set on markers all accumulate on
     * that one mock.
     */
    private final GoogleMap map = mock(GoogleMap.class);
    private final Marker marker = mock(Marker.class);
    private MockedStatic<BitmapDescriptorFactory> icons;
    private MockedStatic<CameraUpdateFactory> camera;
    private CrowdSourcingActivity activity;

    @Before
    public void openScreen() {
        // spinners tell their listener once per selection, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Static mocks are active only on the creating thread and stay registered until close is
        // called in closeMocks.
        icons = mockStatic(BitmapDescriptorFactory.class);
        icons.when(() -> BitmapDescriptorFactory.fromResource(anyInt()))
                .thenAnswer(i -> (int) i.getArgument(0) == R.drawable.ic_like_unfill_small ? like : unlike);
        camera = mockStatic(CameraUpdateFactory.class);
        // Unstubbed, addMarker would return null and the screen could not tag its markers.
        when(map.addMarker(any())).thenReturn(marker);
        // Stubbed so the screen's calls on the UI settings do not hit null.
        when(map.getUiSettings()).thenReturn(mock(UiSettings.class));

        signIn("9876543210");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(CrowdSourcingActivity.class, new Intent(app, CrowdSourcingActivity.class)).setup().get();
        // the types arrive and the filter opens by itself
        waitUntil(() -> filter() != null && rvFilter().getAdapter().getItemCount() == 4);
        // Called by hand because no real map fragment calls back; it runs after the filter has
        // loaded its types.
        activity.onMapReady(map);
    }

    @After
    public void closeMocks() {
        // Cleared so later test classes get the default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        icons.close();
        camera.close();
    }

    private PopupWindow filter() {
        // Returns the popup most recently shown, or null before any has shown, which openScreen's
        // wait checks.
        return shadowOf(app).getLatestPopupWindow();
    }

    private RecyclerView rvFilter() {
        return filter().getContentView().findViewById(R.id.rvFilter);
    }

    private void pickType(int position) {
        // Waits until the row is bound. Invocations are cleared before the click, so marker counts
        // restart at zero for this pick.
        waitUntil(() -> rvFilter().findViewHolderForAdapterPosition(position) != null);
        clearInvocations(map);
        rvFilter().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The markers the screen adds next (waits for them). */
    private List<MarkerOptions> markers(int count) {
        // Counts addMarker calls made since the last clearInvocations and captures all of their
        // options in call order, so callers clear first.
        ArgumentCaptor<MarkerOptions> options = ArgumentCaptor.forClass(MarkerOptions.class);
        waitUntil(() -> addMarkerCalls() == count);
        verify(map, atLeastOnce()).addMarker(options.capture());
        return options.getAllValues();
    }

    private long addMarkerCalls() {
        // Counted through mockingDetails rather than verify, so the condition can be polled
        // without failing while markers are still arriving.
        return mockingDetails(map).getInvocations().stream()
                .filter(i -> i.getMethod().getName().equals("addMarker")).count();
    }

    /** The report dialog, once it shows (lookups may open progress dialogs over it). */
    private Dialog reportDialog() {
        waitUntil(() -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof CrowdSourcingActivity.CrowdSourcingReportDialog && d.isShowing()));
        // Keeps the last report dialog shown, so a second report in the same test gets the new
        // dialog and not the closed first one.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof CrowdSourcingActivity.CrowdSourcingReportDialog).reduce((a, b) -> b).get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String selected(Dialog dialog, int id) {
        // The cast assumes the spinner's items are strings.
        return (String) ((Spinner) dialog.findViewById(id)).getSelectedItem();
    }

    /** Takes a photo with the camera the dialog starts; waits for its upload. */
    private void takePhoto(Dialog dialog) {
        // The camera icon starts an activity for result. The reply is a RESULT_OK intent with an
        // 8x8 bitmap under "data", the shape of a camera thumbnail.
        dialog.findViewById(R.id.ivCamera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // the upload's progress dialog closes once its answer is handled
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void browseReportsOfAType() {
        // Position 0 is the type whose label the screen then shows as Pothole.
        pickType(0);
        List<MarkerOptions> markers = markers(2);
        // the third pothole lies beyond the search distance
        assertEquals(22.3101, markers.get(0).getPosition().latitude, 1e-6);
        // The first marker carries the like icon, meaning the screen asked for
        // ic_like_unfill_small; the second got the other icon.
        assertEquals(like, markers.get(0).getIcon());
        assertEquals(22.3020, markers.get(1).getPosition().latitude, 1e-6);
        assertEquals(unlike, markers.get(1).getIcon());
        assertEquals("Pothole", ((TextView) activity.findViewById(R.id.txtFilterType)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fabReport).getVisibility());
    }

    @Test
    public void categoryScreenListsTheTypes() {
        CrowdSourcingCategoryActivity categories = Robolectric.setupActivity(CrowdSourcingCategoryActivity.class);
        RecyclerView list = categories.findViewById(R.id.recyclerView);
        waitUntil(() -> list.findViewHolderForAdapterPosition(3) != null);
        assertEquals("Waterlogging", ((TextView) list.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.txtTitle)).getText().toString());
    }

    @Test
    public void reportedByMe() {
        // No type is picked here, so the counts are cleared by hand before switching to own
        // reports.
        clearInvocations(map);
        // the popup's own radio button, below the type rows (which hold radio buttons too)
        ((RadioButton) ((ViewGroup) filter().getContentView()).getChildAt(1)).setChecked(true);
        List<MarkerOptions> markers = markers(3);
        // the caller's three newest reports
        assertEquals(22.3150, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(22.3080, markers.get(1).getPosition().latitude, 1e-6);
        assertEquals(22.3020, markers.get(2).getPosition().latitude, 1e-6);
        assertEquals("Reported by me", ((TextView) activity.findViewById(R.id.txtFilterType)).getText().toString());
        // In own-reports mode the report button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fabReport).getVisibility());
    }

    @Test
    public void openAReportFromItsPin() {
        pickType(0);
        markers(2);
        // Captures the tags the screen attached to markers. The shared mock then returns the first
        // one, so the click resolves to the first marker's report.
        ArgumentCaptor<Object> tags = ArgumentCaptor.forClass(Object.class);
        verify(marker, atLeastOnce()).setTag(tags.capture());
        when(marker.getTag()).thenReturn(tags.getAllValues().get(0));
        activity.onMarkerClick(marker);
        // The info view with the direction link appears only after the report detail has loaded.
        waitUntil(() -> activity.findViewById(R.id.txtDirection) != null);
        assertEquals("Pothole near the bus depot", ((TextView) activity.findViewById(R.id.txtName1)).getText().toString());
        assertEquals("By: Ravi Shah", ((TextView) activity.findViewById(R.id.edName)).getText().toString());

        activity.findViewById(R.id.txtDirection).performClick();
        Dialog dialog = reportDialog();
        assertEquals("Pothole near the bus depot", text(dialog, R.id.txtTitle));
        assertEquals("CS501", text(dialog, R.id.txtCompNo));
    }

    @Test
    public void fileANewReport() {
        pickType(1);
        markers(1);
        activity.findViewById(R.id.fabReport).performClick();
        Dialog dialog = reportDialog();
        assertEquals("Garbage dump", text(dialog, R.id.txtTitle));
        assertEquals("Asha Patel", text(dialog, R.id.edName));
        // Sending before choosing a status is rejected first, before any other field is checked.
        dialog.findViewById(R.id.txtSend).performClick();
        assertEquals("Select current status", ShadowToast.getTextOfLatestToast());

        // The like choice becomes a status of true in the stored report.
        dialog.findViewById(R.id.ivLike).performClick();
        ((Spinner) dialog.findViewById(R.id.wardSpinner)).setSelection(2);
        // the ward's own areas replace the area list
        waitUntil(() -> ((Spinner) dialog.findViewById(R.id.wardOptionalSpinner)).getCount() == 3);
        ((Spinner) dialog.findViewById(R.id.wardOptionalSpinner)).setSelection(1);
        // The photo upload must finish before sending, which takePhoto waits for.
        takePhoto(dialog);
        // Cleared so markers(2) below counts only the refresh after the report is sent.
        clearInvocations(map);
        dialog.findViewById(R.id.txtSend).performClick();
        // String.valueOf turns a null toast text into "null", so the wait does not throw before
        // any toast shows.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your report has been registered"));

        JsonObject point = server.find("crowd_sourcings", "name", "Garbage dump");
        // The new point's first report is the one just sent.
        JsonObject report = point.getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals("Your report has been registered, your report id is " + report.get("complainNumber").getAsString(),
                ShadowToast.getTextOfLatestToast());
        assertEquals("Asha Patel", report.get("userName").getAsString());
        assertTrue(report.get("status").getAsBoolean());
        // The ward and area ids follow from the spinner positions chosen above; the area id comes
        // from the replaced area list.
        assertEquals("2", report.get("wardId").getAsString());
        assertEquals("33", report.get("areaId").getAsString());
        assertEquals("22", report.get("electionWardId").getAsString());
        assertTrue(point.getAsJsonArray("imageUrls").get(0).getAsString().startsWith(server.url() + "files/"));
        assertFalse(dialog.isShowing());
        // the map shows the new point beside the old one
        assertEquals(2, markers(2).size());

        // the next report needs a photo of its own
        activity.findViewById(R.id.fabReport).performClick();
        // The next report must get its own photo; without one, sending is refused at the end.
        Dialog next = reportDialog();
        next.findViewById(R.id.ivLike).performClick();
        Spinner areas = next.findViewById(R.id.wardOptionalSpinner);
        // The original adapter is kept so the wait below can see the ward's areas replace it.
        SpinnerAdapter allAreas = areas.getAdapter();
        ((Spinner) next.findViewById(R.id.wardSpinner)).setSelection(2);
        waitUntil(() -> areas.getAdapter() != allAreas);
        areas.setSelection(1);
        // Runs the area spinner's selection callback before sending.
        shadowOf(Looper.getMainLooper()).idle();
        next.findViewById(R.id.txtSend).performClick();
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmOrUpdateAReport() {
        // Opens an existing point's detail by id directly, without a marker click.
        activity.getCrowdSourcingDetail("101");
        Dialog dialog = reportDialog();
        // The last-status block shows only for a point that already has reports.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linLastStatus).getVisibility());
        assertEquals("CS501", text(dialog, R.id.txtCompNo));
        assertEquals("Ravi Shah", text(dialog, R.id.txtComplainerName));
        assertTrue(text(dialog, R.id.txtTime).contains("/11/2026"));
        // the report's own area is preselected, and its ward follows
        waitUntil(() -> "Ward 1".equals(selected(dialog, R.id.wardSpinner)));
        assertEquals("Station Road", selected(dialog, R.id.wardOptionalSpinner));

        dialog.findViewById(R.id.ivUnlike).performClick();
        // The unlike choice becomes a status of false in the stored report.
        takePhoto(dialog);
        dialog.findViewById(R.id.txtSend).performClick();
        waitUntil(() -> !dialog.isShowing());
        JsonObject point = server.find("crowd_sourcings", "id", "101");
        // Index 1 is the report appended after the point's existing one.
        JsonObject report = point.getAsJsonArray("reports").get(1).getAsJsonObject();
        assertEquals("Asha Patel", report.get("userName").getAsString());
        assertFalse(report.get("status").getAsBoolean());
        assertEquals("31", report.get("areaId").getAsString());
        assertEquals("1", report.get("wardId").getAsString());
        assertTrue(point.getAsJsonArray("imageUrls").get(0).getAsString().startsWith(server.url() + "files/"));
    }
}
