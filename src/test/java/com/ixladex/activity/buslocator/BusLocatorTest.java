/*
 * Runs the bus-locator screens under Robolectric through three flows: the menu's two cards, the
 * nearest-stop flow and the routes flow. The nearest-stop flow simulates a GPS fix, picks a stop
 * from the spinner, and opens the detail screen with the intent the picker started. The routes
 * flow picks a "to" stop once its geocoding dialogs settle, then opens the route list from the
 * captured intent. Background answers arrive asynchronously, so each step waits with waitUntil on
 * a visible change before reading views. Row helpers force a RecyclerView layout first, because
 * rows only exist once the list has been laid out.
 */
package com.ixladex.activity.buslocator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.StandInTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class BusLocatorTest extends StandInTest {

    /**
     * Casts to TextView, so an id that is not a TextView throws ClassCastException, and a missing
     * id throws NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the row's view with the id, once the list has laid out its rows. */
    private static String row(Activity activity, int position, int id) {
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        // Zero measure specs are UNSPECIFIED, and the 1000x2000 layout gives the list room to
        // create its first rows. getChildAt counts visible children, which matches the adapter
        // position only while the list is unscrolled.
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 2000);
        return ((TextView) recyclerView.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void menuOpensBothJobs() {
        Activity activity = Robolectric.setupActivity(BusLocatorActivity.class);
        // getNextStartedActivity removes the intent it returns from the queue, so each assertion
        // sees the intent started by the click just before it.
        activity.findViewById(R.id.cvNearestBusStop).performClick();
        assertEquals(NearestBusStopActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.cvRoutes).performClick();
        assertEquals(BusLocatorRoutesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** From the stop list, standing at the given place, choosing the stop; the detail screen it opens. */
    private Activity nearbyBuses(double latitude, double longitude, String stop) {
        // Permissions are granted and the fix is simulated before the activity is created, so the
        // screen finds a location when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Gives the fix a current timestamp rather than the default of zero.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        Activity activity = Robolectric.setupActivity(NearestBusStopActivity.class);
        Spinner spinner = activity.findViewById(R.id.spinner);
        // The adapter is set only once the stop list has arrived, so the loop below must not run
        // earlier.
        waitUntil(() -> spinner.getAdapter() != null);
        // If no item matches, the selection stays unchanged and the extra check below fails; if
        // several items match, the last one wins.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (stop.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
            }
        }
        // Runs the spinner's queued selection callback before the click, so the click reads the
        // chosen stop.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.txtNearestBusStop).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(stop, intent.getStringExtra("fromLocateName"));
        // Built from the captured intent, so the detail screen gets exactly the extras the picker
        // sent.
        return Robolectric.buildActivity(FindNearbyBusesDetailActivity.class, intent).setup().get();
    }

    @Test
    public void busesApproachingTheNearestStop() {
        Activity detail = nearbyBuses(22.3072, 73.1812, "Market Square");
        // The label shows this placeholder until the lookup answers.
        waitUntil(() -> !text(detail, R.id.txtBusStop).equals("Fetching data..."));
        assertEquals(app.getString(R.string.nearest_bust_stop_colon) + " City Centre", text(detail, R.id.txtBusStop));
        assertEquals("Route 1", row(detail, 0, R.id.txtBusName));
        assertEquals("BT-1101", row(detail, 0, R.id.txtBusNumber));
        assertEquals("0.4 km", row(detail, 0, R.id.txtKm));
    }

    @Test
    public void noBusApproachingTheSuggestedStop() {
        // A second position for which no bus approaches, so the screen shows the no-data text and
        // a suggested boarding stop.
        Activity detail = nearbyBuses(22.3190, 73.1710, "Market Square");
        waitUntil(() -> detail.findViewById(R.id.txtNoData).getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.no_bus_stop_found), text(detail, R.id.txtNoData));
        assertEquals(app.getString(R.string.alternative_bus_stop_and_route_suggested_bus_stop) + " Central Bus Station",
                text(detail, R.id.txtBusStop));
        assertEquals("No direct bus from Civil Hospital to Market Square. Board at Central Bus Station, 1.3 km away.",
                text(detail, R.id.txtErrorMessage));
    }

    @Test
    public void routesBetweenTwoStops() {
        Activity activity = Robolectric.setupActivity(BusLocatorRoutesActivity.class);
        Spinner spFrom = activity.findViewById(R.id.spFrom);
        Spinner spTo = activity.findViewById(R.id.spTo);
        waitUntil(() -> spFrom.getAdapter() != null);
        // the first "to" stop is geocoded as the list arrives (the second dialog), then University Gate
        waitUntil(() -> ShadowDialog.getShownDialogs().size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        // Index 5 depends on the order of the served stop list; the next assertion guards that
        // assumption.
        spTo.setSelection(5);
        assertEquals("University Gate", spTo.getAdapter().getItem(5));
        // Selecting a stop starts another lookup, whose dialog makes the count exceed two; the
        // route search waits until that dialog closes.
        waitUntil(() -> ShadowDialog.getShownDialogs().size() > 2 && !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.txtFindRoutes).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Central Bus Station", intent.getStringExtra("fromLocateName"));
        // The coordinate is passed as a string extra, not a double.
        assertEquals("22.315", intent.getStringExtra("latitude"));

        // The list screen is built from the intent the click started.
        Activity list = Robolectric.buildActivity(BusLocatorRoutesListActivity.class, intent).setup().get();
        waitUntil(() -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter() != null);
        assertEquals("Suggested Routes", text(list, R.id.txtTitle));
        // Rows are read by position, so this also checks the order in which the routes are listed.
        assertEquals("Route 7", row(list, 0, R.id.textView));
        assertEquals("Route 12", row(list, 1, R.id.textView));
    }
}
