/*
 * Robolectric tests for booking a conference room, adding invitees by hand or from groups,
 * attaching files, choosing amenities and refreshments, the meeting portal WebView and the bulk
 * SMS screen. Before each test, admin signs in as an administrator and grants camera and storage
 * permissions. The helpers type, click and toastAfter take either an Activity or a Dialog and look
 * the view up in whichever is given, so the same calls work on a screen and on its pop-ups. A
 * submission is checked through the last row of the server's meetings or sms table, and each
 * validation step through the newest toast, so the checks follow the order in which a screen
 * validates its fields.
 */
package com.ixladex.activity.mettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixladex.R;
import com.ixladex.StandInTest;
import com.ixladex.activity.sendsms.SendSmsActivity;
import com.ixladex.interfaces.GroupListResponse;
import com.ixladex.model.InviteeListResponse;
import com.ixladex.tokenautocomplete.TokenCompleteTextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class MeetingsTest extends StandInTest {

    @Before
    public void admin() {
        adminSignIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Any parent that is not an Activity is cast to Dialog, so other types throw
     * ClassCastException; the view found must be an EditText.
     */
    private static void type(Object parent, int id, String text) {
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((Dialog) parent).findViewById(id);
        ((EditText) view).setText(text);
    }

    private static void click(Object parent, int id) {
        (parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((Dialog) parent).findViewById(id)).performClick();
    }

    /**
     * Returns the newest toast shown so far; if the click shows none, this is an earlier message,
     * so each call here expects the click to show a new one.
     */
    private static String toastAfter(Object parent, int id) {
        click(parent, id);
        return ShadowToast.getTextOfLatestToast();
    }

    private static MeetingsActivity openMeetings() {
        MeetingsActivity activity = Robolectric.setupActivity(MeetingsActivity.class);
        // Both lists must have adapters before a test clicks their rows.
        waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.rvRefreshments)).getAdapter() != null
                && ((RecyclerView) activity.findViewById(R.id.rvAmenities)).getAdapter() != null);
        return activity;
    }

    /** Picks 01/<day>/2031 at the hour:minute in the field's date and time dialogs. */
    private static void pick(Activity activity, int field, int day, int hour, int minute) {
        click(activity, field);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument counts from zero, so 0 is January and the field reads 01/<day>/2031.
        date.updateDate(2031, 0, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date dialog's handler open the time dialog before it is fetched as the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This last idle lets the time handler fill the field, and lets the screen react to the
        // new time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "add invitees" (the first tap loads the groups) and picks the chooser's option. */
    private static void chooseInviteeOption(MeetingsActivity activity, int option) {
        click(activity, R.id.txtAddFromGroup);
        // The chooser appears only after the groups load, so the test waits for an AlertDialog; in
        // the tests, option 0 opens the add-by-hand dialog and option 1 opens the group picker.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, option, option);
    }

    private static void clickRow(Activity activity, int list, int row) {
        RecyclerView recyclerView = activity.findViewById(list);
        // Idling first applies pending adapter updates, so the holder for the row exists.
        shadowOf(Looper.getMainLooper()).idle();
        // A spec of 0 is UNSPECIFIED, so the list sizes itself to its content before layout in a
        // 1000 by 4000 box.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 4000);
        recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Idling after the click runs whatever the row posted, such as updating the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject last(JsonArray table) {
        // An empty table makes this index -1, and the get throws IndexOutOfBoundsException.
        return table.get(table.size() - 1).getAsJsonObject();
    }

    @Test
    public void bookConferenceRoom() {
        MeetingsActivity activity = openMeetings();
        type(activity, R.id.edName, "Budget review");
        chooseInviteeOption(activity, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.edName, "Lata Iyer");
        type(dialog, R.id.edEmail, "lata.iyer@example.com");
        type(dialog, R.id.edPhoneNumber, "9800000009");
        click(dialog, R.id.txtAdd);
        // 14:00 to 15:30 on the 15th; the stored values further on show the format month/day/year,
        // 12-hour time with seconds and AM or PM.
        pick(activity, R.id.edStartDateTime, 15, 14, 0);
        pick(activity, R.id.edEndDateTime, 15, 15, 30);
        Spinner spLocation = activity.findViewById(R.id.spLocation);
        // No seed booking (rooms 1 from 10:00 to 12:00 and 3 from 11:30 to 13:00) overlaps this
        // range, so the spinner holds the prompt plus all four rooms, five entries.
        waitUntil(() -> spLocation.getCount() == 5);
        // Position 0 is the prompt, so position 1 is the first room, stored as roomId "1".
        spLocation.setSelection(1);
        // Amenity row 0 is stored by name ("Projector"), while refreshment row 1 is stored by its
        // id "2".
        clickRow(activity, R.id.rvAmenities, 0);
        clickRow(activity, R.id.rvRefreshments, 1);
        type(activity, R.id.edAgenda, "Ward budgets");

        click(activity, R.id.txtSubmit);
        // The screen finishes only after a successful booking, so the test waits for that before
        // reading the toast and the table.
        waitUntil(activity::isFinishing);
        assertEquals("Meeting booked.", ShadowToast.getTextOfLatestToast());
        JsonObject booking = last(server.table("meetings"));
        assertEquals("Budget review", booking.get("name").getAsString());
        assertEquals("01/15/2031 2:00:00 PM", booking.get("start").getAsString());
        assertEquals("01/15/2031 3:30:00 PM", booking.get("end").getAsString());
        assertEquals("1", booking.get("roomId").getAsString());
        assertEquals("Lata Iyer", booking.getAsJsonArray("participants").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Projector", booking.getAsJsonArray("amenities").get(0).getAsString());
        assertEquals("2", booking.getAsJsonArray("refreshments").get(0).getAsString());
    }

    @Test
    public void bookingChecks() {
        MeetingsActivity activity = openMeetings();
        // The screen checks, in order, name, invitees, start time and room; each step below fills
        // one field and expects the next message.
        assertEquals("Enter Meeting Name", toastAfter(activity, R.id.txtSubmit));
        type(activity, R.id.edName, "Budget review");
        assertEquals("Select Invitees", toastAfter(activity, R.id.txtSubmit));
        TokenCompleteTextView<InviteeListResponse> invitees = activity.findViewById(R.id.searchView);
        // An empty InviteeListResponse is enough to pass the invitee check; idling lets the
        // asynchronous add finish.
        invitees.addObjectAsync(new InviteeListResponse());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Select Start Date-Time", toastAfter(activity, R.id.txtSubmit));
        pick(activity, R.id.edStartDateTime, 15, 10, 30);
        pick(activity, R.id.edEndDateTime, 15, 11, 0);
        // 10:30 to 11:00 overlaps only room 1, so the spinner holds the prompt plus three rooms,
        // and no room is chosen yet.
        waitUntil(() -> ((Spinner) activity.findViewById(R.id.spLocation)).getCount() == 4);
        assertEquals("Select conference room location", toastAfter(activity, R.id.txtSubmit));
    }

    @Test
    public void freeRoomsOfTheTimeRange() {
        MeetingsActivity activity = openMeetings();
        // an end without a start
        pick(activity, R.id.edEndDateTime, 15, 11, 45);
        // Choosing an end before any start is refused with the start-time message.
        assertEquals("Select Start Date-Time", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.edStartDateTime, 15, 10, 30);
        assertEquals("01/15/2031 10:30:00 AM", ((EditText) activity.findViewById(R.id.edStartDateTime)).getText().toString());

        // the seed bookings hold rooms 1 (10:00-12:00) and 3 (11:30-13:00)
        Spinner spLocation = activity.findViewById(R.id.spLocation);
        // 10:30 to 11:45 overlaps room 1 (10:00 to 12:00) and room 3 (11:30 to 13:00), so two of
        // the four rooms stay: with the prompt, three entries.
        waitUntil(() -> spLocation.getCount() == 3);
        assertEquals("Select conference room location", text(spLocation, 0));
        assertEquals("Committee Room A", text(spLocation, 1));
        assertEquals("East Zone Meeting Room", text(spLocation, 2));
    }

    private static String text(Spinner spinner, int position) {
        // Builds the spinner's row view for the position with no recycled view and reads it as a
        // TextView.
        return ((TextView) spinner.getAdapter().getView(position, null, spinner)).getText().toString();
    }

    @Test
    public void addInviteeByHand() {
        MeetingsActivity activity = openMeetings();
        chooseInviteeOption(activity, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog checks name, then email, then whether the email is valid, then mobile number,
        // then its length; each step fixes one field.
        assertEquals("Enter Name", toastAfter(dialog, R.id.txtAdd));
        type(dialog, R.id.edName, "Lata Iyer");
        assertEquals("Enter Email", toastAfter(dialog, R.id.txtAdd));
        type(dialog, R.id.edEmail, "lata.iyer");
        assertEquals("Enter Valid Email", toastAfter(dialog, R.id.txtAdd));
        type(dialog, R.id.edEmail, "lata.iyer@example.com");
        assertEquals("Enter Mobile number", toastAfter(dialog, R.id.txtAdd));
        type(dialog, R.id.edPhoneNumber, "98000");
        assertEquals("Enter valid Mobile number", toastAfter(dialog, R.id.txtAdd));
        type(dialog, R.id.edPhoneNumber, "9800000009");
        click(dialog, R.id.txtAdd);
        // Idling lets the new token reach the invitee field, which then becomes visible with one
        // entry.
        shadowOf(Looper.getMainLooper()).idle();

        TokenCompleteTextView<InviteeListResponse> invitees = activity.findViewById(R.id.searchView);
        assertEquals(View.VISIBLE, invitees.getVisibility());
        assertEquals(1, invitees.getObjects().size());
        assertEquals("9800000009", invitees.getObjects().get(0).getPhone());
    }

    @Test
    public void addInviteesFromGroups() {
        MeetingsActivity activity = openMeetings();
        chooseInviteeOption(activity, 1);
        // The group picker is started for a result, so its intent is captured to build the picker
        // and later to return the result.
        Intent pickGroups = shadowOf(activity).getNextStartedActivityForResult().intent;
        AddFromGroupActivity groups = Robolectric.buildActivity(AddFromGroupActivity.class, pickGroups).setup().get();
        clickRow(groups, R.id.recyclerView, 0);
        clickRow(groups, R.id.recyclerView, 2);
        click(groups, R.id.ivAddEvent);
        // ivAddEvent sets the result and finishes the picker.
        assertTrue(groups.isFinishing());

        // The picker's result intent is fed back as RESULT_OK, which stands for returning from the
        // picker.
        shadowOf(activity).receiveResult(pickGroups, Activity.RESULT_OK, shadowOf(groups).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        TokenCompleteTextView<InviteeListResponse> invitees = activity.findViewById(R.id.searchView);
        ArrayList<String> names = new ArrayList<>();
        for (InviteeListResponse invitee : invitees.getObjects()) {
            names.add(invitee.getName());
        }
        // Members of the picked groups are added in order, and one name appears twice, so a member
        // of both groups is not merged.
        assertEquals("[Kiran Joshi, Nisha Rao, Farah Khan, Kiran Joshi, Om Trivedi]", names.toString());
    }

    @Test
    public void attachAndRemoveFile() throws Exception {
        MeetingsActivity activity = openMeetings();
        File file = new File(app.getCacheDir(), "agenda.pdf");
        // A small file in the cache directory gives the chooser result a real file URI.
        Files.write(file.toPath(), "%PDF-1.4 agenda".getBytes());
        click(activity, R.id.linAttachedFile);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returning RESULT_OK with the file's URI as data stands for the user picking that file.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        RecyclerView rvAttachedFile = activity.findViewById(R.id.rvAttachedFile);
        // The wait needs exactly one attached item, which also shows the list.
        waitUntil(() -> rvAttachedFile.getAdapter() != null && rvAttachedFile.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, rvAttachedFile.getVisibility());
        // Clicking the attached row removes it, leaving the adapter empty.
        clickRow(activity, R.id.rvAttachedFile, 0);
        assertEquals(0, rvAttachedFile.getAdapter().getItemCount());
    }

    @Test
    public void amenitiesAndRefreshments() {
        MeetingsActivity activity = openMeetings();
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rvAmenities)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rvRefreshments)).getAdapter().getItemCount());
        View notes = activity.findViewById(R.id.edRefreshmentsNotes);
        // Refreshment row 3 toggles the notes field: the first click shows it, the second hides
        // it.
        clickRow(activity, R.id.rvRefreshments, 3);
        assertEquals(View.VISIBLE, notes.getVisibility());
        clickRow(activity, R.id.rvRefreshments, 3);
        assertEquals(View.GONE, notes.getVisibility());
    }

    @Test
    public void meetingPortal() {
        // The screen reads the phone number from the "Phone" extra.
        Intent intent = new Intent(app, MeetingWVActivity.class).putExtra("Phone", "9876543210");
        MeetingWVActivity activity = Robolectric.buildActivity(MeetingWVActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.wvAutoLogin);
        ShadowWebView shadow = shadowOf(webView);
        String portal = shadow.getLastLoadedUrl();
        assertTrue(portal.endsWith("/secretaryapp/#/login"));
        // onPageFinished is called by hand, and the client answers by running the login JavaScript
        // with the phone number as JSON.
        shadow.getWebViewClient().onPageFinished(webView, portal);
        assertEquals("javascript:loginFromJAVAapp({\"phone\":\"9876543210\"})", shadow.getLastEvaluatedJavascript());

        // The download URL is the portal URL with the login route swapped for a file path; the
        // listener queues exactly one DownloadManager request.
        shadow.getDownloadListener().onDownloadStart(portal.replace("#/login", "files/minutes.pdf"), "", "", "application/pdf", 10);
        assertEquals("Downloading File", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void sendBulkSms() {
        SendSmsActivity activity = Robolectric.setupActivity(SendSmsActivity.class);
        type(activity, R.id.edMessage, "Ward meeting moved to 4 PM");
        click(activity, R.id.txtAddFromGroup);
        // The group picker is started only after the groups load, so the test waits until a start
        // for a result is queued.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pickGroups = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker gets the group list in its "arrayList" extra; index 1 is marked selected and
        // the same list is returned, which is stored as group id "2".
        ArrayList<GroupListResponse> groups = (ArrayList<GroupListResponse>) pickGroups.getSerializableExtra("arrayList");
        groups.get(1).setSelected(true);
        shadowOf(activity).receiveResult(pickGroups, Activity.RESULT_OK, new Intent().putExtra("arrayList", groups));
        click(activity, R.id.txtAddIndividual);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.edPhoneNumber, "9811112222");
        click(dialog, R.id.txtAdd);
        shadowOf(Looper.getMainLooper()).idle();

        click(activity, R.id.txtSubmit);
        // As with bookings, the screen finishes only on success, so the test waits for that before
        // checking the toast and the last sms row.
        waitUntil(activity::isFinishing);
        assertEquals("SMS sent to 2 recipients.", ShadowToast.getTextOfLatestToast());
        JsonObject sms = last(server.table("sms"));
        assertEquals("[\"9811112222\"]", sms.get("phones").toString());
        assertEquals("[\"2\"]", sms.get("groupIds").toString());
    }

    @Test
    public void smsChecks() {
        SendSmsActivity activity = Robolectric.setupActivity(SendSmsActivity.class);
        // The SMS screen checks the message first, then that a group or a number was added; the
        // number dialog then checks presence and length.
        assertEquals("Enter Message", toastAfter(activity, R.id.txtSubmit));
        type(activity, R.id.edMessage, "Ward meeting moved to 4 PM");
        assertEquals("Select Group or Add Individual", toastAfter(activity, R.id.txtSubmit));
        click(activity, R.id.txtAddIndividual);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Enter Mobile number", toastAfter(dialog, R.id.txtAdd));
        type(dialog, R.id.edPhoneNumber, "98111");
        assertEquals("Enter valid Mobile number", toastAfter(dialog, R.id.txtAdd));
    }
}
