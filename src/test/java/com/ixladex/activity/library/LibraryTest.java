/*
 * Robolectric tests that drive the digital library, city info, online service, water and drainage
 * and web-page screens, and check the lists they show, the intents they start and what their
 * WebViews load. The static helpers chain together: start builds a screen from an intent,
 * loadedList waits for the list's adapter, row lays the RecyclerView out so view holders exist,
 * and texts reads one TextView from every row. Expected names and URLs match the records that
 * server.find returns. A click that opens a screen is checked by popping
 * shadowOf(activity).getNextStartedActivity, which removes that intent, so a later pop sees only
 * later starts.
 */
package com.ixladex.activity.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixladex.R;
import com.ixladex.StandInTest;
import com.ixladex.activity.CityDarshanActivity;
import com.ixladex.activity.CovidWebviewActivity;
import com.ixladex.activity.PropertyWebViewActivity;
import com.ixladex.activity.cityInfo.CityInfoActivity;
import com.ixladex.activity.cityatglance.CityAtGlanceActivity;
import com.ixladex.activity.tax.OnlineServiceSubMenuActivity;
import com.ixladex.activity.tax.TaxWebViewActivity;
import com.ixladex.model.LibraryResponse;
import com.ixladex.model.TaxServiceResponse;
import com.ixladex.util.Utils;
import com.ixladex.waterdrainage.WaterDrainageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Issue 7: library, city info, online services, water and drainage, the web-page screens. */
public class LibraryTest extends StandInTest {

    /**
     * Measures and lays the list out at a fixed 1080 by 8000 pixels before asking for a holder,
     * because a RecyclerView that has not been laid out has no view holders; the tall height
     * leaves room for many rows, so a row further down still gets a holder as long as the rows
     * above it fit.
     */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        // A position that was not laid out has no holder, so this returns null and reading
        // itemView throws a NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Lays the list out again for every position, and reads the given TextView of each row in
     * adapter order; an adapter with no items gives an empty list.
     */
    public static List<String> texts(RecyclerView rv, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(rv, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    public static RecyclerView loadedList(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        // The wait ends as soon as an adapter is attached, even one with zero items, so the row
        // count is checked separately by the callers.
        waitUntil(() -> rv.getAdapter() != null);
        return rv;
    }

    /**
     * setClass changes and returns the given intent, so an intent captured from another screen's
     * click can be replayed here; setup runs create, start and resume before get hands back the
     * activity.
     */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    public static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    /**
     * Gives null when the WebView has loaded no URL, which the image case in cityInfo asserts.
     */
    static String loadedUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Parses the library record with the given id into a LibraryResponse with Gson, so the viewer
     * is started with the same kind of object the list passes in its "data" extra.
     */
    private LibraryResponse entry(String id) {
        return new Gson().fromJson(server.find("library", "id", id), LibraryResponse.class);
    }

    @Test
    public void libraryHomeAndFolders() {
        LibraryActivity activity = Robolectric.setupActivity(LibraryActivity.class);
        RecyclerView rv = loadedList(activity);
        assertEquals("Digital Library", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        // entries whose file URL names neither group
        assertEquals(Arrays.asList("E-newspaper archive", "Children's story books", "Competitive exam guide",
                "Central library building"), texts(rv, R.id.txtName));

        // Clicking the services group starts the folder screen; its intent is replayed through
        // start to build that screen.
        activity.findViewById(R.id.linServices).performClick();
        LibrarySubDirActivity folder = start(LibrarySubDirActivity.class, shadowOf(activity).getNextStartedActivity());
        RecyclerView folderRv = folder.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Book lending", "Inter-library loan request"), texts(folderRv, R.id.txtName));
        row(folderRv, 0).performClick();
        // The folder row opens the detail screen with the whole LibraryResponse as the
        // serializable "data" extra, so the name is read back from that object.
        Intent detail = shadowOf(folder).getNextStartedActivity();
        assertEquals(LibraryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Book lending", ((LibraryResponse) detail.getSerializableExtra("data")).getName());

        // an entry with an alert asks first: Cancel opens nothing, OK opens it
        row(rv, 0).performClick();
        // The latest dialog is the alert that the row click just showed.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The archive opens an outside website. Continue?",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work posted by the button, so the null check proves that
        // Cancel started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Each click shows a new alert, so the OK button is taken from a fresh dialog.
        row(rv, 0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("E-newspaper archive",
                ((LibraryResponse) shadowOf(activity).getNextStartedActivity().getSerializableExtra("data")).getName());
    }

    @Test
    public void libraryItemViewer() {
        // Record 3 is a web entry, so its URL is loaded as it stands.
        LibraryDetailActivity web = start(LibraryDetailActivity.class, new Intent().putExtra("data", entry("3")));
        assertEquals("https://city-portal.example/library/book-lending", loadedUrl(web));

        // Record 2 is an image entry: the image panel shows and the web panel is gone.
        LibraryDetailActivity image = start(LibraryDetailActivity.class, new Intent().putExtra("data", entry("2")));
        assertEquals(View.VISIBLE, image.findViewById(R.id.linImage).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.relWebView).getVisibility());

        LibraryDetailActivity pdf = start(LibraryDetailActivity.class, new Intent().putExtra("data", entry("6")));
        String file = "https://city-portal.example/library/books/childrens-stories.pdf";
        // A PDF entry is not loaded directly; the file URL is appended to a viewer URL, while the
        // download below uses the plain file URL.
        assertEquals("http://drive.google.com/viewerng/viewer?embedded=true&url=" + file, loadedUrl(pdf));
        assertTrue(((Toolbar) pdf.findViewById(R.id.toolbar)).getMenu().findItem(R.id.download).isVisible());
        // The camera and storage permissions are granted before the download click, so the click
        // goes on to the toast and the DownloadManager request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(pdf).clickMenuItem(R.id.download);
        assertEquals("Downloading File", ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first request queued with DownloadManager carries the plain file URL, not the viewer
        // URL.
        assertEquals(file, shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        // Broadcasting the completion action makes the screen show "File downloaded"; the wait
        // polls until that toast appears.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        waitUntil(() -> "File downloaded".equals(ShadowToast.getTextOfLatestToast()));

        LibraryResponse noFile = entry("6");
        // An empty media URL shows the not-found toast once when the screen opens.
        noFile.setMediaFileUrl("");
        LibraryDetailActivity noPdf = start(LibraryDetailActivity.class, new Intent().putExtra("data", noFile));
        assertEquals(app.getString(R.string.pdf_url_not_found), ShadowToast.getTextOfLatestToast());
        // Resetting the toasts first proves the second not-found message comes from the download
        // click and not from start-up.
        ShadowToast.reset();
        shadowOf(noPdf).clickMenuItem(R.id.download);
        assertEquals(app.getString(R.string.pdf_url_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityInfo() {
        CityInfoActivity activity = Robolectric.setupActivity(CityInfoActivity.class);
        RecyclerView rv = loadedList(activity);
        assertEquals(Arrays.asList("City profile", "Important phone numbers", "Ward map", "Places to visit",
                "Lakes and gardens"), texts(rv, R.id.textView));

        // Row 0 is a PDF item, so the next screen loads it behind the PDF viewer prefix constant
        // from Utils.
        row(rv, 0).performClick();
        TaxWebViewActivity pdf = start(TaxWebViewActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals(Utils.PDF_LOAD_GOOGLE_DRIVE + "https://city-portal.example/city-info/city-profile.pdf", loadedUrl(pdf));
        // Row 1 is a web item, loaded without a prefix.
        row(rv, 1).performClick();
        TaxWebViewActivity page = start(TaxWebViewActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("https://city-portal.example/city-info/phone-numbers", loadedUrl(page));
        // an image item shows its picture, no page
        row(rv, 2).performClick();
        TaxWebViewActivity image = start(TaxWebViewActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, image.findViewById(R.id.linImage).getVisibility());
        assertNull(loadedUrl(image));
    }

    @Test
    public void onlineServiceLinks() {
        // as OnlineServiceActivity opens a parent service
        TaxServiceResponse parent = new Gson().fromJson(server.find("library_online_services", "id", "1"), TaxServiceResponse.class);
        // The intent is built by hand with the parent's name as "title" and its child links as
        // "arrayList", the two extras the submenu reads.
        OnlineServiceSubMenuActivity activity = start(OnlineServiceSubMenuActivity.class,
                new Intent().putExtra("title", parent.getName()).putExtra("arrayList", parent.getChildLinks()));
        assertEquals("Birth and death certificates", title(activity));
        RecyclerView rv = activity.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Birth certificate", "Death certificate", "Correction request"), texts(rv, R.id.textView));
        // Row 1 has a URL, so it opens PropertyWebViewActivity with that URL in the "url" extra.
        row(rv, 1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(PropertyWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://city-portal.example/bdrs/death-certificate", page.getStringExtra("url"));
        // a link without a URL opens nothing
        row(rv, 2).performClick();
        // Null here means row 2 started no screen at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void waterDrainage() {
        WaterDrainageActivity activity = start(WaterDrainageActivity.class, new Intent().putExtra("title", "Water Connection"));
        assertEquals("Water Connection", title(activity));
        // Three parallel arrays, read at the same index: the link to click, the screen it must
        // open and the Utils URL it must pass; only the user manual opens CityDarshanActivity.
        int[] links = {R.id.txtApplyForNew, R.id.txtCheckStatus, R.id.txtUserManual};
        Class<?>[] screens = {PropertyWebViewActivity.class, PropertyWebViewActivity.class, CityDarshanActivity.class};
        String[] urls = {Utils.URL_WATER_DRAINAGE_APPLY, Utils.URL_WATER_DRAINAGE_CHECK_STATUS, Utils.URL_WATER_DRAINAGE_MANUAL};
        for (int i = 0; i < links.length; i++) {
            TextView link = activity.findViewById(links[i]);
            link.performClick();
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), page.getComponent().getClassName());
            // Each link passes its own visible text as the next screen's "title".
            assertEquals(link.getText().toString(), page.getStringExtra("title"));
            assertEquals(urls[i], page.getStringExtra("url"));
        }
    }

    @Test
    public void webPages() {
        // The three web screens read the same "title" and "url" extras, so one loop checks the
        // toolbar title and the loaded URL of each.
        for (Class<? extends Activity> screen : Arrays.asList(PropertyWebViewActivity.class, CityDarshanActivity.class,
                CovidWebviewActivity.class)) {
            Activity page = start(screen, new Intent().putExtra("title", "Help").putExtra("url", Utils.URL_HELP));
            assertEquals("Help", title(page));
            assertEquals(Utils.URL_HELP, loadedUrl(page));
        }

        // The city-at-a-glance screen loads HTML data instead of a URL, so it is checked through
        // getLastLoadDataWithBaseURL.
        CityAtGlanceActivity glance = start(CityAtGlanceActivity.class, new Intent().putExtra("title", "City at a Glance"));
        assertEquals("City at a Glance", title(glance));
        WebView webView = glance.findViewById(R.id.webView);
        // The HTML arrives after a fetch, so the test waits until any data has been loaded before
        // comparing it with the "content" of the record keyed "city_at_the_glace".
        waitUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertEquals(server.find("library_web_contents", "key", "city_at_the_glace").get("content").getAsString(),
                shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }
}
