/*
 * Hosts a web portal in a WebView and logs the user in by calling a JavaScript function with the
 * phone number after each portal page finishes loading. It also passes the FCM token when the
 * committees list page loads. setContent reads the phone extra and starts an asynchronous token
 * fetch, then configures the WebView and loads the portal if the network is up. Downloads started
 * by the page go through DownloadManager once storage permissions are granted. MyWebViewClient
 * keeps all navigation inside the WebView. It shows or hides the shared no-internet panel from
 * connectivity checks and main-frame errors, and the retry button and back key work on the same
 * WebView.
 */
package com.ixladex.activity.mettings;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class MeetingWVActivity extends BaseActivity implements MediaScannerConnection.MediaScannerConnectionClient {

    WebView wvAutoLogin;
    /**
     * Entry page; isPortalPage compares each loaded page's scheme, host and port with this URL to
     * decide where the login script may run.
     */
    String hostUrl = "https://portal.example/secretaryapp/#/login";
    LinearLayout llNoInternet;
    Activity activity;
    private TextView txtErrorMessage;
    Button retry;
    /**
     * Sent to the web app as the login value; set to "0" when the intent has no "Phone" extra.
     */
    String phone = "";
    /**
     * Filled in by the token task; it stays empty until that task finishes, so a page that
     * finishes loading earlier sends an empty token.
     */
    String fcmToken = "";
    private MediaScannerConnection msConn;
    private static boolean isExist;
    private String documentDir = "";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_w_v);
        msConn = new MediaScannerConnection(getApplicationContext(), this);
        setContent();
    }

    public void setContent() {
        activity = this;
        // Assigned before the token request below, whose failure path reads the last stored token
        // from it.
        sessionManager = new SessionManager(activity);
        llNoInternet = (LinearLayout) findViewById(R.id.llNoInternet);
        txtErrorMessage = (TextView) findViewById(R.id.txtErrorMessage);
        retry = (Button) findViewById(R.id.btn_retry);
        setToolbar(true, getString(R.string.meeting));
        if (getIntent().getStringExtra("Phone") != null) {
            phone = getIntent().getStringExtra("Phone");
        } else {
            phone = "0";
        }

        // Runs asynchronously; on failure it falls back to the token kept by the session manager.
        // Either way the result only lands in fcmToken, which onPageFinished reads later.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Log.w("Token", "Fetching FCM registration token failed", task.getException());
                    fcmToken = sessionManager.getRefreshedToken();
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();
                fcmToken = token;
            }
        });

        wvAutoLogin = (WebView) findViewById(R.id.wvAutoLogin);

        // JavaScript must be on for the evaluateJavascript calls in onPageFinished; DOM storage
        // lets the web app keep its local storage.
        wvAutoLogin.getSettings().setJavaScriptEnabled(true);
        wvAutoLogin.getSettings().setDomStorageEnabled(true);
        wvAutoLogin.setWebChromeClient(new MyChromeClinet());
        wvAutoLogin.setWebViewClient(new MyWebViewClient());
        wvAutoLogin.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wvAutoLogin.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvAutoLogin.getSettings().setAppCacheEnabled(false);
        wvAutoLogin.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wvAutoLogin.getSettings().setLoadWithOverviewMode(true);
        wvAutoLogin.getSettings().setUseWideViewPort(true);
        wvAutoLogin.getSettings().setEnableSmoothTransition(true);

        // Any file download the page triggers arrives here with its URL.
        wvAutoLogin.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    wvAutoLogin.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    wvAutoLogin.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                    // The download starts only after both storage permissions are granted; denial
                    // and permanent denial both go to Utils.requireFilepermission and no download
                    // is queued.
                    askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResult() {
                        @Override
                        public void permissionGranted() {
                            //permission granted
                            downloadPdf(url, getFileName(url));
                        }

                        @Override
                        public void permissionDenied() {
                            Utils.requireFilepermission(MeetingWVActivity.this);
                        }

                        @Override
                        public void permissionForeverDenied() {
                            Utils.requireFilepermission(MeetingWVActivity.this);
                        }
                    });

            }
        });
        // When offline nothing is loaded at all, which is why the retry handler checks getUrl for
        // null.
        if (Utils.isNetworkAvailable(this)) {
            wvAutoLogin.loadUrl(hostUrl);
        } else {
            llNoInternet.setVisibility(View.VISIBLE);
        }

        // Retry never hides the no-internet view itself; onPageFinished hides it after a
        // successful load or reload.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(MeetingWVActivity.this)) {
                    // getUrl is null when no page has been loaded yet, for example after an
                    // offline start, so the first load needs loadUrl; otherwise the current page
                    // is reloaded.
                    if (wvAutoLogin.getUrl() == null) {
                        wvAutoLogin.loadUrl(hostUrl);
                    } else {
                        wvAutoLogin.reload();
                    }
                } else {
                    llNoInternet.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns null when the URL has no extension or MimeTypeMap does not know it; for example a
     * URL ending in "report.pdf" gives "pdf" and then "application/pdf".
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * A null URL only shows a toast; nothing is queued.
     */
    public void downloadPdf(String fileUrl, String fileName) {
        if (fileUrl != null) {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
            request.allowScanningByMediaScanner();
            request.setMimeType(getMimeType(fileUrl));
            // Sends the WebView's cookies for this URL so the download request carries the same
            // session as the page.
            request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(fileUrl));
            request.setDescription("Downloading file...");
            request.allowScanningByMediaScanner();
            // Visibility of the download Notification e.g.
            // VISIBILITY_VISIBLE = Visible and notify on download Completion
            // VISIBILITY_VISIBLE_NOTIFY_ONLY = Only when download is in progress
            // VISIBILITY_HIDDEN = Hide notification completely
            // VISIBILITY_VISIBLE_NOTIFY_COMPLETED = Only when download is complete
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Saves into the public Downloads folder, with the file name chosen by
            // URLUtil.guessFileName from the URL, the passed name and the MIME type.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                    URLUtil.guessFileName(fileUrl, fileName, getMimeType(fileUrl)));
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
            Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(this, R.string.pdf_url_not_found, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onMediaScannerConnected() {

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        msConn.disconnect();
    }

    private String getFileName(String url) {
        String fileName = url.substring(url.lastIndexOf('/') + 1, url.trim().length());
        return fileName;
    }

    /**
     * Returns false for null; path, query and fragment are ignored, so any page on the same
     * scheme, host and port counts, while another host does not.
     */
    private boolean isPortalPage(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri portal = Uri.parse(hostUrl);
        return portal.getScheme().equalsIgnoreCase(page.getScheme())
                && portal.getHost().equalsIgnoreCase(page.getHost())
                && portal.getPort() == page.getPort();
    }

    // Keeps navigation inside the WebView and shows the no-internet view when offline
    class MyWebViewClient extends WebViewClient {
        /**
         * Returns true in both branches, so the WebView never navigates on its own: when online
         * the URL is loaded into this WebView, and when offline the current page stays and the
         * panel is shown.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (Utils.isNetworkAvailable(MeetingWVActivity.this)) {
                llNoInternet.setVisibility(View.GONE);
                String url = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                }
                view.loadUrl(url);
            } else {
                llNoInternet.setVisibility(View.VISIBLE);
            }
            return true;
        }

        /**
         * Overload used by older WebView versions; it handles a URL the same way.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (Utils.isNetworkAvailable(MeetingWVActivity.this)) {
                llNoInternet.setVisibility(View.GONE);
                wvAutoLogin.loadUrl(url);           //load url
            } else {
                llNoInternet.setVisibility(View.VISIBLE);
            }
            return true;
        }

        // Passes the phone number and, on the committees list page, the FCM token to the web app
        @Override
        public void onPageFinished(WebView view, String url) {
            // The network is checked again here because a page can finish after the connection
            // drops; only a successful check hides the panel that retry left visible.
            super.onPageFinished(view, url);
            if (Utils.isNetworkAvailable(MeetingWVActivity.this)) {
                llNoInternet.setVisibility(View.GONE);

                // Gson serialises this to a JSON literal such as {"phone":"0"}, which becomes the
                // call's argument, giving loginFromJAVAapp({"phone":"0"}).
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("phone", phone);

                JsonObject jsonObjectTwo = new JsonObject();
                jsonObjectTwo.addProperty("token", fcmToken);


                // Scripts run only on portal pages, never on other sites reached by navigation.
                // The login call runs on every portal page load, and the token call only when the
                // URL contains the committees list path.
                if (view != null && isPortalPage(url) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript("javascript:loginFromJAVAapp(" + jsonObject.toString() + ")", null);
                    if (url.contains("pages/committees/list")) {
                        view.evaluateJavascript("javascript:updateRegistrationTokenFromJAVAapp(" + jsonObjectTwo.toString() + ")", null);
                    }
                }
            } else {
                llNoInternet.setVisibility(View.VISIBLE);
            }
        }

        // Shows the no-internet view with the error description
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of images, scripts and other subresources are ignored so they do not cover
            // a page that otherwise loaded.
            if (!request.isForMainFrame()) {
                return;
            }
            llNoInternet.setVisibility(View.VISIBLE);
            // The description is shown only on API 23 and above; below that txtErrorMessage keeps
            // its current text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                txtErrorMessage.setText(error.getDescription().toString());
            }
        }
    }

    /**
     * Passes alerts to the default WebChromeClient handling unchanged.
     */
    static class MyChromeClinet extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history, and the activity closes only when there
        // is no earlier page.
        if (wvAutoLogin.canGoBack()) {
            wvAutoLogin.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
