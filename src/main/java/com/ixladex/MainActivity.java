/*
 * Drives the app's home screen: on creation it asks for fine location permission, then builds the
 * toolbar, the navigation drawer, a button list read from the Firestore features collection, a
 * two-column grid of local main-menu entries and a scrolling message line fetched from a service.
 * Clicks on menu entries, remote buttons and drawer rows start other screens. Sign-in requests
 * made with request code 5 are turned into the city feed by onActivityResult once sign-in
 * succeeds. checkLogin switches the drawer between logged-in and logged-out rows and runs on
 * setup, on restart and after logout. setContent must run before checkLogin or any click handler,
 * since it assigns the views and the session manager they use.
 */
package com.ixladex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.ixladex.activity.BaseActivity;
import com.ixladex.activity.CityDarshanActivity;
import com.ixladex.activity.CovidWebviewActivity;
import com.ixladex.activity.FavouriteAppsFragment;
import com.ixladex.activity.NotificationActivity;
import com.ixladex.activity.SignInActivity;
import com.ixladex.activity.SubMenuActivity;
import com.ixladex.activity.UpdateProfileActivity;
import com.ixladex.activity.emergency.EmergencyActivity;
import com.ixladex.activity.feed.CityFeedActivity;
import com.ixladex.activity.mettings.MeetingWVActivity;
import com.ixladex.activity.tax.OnlineServiceActivity;
import com.ixladex.adapter.CovidMenuAdapter;
import com.ixladex.adapter.MenuAdapter;
import com.ixladex.adapter.ViewPagerAdapter;
import com.ixladex.frgment.AllAppsFragment;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.CovidMenuInterface;
import com.ixladex.interfaces.CurrentLocationInterface;
import com.ixladex.interfaces.MenuInterface;
import com.ixladex.model.MenuData;
import com.ixladex.services.BeaconDetectService;
import com.ixladex.services.MessageCrawlersService;
import com.ixladex.util.MenuSessionManager;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;

import io.radar.sdk.Radar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * Implements two listener interfaces so that the drawer's custom rows (through onClick) and its
 * menu items (through onNavigationItemSelected) both call back into this activity.
 */
public class MainActivity extends BaseActivity
        implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Stays null until setContent assigns it, which is why closeDrawer checks it first.
     */
    private DrawerLayout drawer;
    /**
     * recyclerView holds the local main-menu grid and recyclerViewMenu holds the Firestore
     * buttons; recyclerviewVMCOffice gets a two-column grid layout manager in setContent.
     */
    private RecyclerView recyclerView, recyclerviewVMCOffice, recyclerViewMenu;
    /**
     * txtMarquee is the toolbar text that shows the joined crawler messages.
     */
    private TextView txtName, txtEmail, txtMarquee;
    private ImageView ivProfile;
    private LinearLayout linProfileView, linMyProfile, linLogin, linLogout, linOther, linNotification, linHelp, linBecomeVolunteer;
    private LinearLayout linFeedback, linShareIdea;
    /**
     * Replaced in setContent by the list from Utils.getMainMenu, which MenuAdapter then displays.
     */
    private ArrayList<MenuData> mainMenuArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Radar is initialized before the permission request because the granted path calls
        // Radar.startTracking through callBeaconRelatedTask.
        Radar.initialize("YOUR_RADAR_PUBLISHABLE_KEY");

        // On grant, a location is fetched and beacon work starts. Both deny outcomes show the same
        // dialog and leave tracking and the beacon service untouched.
        askCompactPermission("android.permission.ACCESS_FINE_LOCATION", new PermissionResult() {
            @Override
            public void permissionGranted() {
                // The Location passed to this callback is not used.
                Utils.getCurrentLocation(MainActivity.this, new CurrentLocationInterface() {
                    @Override
                    public void getCurrentLocation(Location mLocation) {

                    }
                });

                callBeaconRelatedTask();
            }

            @Override
            public void permissionDenied() {
                Utils.locationPermissionDenyDialog(MainActivity.this);

            }

            @Override
            public void permissionForeverDenied() {
                Utils.locationPermissionDenyDialog(MainActivity.this);

            }
        });


        // setContent runs right after the permission request is issued, not inside its callbacks,
        // so the screen is built whether or not location is granted.
        setContent();

        String notificationToken = FirebaseInstanceId.getInstance().getToken();
        // Only whether a token exists is logged, never the token text.
        Log.e("printLog", "========notification_token======" + (notificationToken != null ? "available" : "null"));

        if (getIntent() != null) {
            // An intent carrying a title extra shows that text in a dialog with
            // setCancelable(false), so back and outside taps do not close it; only OK does.
            if (getIntent().hasExtra("title")) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage(getIntent().getStringExtra("title"))
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        }
    }

    //Test
    public void forceCrash(View view) {
        // Always throws an unchecked exception. The View parameter gives the method the signature
        // Android requires for an onClick handler named in a layout.
        throw new RuntimeException("This is a crash");
    }


    /**
     * Starts Radar location tracking, then starts or stops the beacon service to match the
     * notification setting saved in MenuSessionManager. Stopping when the setting is off also
     * halts an instance started earlier.
     */
    private void callBeaconRelatedTask() {

        Radar.startTracking();

        if (new MenuSessionManager(this).getNotificationStatus())
            startService(new Intent(this, BeaconDetectService.class));
        else
            stopService(new Intent(this, BeaconDetectService.class));
    }


    /**
     * Posts a notification with the default sound that cancels itself when tapped; the tap reopens
     * MainActivity.
     */
    public void showNotification(Context context, String text) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //Create the intent that’ll fire when the user taps the notification//

        int notificationId = (int) System.currentTimeMillis();

        // notificationId comes from the current time cast to int, which keeps the low 32 bits.
        // Notifications posted in different milliseconds therefore get distinct ids and stack
        // rather than replace each other; for example, 4294967301 ms becomes 5.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText(text)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setSmallIcon(R.mipmap.ic_launcher);

        mBuilder.setContentText(text);
        mBuilder.setAutoCancel(true);

        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent viewPendingIntent =
                PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are refreshed on each post.
        mBuilder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        mNotificationManager.notify(notificationId, mBuilder.build());
    }


    /**
     * Opens a vendor-specific auto-start settings screen for five manufacturer names, matched
     * case-insensitively against Build.MANUFACTURER. Other devices keep an intent that has no
     * component set.
     */
    private void addAutoStartup() {

        try {
            Intent intent = new Intent();
            String manufacturer = Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
            } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            }

            // The activity is started only when the package manager resolves the intent, so a
            // device without that vendor screen does not raise ActivityNotFoundException. Any
            // other exception is caught and logged below.
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                startActivity(intent);
            }

        } catch (Exception e) {
            Log.e("exc", String.valueOf(e));
        }

    }

    /**
     * Builds every view, starts the Firestore load and the message fetch, and must finish before
     * checkLogin or any click handler runs.
     */
    private void setContent() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        txtMarquee = toolbar.findViewById(R.id.txtMarquee);
        // setSelected(true) lets a marquee TextView scroll; the toolbar title is cleared so only
        // this text shows there.
        txtMarquee.setSelected(true);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);


        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState aligns the drawer toggle icon with the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // sessionManager is not declared in this class and is assigned here, so checkLogin and the
        // listeners below depend on this line having run.
        sessionManager = new SessionManager(this);

        // Logs only whether an access token exists, not its value.
        Utils.printLog("printLog", "============getAccessToken==========" + (sessionManager.getAccessToken() != null ? "available" : "null"));


        txtName = findViewById(R.id.edName);
        txtEmail = findViewById(R.id.txtEmail);
        ivProfile = findViewById(R.id.ivProfile);

        linProfileView = findViewById(R.id.linProfileView);
        linMyProfile = findViewById(R.id.linMyProfile);

        linLogin = findViewById(R.id.linLogin);
        linOther = findViewById(R.id.linOther);
        linNotification = findViewById(R.id.linNotification);
        linHelp = findViewById(R.id.linHelp);
        linLogout = findViewById(R.id.linLogout);
        linFeedback = findViewById(R.id.linFeedback);
        linShareIdea = findViewById(R.id.linShareIdea);
        linBecomeVolunteer = findViewById(R.id.linBecomeVolunteer);

        recyclerViewMenu = findViewById(R.id.recyclerViewMenu);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewMenu.setLayoutManager(horizontalLayoutManagaer);

        FirebaseFirestore db = FirebaseFirestore.getInstance();

        // The query is asynchronous. The listener runs on the main thread once the query
        // completes, after setContent has returned, so it can change views directly.
        db.collection("features")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // Every document in the collection is visited. When several carry
                            // these keys, the last one processed decides both the adapter and the
                            // visibility of recyclerViewMenu.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Log.d("printLog", " Response => " + document.toString());

                                if (document.getData().containsKey("homebuttons")) {
                                    // homebuttons is cast to a list of string maps; the click
                                    // handler reads the type, url and title keys from each map.
                                    ArrayList<HashMap<String, String>> menuList1 = (ArrayList<HashMap<String, String>>) document.getData().get("homebuttons");

                                    // An empty list leaves any earlier adapter in place.
                                    if (menuList1.size() > 0) {
                                        CovidMenuAdapter covidMenuAdapter = new CovidMenuAdapter(MainActivity.this, menuList1, new CovidMenuInterface() {
                                            @Override
                                            public void getItem(HashMap<String, String> item) {
                                                // Type c dials the url value as a phone number. Type
                                                // i opens the city feed, or sign-in first with
                                                // request code 5. Type w opens a web view with the
                                                // title and url. Any other type does nothing.
                                                switch (item.get("type")) {
                                                    case "c":
                                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                                        intent.setData(Uri.parse("tel:" + item.get("url")));
                                                        startActivity(intent);
                                                        break;

                                                    case "i":
                                                        if (sessionManager.isLogin()) {
                                                            startActivity(new Intent(MainActivity.this, CityFeedActivity.class));
                                                        } else {
                                                            Intent intent1 = new Intent(MainActivity.this, SignInActivity.class);
                                                            // onActivityResult matches request code 5 and opens
                                                            // the city feed after a successful sign-in.
                                                            startActivityForResult(intent1, 5);
                                                        }
                                                        break;

                                                    case "w":
                                                        startActivity(new Intent(MainActivity.this, CovidWebviewActivity.class).putExtra("title", item.get("title")).putExtra("url", item.get("url")));
                                                        break;
                                                }
                                            }
                                        });
                                        recyclerViewMenu.setAdapter(covidMenuAdapter);
                                    }
                                }

                                // The dashboard list is shown only when the document has
                                // covid19dashboard set to true. A missing key or false hides it,
                                // and a failed query hides it too.
                                if (document.getData().containsKey("covid19dashboard")) {
                                    if ((boolean)document.getData().get("covid19dashboard")) {
                                        recyclerViewMenu.setVisibility(View.VISIBLE);
                                    } else {
                                        recyclerViewMenu.setVisibility(View.GONE);
                                    }
                                } else {
                                    recyclerViewMenu.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            recyclerViewMenu.setVisibility(View.GONE);
                            Log.w("printLog", "Error getting documents.", task.getException());
                        }
                    }
                });

        // All these rows route their clicks to onClick below.
        linProfileView.setOnClickListener(this);
        linMyProfile.setOnClickListener(this);
        linLogin.setOnClickListener(this);
        linOther.setOnClickListener(this);
        linNotification.setOnClickListener(this);
        linHelp.setOnClickListener(this);
        linLogout.setOnClickListener(this);
        linFeedback.setOnClickListener(this);
        linShareIdea.setOnClickListener(this);
        linBecomeVolunteer.setOnClickListener(this);

        linBecomeVolunteer.setOnClickListener(this);

        // checkLogin needs the drawer views found above.
        checkLogin();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerviewVMCOffice = (RecyclerView) findViewById(R.id.recyclerviewVMCOffice);

        mainMenuArrayList = new ArrayList<>();
        mainMenuArrayList = Utils.getMainMenu(this);
        // Both grids use two columns, so five menu entries fill three rows with one entry in the
        // last row.
        GridLayoutManager manager1 = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        GridLayoutManager manager2 = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager1);
        recyclerviewVMCOffice.setLayoutManager(manager2);

        MenuAdapter mainMenuAdapter = new MenuAdapter(MainActivity.this, mainMenuArrayList, true, new MenuInterface() {
            @Override
            public void getSelectedMenu(MenuData data) {
                // Menu ids 1 to 6 and 8 have actions; any other id, including 7, is ignored.
                switch (data.getMenuId()) {

                    case 1:
                        //Emergency
                        startActivity(new Intent(MainActivity.this, EmergencyActivity.class));
                        break;

                    case 2:
                        //Complaints
                        Intent intent = new Intent(MainActivity.this, SubMenuActivity.class);
                        intent.putExtra("title", data.getTitle());
                        // SubMenuActivity receives its item list in the data extra. Cases 2, 6 and
                        // 8 differ only in the Utils helper and the title they pass.
                        intent.putExtra("data", Utils.getComplaintsMenu(MainActivity.this));
                        startActivity(intent);
                        break;

                    case 3:
                        Intent intentProperty = new Intent(MainActivity.this, OnlineServiceActivity.class);
                        intentProperty.putExtra("title", data.getTitle());
                        // This case passes catId 1 with the menu's own title, while case 4 passes
                        // catId 2 with the fixed title Taxes.
                        intentProperty.putExtra("catId", "1");
                        startActivity(intentProperty);
                        break;

                    case 4:
                        //Taxes
                        Intent intentTax = new Intent(MainActivity.this, OnlineServiceActivity.class);
                        intentTax.putExtra("title", "Taxes");
                        intentTax.putExtra("catId", "2");
                        startActivity(intentTax);
                        break;

                    case 5:
                        //City Feed
                        if (sessionManager.isLogin()) {
                            startActivity(new Intent(MainActivity.this, CityFeedActivity.class));
                        } else {
                            Intent intent1 = new Intent(MainActivity.this, SignInActivity.class);
                            // Here data.getMenuId() is 5, the same request code onActivityResult
                            // handles, so a successful sign-in continues to the city feed.
                            startActivityForResult(intent1, data.getMenuId());
                        }

                        break;

                    case 6:
                        //Know your city
                        Intent intentKnow = new Intent(MainActivity.this, SubMenuActivity.class);
                        intentKnow.putExtra("title", data.getTitle());
                        intentKnow.putExtra("data", Utils.getKnowYourCityMenu(MainActivity.this));
                        startActivity(intentKnow);
                        break;

                    case 8:

                        //Hunger
                        Intent intentHunger = new Intent(MainActivity.this, SubMenuActivity.class);
                        intentHunger.putExtra("title", data.getTitle());
                        intentHunger.putExtra("data", Utils.getHungerMenu(MainActivity.this));
                        startActivity(intentHunger);


                        break;
                }
            }
        });

        recyclerView.setAdapter(mainMenuAdapter);

        getMessageCrawlers();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 5 opens the city feed and code 74 opens the meetings web view, each only on
        // RESULT_OK. Code 1 from the drawer login row has no branch here; onRestart refreshes the
        // drawer instead.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 5 && resultCode == RESULT_OK) {
            startActivity(new Intent(MainActivity.this, CityFeedActivity.class));
        } else if (requestCode == 74 && resultCode == RESULT_OK) {
            startActivity(new Intent(MainActivity.this, MeetingWVActivity.class));
        }
    }

    /**
     * Switches the drawer between logged-in rows and the login row based on SessionManager, and
     * fills the profile header.
     */
    public void checkLogin() {

        if (sessionManager.isLogin()) {
            linProfileView.setVisibility(View.VISIBLE);
            linMyProfile.setVisibility(View.VISIBLE);
            linLogout.setVisibility(View.VISIBLE);
            linLogin.setVisibility(View.GONE);


            // When no profile is flagged as available, the header row keeps the VISIBLE state set
            // above and its texts are not touched.
            if (sessionManager.getIsProfileAvailable()) {

                // Both first and last names must be non-empty for the header to show; otherwise it
                // is hidden.
                if (sessionManager.getFirstName().length() != 0 && sessionManager.getLastName().length() != 0) {
                    linProfileView.setVisibility(View.VISIBLE);

                    txtName.setText(sessionManager.getFirstName() + " " + sessionManager.getLastName());
                    txtEmail.setText(sessionManager.getEmail());

                    // A null or empty image URL shows the default user icon. Otherwise Picasso
                    // loads the image resized to 58 by 58, showing the rounded placeholder while
                    // loading and on error.
                    if (sessionManager.getImageUrl() != null) {
                        if (sessionManager.getImageUrl().length() != 0) {
                            Picasso.with(MainActivity.this).load(sessionManager.getImageUrl()).placeholder(R.drawable.rounded_place_holder).error(R.drawable.rounded_place_holder).resize(58, 58).into(ivProfile);
                        } else {
                            ivProfile.setImageResource(R.drawable.ic_user);
                        }
                    } else {
                        ivProfile.setImageResource(R.drawable.ic_user);
                    }
                } else {
                    linProfileView.setVisibility(View.GONE);
                }
            }
        } else {
            linProfileView.setVisibility(View.GONE);
            linMyProfile.setVisibility(View.GONE);
            linLogout.setVisibility(View.GONE);
            linLogin.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Coming back from a started screen such as sign-in or profile update restarts this
        // activity, so checking again here keeps the drawer in step with the session.
        checkLogin();
    }

    private void logUser() {
    }

    @Override
    public void onClick(View view) {
        // Every row except the profile header closes the drawer before acting; the header only
        // consumes the click.
        switch (view.getId()) {

            case R.id.linProfileView:

                break;

            case R.id.linMyProfile:
                closeDrawer();
                startActivity(new Intent(MainActivity.this, UpdateProfileActivity.class));
                break;

            case R.id.linLogin:

                closeDrawer();

                Intent intent = new Intent(MainActivity.this, SignInActivity.class);
                // Request code 1 has no branch in onActivityResult; the drawer is updated by
                // onRestart when this screen returns.
                startActivityForResult(intent, 1);
                break;

            case R.id.linOther:
                closeDrawer();
                Intent intentMenuOthers = new Intent(MainActivity.this, SubMenuActivity.class);
                intentMenuOthers.putExtra("title", getResources().getString(R.string.others));
                intentMenuOthers.putExtra("data", Utils.getOthersMenu(MainActivity.this));
                startActivity(intentMenuOthers);
                break;

            case R.id.linNotification:
                closeDrawer();
                startActivity(new Intent(MainActivity.this, NotificationActivity.class).putExtra("title", getResources().getString(R.string.notification)));
                break;

            case R.id.linHelp:
                closeDrawer();
                // If the package lookup fails, version stays empty and the help title ends with an
                // empty version inside the brackets.
                String version = "";

                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    version = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                startActivity((new Intent(MainActivity.this, CityDarshanActivity.class).putExtra("title", "My Vadodara (V " + version + ")").putExtra("url", Utils.URL_HELP)));
                break;

            case R.id.linFeedback:
                closeDrawer();
                // The feedback, share idea and volunteer rows all open the same web screen with an
                // empty title and a URL constant from Utils.
                startActivity((new Intent(MainActivity.this, CityDarshanActivity.class).putExtra("title", "").putExtra("url", Utils.URL_FEEDBACK)));
                break;

            case R.id.linShareIdea:
                closeDrawer();
                startActivity((new Intent(MainActivity.this, CityDarshanActivity.class).putExtra("title", "").putExtra("url", Utils.URL_SHARE_IDEA)));
                break;

            case R.id.linBecomeVolunteer:
                closeDrawer();
                startActivity((new Intent(MainActivity.this, CityDarshanActivity.class).putExtra("title", "").putExtra("url", Utils.URL_BECOME_A_VOLUNTEER)));
                break;

            case R.id.linLogout:
                closeDrawer();
                // Logout is confirmed in a non-cancelable dialog. OK clears the session and calls
                // checkLogin so the drawer shows the login row again; Cancel only dismisses.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                alertDialog.setTitle("Logout")
                        .setMessage("Are you sure you want to Logout?")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                sessionManager.logoutUser();
                                checkLogin();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //  Action for 'NO' Button
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = alertDialog.create();
                alert.show();
                break;


        }
    }

    public void closeDrawer() {
        // Does nothing while drawer is still null, that is, before setContent assigns it.
        if (drawer != null) {
            drawer.closeDrawer(Gravity.START);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        // Registers two fragments in tab order, favourites first, and attaches the adapter to the
        // given pager.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FavouriteAppsFragment(), "Favourites App");
        adapter.addFragment(new AllAppsFragment(), "All Apps");

        viewPager.setAdapter(adapter);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every navigation item only closes the drawer; returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void getMessageCrawlers() {
        // No extra headers are sent. The callback receives either a failure message or the parsed
        // response.
        HashMap<String, String> headers = new HashMap<>();

        MessageCrawlersService.getMessageCrawlersService(this, headers, new APICallback() {

            @Override
            public void onFailure(String string_msg) {
                // String concatenation turns a null message into the text null instead of failing.
                Toast.makeText(MainActivity.this, "" + string_msg, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(JSONObject resObj, String string_msg) {
            }

            @Override
            public void onResponse(JSONArray resArr, String string_msg) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<String>>() {
                }.getType();
                // Gson maps the array to a list of strings. Each element is followed by three
                // spaces, so ["A","B"] becomes "A   B   " in the marquee.
                ArrayList<String> li = gson.fromJson(resArr.toString(), type);

                StringBuilder sb = new StringBuilder();

                for (int i = 0; i < li.size(); i++) {
                    sb.append(li.get(i)).append("   ");
                }
                txtMarquee.setText(sb);
            }


        });
    }

    @Override
    protected void onResume() {
        // Only defers to the base class; drawer state is refreshed in onRestart instead.
        super.onResume();
    }
}
