/*
 * Robolectric tests of the food donation flow against the test server's tables. DonateFoodActivity
 * builds a donation from an address, a pickup window and per-item rows. DistributeFoodActivity
 * lists donations a page at a time, and DistributeDetailsActivity shows one and lets the signed-in
 * user schedule its pickup. ShareFoodActivity lets the booker mark a donation distributed, with a
 * photo. signIn picks the acting user's phone, which the server stores as contact person or
 * booker. The helpers idle the main looper, lay out list rows, type into row fields as focus
 * moves, and step through the date and time dialogs.
 */
package com.ixladex.activity.hungerfreevadodara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixladex.R;
import com.ixladex.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FoodTest extends StandInTest {

    private static void idle() {
        // Runs every task queued on the main looper now, so posted adapter and dialog updates take
        // effect before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the list, laid out. */
    private static View row(Activity activity, int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        // Pending adapter updates are applied first. The layout height of 4000 lets rows up to the
        // requested position bind, since findViewHolderForAdapterPosition returns null for a
        // position that has not been laid out.
        idle();
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 4000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types into a row's field as a person does: focus in, type (the row keeps it on focus out). */
    private static void typeInRow(View row, int id, String text) {
        EditText editText = row.findViewById(id);
        // Focus comes first because the row validates and keeps a value when focus leaves it. In
        // itemRowChecks, focusing the persons field triggers the shelf-life toast, and refocusing
        // shelf life then triggers the persons toast.
        editText.requestFocus();
        editText.setText(text);
    }

    /** Picks today at the hour in the field's date and time dialogs. */
    private static void pick(Activity activity, int field, int hour) {
        // The date dialog's positive button accepts its preset date. The looper is idled so the
        // time dialog that follows can be fetched. The hour is then set with minute 0 and
        // confirmed; for example, 20 gives a start at 20:00.
        activity.findViewById(field).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static DonateFoodActivity openDonate() {
        DonateFoodActivity activity = Robolectric.setupActivity(DonateFoodActivity.class);
        // Rows exist only once the item list has an adapter; row() would find none before that.
        waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.rvFoodItem)).getAdapter() != null);
        return activity;
    }

    private static DistributeDetailsActivity openDetails(String id, String type) {
        Intent intent = new Intent().putExtra("id", id).putExtra("type", type);
        DistributeDetailsActivity activity = Robolectric.buildActivity(DistributeDetailsActivity.class, intent).setup().get();
        // The visible content block shows the donation has loaded.
        waitUntil(() -> activity.findViewById(R.id.linContent).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void donateFood() {
        // The signed-in phone ends up as the stored donation's contactPerson.phone.
        signIn("9876543210");
        DonateFoodActivity activity = openDonate();
        ((EditText) activity.findViewById(R.id.edAddress)).setText("Hall 2, Station Road");
        // The pickup window is set to run from 20:00 to 22:00.
        pick(activity, R.id.edPickupStart, 20);
        pick(activity, R.id.edPickupEnd, 22);
        View first = row(activity, R.id.rvFoodItem, 0);
        ((Spinner) first.findViewById(R.id.spCategory)).setSelection(2);
        typeInRow(first, R.id.edShelfLife, "6");
        typeInRow(first, R.id.edNoOfPerson, "40");
        // adding a row rebinds the rows: the first keeps its category
        activity.findViewById(R.id.txtAddItem).performClick();
        View second = row(activity, R.id.rvFoodItem, 1);
        typeInRow(second, R.id.edShelfLife, "12");
        typeInRow(second, R.id.edNoOfPerson, "20");

        activity.findViewById(R.id.txtSubmit).performClick();
        // Submitting finishes the screen once the server accepts, so the toast is checked after
        // isFinishing.
        waitUntil(activity::isFinishing);
        assertEquals("Thank you! Your donation is listed.", ShadowToast.getTextOfLatestToast());
        JsonArray donations = server.table("food_donations");
        // The newest donation is the last entry in the table.
        JsonObject donation = donations.get(donations.size() - 1).getAsJsonObject();
        assertEquals("Hall 2, Station Road", donation.get("address").getAsString());
        assertEquals("9876543210", donation.getAsJsonObject("contactPerson").get("phone").getAsString());
        // The items are compared as one JSON string, so the field order, the quoting of every
        // value as a string and the row order all matter.
        assertEquals("[{\"categoryid\":\"3\",\"shelfLife\":\"6\",\"numberOfPersons\":\"40\",\"categoryName\":\"Chapati and sabzi\"},"
                        + "{\"categoryid\":\"1\",\"shelfLife\":\"12\",\"numberOfPersons\":\"20\",\"categoryName\":\"Cooked meals\"}]",
                donation.get("foodDetails").toString());

        // the newest donation heads the list
        Activity list = Robolectric.setupActivity(DistributeFoodActivity.class);
        // The list is reopened after the new donation is saved; row 0 shows its donor.
        waitUntil(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() >= 3);
        assertEquals("Asha Patel", text(row(list, R.id.recyclerView, 0), R.id.txtName));
    }

    @Test
    public void itemRowChecks() {
        signIn("9876543210");
        DonateFoodActivity activity = openDonate();
        View first = row(activity, R.id.rvFoodItem, 0);
        // 60 is outside the 2 to 48 hour shelf-life range and 10 is below the minimum of 15
        // persons. Each toast appears when focus leaves its field.
        typeInRow(first, R.id.edShelfLife, "60");
        typeInRow(first, R.id.edNoOfPerson, "10");
        assertEquals("Shelf life should be between 2 and 48 hours", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.edShelfLife).requestFocus();
        assertEquals("Number of persons should be at least 15", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void browseDonations() {
        signIn("9876543210");
        Activity activity = Robolectric.setupActivity(DistributeFoodActivity.class);
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // three a page: the second page comes when the end of the list is scrolled to
        waitUntil(() -> recyclerView.getAdapter().getItemCount() == 3);
        recyclerView.scrollBy(0, 2000);
        waitUntil(() -> recyclerView.getAdapter().getItemCount() == 5);
        View card = row(activity, R.id.recyclerView, 0);
        assertEquals("Sunita Kulkarni", text(card, R.id.txtName));
        assertEquals("Available", text(card, R.id.txtType));
        assertEquals("Sai Caterers, Lake View Road", text(row(activity, R.id.recyclerView, 3), R.id.txtAddress));

        card.findViewById(R.id.cardView).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DistributeDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The card passes the donation's id and its status text as extras.
        assertEquals("301", details.getStringExtra("id"));
        assertEquals("Available", details.getStringExtra("type"));
    }

    @Test
    public void donationDetails() {
        signIn("9876543210");
        DistributeDetailsActivity activity = openDetails("301", "Available");
        View content = activity.findViewById(R.id.linContent);
        assertEquals("Sunita Kulkarni", text(content, R.id.txtName));
        assertEquals("Shreeji Banquet Hall, Station Road", text(content, R.id.txtAddress));
        // The pickup window shows the date, then the start and end times in 12-hour form.
        assertEquals("14 Jan 2025, 09:00 PM - 11:00 PM", text(content, R.id.txtPickupTime));
        assertEquals("Sunita Kulkarni (9811000001)", text(content, R.id.txtContactNumber));
        assertEquals("Fruits", text(row(activity, R.id.recyclerView, 1), R.id.txtCategory));
        // An available donation hides the booked-by line and offers the schedule button.
        assertEquals(View.GONE, activity.findViewById(R.id.linBookedBy).getVisibility());
        assertEquals("Schedule Pickup", text(activity.getWindow().getDecorView(), R.id.txtProcure));

        // a donation someone else booked: no button
        DistributeDetailsActivity booked = openDetails("302", "Booked");
        assertEquals("Ravi Shah (9123456780)", text(booked.getWindow().getDecorView(), R.id.txtBookedBy));
        // Opened as booked by another user, the donation shows who booked it and no action button.
        assertEquals(View.GONE, booked.findViewById(R.id.txtProcure).getVisibility());
    }

    private static void confirmPickup(Activity activity) {
        activity.findViewById(R.id.txtProcure).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void schedulePickup() {
        signIn("9876543210");
        DistributeDetailsActivity activity = openDetails("303", "Available");
        confirmPickup(activity);
        // peek leaves the intent queued, so getNextStartedActivity below returns the same one.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("Pickup scheduled.", ShadowToast.getTextOfLatestToast());
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(DistributeFoodActivity.class.getName(), list.getComponent().getClassName());
        // CLEAR_TOP returns to the existing list screen instead of stacking a new one.
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        JsonObject donation = server.find("food_donations", "id", "303");
        // The server marks the donation Booked with the signed-in user as booker.
        assertEquals("Booked", donation.get("status").getAsString());
        assertEquals("9876543210", donation.getAsJsonObject("bookedBy").get("phone").getAsString());

        // a list that is out of date: the donation was booked meanwhile
        DistributeDetailsActivity stale = openDetails("302", "Available");
        confirmPickup(stale);
        waitUntil(() -> "This donation is no longer available.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void distributeBookedDonation() {
        // This phone is the one that booked donation 302, and for it the details screen offers the
        // action that other users don't see.
        signIn("9123456780");
        // Camera and storage permissions are granted up front so choosing the camera starts it
        // without a request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DistributeDetailsActivity details = openDetails("302", "Booked");
        details.findViewById(R.id.txtProcure).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals("Imran Sheikh", intent.getStringExtra("name"));
        // The intent from the details screen is used to build ShareFoodActivity, which gets the
        // same extras.
        ShareFoodActivity activity = Robolectric.buildActivity(ShareFoodActivity.class, intent).setup().get();

        row(activity, R.id.recyclerView, 0).findViewById(R.id.imageView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, photo);
        RecyclerView photos = activity.findViewById(R.id.recyclerView);
        // The photo list grows from one row to two once the bitmap is added.
        waitUntil(() -> photos.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.txtSubmit).performClick();
        waitUntil(() -> "Marked as distributed.".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject donation = server.find("food_donations", "id", "302");
        assertEquals("Distributed", donation.get("status").getAsString());
        // The uploaded photo is stored under the server's files/ path, and the donation becomes
        // Distributed.
        assertTrue(donation.getAsJsonArray("imageUrls").get(0).getAsString().startsWith(server.url() + "files/"));
    }
}
