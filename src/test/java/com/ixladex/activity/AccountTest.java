/*
 * Robolectric tests of the account screens: citizen sign-in by phone and OTP, admin sign-in by
 * email and password, profile and photo editing, and a token the server refuses. Each test fills
 * EditTexts, clicks the screen's button and waits with waitUntil for the server-driven outcome:
 * the activity finishing, a toast, or a field being filled. Results are then checked in
 * SessionManager or AdminSessionManager, and for the photo in the server's users table and its
 * files URL.
 */
package com.ixladex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ixladex.R;
import com.ixladex.StandInTest;
import com.ixladex.util.AdminSessionManager;
import com.ixladex.util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

public class AccountTest extends StandInTest {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void signInByOtp() {
        Activity activity = Robolectric.setupActivity(SignInActivity.class);
        type(activity, R.id.edPhone, "9876543210");
        activity.findViewById(R.id.txtReceiveOtp).performClick();
        // The screen finishes only after the server's answer is handled, so isFinishing is polled
        // instead of checked at once.
        waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SessionManager session = new SessionManager(app);
        assertTrue(session.isLogin());
        assertEquals("Asha", session.getFirstName());
        assertEquals("9876543210", session.getPhone());
    }

    @Test
    public void signInChecks() {
        Activity activity = Robolectric.setupActivity(SignInActivity.class);
        EditText edPhone = activity.findViewById(R.id.edPhone);
        activity.findViewById(R.id.txtReceiveOtp).performClick();
        // An empty phone field gives one error; "98765" has 5 digits, not 10, and gives the other.
        assertEquals("Enter Mobile number", edPhone.getError().toString());
        type(activity, R.id.edPhone, "98765");
        activity.findViewById(R.id.txtReceiveOtp).performClick();
        assertEquals("Enter valid Mobile number", edPhone.getError().toString());

        // a code the server never sent
        type(activity, R.id.edPhone, "9876543210");
        // "000000" is a code the server never issued, so the answer is a toast and no session is
        // stored.
        type(activity, R.id.edOtp, "000000");
        activity.findViewById(R.id.txtNext).performClick();
        waitUntil(() -> "Invalid OTP.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new SessionManager(app).isLogin());
    }

    @Test
    public void adminSignIn() {
        Activity activity = Robolectric.setupActivity(AdminSignInActivity.class);
        type(activity, R.id.edPhone, "admin@example.com");
        // A wrong password shows a toast; the correct one finishes the screen and stores the admin
        // whose id is "7".
        type(activity, R.id.edOtp, "wrong");
        activity.findViewById(R.id.txtNext).performClick();
        waitUntil(() -> "Invalid email or password.".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.edOtp, "admin123");
        activity.findViewById(R.id.txtNext).performClick();
        waitUntil(activity::isFinishing);
        AdminSessionManager admin = new AdminSessionManager(app);
        assertTrue(admin.isLogin());
        assertEquals("7", admin.getUserId());
        assertEquals("Meera", admin.getFirstName());
    }

    @Test
    public void editProfile() {
        signIn("9876543210");
        Activity activity = Robolectric.setupActivity(UpdateProfileActivity.class);
        EditText edFirstName = activity.findViewById(R.id.edFirstName);
        // The first name arrives with the profile request, so the test polls until the field shows
        // it.
        waitUntil(() -> "Asha".equals(edFirstName.getText().toString()));

        edFirstName.setText("Asha Ben");
        activity.findViewById(R.id.txtSave).performClick();
        waitUntil(() -> "Profile updated.".equals(ShadowToast.getTextOfLatestToast()));
        // Saving also writes the new first name to the local session.
        assertEquals("Asha Ben", new SessionManager(app).getFirstName());

        // A fresh screen loads the saved name again, which shows the change outlived the first
        // screen.
        Activity again = Robolectric.setupActivity(UpdateProfileActivity.class);
        waitUntil(() -> "Asha Ben".equals(((EditText) again.findViewById(R.id.edFirstName)).getText().toString()));
    }

    @Test
    public void changeProfilePhoto() throws Exception {
        signIn("9876543210");
        // Camera and storage permissions are granted up front, so the chooser's camera entry
        // starts the capture intent at once.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.setupActivity(UpdateProfileActivity.class);
        activity.findViewById(R.id.linChangeImage).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Entry 0 of the chooser starts an ACTION_IMAGE_CAPTURE for a result.
        chooser.getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera result carries a thumbnail Bitmap in the "data" extra; an 8 x 8 bitmap is
        // enough to upload.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, photo);
        // the upload's progress dialog closes once its answer is handled
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.txtSave).performClick();
        waitUntil(() -> "Profile updated.".equals(ShadowToast.getTextOfLatestToast()));

        // The server's user row for the phone holds the new avatar URL under its files path;
        // opening it must return at least one byte, and the session keeps the same URL.
        String avatarUrl = server.find("users", "phone", "9876543210").get("avatarUrl").getAsString();
        assertTrue(avatarUrl.startsWith(server.url() + "files/"));
        try (InputStream in = new URL(avatarUrl).openStream()) {
            assertTrue(in.read() >= 0);
        }
        assertEquals(avatarUrl, new SessionManager(app).getImageUrl());
    }

    @Test
    public void refusedTokenClosesTheScreen() {
        SessionManager session = new SessionManager(app);
        // A token named "expired" is stored, so the profile request is refused, and the screen
        // shows the toast and finishes.
        session.createLoginSession("expired", "Bearer", 86400);
        ActivityController<UpdateProfileActivity> controller = Robolectric.buildActivity(UpdateProfileActivity.class).setup();
        waitUntil(() -> controller.get().isFinishing());
        assertEquals("Your token expire.", ShadowToast.getTextOfLatestToast());
    }
}
