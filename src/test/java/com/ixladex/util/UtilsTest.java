package com.ixladex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.TimeZone;

/**
 * The session, header, date and form rules the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void headersFollowTheStoredSessions() {
        SessionManager sessionManager = new SessionManager(context);
        assertFalse(sessionManager.isLogin());
        assertNull(Utils.getHeader(context));
        assertNull(Utils.getAdminHeader(context));

        sessionManager.createLoginSession("user-token", "Bearer", 3600);
        sessionManager.updateProfile("Asha", "Patel", "9876543210", "asha@example.com", null);
        new AdminSessionManager(context).createLoginSession("admin-token", "Bearer", 3600, 7, "Ravi", "Shah", "ravi@example.com");
        assertTrue(sessionManager.isLogin());
        assertTrue(sessionManager.getIsProfileAvailable());
        assertEquals("Bearer user-token", Utils.getHeader(context));
        assertEquals("Bearer admin-token", Utils.getAdminHeader(context));
        assertEquals("7", new AdminSessionManager(context).getUserId());

        sessionManager.logoutUser();
        assertFalse(sessionManager.isLogin());
        assertNull(Utils.getHeader(context));
        assertEquals("", sessionManager.getFirstName());
        assertEquals("Bearer admin-token", Utils.getAdminHeader(context));
    }

    @Test
    public void refusedCallClosesTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.unAuthoriseUser(activity);
        assertTrue(activity.isFinishing());
        assertEquals("Your token expire.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void datesInTheCallersFormats() {
        // event dates, food pick-up times (24-hour values read with "hh"), shares, announcements
        assertEquals("05 Jun 2021", Utils.changeDateFormat("2021/06/05", "yyyy/MM/dd", "dd MMM yyyy"));
        assertEquals("Sat", Utils.getDayFromDate("2021/06/05"));
        assertEquals("05", Utils.getDateFromDate("2021/06/05"));
        assertEquals("Jun", Utils.getMonthFromDate("2021/06/05"));
        assertEquals(Utils.changeDateFormat("2021-06-05T09:00:00", "yyyy-MM-dd'T'hh:mm:ss", "yyyy-MM-dd"),
                Utils.changeDateFormat("2021-06-05T20:00:00", "yyyy-MM-dd'T'hh:mm:ss", "yyyy-MM-dd"));
        assertEquals("05 Jun 2021, 06:30 PM", Utils.getDispFoodDate1("2021-06-05T18:30:00"));
        assertEquals("08:00 PM", Utils.getDispFoodDate2("2021-06-05T20:00:00"));
        assertEquals("05 June 2021 06:30 PM", Utils.changeDateFormat("2021-06-05 18:30:00", "yyyy-MM-dd hh:mm:ss", "dd MMMM yyyy hh:mm a"));
        assertEquals("June 05, 2021", Utils.changeDateFormat("2021-06-05T10:15:30.1234567", "yyyy-MM-dd'T'hh:mm:ss.SSSSSSS", "MMMM dd, yyyy"));
        // never null: callers compare and append the result
        assertEquals("", Utils.changeDateFormat(null, "yyyy-MM-dd'T'hh:mm:ss", "yyyy-MM-dd"));
        assertEquals("soon", Utils.changeDateFormat("soon", "yyyy/MM/dd", "dd MMM yyyy"));

        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            assertEquals("06:30 PM, 05/06/2021", Utils.getLocalDate("2021-06-05T13:00:00"));
        } finally {
            TimeZone.setDefault(zone);
        }
        long today = Utils.getStartDateforToday().getTime();
        assertTrue(today <= System.currentTimeMillis());
        assertTrue(Utils.getStartDateForTomorrow().getTime() > System.currentTimeMillis());
    }

    @Test
    public void formChecks() {
        EditText editText = new EditText(context);
        editText.setText("   ");
        assertFalse(Validator.checkEmpty(editText));
        editText.setText(" 9876543210 ");
        assertTrue(Validator.checkEmpty(editText));
        assertTrue(Validator.checkLength(editText));
        editText.setText("98765");
        assertFalse(Validator.checkLength(editText));
        editText.setText("asha@example.com");
        assertTrue(Validator.checkEmail(editText));
        editText.setText("asha@");
        assertFalse(Validator.checkEmail(editText));
    }
}
