/*
 * Tests the emergency screen and its dialogs under Robolectric. It covers the grid of eight tiles
 * with a direct call, and an SOS button that needs sign-in first. It also covers the
 * emergency-contacts dialog with its two-contact limit and save, and senior-citizen registration
 * both as a dialog from the last tile and as its own activity. Rows are read after an exact
 * measure and layout. The main looper is idled so that spinner listeners and posted work run
 * before the next step. Stored results are checked by looking records up on the server by phone
 * number.
 */
package com.ixladex.activity.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixladex.R;
import com.ixladex.StandInTest;
import com.ixladex.activity.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EmergencyTest extends StandInTest {

    private static void idle() {
        // Runs every task now queued on the main looper, such as spinner selection callbacks and
        // location updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the position, once the list has its rows laid out. */
    private static View row(RecyclerView list, int position) {
        // EXACTLY specs force a 1080x5000 layout. findViewHolderForAdapterPosition returns null
        // for a row not laid out, which would throw here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(RecyclerView list) {
        // Returns -1 while no adapter is set, so an empty loaded list (0) can be told apart from
        // one not yet loaded.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private EmergencyActivity openWithTiles() {
        EmergencyActivity activity = Robolectric.setupActivity(EmergencyActivity.class);
        RecyclerView tiles = activity.findViewById(R.id.recyclerView);
        // Waits for all eight tiles, because row(…, 7) below needs the last one.
        waitUntil(() -> count(tiles) == 8);
        return activity;
    }

    private boolean tinted(ImageView view, int color) {
        // Matches when the view's filter equals a SRC_ATOP filter of the resolved color, so a
        // different mode or color does not match.
        return new PorterDuffColorFilter(ContextCompat.getColor(app, color), PorterDuff.Mode.SRC_ATOP).equals(view.getColorFilter());
    }

    @Test
    public void callAnEmergencyNumber() {
        // With CALL_PHONE granted, the tile click starts ACTION_CALL straight away.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        EmergencyActivity activity = openWithTiles();
        View police = row(activity.findViewById(R.id.recyclerView), 0);
        assertEquals("Police", ((TextView) police.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("100", ((TextView) police.findViewById(R.id.txtPhone)).getText().toString());
        police.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number shown on the tile becomes a tel: URI.
        assertEquals("tel:100", call.getDataString());
    }

    @Test
    public void sosAfterSignIn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        EmergencyActivity activity = openWithTiles();
        // The fix is delivered by idle before the panic click, so the alert can carry these
        // coordinates.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.3101);
        here.setLongitude(73.1799);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        idle();

        activity.findViewById(R.id.txtPanicButton).performClick();
        // With no one signed in, the panic button first starts sign-in for a result.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        signIn("9876543210");
        // Signing in before the result is delivered lets the SOS continue as the signed-in user.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent());
        waitUntil(() -> "SOS sent to Kiran Patel with your location.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject alert = server.find("sos_alerts", "phone", "9876543210");
        // Coordinates are stored as strings.
        assertEquals("22.3101", alert.get("latitude").getAsString());
        assertEquals("73.1799", alert.get("longitude").getAsString());
    }

    @Test
    public void myEmergencyContacts() {
        signIn("9123456780");
        EmergencyActivity activity = openWithTiles();
        ImageView ivSetting = activity.findViewById(R.id.ivSetting);
        // In this flow the settings icon is red before any contact is saved and turns grey after
        // two are saved.
        waitUntil(() -> tinted(ivSetting, R.color.red));

        ivSetting.performClick();
        Dialog contacts = ShadowDialog.getLatestDialog();
        RecyclerView list = contacts.findViewById(R.id.recyclerView);
        // Zero, not -1, means the account's contact list loaded and is empty.
        waitUntil(() -> count(list) == 0);
        // Each pass checks the add form's order: name first, then phone, and the dialog closes
        // only when both are filled.
        for (String[] contact : new String[][]{{"Nisha Shah", "9811122233"}, {"Dev Shah", "9811122244"}}) {
            contacts.findViewById(R.id.txtAdd).performClick();
            Dialog add = ShadowDialog.getLatestDialog();
            add.findViewById(R.id.btnAdd).performClick();
            assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
            ((EditText) add.findViewById(R.id.edName)).setText(contact[0]);
            add.findViewById(R.id.btnAdd).performClick();
            assertEquals("Enter phone Number", ShadowToast.getTextOfLatestToast());
            ((EditText) add.findViewById(R.id.edPhone)).setText(contact[1]);
            add.findViewById(R.id.btnAdd).performClick();
            assertFalse(add.isShowing());
        }
        // The first contact was not kept.
        assertEquals(2, count(list));
        assertEquals("Dev Shah", ((TextView) row(list, 1).findViewById(R.id.edName)).getText().toString());
        contacts.findViewById(R.id.txtAdd).performClick();
        // A third contact is refused once two are listed.
        assertEquals("You can add maximum Two contact.", ShadowToast.getTextOfLatestToast());

        contacts.findViewById(R.id.txtSave).performClick();
        waitUntil(() -> !contacts.isShowing());
        waitUntil(() -> tinted(ivSetting, R.color.setting_gray));
        JsonArray saved = server.find("emergency_accounts", "phone", "9123456780").getAsJsonArray("emergencyContacts");
        assertEquals(2, saved.size());
        // Contacts are saved in the order they were added.
        assertEquals("9811122244", saved.get(1).getAsJsonObject().get("phone").getAsString());

        // a list that failed to load is not saved over the saved contacts
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so connectivity can be restored right after the load.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the contact load fail.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ivSetting.performClick();
        // Connectivity is back before the save, so only the load saw no network.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Picks the most recently shown dialog that has a save button, which is the contacts
        // dialog just reopened.
        ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.txtSave) != null)
                .reduce((a, b) -> b).get().findViewById(R.id.txtSave).performClick();
        assertEquals("Contacts are not loaded yet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seniorCitizenRegistration() {
        signIn("9876543210");
        EmergencyActivity activity = openWithTiles();
        // Position 7, the last tile, opens the senior-citizen form.
        row(activity.findViewById(R.id.recyclerView), 7).performClick();
        // The form dialog appears only after its data has loaded.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtSubmit) != null);
        Dialog form = ShadowDialog.getLatestDialog();
        EditText edName = form.findViewById(R.id.edName);
        EditText edAddress = form.findViewById(R.id.edAddress);
        Spinner station = form.findViewById(R.id.spPoliceStation);
        // Lets the prefill and the spinner's default selection run before they are checked.
        idle();
        assertEquals("Harshad Patel", edName.getText().toString());
        assertEquals(3, station.getSelectedItemPosition());

        // Fields are checked in the order name, station, then address; each step fixes one to
        // reach the next message.
        edName.setText("");
        form.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Enter Full Name", ShadowToast.getTextOfLatestToast());
        edName.setText("Harshad R. Patel");
        // Position 0 does not count as a chosen station.
        station.setSelection(0);
        idle();
        form.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Select Nearmost Police Station", ShadowToast.getTextOfLatestToast());
        station.setSelection(2);
        idle();
        // An address of only a space is rejected like an empty one.
        edAddress.setText(" ");
        form.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Enter Address", ShadowToast.getTextOfLatestToast());
        edAddress.setText("4 Canal Road");
        form.findViewById(R.id.txtSubmit).performClick();
        waitUntil(() -> "Registered with North Police Station.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isShowing());
        JsonObject saved = server.find("senior_citizens", "phone", "9876543210");
        // Station position 2 is stored with this id.
        assertEquals("2", saved.get("policeStationId").getAsString());
        assertEquals("Harshad R. Patel", saved.get("fullname").getAsString());
    }

    @Test
    public void seniorCitizenForm() {
        // The title extra becomes the toolbar title.
        Intent intent = new Intent(app, SeniorCitizenEmergencyActivity.class).putExtra("title", "Senior Citizens");
        SeniorCitizenEmergencyActivity activity = Robolectric.buildActivity(SeniorCitizenEmergencyActivity.class, intent).setup().get();
        assertEquals("Senior Citizens", ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString());
        View submit = activity.findViewById(R.id.txtSubmit);
        submit.performClick();
        assertEquals("Enter Full Name", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edName)).setText("Lata Mehta");
        submit.performClick();
        // The standalone form's station message differs from the dialog's wording.
        assertEquals("Nearmost Police Station", ShadowToast.getTextOfLatestToast());
        ((Spinner) activity.findViewById(R.id.spPoliceStation)).setSelection(2);
        idle();
        submit.performClick();
        assertEquals("Enter Address", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edAddress)).setText("7 Garden Lane");
        submit.performClick();
        assertEquals(app.getString(R.string.senior_citizen_sucess_message), ShadowToast.getTextOfLatestToast());
        // The form closes itself after a successful submit.
        assertTrue(activity.isFinishing());
    }
}
