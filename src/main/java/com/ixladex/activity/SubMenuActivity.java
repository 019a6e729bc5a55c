/*
 * Shows a two-column grid of menu tiles passed in by the launching intent and routes each tapped
 * tile, by its numeric menu id, to a feature screen. Some ids need the user session: when signed
 * out they open SignInActivity with startActivityForResult, using the menu id as the request code,
 * and onActivityResult opens the matching screen once sign-in returns RESULT_OK. Id 77 uses the
 * admin session and a fine-location permission check instead. Many ids just open
 * PropertyWebViewActivity with a title and a URL constant from Utils. A separate method posts
 * credentials to the air sign-in API and opens the weather screen with the returned token.
 */
package com.ixladex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.activity.buslocator.BusLocatorActivity;
import com.ixladex.activity.cityInfo.CityInfoActivity;
import com.ixladex.activity.cityatglance.CityAtGlanceActivity;
import com.ixladex.activity.crowdsourcing.CrowdSourcingActivity;
import com.ixladex.activity.event.EventActivity;
import com.ixladex.activity.garbagecollecation.GarbageActivity;
import com.ixladex.activity.geotracker.GeoTrackerActivity;
import com.ixladex.activity.grievances.GrievancesActivity;
import com.ixladex.activity.heritages.HeritagesActivity;
import com.ixladex.activity.hungerfreevadodara.DistributeFoodActivity;
import com.ixladex.activity.hungerfreevadodara.DonateFoodActivity;
import com.ixladex.activity.library.LibraryActivity;
import com.ixladex.activity.mettings.MeetingWVActivity;
import com.ixladex.activity.plant.PlantActivity;
import com.ixladex.activity.projects.ProjectsActivity;
import com.ixladex.activity.sendsms.SendSmsActivity;
import com.ixladex.activity.sharehappiness.ShareHappinessActivity;
import com.ixladex.activity.toilet.ToiletActivity;
import com.ixladex.activity.vsafal.VSafalActivity;
import com.ixladex.activity.weather.WeatherAirQualityActivity;
import com.ixladex.activity.zoo.ZooActivity;
import com.ixladex.adapter.MenuAdapter;
import com.ixladex.interfaces.MenuInterface;
import com.ixladex.model.AirSignInResponse;
import com.ixladex.model.MenuData;
import com.ixladex.retroutils.AirAPIClient;
import com.ixladex.retroutils.AirAPIInterface;
import com.ixladex.util.AdminSessionManager;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;
import com.ixladex.waterdrainage.WaterDrainageActivity;

import java.util.ArrayList;
import java.util.HashMap;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The same class serves the top submenu and any nested menu it launches (see id 64), so one switch
 * must cover the ids of every list that can be shown here.
 */
public class SubMenuActivity extends BaseActivity {

    /**
     * Grid that hosts the menu tiles; set up once in setContent.
     */
    private RecyclerView recyclerView;
    /**
     * Toolbar title from the "title" extra; stays empty when the extra is absent.
     */
    private String title = "";
    /**
     * Starts as an empty list so the adapter gets a list of zero tiles when the launching intent
     * carries no "data" extra; replaced wholesale when the extra is present.
     */
    private ArrayList<MenuData> arrayList = new ArrayList<>();
    /**
     * Admin login state, kept apart from the user session; only id 77 reads it, and it decides
     * between opening the tracker and asking for admin sign-in.
     */
    private AdminSessionManager adminSessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setContent looks up the RecyclerView, or findViewById
        // would return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_menu);
        setContent();
    }

    private void setContent() {

        // Both extras are optional; each is read only when its key is present, so a plain launch
        // keeps the defaults above.
        if (getIntent() != null) {
            if (getIntent().hasExtra("title"))
                title = getIntent().getStringExtra("title");
            // The list travels as a Serializable extra and is cast back unchecked; the sender must
            // put an ArrayList of MenuData under "data", as case 64 does with
            // Utils.getOtherAttractionsMenu.
            if (getIntent().hasExtra("data"))
                arrayList = (ArrayList<MenuData>) getIntent().getSerializableExtra("data");
        }

        // sessionManager is not declared here, so it is inherited from BaseActivity; it is created
        // before the adapter so that every tap handler can call isLogin on it.
        sessionManager = new SessionManager(this);
        adminSessionManager = new AdminSessionManager(this);
        setToolbar(true, title);
        recyclerView = findViewById(R.id.recyclerView);
        // Two columns, scrolling vertically; four tiles fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The callback receives the tapped MenuData, and only its menu id chooses the action. Some
        // branches also forward its title to the next screen.
        final MenuAdapter menuAdapter = new MenuAdapter(this, arrayList, true, new MenuInterface() {
            @Override
            public void getSelectedMenu(MenuData data) {

                // Ids with no case fall through the switch, so tapping them does nothing.
                switch (data.getMenuId()) {
                    // Sign-in gate: when signed out, the menu id becomes the request code. For
                    // example, tapping 21 while signed out starts SignInActivity with request 21;
                    // a RESULT_OK return then reaches the requestCode == 21 branch of
                    // onActivityResult, which opens GrievancesActivity. Ids 22, 81, 82, 71 and 72
                    // follow the same pattern.
                    case 21:
                        if (!sessionManager.isLogin()) {
                            Intent intent = new Intent(SubMenuActivity.this, SignInActivity.class);
                            startActivityForResult(intent, data.getMenuId());
                        } else {
                            startActivity(new Intent(SubMenuActivity.this, GrievancesActivity.class));
                        }
                        break;
                    case 22:
                        if (!sessionManager.isLogin()) {
                            Intent intent = new Intent(SubMenuActivity.this, SignInActivity.class);
                            startActivityForResult(intent, data.getMenuId());
                        } else {
                            startActivity(new Intent(SubMenuActivity.this, CrowdSourcingActivity.class));
                        }
                        break;
                    case 81:
                        if (!sessionManager.isLogin()) {
                            Intent intent = new Intent(SubMenuActivity.this, SignInActivity.class);
                            startActivityForResult(intent, data.getMenuId());
                        } else {
                            startActivity(new Intent(SubMenuActivity.this, DonateFoodActivity.class));
                        }
                        break;
                    case 82:
                        if (!sessionManager.isLogin()) {
                            Intent intent = new Intent(SubMenuActivity.this, SignInActivity.class);
                            startActivityForResult(intent, data.getMenuId());
                        } else {
                            startActivity(new Intent(SubMenuActivity.this, DistributeFoodActivity.class));
                        }
                        break;
                    case 311:

                        // Web-backed tiles all share one screen; only the title and the Utils URL
                        // constant differ between these cases.
                        startActivity(new Intent(SubMenuActivity.this, PropertyWebViewActivity.class)
                                .putExtra("title", data.getTitle())
                                .putExtra("url", Utils.URL_GAS_BILL));

                        break;
                    // Ids 31 and 32 open the same screen and differ only in the title passed
                    // along, so that screen must tell them apart by title.
                    case 31:
                        startActivity(new Intent(SubMenuActivity.this, WaterDrainageActivity.class)
                                .putExtra("title", data.getTitle()));
                        break;
                    case 32:
                        startActivity(new Intent(SubMenuActivity.this, WaterDrainageActivity.class)
                                .putExtra("title", data.getTitle()));
                        break;
                    case 33:
                        startActivity(new Intent(SubMenuActivity.this, PropertyWebViewActivity.class)
                                .putExtra("title", data.getTitle())
                                .putExtra("url", Utils.URL_FOOD_LICENSE));
                        break;
                    case 34:
                        startActivity(new Intent(SubMenuActivity.this, PropertyWebViewActivity.class)
                                .putExtra("title", data.getTitle())
                                .putExtra("url", Utils.URL_SHOP_ESTABLISHMENT));
                        break;
                    case 35:
                        startActivity(new Intent(SubMenuActivity.this, BusLocatorActivity.class));
                        break;
                    case 36:
                        startActivity(new Intent(SubMenuActivity.this, GarbageActivity.class));
                        break;
                    case 37:
                        // This screen gets a "type" extra instead of a title.
                        startActivity(new Intent(SubMenuActivity.this, ToiletActivity.class).putExtra("type", "toiletlocator"));
                        break;
                    case 38:
                        startActivity(new Intent(SubMenuActivity.this, PropertyWebViewActivity.class)
                                .putExtra("title", data.getTitle())
                                .putExtra("url", Utils.URL_TENDER));
                        break;
                    case 39:
                        startActivity(new Intent(SubMenuActivity.this, PropertyWebViewActivity.class)
                                .putExtra("title", data.getTitle())
                                .putExtra("url", Utils.URL_RECRUITMENT));
                        break;
                    case 40:
                        startActivity(new Intent(SubMenuActivity.this, PropertyWebViewActivity.class)
                                .putExtra("title", data.getTitle())
                                .putExtra("url", Utils.URL_BDRS));
                        break;
                    case 41:
                        startActivity(new Intent(SubMenuActivity.this, PropertyWebViewActivity.class)
                                .putExtra("title", data.getTitle())
                                .putExtra("url", Utils.URL_PROPERTY_TAX));
                        break;
                    case 42:
                        startActivity(new Intent(SubMenuActivity.this, PropertyWebViewActivity.class)
                                .putExtra("title", data.getTitle())
                                .putExtra("url", Utils.URL_PROFESSIONAL_TAX));
                        break;
                    case 43:
                        startActivity(new Intent(SubMenuActivity.this, PropertyWebViewActivity.class)
                                .putExtra("title", data.getTitle())
                                .putExtra("url", Utils.URL_ONLINE_PAYMENT_GUIDE));
                        break;
                    case 61:
                        startActivity(new Intent(SubMenuActivity.this, CityAtGlanceActivity.class)
                                .putExtra("title", data.getTitle()));
                        break;
                    case 62:
                        startActivity(new Intent(SubMenuActivity.this, HeritagesActivity.class));
                        break;
                    case 63:
                        startActivity(new Intent(SubMenuActivity.this, PlantActivity.class));
                        break;
                    case 64:
                        // Relaunches this same activity with a nested list and the tapped tile's
                        // title, so the new instance shows the nested tiles. Their ids, 641 and
                        // 642, are handled by the cases just below. This intent variable is in
                        // scope for the rest of the switch block, which is why later cases name
                        // theirs intent1 and intent2.
                        Intent intent = new Intent(SubMenuActivity.this, SubMenuActivity.class);
                        intent.putExtra("title", data.getTitle());
                        intent.putExtra("data", Utils.getOtherAttractionsMenu(SubMenuActivity.this));
                        startActivity(intent);
                        break;
                    case 641:
                        startActivity(new Intent(SubMenuActivity.this, ZooActivity.class));
                        break;
                    case 642:
                        // Same title-and-url extras as the web view cases, but sent to
                        // CityDarshanActivity.
                        startActivity(new Intent(SubMenuActivity.this, CityDarshanActivity.class)
                                .putExtra("title", data.getTitle())
                                .putExtra("url", Utils.URL_DAILY_DARDHAN));
                        break;
                    case 65:
                        startActivity(new Intent(SubMenuActivity.this, EventActivity.class));
                        break;
                    case 66:
                        startActivity(new Intent(SubMenuActivity.this, CityInfoActivity.class));
                        break;
                    case 67:
                        startActivity(new Intent(SubMenuActivity.this, WeatherAirQualityActivity.class));
                        break;
                    case 68:
                        startActivity(new Intent(SubMenuActivity.this, PropertyWebViewActivity.class)
                                .putExtra("title", data.getTitle())
                                .putExtra("url", Utils.URL_WATER_LEVEL));
                        break;
                    case 73:
                        startActivity(new Intent(SubMenuActivity.this, LibraryActivity.class));
                        break;
                    case 74: {
                        // Unlike the other gated cases, this one tests the signed-in branch first.
                        // It passes the session phone number, and the request code 74 matches the
                        // menu id so onActivityResult can repeat the same launch after sign-in.
                        if (sessionManager.isLogin()) {
                            startActivity(new Intent(SubMenuActivity.this, MeetingWVActivity.class)
                                    .putExtra("Phone", sessionManager.getPhone()));
                        } else {
                            Intent intent1 = new Intent(SubMenuActivity.this, SignInActivity.class);
                            startActivityForResult(intent1, 74);
                        }
                    }
                    break;
                    case 71:
                        if (!sessionManager.isLogin()) {
                            Intent intent1 = new Intent(SubMenuActivity.this, SignInActivity.class);
                            startActivityForResult(intent1, data.getMenuId());
                        } else {
                            startActivity(new Intent(SubMenuActivity.this, ShareHappinessActivity.class));
                        }
                        break;
                    case 72:
                        if (!sessionManager.isLogin()) {
                            Intent intent1 = new Intent(SubMenuActivity.this, SignInActivity.class);
                            startActivityForResult(intent1, data.getMenuId());
                        } else {
                            startActivity(new Intent(SubMenuActivity.this, VSafalActivity.class));
                        }
                        break;
                    case 75:
                        // Ids 75 and 76 only show a long toast here; no sign-in or screen is
                        // started from this switch.
                        Toast.makeText(SubMenuActivity.this, "You are not authorized to view this. Contact VMC Administrator for access.", Toast.LENGTH_LONG).show();
                        break;
                    case 76:
                        Toast.makeText(SubMenuActivity.this, "You are not authorized to view this. Contact VMC Administrator for access.", Toast.LENGTH_LONG).show();
                        break;
                    case 77: {
                        // Gated on the admin session, not the user session. A signed-in admin
                        // still needs ACCESS_FINE_LOCATION before GeoTrackerActivity opens, while
                        // a signed-out admin goes to AdminSignInActivity with request 77.
                        if (adminSessionManager.isLogin()) {
                            // The permission helper answers through exactly one of the three
                            // callbacks below, so the tracker opens only when permission is
                            // granted.
                            askCompactPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionResult() {
                                @Override
                                public void permissionGranted() {
                                    startActivity(new Intent(SubMenuActivity.this, GeoTrackerActivity.class));
                                }

                                @Override
                                public void permissionDenied() {
                                    Toast.makeText(SubMenuActivity.this, getResources().getString(R.string.location_permission_require), Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void permissionForeverDenied() {
                                    Toast.makeText(SubMenuActivity.this, getResources().getString(R.string.location_pemission_deny), Toast.LENGTH_LONG).show();
                                    // location permission denied with "Never ask again"; open the app settings screen to enable it.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // The "package" URI points the app-details settings screen at
                                    // this app, where the user can turn the permission back on.
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    // No branch of onActivityResult matches 101, so coming back
                                    // from settings starts nothing; the user taps the tile again
                                    // to retry.
                                    startActivityForResult(intent, 101);
                                }
                            });
                        } else {
                            Intent intent2 = new Intent(SubMenuActivity.this, AdminSignInActivity.class);
                            startActivityForResult(intent2, 77);
                        }
                        break;
                    }
                }
            }
        });
        // The adapter is attached only after the list, layout manager and callback are ready.
        recyclerView.setAdapter(menuAdapter);
    }

    public void airQualityIndexSignIn(String response, String username, String password) {
        // The dialog is shown only while the activity is not finishing; otherwise pd stays null
        // and the callbacks skip dismissing it.
        ProgressDialog pd = null;
        if (!isFinishing()) {
            pd = new ProgressDialog(SubMenuActivity.this);
            pd.setMessage("Please wait");
            pd.setCancelable(false);
            pd.show();
        }

        // Request body fields for the air sign-in call; the response argument is not part of it.
        HashMap<String, String> loginHash = new HashMap<String, String>();

        loginHash.put("userName", username);
        loginHash.put("password", password);

        // Builds the Retrofit service from the shared client; the call itself is sent
        // asynchronously by enqueue.
        AirAPIInterface apiService =
                AirAPIClient.getClient().create(AirAPIInterface.class);

        // A final copy is needed because the anonymous callback can only capture effectively final
        // locals, and pd is reassigned above.
        final ProgressDialog finalPd = pd;
        apiService.airSignIn(loginHash).enqueue(new Callback<AirSignInResponse>() {
            @Override
            public void onResponse(Call<AirSignInResponse> call, Response<AirSignInResponse> response) {


                // The dialog is dismissed first so it closes whatever the response holds; the
                // isShowing test avoids dismissing one that is already gone.
                if (!isFinishing()) {
                    if (finalPd != null && finalPd.isShowing()) {
                        finalPd.dismiss();
                    }
                }

                // The weather screen opens only for a 2xx response with a body and a non-null,
                // non-empty token. A missing body, a null token or an empty token each shows the
                // same parsing-issue toast.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getToken() != null) {
                            if (response.body().getToken().length() != 0) {
                                Intent intent = new Intent(SubMenuActivity.this, WeatherAirQualityActivity.class);
                                intent.putExtra("token", response.body().getToken());
                                startActivity(intent);
                            } else {
                                Toast.makeText(SubMenuActivity.this, R.string.get_parsing_issue, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(SubMenuActivity.this, R.string.get_parsing_issue, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(SubMenuActivity.this, R.string.get_parsing_issue, Toast.LENGTH_LONG).show();
                    }
                } else if (response.code() == 401) {
                    Utils.unAuthoriseUser(SubMenuActivity.this);
                }

            }

            @Override
            public void onFailure(Call<AirSignInResponse> call, Throwable t) {
                if (!isFinishing()) {
                    if (finalPd != null && finalPd.isShowing()) {
                        finalPd.dismiss();
                    }
                }
                // On network failure the error is logged and the user is told sign-in failed.
                call.cancel();
                Utils.printLog("onFailure", "=======generateOtp=========" + t.getMessage());
                Toast.makeText(SubMenuActivity.this, "Unable to sign in. Please check your connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch below requires RESULT_OK, so backing out of a sign-in screen leaves the user
        // on this menu with nothing opened.
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes mirror the menu ids used when the sign-in screens were started, so each
        // success lands on the same screen the tap would have opened for a signed-in user.
        if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(SubMenuActivity.this, GrievancesActivity.class));
        } else if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(SubMenuActivity.this, CrowdSourcingActivity.class));
        } else if (requestCode == 71 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(SubMenuActivity.this, ShareHappinessActivity.class));
        } else if (requestCode == 72 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(SubMenuActivity.this, VSafalActivity.class));
        } else if (requestCode == 74 && resultCode == Activity.RESULT_OK) {
            // The phone is read from the session after sign-in, so it reflects the account that
            // just signed in.
            startActivity(new Intent(SubMenuActivity.this, MeetingWVActivity.class)
                    .putExtra("Phone", sessionManager.getPhone()));
        } else if (requestCode == 75 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(SubMenuActivity.this, SendSmsActivity.class));
        } else if (requestCode == 76 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(SubMenuActivity.this, ProjectsActivity.class));
        } else if (requestCode == 77 && resultCode == Activity.RESULT_OK) {
            // After a successful admin sign-in, the same location permission flow as the id 77 tap
            // runs before GeoTrackerActivity is opened.
            askCompactPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionResult() {
                @Override
                public void permissionGranted() {
                    startActivity(new Intent(SubMenuActivity.this, GeoTrackerActivity.class));
                }

                @Override
                public void permissionDenied() {
                    Toast.makeText(SubMenuActivity.this, getResources().getString(R.string.location_permission_require), Toast.LENGTH_LONG).show();
                }

                @Override
                public void permissionForeverDenied() {
                    // The user chose not to be asked again, so the app cannot request the
                    // permission itself and sends the user to this app's settings screen instead.
                    Toast.makeText(SubMenuActivity.this, getResources().getString(R.string.location_pemission_deny), Toast.LENGTH_LONG).show();
                    // location permission denied with "Never ask again"; open the app settings screen to enable it.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 101);
                }
            });
        } else if (requestCode == 81 && resultCode == Activity.RESULT_OK) {
            // Ids 81 and 82 finish here, opening the donate or distribute screen after sign-in
            // succeeds.
            startActivity(new Intent(SubMenuActivity.this, DonateFoodActivity.class));
        } else if (requestCode == 82 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(SubMenuActivity.this, DistributeFoodActivity.class));
        }
    }
}
