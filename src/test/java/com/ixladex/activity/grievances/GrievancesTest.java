/*
 * Tests the grievance screens under Robolectric after a phone sign-in: filing a complaint from the
 * form, calling the helpline, listing the user's own complaints, searching by mobile number and
 * showing one complaint's detail. Setup turns on real spinner selection before the activity is
 * built and clears the property after each test, so the setting does not carry into other tests.
 * The wards, areas, types and department arrive after the call that asks for them. So the form
 * test waits on each spinner's count before making the next choice, then finds the stored
 * complaint on the server by its address.
 */
package com.ixladex.activity.grievances;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixladex.R;
import com.ixladex.StandInTest;
import com.ixladex.model.GrievanceSearchResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GrievancesTest extends StandInTest {

    private GrievancesActivity activity;

    @Before
    public void openScreen() {
        // spinners tell their listener once per selection, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        signIn("9876543210");
        activity = Robolectric.buildActivity(GrievancesActivity.class).setup().get();
    }

    @After
    public void clearSpinnerSetting() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private Spinner spinner(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void fileAComplaint() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Waits until both server lookups have filled their spinners. Name, mobile and email are
        // prefilled from the session.
        waitUntil(() -> spinner(R.id.wardSpinner).getCount() == 4 && spinner(R.id.typeSpinner).getCount() == 3);
        assertEquals("Asha Patel", text(R.id.edName));
        assertEquals("9876543210", text(R.id.edMobile));
        assertEquals("asha@example.com", text(R.id.edEmail));

        ((EditText) activity.findViewById(R.id.edName)).setText("");
        // Submitting with an empty name stops at the first check with a toast.
        activity.findViewById(R.id.txtSubmit).performClick();
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edName)).setText("Asha Patel");
        ((EditText) activity.findViewById(R.id.edAddress)).setText("22, Garden Colony");
        ((EditText) activity.findViewById(R.id.edDescribe)).setText("Lights off on the lane");
        ((EditText) activity.findViewById(R.id.edLandLineNumber)).setText("02652431234");
        ((EditText) activity.findViewById(R.id.edPropertyCensus)).setText("SW-0042");
        // The counter shows the description's length against a 500 limit, and "Lights off on the
        // lane" is 22 characters.
        assertEquals("22/500", text(R.id.txtCount));
        spinner(R.id.wardSpinner).setSelection(2);
        // the ward's own areas, each with its election ward
        waitUntil(() -> spinner(R.id.wardOptionalSpinner).getCount() == 3);
        spinner(R.id.wardOptionalSpinner).setSelection(2);
        // Area item 2 carries election ward 22.
        waitUntil(() -> "Elecation Ward Id :22".equals(text(R.id.txtEleWardId)));
        spinner(R.id.categorySpinner).setSelection(2);
        // Choosing category item 2 reloads the type spinner with that category's types.
        waitUntil(() -> spinner(R.id.typeSpinner).getCount() == 2);
        // a submit after the type's department lookup failed asks for it again
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the department lookup for the chosen type fails. The network is
        // back before the submit, so the submit can ask again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        spinner(R.id.typeSpinner).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        activity.findViewById(R.id.txtSubmit).performClick();
        // That submit shows a toast and requests the department instead of sending the complaint,
        // and department 603 then fills in.
        assertEquals("Please wait, loading complaint department", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> "603".equals(text(R.id.txtDeptId)));

        RecyclerView images = activity.findViewById(R.id.recyclerView);
        // Tapping the first image slot opens a picker dialog. Item 0 starts the camera, and its
        // result comes back here as an 8x8 bitmap in the data extra.
        images.getChildAt(0).findViewById(R.id.imageView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        // The photo adds one item to the single item the image list started with.
        assertEquals(2, images.getAdapter().getItemCount());

        activity.findViewById(R.id.txtSubmit).performClick();
        // The toast carries the complaint number, so the test waits on its fixed start and
        // compares the rest with the stored complaint.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Your complaint has been registered"));
        JsonObject complaint = server.find("complaints", "caddress", "22, Garden Colony");
        assertEquals("Your complaint has been registered, your complaint number is " + complaint.get("complainNumber").getAsString(),
                ShadowToast.getTextOfLatestToast());
        assertEquals("9876543210", complaint.get("mobileNumber").getAsString());
        assertEquals("02652431234", complaint.get("telephoneNumber").getAsString());
        assertEquals("asha@example.com", complaint.get("email").getAsString());
        assertEquals("SW-0042", complaint.get("censusNumber").getAsString());
        assertEquals("2", complaint.get("wardNumber").getAsString());
        assertEquals("Garden Colony", complaint.get("areaName").getAsString());
        assertEquals("Street light not working", complaint.get("subCategoryName").getAsString());
        assertEquals("Street Lighting", complaint.get("deptName").getAsString());
        // imgData holds the photo as a non-empty string.
        assertTrue(complaint.get("imgData").getAsString().length() > 0);
        // the form starts over, refilled from the session
        assertEquals("", text(R.id.edAddress));
        assertEquals("Asha Patel", text(R.id.edName));
        // The reset also brings the image list back to its single starting item.
        assertEquals(1, images.getAdapter().getItemCount());
    }

    @Test
    public void callTheHelpline() {
        // With CALL_PHONE granted, the helpline link starts ACTION_CALL straight to the number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.txtHelpline).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:18000001234"), call.getData());
    }

    @Test
    public void myComplaints() {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // The tab's list and empty view belong to its fragment, so both are looked up again until
        // they exist and the one complaint is shown.
        waitUntil(() -> activity.findViewById(R.id.txtNoData) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount() == 1);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("GRV901", ((TextView) list.getChildAt(0).findViewById(R.id.txtId)).getText().toString());
        // Tapping the card opens the detail screen with the whole complaint passed as a
        // Serializable under data.
        list.getChildAt(0).findViewById(R.id.cardView).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrievanceSearchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("GRV901", ((GrievanceSearchResponse) detail.getSerializableExtra("data")).getComplainNumber());
    }

    @Test
    public void searchByMobile() {
        shadowOf(activity).clickMenuItem(R.id.action_search);
        // The search menu item starts GrievancesSearchActivity, which the test then builds from
        // that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        GrievancesSearchActivity search = Robolectric.buildActivity(GrievancesSearchActivity.class, intent).setup().get();
        SearchView searchView = search.findViewById(R.id.searchView);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        View txtNoData = search.findViewById(R.id.txtNoData);

        searchView.setQuery("9123456780", true);
        // Submitting the number lists its two complaints.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
        assertEquals("Ravi Shah", ((TextView) list.getChildAt(0).findViewById(R.id.txtComplainer)).getText().toString());
        searchView.setQuery("", false);
        // Clearing the query without submitting hides both the list and the empty message.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, txtNoData.getVisibility());

        // a number with no complaints
        searchView.setQuery("9000000000", true);
        // A number with no complaints shows the empty message and keeps the list hidden.
        waitUntil(() -> txtNoData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void complaintDetail() {
        // The detail screen gets the server's stored complaint 901, turned by Gson into the
        // Serializable the list passes.
        GrievanceSearchResponse complaint = new Gson().fromJson(server.find("complaints", "complainId", "901"), GrievanceSearchResponse.class);
        Activity detail = Robolectric.buildActivity(GrievanceSearchDetailActivity.class,
                new Intent(app, GrievanceSearchDetailActivity.class).putExtra("data", complaint)).setup().get();
        assertEquals("Asha Patel", ((TextView) detail.findViewById(R.id.txtFullName)).getText().toString());
        // The landline field shows - for this complaint.
        assertEquals("-", ((TextView) detail.findViewById(R.id.txtLandlineNumber)).getText().toString());
        assertEquals("9876543210", ((TextView) detail.findViewById(R.id.txtMobile)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.txtWard)).getText().toString());
        assertEquals("Garden Colony", ((TextView) detail.findViewById(R.id.txtArea)).getText().toString());
        assertEquals("Street lights", ((TextView) detail.findViewById(R.id.txtCategory)).getText().toString());
        assertEquals("Street light not working", ((TextView) detail.findViewById(R.id.txtType)).getText().toString());
        assertEquals("In progress", ((TextView) detail.findViewById(R.id.txtStatus)).getText().toString());
        // all three photos, the third one too
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
