/*
 * Checks the weather and air-quality screens against fixed answers: current conditions and the
 * next days' forecast, the air tab for the device saved in AQISessionManager, switching devices
 * with the spinner, devices with no data or no id, and the token-based air screen with its
 * breakdown and fragment. Every test waits until the expected text appears before asserting, since
 * the loads finish off the main flow. Times are formatted with the same pattern the screen uses,
 * so the expected text matches in any default time zone.
 */
package com.ixladex.activity.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ixladex.R;
import com.ixladex.StandInTest;
import com.ixladex.activity.airqualityindex.AirQualityFragmentOld;
import com.ixladex.activity.airqualityindex.AirQualityIndexActivity;
import com.ixladex.activity.airqualityindex.AirQualityMoreActivity;
import com.ixladex.retroutils.AirAPIClient;
import com.ixladex.retroutils.AirAPIInterface;
import com.ixladex.util.AQISessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class WeatherAirQualityTest extends StandInTest {

    /**
     * Reads a TextView's current text; the waits poll it until loading fills it.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void weatherTabShowsNowAndTheNextDays() {
        Activity activity = Robolectric.setupActivity(WeatherAirQualityActivity.class);
        // Waits for both the current reading and the first forecast row before asserting anything.
        waitUntil(() -> !text(activity, R.id.txtTemp).isEmpty() && !text(activity, R.id.txtDate1).isEmpty());

        // The temperature has a leading space and a degree sign; wind speed and humidity sit in
        // the views named txtLow and txtHigh.
        assertEquals(" 36.4˚", text(activity, R.id.txtTemp));
        assertEquals("4.6 m/s", text(activity, R.id.txtLow));
        assertEquals("31 %", text(activity, R.id.txtHigh));
        assertEquals("Clear", text(activity, R.id.txtTitle));
        // Formatted in the default zone, just as the screen formats it, rather than written out.
        assertEquals(DateFormat.format("hh:mm a", 1714523700000L).toString(), text(activity, R.id.txtSunRise));
        assertEquals(DateFormat.format("hh:mm a", 1714570320000L).toString(), text(activity, R.id.txtSunSet));
        // 2024-05-01 is today; rows 1-4 are the next days, high/low rounded
        assertEquals("Thu", text(activity, R.id.txtDay1));
        assertEquals("40˚/26˚", text(activity, R.id.txtDate1));
        assertEquals("Sun", text(activity, R.id.txtDay4));
        assertEquals("36˚/25˚", text(activity, R.id.txtDate4));
    }

    @Test
    public void weatherScreenShowsTheCurrentWeather() {
        Activity activity = Robolectric.setupActivity(WeatherActivity.class);
        waitUntil(() -> !text(activity, R.id.txtTemp).isEmpty());
        assertEquals(" 36.4˚", text(activity, R.id.txtTemp));
        assertEquals("31 %", text(activity, R.id.txtHigh));
        assertEquals("Clear", text(activity, R.id.txtTitle));
    }

    @Test
    public void airQualityTabShowsTheChosenDevice() {
        AQISessionManager session = new AQISessionManager(app);
        // Saving the device id before the screen starts makes the air tab load that device first.
        session.setDeviceId("AQ-1002");
        Activity activity = Robolectric.setupActivity(WeatherAirQualityActivity.class);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // 309 is that device's reading, so seeing it shows the saved device was loaded.
        waitUntil(() -> "309".equals(text(activity, R.id.txtValue3)));

        assertEquals("Data as of " + new SimpleDateFormat("dd MMMM yyyy hh:mm a").format(new Date(1714537800000L)),
                text(activity, R.id.txtTime));
        assertEquals("36.1°C", text(activity, R.id.txtValue1));
        assertEquals("38%", text(activity, R.id.txtValue2));
        assertEquals("131.5", text(activity, R.id.txtCon1));
        assertEquals("262", text(activity, R.id.txtCon2));
        assertEquals("35.7", text(activity, R.id.txtCon6));

        Spinner spArea = activity.findViewById(R.id.spArea);
        // Entry 0 loads another device and saves its id over the one set above.
        spArea.setSelection(0);
        waitUntil(() -> "141".equals(text(activity, R.id.txtValue3)));
        assertEquals("AQ-1001", session.getDeviceId());
    }

    @Test
    public void airQualityTabWithoutDataOrDeviceId() {
        // With no saved id the tab loads the device of entry 0, whose reading is 141.
        Activity activity = Robolectric.setupActivity(WeatherAirQualityActivity.class);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        waitUntil(() -> "141".equals(text(activity, R.id.txtValue3)));
        Spinner spArea = activity.findViewById(R.id.spArea);

        // a device that has sent no readings yet
        spArea.setSelection(2);
        // The no-data toast appears and the content block is hidden.
        waitUntil(() -> app.getString(R.string.no_data_found).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.linContent).getVisibility());

        // a device listed without an id
        spArea.setSelection(3);
        // showedToast looks at every toast shown, not only the latest.
        waitUntil(() -> ShadowToast.showedToast(app.getString(R.string.no_id_found)));
        // A device listed without an id clears the saved id to an empty string.
        assertEquals("", new AQISessionManager(app).getDeviceId());
    }

    /**
     * Signs in through the air client and returns its token; execute blocks until the answer
     * arrives, and a failed sign-in leaves body null, so the test errors here.
     */
    private static String airToken() throws Exception {
        HashMap<String, String> login = new HashMap<>();
        login.put("userName", "aqi.viewer");
        login.put("password", "aqi-view-2024");
        return AirAPIClient.getClient().create(AirAPIInterface.class).airSignIn(login).execute().body().getToken();
    }

    @Test
    public void airServiceScreenAndItsBreakdown() throws Exception {
        Intent intent = new Intent(app, AirQualityIndexActivity.class).putExtra("token", airToken());
        Activity activity = Robolectric.buildActivity(AirQualityIndexActivity.class, intent).setup().get();
        // Waits on the category text, which is set together with the readings asserted below.
        waitUntil(() -> "Moderate".equals(text(activity, R.id.txtValue4)));
        assertEquals("34.6°C", text(activity, R.id.txtValue1));
        assertEquals("44.2%", text(activity, R.id.txtValue2));
        assertEquals("141", text(activity, R.id.txtValue3));

        activity.findViewById(R.id.txtMore).performClick();
        // The intent started by the More button is replayed into the breakdown activity, with
        // whatever extras it carries.
        Intent more = shadowOf(activity).getNextStartedActivity();
        Activity breakdown = Robolectric.buildActivity(AirQualityMoreActivity.class, more).setup().get();
        assertEquals("72.34", text(breakdown, R.id.txtCon1));
        assertEquals("141", text(breakdown, R.id.txtAqi1));
        // A value of 141 is drawn in yellow.
        assertEquals(Color.parseColor("#FFFF00"), ((TextView) breakdown.findViewById(R.id.txtAqi1)).getCurrentTextColor());
        assertEquals("23", text(breakdown, R.id.txtAqi4));
    }

    @Test
    public void airServiceFragmentWithToken() throws Exception {
        WeatherAirQualityActivity activity = Robolectric.setupActivity(WeatherAirQualityActivity.class);
        // The fragment takes the token from its arguments, so they are set before replaceFragment
        // attaches it.
        AirQualityFragmentOld fragment = new AirQualityFragmentOld();
        Bundle arguments = new Bundle();
        arguments.putString("token", airToken());
        fragment.setArguments(arguments);
        activity.replaceFragment(fragment);
        waitUntil(() -> "141".equals(text(activity, R.id.txtAqi1)));
        assertEquals("72.34", text(activity, R.id.txtCon1));
        assertEquals("34.6°C", text(activity, R.id.txtValue1));
    }
}
