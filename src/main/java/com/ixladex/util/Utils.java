/*
 * Holds the app-wide constants and static helpers that screens and services call directly: the
 * fixed map position and radii, service paths and page addresses, request and type codes, and the
 * menu lists whose ids the menu screens switch on. The helpers write no fields. Session headers
 * are rebuilt from new session manager objects on every call. Image picking takes several steps:
 * selectImage or selectImageFromCamera starts a picker with a request code, the calling activity
 * receives the result, and getRealPathFromURI and uploadImage turn it into a stored image that is
 * handed back through a callback. Location results also come back through CurrentLocationInterface
 * rather than as return values.
 */
package com.ixladex.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ixladex.BuildConfig;
import com.ixladex.R;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.CurrentLocationInterface;
import com.ixladex.interfaces.UploadImageInterface;
import com.ixladex.model.Items;
import com.ixladex.model.MenuData;
import com.ixladex.model.UploadImageResponse;
import com.ixladex.retroutils.APIClient;
import com.ixladex.services.UploadImageService;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers and settings shared by the screens and services.
 */
public class Utils {

    // City centre: the default map position and the position sent with area-wide searches.
    public static final String MAP_LATITUDE = "22.3072";
    /**
     * The string and double forms of the same centre are separate constants. The strings are
     * pasted into query paths such as WEATHER_URL and the doubles feed map positions, so moving
     * the centre means changing both pairs.
     */
    public static final String MAP_LONGITUDE = "73.1812";
    public static final double MAP_DEFAULT_LATITUDE = 22.3072;
    public static final double MAP_DEFAULT_LONGITUDE = 73.1812;
    // Search radius in kilometres; MORE is the wider one.
    public static final String MAP_DISTANCE = "10";
    public static final String MAP_DISTANCE_MORE = "25";

    // Weather service paths, relative to the API base URL (APIClient resolves @Url against it).
    public static final String WEATHER_URL = "data/2.5/weather?lat=" + MAP_LATITUDE + "&lon=" + MAP_LONGITUDE + "&units=metric";
    /**
     * Same query as WEATHER_URL against the forecast path, so current weather and forecast always
     * describe the same place.
     */
    public static final String FORCAST_URL = "data/2.5/forecast?lat=" + MAP_LATITUDE + "&lon=" + MAP_LONGITUDE + "&units=metric";
    // Followed by the icon code and ".png".
    public static final String WEATHER_IMAGE_URL = APIClient.getBaseUrl() + "img/w/";

    // Share happiness images: category images (relative path_image) and shared photos.
    public static final String HAPPINESS_IMAGE_CAT_BASE_URL = APIClient.getBaseUrl() + "happiness/category/";
    public static final String HAPPINESS_IMAGE_SHARED_BASE_URL = APIClient.getBaseUrl() + "happiness/shared/";

    // Outside web pages.
    public static final String URL_GAS_BILL = "https://city-portal.example/gas-bill";
    public static final String URL_FOOD_LICENSE = "https://city-portal.example/food-license";
    public static final String URL_SHOP_ESTABLISHMENT = "https://city-portal.example/shop-establishment";
    public static final String URL_TENDER = "https://city-portal.example/tenders";
    public static final String URL_RECRUITMENT = "https://city-portal.example/recruitment";
    public static final String URL_BDRS = "https://city-portal.example/birth-death-registration";
    public static final String URL_PROPERTY_TAX = "https://city-portal.example/proptax/frmsrcbycensusno.aspx";
    public static final String URL_PROFESSIONAL_TAX = "https://city-portal.example/professional-tax";
    public static final String URL_ONLINE_PAYMENT_GUIDE = "https://city-portal.example/online-payment-guide";
    public static final String URL_WATER_LEVEL = "https://city-portal.example/water-level";
    public static final String URL_WATER_DRAINAGE_APPLY = "https://city-portal.example/water-drainage/apply";
    public static final String URL_WATER_DRAINAGE_CHECK_STATUS = "https://city-portal.example/water-drainage/status";
    public static final String URL_WATER_DRAINAGE_MANUAL = "https://city-portal.example/water-drainage/user-manual";
    public static final String URL_DAILY_DARDHAN = "https://city-portal.example/daily-darshan";
    public static final String URL_HELP = "https://city-portal.example/help";
    public static final String URL_FEEDBACK = "https://city-portal.example/feedback";
    public static final String URL_SHARE_IDEA = "https://city-portal.example/share-idea";
    public static final String URL_BECOME_A_VOLUNTEER = "https://city-portal.example/become-a-volunteer";
    /**
     * A prefix: a PDF's own URL is appended after "url=" so the page shows it embedded, and the
     * appended URL is not encoded here.
     */
    public static final String PDF_LOAD_GOOGLE_DRIVE = "http://drive.google.com/viewerng/viewer?embedded=true&url=";

    // Values of the "type" query parameter of a scanned QR code.
    public static final String QR_TYPE_HERITAGE = "heritage";
    /**
     * These four values are compared with the "type" parameter read from a scanned code. A value
     * matching none of them is not one of the known kinds.
     */
    public static final String QR_TYPE_PLANTS = "plants";
    public static final String QR_TYPE_ZOO = "zoo";
    public static final String QR_TYPE_EVENTS = "events";

    // MediaUrl types.
    public static final String MEDIA_TYPE_IMAGE = "image";
    public static final String MEDIA_TYPE_VIDEO = "video";
    // YouTube player key (placeholder).
    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

    // Request codes.
    public static final int PICK_IMAGE_CAMERA = 1;
    /**
     * The three request codes differ so onActivityResult can tell a camera result (1), a gallery
     * pick (2) and a file pick (3) apart. selectImage and selectImageFromCamera use the first two.
     */
    public static final int PICK_IMAGE_GALLERY = 2;
    public static final int PICK_FILE = 3;

    // "type" of an image upload (m/files/images).
    public static final String IMAGE_PROFILE = "1";
    /**
     * Passed as the "type" entry of uploadImage's form map, e.g. "1" when the picture is the
     * profile photo.
     */
    public static final String IMAGE_TYPE_CROWDSOURCINGREPORT = "2";

    // "type" of m/gps-locators/map.
    public static final String TYPE_PUBLIC_TOILET = "1";
    public static final String TYPE_WARD_OFFICE = "2";
    public static final String TYPE_UHC = "3";

    // "CategoryId" of m/announcements.
    public static final String ANNOUNCEMENTS_CATEGORYID_FOR_ANNOUNCEMENTS = "1";
    public static final String ANNOUNCEMENTS_CATEGORYID_FOR_POLL = "2";

    // Parts of a library item's mediaFileUrl that sort it into a group.
    public static final String LIBRARY_INFORMATION_KEY = "/information/";
    public static final String LIBRARY_SERVICES_KEY = "/services/";

    // Bus service account (placeholders) and the suffix that makes a stop name a full address.
    public static final String BUS_LOCATOR_USER_ID = "busapp";
    public static final String BUS_LOCATOR_USER_PASS = "busapp-pass";
    public static final String BUS_LOCATOR_POSTFIX_ADDRESS = ", India";

    public static final String DEFAULT_COMPLAINER = "Citizen";
    public static final String AIR_QUALITY_DEFAULT_AREA = "City Centre";

    // The senior citizen form's spinner lists these in this order; the first is a prompt.
    public static final ArrayList<String> policeStationArrayList = new ArrayList<>(Arrays.asList(
            "Nearmost Police Station", "Central Police Station", "North Police Station",
            "South Police Station", "East Police Station", "West Police Station"));

    // Pick-up time slots of the share happiness form; the value is sent as pick_time.
    public static final ArrayList<Items> timeArrayList = new ArrayList<>(Arrays.asList(
            new Items(1, "09:00 AM - 12:00 PM"), new Items(2, "12:00 PM - 03:00 PM"),
            new Items(3, "03:00 PM - 06:00 PM"), new Items(4, "06:00 PM - 09:00 PM")));

    /**
     * Logs only in debug builds.
     */
    public static void printLog(String tag, String msg) {
        // BuildConfig.DEBUG is false in release builds, so nothing is logged there.
        if (BuildConfig.DEBUG) {
            // Logged at error level so it passes any logcat filter. The "" + msg concatenation
            // turns a null message into the text "null" instead of passing null on.
            Log.e(tag, "" + msg);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null manager and no active network both yield false. isConnected is true only once the
        // network can carry data, so a network that is still connecting counts as unavailable.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The citizen's Authorization value ("tokenType accessToken"); null when logged out, so
     * Retrofit sends no header.
     */
    public static String getHeader(Context context) {
        // A new SessionManager is made on every call, so the header always reflects the currently
        // stored login; e.g. type "Bearer" and token "abc" give "Bearer abc".
        SessionManager sessionManager = new SessionManager(context);
        if (!sessionManager.isLogin()) {
            return null;
        }
        return sessionManager.getTokenType() + " " + sessionManager.getAccessToken();
    }

    /**
     * The admin's Authorization value; null when no admin is signed in.
     */
    public static String getAdminHeader(Context context) {
        // Same shape as getHeader but read from the admin store, so citizen and admin logins give
        // independent headers.
        AdminSessionManager adminSessionManager = new AdminSessionManager(context);
        if (!adminSessionManager.isLogin()) {
            return null;
        }
        return adminSessionManager.getTokenType() + " " + adminSessionManager.getAccessToken();
    }

    /**
     * A call was refused (401): tells the user and closes the screen, which also takes its
     * progress dialog away. Called for the citizen, admin, air quality and bus services alike, so
     * no session is cleared here.
     */
    public static void unAuthoriseUser(Context context) {
        Toast.makeText(context, "Your token expire.", Toast.LENGTH_LONG).show();
        // Only an Activity can be finished. With any other context the toast is the only effect.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    // Menus. Ids are what MainActivity and SubMenuActivity switch on.

    public static ArrayList<MenuData> getMainMenu(Context context) {
        // The lists are rebuilt on each call and their order is the order of the add calls. Ids
        // are not contiguous (7 is absent here). Sub-menu ids append a digit to the parent id: 2
        // leads to 21 and 22, 6 to 61 through 68, 64 to 641 and 642, and 8 to 81 and 82.
        ArrayList<MenuData> menu = new ArrayList<>();
        menu.add(new MenuData(1, "Emergency", R.drawable.ic_menu_emergency));
        menu.add(new MenuData(2, "Complaints", R.drawable.ic_menu_grievances));
        menu.add(new MenuData(3, "Online Services", R.drawable.ic_menu_online_service));
        menu.add(new MenuData(4, "Taxes", R.drawable.ic_menu_shop_establisment));
        menu.add(new MenuData(5, "City Feed", R.drawable.ic_menu_feed));
        menu.add(new MenuData(6, "Know Your City", R.drawable.ic_menu_city_info));
        menu.add(new MenuData(8, "Hunger Free", R.drawable.ic_menu_happiness));
        return menu;
    }

    public static ArrayList<MenuData> getComplaintsMenu(Context context) {
        ArrayList<MenuData> menu = new ArrayList<>();
        menu.add(new MenuData(21, "Grievances", R.drawable.ic_menu_grievances));
        menu.add(new MenuData(22, "Crowd Sourcing", R.drawable.ic_menu_crowd));
        return menu;
    }

    public static ArrayList<MenuData> getKnowYourCityMenu(Context context) {
        ArrayList<MenuData> menu = new ArrayList<>();
        menu.add(new MenuData(61, "City at a Glance", R.drawable.ic_menu_city_info));
        menu.add(new MenuData(62, "Heritage", R.drawable.ic_menu_heritage));
        menu.add(new MenuData(63, "Plants", R.drawable.ic_menu_plants));
        menu.add(new MenuData(64, "Other Attractions", R.drawable.ic_menu_zoo));
        menu.add(new MenuData(65, "Events", R.drawable.ic_menu_event));
        menu.add(new MenuData(66, "City Info", R.drawable.ic_menu_city_info));
        menu.add(new MenuData(67, "Weather and Air Quality", R.drawable.ic_menu_weather));
        menu.add(new MenuData(68, "Water Level", R.drawable.ic_menu_online_service));
        return menu;
    }

    public static ArrayList<MenuData> getOtherAttractionsMenu(Context context) {
        ArrayList<MenuData> menu = new ArrayList<>();
        menu.add(new MenuData(641, "Zoo", R.drawable.ic_menu_zoo));
        menu.add(new MenuData(642, "Daily Darshan", R.drawable.ic_menu_heritage));
        return menu;
    }

    public static ArrayList<MenuData> getHungerMenu(Context context) {
        ArrayList<MenuData> menu = new ArrayList<>();
        menu.add(new MenuData(81, "Donate Food", R.drawable.ic_menu_happiness));
        menu.add(new MenuData(82, "Distribute Food", R.drawable.ic_menu_happiness));
        return menu;
    }

    /**
     * This list draws ids from several ranges (31 to 43, then 311, then 71 to 77), so a switch
     * over it must cover each range. 311 sits between 32 and 33 in display order but not
     * numerically.
     */
    public static ArrayList<MenuData> getOthersMenu(Context context) {
        ArrayList<MenuData> menu = new ArrayList<>();
        menu.add(new MenuData(31, "Water Connection", R.drawable.ic_menu_online_service));
        menu.add(new MenuData(32, "Drainage Connection", R.drawable.ic_menu_online_service));
        menu.add(new MenuData(311, "Gas Bill", R.drawable.ic_menu_online_service));
        menu.add(new MenuData(33, "Food License", R.drawable.ic_menu_shop_establisment));
        menu.add(new MenuData(34, "Shop Establishment", R.drawable.ic_menu_shop_establisment));
        menu.add(new MenuData(35, "Bus Locator", R.drawable.ic_menu_city_info));
        menu.add(new MenuData(36, "Garbage Collection", R.drawable.ic_menu_garbage));
        menu.add(new MenuData(37, "Toilet Locator", R.drawable.ic_menu_toilet));
        menu.add(new MenuData(38, "Tenders", R.drawable.ic_menu_online_service));
        menu.add(new MenuData(39, "Recruitment", R.drawable.ic_menu_online_service));
        menu.add(new MenuData(40, "Birth and Death Registration", R.drawable.ic_menu_online_service));
        menu.add(new MenuData(41, "Property Tax", R.drawable.ic_menu_shop_establisment));
        menu.add(new MenuData(42, "Professional Tax", R.drawable.ic_menu_shop_establisment));
        menu.add(new MenuData(43, "Online Payment Guide", R.drawable.ic_menu_online_service));
        menu.add(new MenuData(71, "Share Happiness", R.drawable.ic_menu_happiness));
        menu.add(new MenuData(72, "Skills and Jobs", R.drawable.ic_menu_safal));
        menu.add(new MenuData(73, "Library", R.drawable.ic_menu_library));
        menu.add(new MenuData(74, "Meetings", R.drawable.ic_menu_seniorcitizens));
        menu.add(new MenuData(75, "Send SMS", R.drawable.ic_menu_feed));
        menu.add(new MenuData(76, "Projects", R.drawable.ic_menu_smartang));
        menu.add(new MenuData(77, "Geo Tracker", R.drawable.ic_menu_garbage));
        return menu;
    }

    // Location

    /**
     * Asks the platform for one fresh fix and hands it to the callback on the main thread. Without
     * location permission nothing is reported.
     */
    public static void getCurrentLocation(Activity activity, final CurrentLocationInterface currentLocationInterface) {
        // Without a LocationManager nothing is requested and the callback is never called.
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        // GPS is chosen whenever it is enabled, even if a fix is slow to come. Otherwise the
        // network provider is asked, which may itself be disabled.
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            // requestSingleUpdate delivers at most one fix and then drops the listener, so the
            // callback fires once, or never when no fix arrives. Passing the main looper makes
            // that delivery happen on the main thread.
            locationManager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Runs on the main thread, so the callback may update views directly.
                    currentLocationInterface.getCurrentLocation(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // SecurityException comes from missing location permission, and
            // IllegalArgumentException from a provider the device does not have. Both end here
            // with only a debug log and no callback.
            printLog("printLog", "=====getCurrentLocation=====" + e.getMessage());
        }
    }

    /**
     * Hands the newest last known fix of the enabled providers to the callback, or null when there
     * is none.
     */
    public static void getLastLocation(Activity activity, CurrentLocationInterface currentLocationInterface) {
        // Starts as null so the callback is still called, with null, when there is no manager, no
        // permission or no stored fix.
        Location lastLocation = null;
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            try {
                // getProviders(true) lists only enabled providers, so a fix cached by a disabled
                // provider is ignored.
                for (String provider : locationManager.getProviders(true)) {
                    Location location = locationManager.getLastKnownLocation(provider);
                    // Keeps the fix with the largest timestamp. If GPS last fixed at time 1000 and
                    // the network provider at 5000, the network fix wins even when it is less
                    // accurate.
                    if (location != null && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                        lastLocation = location;
                    }
                }
            } catch (SecurityException e) {
                printLog("printLog", "=====getLastLocation=====" + e.getMessage());
            }
        }
        // Called on every path, so callers must handle a null location.
        currentLocationInterface.getCurrentLocation(lastLocation);
    }

    /**
     * The full address line of the place, or "" when it cannot be found.
     */
    public static String getAddressFromLocation(Context context, double latitude, double longitude) {
        // Both this and getLocalityArea go through the Geocoder, which may block on a network
        // lookup while the calling thread waits.
        Address address = getAddress(context, latitude, longitude);
        // getAddressLine(0) is the first formatted line. An address without lines gives null and
        // falls through to "".
        if (address != null && address.getAddressLine(0) != null) {
            return address.getAddressLine(0);
        }
        return "";
    }

    /**
     * The area (sub-locality, else locality) of the place, or "".
     */
    public static String getLocalityArea(Context context, double latitude, double longitude) {
        Address address = getAddress(context, latitude, longitude);
        if (address != null) {
            // A point in a named neighbourhood returns that neighbourhood, and a point with only a
            // town name returns the town. Neither gives "".
            if (address.getSubLocality() != null) {
                return address.getSubLocality();
            } else if (address.getLocality() != null) {
                return address.getLocality();
            }
        }
        return "";
    }

    private static Address getAddress(Context context, double latitude, double longitude) {
        try {
            // Asks for at most one result. getFromLocation throws IOException when the service is
            // unreachable and IllegalArgumentException for latitude outside -90..90 or longitude
            // outside -180..180; both are caught below.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() != 0) {
                return addresses.get(0);
            }
        } catch (Exception e) {
            // Every failure collapses to null, so callers see a failed lookup the same way as a
            // place with no address.
            printLog("printLog", "=====getAddress=====" + e.getMessage());
        }
        return null;
    }

    /**
     * Opens directions to the place in a maps app (or the browser).
     */
    public static void openMapDirection(Context context, double latitude, double longitude) {
        // Only a destination (daddr) is given, so the maps app chooses the start. The doubles
        // print in plain form: 22.3072 and 73.1812 give "daddr=22.3072,73.1812".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude));
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so each side is raised to at least 1 pixel. A 48x48 icon gives a 48x48 bitmap, while a
        // plain colour drawable gives a 1x1 one.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1),
                Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the canvas before draw, since a drawable paints only inside its
        // bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    // Images

    /**
     * Loads a URL or a local file path; an empty value shows the placeholder.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // Null and "" both show the placeholder directly, without a Picasso request.
        if (url == null || url.length() == 0) {
            imageView.setImageResource(R.drawable.rounded_place_holder);
        } else if (url.startsWith("/")) {
            Picasso.with(context).load(new File(url)).placeholder(R.drawable.rounded_place_holder)
                    .error(R.drawable.rounded_place_holder).into(imageView);
        } else {
            // The same drawable serves while loading and on failure, so a broken URL looks the
            // same as an empty one.
            Picasso.with(context).load(url).placeholder(R.drawable.rounded_place_holder)
                    .error(R.drawable.rounded_place_holder).into(imageView);
        }
    }

    /**
     * Loads an icon at a small size, showing the loader until it arrives.
     */
    public static void loadSmallImage(Context context, String url, ImageView imageView) {
        if (url == null || url.length() == 0) {
            imageView.setImageResource(R.drawable.loading);
            return;
        }
        // resize with centerInside scales the image to fit within 100x100 pixels while keeping its
        // aspect ratio: a 400x200 picture becomes 100x50.
        Picasso.with(context).load(url).placeholder(R.drawable.loading).resize(100, 100).centerInside().into(imageView);
    }

    public static void loadSmallImageWithoutLoader(Context context, String url, ImageView imageView) {
        if (url == null || url.length() == 0) {
            // With no URL the view keeps whatever it already shows.
            return;
        }
        Picasso.with(context).load(url).resize(100, 100).centerInside().into(imageView);
    }

    public static void loadImageFromBase64(Context context, String base64, ImageView imageView) {
        // Base64.DEFAULT accepts line breaks in the text. Text that is not valid Base64, or null,
        // makes decode throw, and that is not caught here, so it reaches the caller.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // The thumbnail request shows the loading drawable until the decoded bytes are ready.
        // DiskCacheStrategy.ALL keeps both the source and the transformed result on disk.
        Glide.with(context).load(bytes)
                .thumbnail(Glide.with(context).load(R.drawable.loading))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Take Photo (result: the bitmap in extra "data") or Choose From Gallery (result: the Uri).
     */
    public static void selectImage(final Activity activity) {
        final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
                // Choices are matched by label text, so renaming an entry in options needs the
                // same change here. "Cancel" matches neither branch and only closes the dialog.
                if (options[item].equals("Take Photo")) {
                    selectImageFromCamera(activity);
                } else if (options[item].equals("Choose From Gallery")) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The result returns to the activity's onActivityResult with
                    // PICK_IMAGE_GALLERY, carrying the picked Uri as its data.
                    activity.startActivityForResult(pickPhoto, PICK_IMAGE_GALLERY);
                }
            }
        });
        builder.show();
    }

    public static void selectImageFromCamera(Activity activity) {
        // With no EXTRA_OUTPUT given, the camera app returns only a small thumbnail bitmap, not
        // the full-resolution photo.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), PICK_IMAGE_CAMERA);
    }

    /**
     * A path for the picked image, or "" when it cannot be read.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String path = PathUtil.getPath(context, uri);
        // A null from PathUtil becomes "", which loadImage then shows as the placeholder.
        return path != null ? path : "";
    }

    /**
     * Uploads the file with the user's header (m/files/images) and hands the stored image to the
     * callback; a failure is shown as a toast.
     */
    public static void uploadImage(final Activity activity, String path, String type, final UploadImageInterface uploadImageInterface) {
        HashMap<String, String> map = new HashMap<>();
        // type says what the image is for, e.g. IMAGE_PROFILE ("1") or
        // IMAGE_TYPE_CROWDSOURCINGREPORT ("2").
        map.put("type", type);
        UploadImageService.uploadImageService(activity, path, map, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonObject, String data) {
                // A null object means the body could not be read as one. Otherwise the JSON is
                // turned back into text and mapped onto UploadImageResponse by field name.
                if (jsonObject != null) {
                    uploadImageInterface.getUploadedImage(new Gson().fromJson(jsonObject.toString(), UploadImageResponse.class));
                } else {
                    Toast.makeText(activity, "Get parsing issue.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(JSONArray jsonArray, String data) {
            }

            @Override
            public void onFailure(String error) {
                // "" + error shows "null" rather than failing when the failure has no message.
                Toast.makeText(activity, "" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    // Dates. Parsing is lenient (callers pass "hh" for 24-hour server times); a value that
    // cannot be parsed comes back unchanged, null as "".

    public static String changeDateFormat(String date, String inputFormat, String outputFormat) {
        // Null input gives "" instead of passing null on.
        if (date == null) {
            return "";
        }
        try {
            // Locale.ENGLISH keeps month names, day names and AM/PM in English whatever the device
            // language. Both formats use the device time zone, so the clock time is not shifted.
            // Leniency rolls "2021-02-30" over to 2 March, and parse ignores text after the
            // pattern, so ".123" after the seconds is dropped.
            Date parsed = new SimpleDateFormat(inputFormat, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(outputFormat, Locale.ENGLISH).format(parsed);
        } catch (ParseException e) {
            // Only ParseException is caught. An invalid pattern string throws
            // IllegalArgumentException to the caller.
            return date;
        }
    }

    /**
     * Date and time, e.g. "05 Jun 2021, 06:30 PM".
     */
    public static String getDispFoodDate1(String date) {
        // "2021-06-05T18:30:00" is read with HH as hour 18, and hh with a prints it as 06:30 PM.
        return changeDateFormat(date, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy, hh:mm a");
    }

    /**
     * Time only, e.g. "08:00 PM" (the end of a pick-up on the start's day).
     */
    public static String getDispFoodDate2(String date) {
        // "2021-06-05T20:00:00" gives "08:00 PM"; the date part is dropped.
        return changeDateFormat(date, "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a");
    }

    public static String getDispFoodDate(String date) {
        // "2021-06-05T18:30:00" gives "05 Jun 2021"; the time part is dropped.
        return changeDateFormat(date, "yyyy-MM-dd'T'HH:mm:ss", "dd MMM yyyy");
    }

    // An event date "yyyy/MM/dd" split into the boxes of the event list: "Sat", "05", "Jun".

    public static String getDayFromDate(String date) {
        // "2021/06/05" gives "Sat". A date written with dashes fails to parse and comes back
        // unchanged.
        return changeDateFormat(date, "yyyy/MM/dd", "EEE");
    }

    public static String getDateFromDate(String date) {
        // "2021/06/05" gives "05", always two digits.
        return changeDateFormat(date, "yyyy/MM/dd", "dd");
    }

    public static String getMonthFromDate(String date) {
        // "2021/06/05" gives "Jun".
        return changeDateFormat(date, "yyyy/MM/dd", "MMM");
    }

    /**
     * A server (UTC) time "yyyy-MM-dd'T'HH:mm:ss" in the device's zone as "hh:mm a, dd/MM/yyyy".
     */
    public static String getLocalDate(String date) {
        if (date == null) {
            return "";
        }
        try {
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            // Only the parser is set to UTC. The output format keeps the device zone, which
            // produces the shift: "2021-06-05T13:00:00" on a device at UTC+05:30 gives "06:30 PM,
            // 05/06/2021".
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return new SimpleDateFormat("hh:mm a, dd/MM/yyyy", Locale.ENGLISH).format(utcFormat.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Midnight at the start of today.
     */
    public static Date getStartDateforToday() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY, not HOUR, so midnight is reached whatever the AM/PM field holds. The
        // device's default zone decides which midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Milliseconds are cleared as well, so two calls on the same day give equal Dates.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Midnight at the start of tomorrow.
     */
    public static Date getStartDateForTomorrow() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getStartDateforToday());
        // Adding one calendar day keeps the wall-clock time at midnight even across a
        // daylight-saving change, where adding 24 hours would not.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    // Views

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies the window token needed to close
            // the keyboard.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Sets the hint and, unless textColor is 0, the text colour of the search field.
     */
    public static void customizeSearchView(Context context, SearchView searchView, String hint, int textColor) {
        searchView.setQueryHint(hint);
        // search_src_text is the appcompat id of the SearchView's inner text field. When it is not
        // found, only the hint is set.
        EditText edSearch = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        // A colour of 0 would be fully transparent and hide the text, so 0 serves as "leave the
        // colours alone".
        if (edSearch != null && textColor != 0) {
            edSearch.setTextColor(textColor);
            // The hint keeps the text colour's red, green and blue and takes alpha 0x99, about 60%
            // opacity: 0xFF000000 gives 0x99000000, and 0xFFFFFFFF gives 0x99FFFFFF.
            edSearch.setHintTextColor((textColor & 0x00FFFFFF) | 0x99000000);
        }
    }

    /**
     * The selected tab's title is bold, the others regular, all at 18sp. Tabs may be added after
     * this call, so the styling is applied on every selection and once the views are laid out.
     */
    public static void customizeTabLayout(Activity activity, final TabLayout tabLayout) {
        // Fonts are read from assets/font/ under names kept in string resources, and
        // createFromAsset throws if a file is absent. Both faces are loaded once per call and
        // shared by the two styling paths below.
        final Typeface boldTypeface = Typeface.createFromAsset(activity.getAssets(), "font/" + activity.getString(R.string.SF_Bold));
        final Typeface normalTypeface = Typeface.createFromAsset(activity.getAssets(), "font/" + activity.getString(R.string.SF_Pro_Display_Regular));
        // Each call adds another listener, so calling this twice on one TabLayout styles the tabs
        // twice per selection.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                styleTabs(tabLayout, boldTypeface, normalTypeface);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // post runs after the current layout pass, once the initial tab views exist, so the first
        // selected tab is bold before any user selection.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                styleTabs(tabLayout, boldTypeface, normalTypeface);
            }
        });
    }

    private static void styleTabs(TabLayout tabLayout, Typeface boldTypeface, Typeface normalTypeface) {
        // Every tab is restyled on each pass, not only the changed pair, so tabs added since the
        // last pass get the right face too.
        for (int j = 0; j < tabLayout.getTabCount(); j++) {
            TabLayout.Tab tab = tabLayout.getTabAt(j);
            if (tab == null) {
                continue;
            }
            // Only direct TextView children of the tab's view are styled. Text nested inside other
            // child layouts is not reached.
            ViewGroup tabView = tab.view;
            for (int i = 0; i < tabView.getChildCount(); i++) {
                if (tabView.getChildAt(i) instanceof TextView) {
                    TextView textView = (TextView) tabView.getChildAt(i);
                    textView.setTypeface(tab.isSelected() ? boldTypeface : normalTypeface);
                    // setTextSize with one argument uses sp units, so the size follows the user's
                    // font scale.
                    textView.setTextSize(18);
                }
            }
        }
    }

    // Dialogs

    public static void locationPermissionDenyDialog(Activity activity) {
        // The four permission dialogs differ only in their message string, and all of them offer
        // the same button to this app's settings page.
        showSettingsDialog(activity, activity.getString(R.string.location_pemission_deny));
    }

    public static void requireLocationPermissionDenyDialog(Activity activity) {
        showSettingsDialog(activity, activity.getString(R.string.location_permission_require));
    }

    public static void requireCameraPermissionDenyDialog(Activity activity) {
        showSettingsDialog(activity, activity.getString(R.string.camera_permission_require));
    }

    public static void requireFilepermission(Activity activity) {
        showSettingsDialog(activity, activity.getString(R.string.storage_permission_require));
    }

    /**
     * The message with a button that opens this app's settings, where permissions are granted.
     */
    private static void showSettingsDialog(final Activity activity, String message) {
        // A dialog cannot be shown for a finishing activity whose window is going away, so the
        // request is dropped instead.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_required)
                .setMessage(message)
                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package:" Uri with this app's package name opens this app's own
                        // detail page rather than the general settings list.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void qrInfoDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.qr_info_title)
                .setMessage(R.string.qr_info_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Beacon detection needs Bluetooth LE switched on; otherwise a dialog says so.
     */
    public static void verifyBluetooth(Activity activity) {
        BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        // 0 stands for "no problem". Resource ids are never 0, so it cannot clash with a real
        // message.
        int message = 0;
        // A missing adapter or a device without the BLE feature is reported as unavailable before
        // the on/off state is read, so isEnabled is only called on a real adapter.
        if (adapter == null || !activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            message = R.string.bluetooth_le_not_available;
        } else if (!adapter.isEnabled()) {
            message = R.string.bluetooth_not_enabled;
        }
        if (message != 0) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * The admin sign-in form: the first field is sent as the email, the second as the password.
     */
    public static boolean validateFieldsAdminSignIn(Activity activity, EditText edPhone, EditText edOtp) {
        // The first field that Validator.checkEmpty rejects gets the error and false comes back at
        // once, so the password error appears only after the email passes.
        if (!Validator.checkEmpty(edPhone)) {
            edPhone.setError("Enter Email");
            return false;
        } else if (!Validator.checkEmpty(edOtp)) {
            edOtp.setError("Enter Password");
            return false;
        }
        return true;
    }
}
