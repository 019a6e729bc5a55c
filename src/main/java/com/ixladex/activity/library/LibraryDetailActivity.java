/*
 * Displays the single library entry received as the "data" extra, choosing the view by its media
 * type. "Url" entries load their web URL in the web view. "PDF" entries load the file through a
 * hosted viewer page and enable the download and share menu items. Any other type loads the media
 * URL as an image with Picasso. Download and share both ask for storage permissions and then
 * enqueue a DownloadManager request. A completion broadcast either shows a toast or looks up the
 * downloaded file and opens a share chooser for it, depending on the mode of the most recent
 * request.
 */
package com.ixladex.activity.library;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.model.LibraryResponse;
import com.ixladex.util.Utils;

import java.io.File;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class LibraryDetailActivity extends BaseActivity implements MediaScannerConnection.MediaScannerConnectionClient {

    private WebView webView;
    private ImageView imageView;
    private ProgressBar progressBar, progressBar1;
    private LibraryResponse libraryResponse;
    private RelativeLayout relWebView;
    private LinearLayout linImage;
    private Menu menu;
    /**
     * Read by onCreateOptionsMenu. It must be set before invalidateOptionsMenu so the rebuilt menu
     * shows the PDF actions.
     */
    private boolean isMenuVisible = false;
    private MediaScannerConnection msConn;
    private File example;
    /**
     * pdfUrl and pdfName are filled only for PDF entries with a non-null media URL. Otherwise
     * downloadPdf receives the empty defaults and shows the not-found toast.
     */
    private String pdfUrl = "", pdfName = "", documentDir = "";
    private ProgressDialog mProgressDialog;
    /**
     * Holds the mode of the latest downloadPdf call. The completion receiver reads this flag for
     * every broadcast, so each completion follows the latest mode.
     */
    private boolean isFromShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a VM policy built with no detections, which replaces any VM-wide checks such as
        // file-URI exposure detection that were set earlier.
        StrictMode.setVmPolicy(builder.build());

        setContentView(R.layout.activity_tax_webview);
        setContent();
        msConn = new MediaScannerConnection(getApplicationContext(), this);
    }

    private void setContent() {
        setToolbar(true,"");
        if (getIntent() != null) {
            if (getIntent().hasExtra("data")) {
                // Without the extra, libraryResponse stays null and setContent only binds the
                // views, leaving them as the layout defines them.
                libraryResponse = (LibraryResponse) getIntent().getSerializableExtra("data");
            }
        }

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        progressBar1 = findViewById(R.id.progressBar1);
        imageView = findViewById(R.id.imageView);
        relWebView = findViewById(R.id.relWebView);
        linImage = findViewById(R.id.linImage);

        if (libraryResponse != null) {
            if (libraryResponse.getMediaType() != null) {
                // Media types are compared case-insensitively, so "url", "URL" and "Url" all take
                // this branch.
                if (libraryResponse.getMediaType().equalsIgnoreCase("Url")) {
                    relWebView.setVisibility(View.VISIBLE);
                    linImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                    // The custom client keeps navigation inside this web view and drives the
                    // progress bar.
                    webView.setWebViewClient(new WebViewClientDemo());
                    webView.getSettings().setJavaScriptEnabled(true);
                    // Starts at 100 percent scale. The PDF branch uses 75 so that more of a page
                    // fits on screen.
                    webView.setInitialScale(100);
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setUseWideViewPort(true);

                    if (libraryResponse.getWebUrl() != null) {
                        String url = libraryResponse.getWebUrl();
                        webView.loadUrl(url);
                    }
                } else if (libraryResponse.getMediaType().equalsIgnoreCase("PDF")) {
                    isMenuVisible = true;
                    // Triggers onCreateOptionsMenu again so that it sees isMenuVisible as true.
                    invalidateOptionsMenu();
                    relWebView.setVisibility(View.VISIBLE);
                    linImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                    webView.getSettings().setDomStorageEnabled(true);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClientDemo());
                    webView.setInitialScale(75);
                    webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                    // Caching is disabled, so the viewer page is fetched fresh on each load.
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    webView.getSettings().setAppCacheEnabled(false);
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setUseWideViewPort(true);

                    if (libraryResponse.getMediaFileUrl() != null) {
                        pdfUrl = libraryResponse.getMediaFileUrl();
                        pdfName = libraryResponse.getName();
                        // An empty URL gives a toast and leaves the web view blank. A null URL
                        // gives neither, and the web view also stays blank.
                        if (pdfUrl.length() == 0) {
                            Toast.makeText(this, R.string.pdf_url_not_found, Toast.LENGTH_LONG).show();
                        } else {
                            // The file URL is passed as the url parameter of an embedded viewer
                            // page rather than loaded directly.
                            String url = "http://drive.google.com/viewerng/viewer?embedded=true&url=" + pdfUrl;
                            webView.loadUrl(url);
                        }
                    }

                } else {
                    // Covers every media type other than Url and PDF.
                    relWebView.setVisibility(View.GONE);
                    linImage.setVisibility(View.VISIBLE);
                    // The spinner stays up until the Picasso callback fires, or is hidden at once
                    // when there is no url. On error the image view is hidden, so the error
                    // drawable is not visible either.
                    progressBar1.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    if (libraryResponse.getMediaFileUrl() != null) {
                        Picasso picasso = Picasso.with(this);
                            picasso.load(libraryResponse.getMediaFileUrl())
                                    .error(R.drawable.rounded_place_holder)
                                    .into(imageView, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            progressBar1.setVisibility(View.GONE);
                                            imageView.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onError() {
                                            progressBar1.setVisibility(View.GONE);
                                            imageView.setVisibility(View.GONE);
                                        }
                                    });

                    } else {
                        progressBar1.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Closes the scanner connection as soon as any scan reports completion.
        msConn.disconnect();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdf, menu);
        // The download and share items are only made visible here. Otherwise they keep the
        // visibility set in the menu resource.
        if (isMenuVisible) {
            menu.findItem(R.id.download).setVisible(true);
            menu.findItem(R.id.share).setVisible(true);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.download:
                // Download and share run the same permission flow and differ only in the
                // isFromShare argument passed to downloadPdf.
                askCompactPermissions(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        new PermissionResult() {
                            @Override
                            public void permissionGranted() {
                                downloadPdf(pdfUrl, pdfName, false);
                            }

                            @Override
                            public void permissionDenied() {
                                Utils.requireFilepermission(LibraryDetailActivity.this);
                            }

                            @Override
                            public void permissionForeverDenied() {
                                // On a permanent denial, the app's system settings page is opened
                                // via a package URI so the user can grant storage there.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", LibraryDetailActivity.this.getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 101);
                                Toast.makeText(LibraryDetailActivity.this.getBaseContext(), "Go to Permissions to Grant Storage Permission.", Toast.LENGTH_LONG).show();
                            }
                        });

                return true;
            case R.id.share:
                askCompactPermissions(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        new PermissionResult() {
                            @Override
                            public void permissionGranted() {
                                downloadPdf(pdfUrl, pdfName, true);
                            }

                            @Override
                            public void permissionDenied() {
                                Utils.requireFilepermission(LibraryDetailActivity.this);
                            }

                            @Override
                            public void permissionForeverDenied() {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", LibraryDetailActivity.this.getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent, 101);
                                Toast.makeText(LibraryDetailActivity.this.getBaseContext(), "Go to Permissions to Grant Storage Permission.", Toast.LENGTH_LONG).show();
                            }
                        });

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Routes each page load through this activity's progress bar and keeps every followed link
     * inside the same web view.
     */
    class WebViewClientDemo extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every navigation in this view instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
            // Reloads whenever the finished page has an empty title, and keeps doing so as long as
            // the title stays empty. A page with no title at all (null) is not reloaded.
            if ("".equals(view.getTitle())) {
                view.reload();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each new page shows the progress bar from zero, and onPageFinished hides it again.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Both error callbacks defer to the default behaviour. For SSL errors, that default
            // cancels the load.
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }
    /**
     * Derives the MIME type from the URL's extension, for example ".../guide.pdf" gives "pdf" and
     * then "application/pdf". A URL with no recognised extension yields null, and that null is
     * passed on to the request.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    public void downloadPdf(String url, String fileName, boolean isFromShare) {
        // A null or empty URL only shows the not-found toast and enqueues nothing.
        if (url != null && url.length() != 0) {
            // Stored before enqueueing so the completion receiver knows whether to share the file
            // or just confirm the download.
            this.isFromShare = isFromShare;

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.allowScanningByMediaScanner();
            request.setMimeType(getMimeType(url));
            // Copies the web view's cookies for this URL onto the download request, so it carries
            // the same session. The value may be null when no cookie exists.
            String cookie = CookieManager.getInstance().getCookie(url);
            request.addRequestHeader("cookie", cookie);
            request.setDescription("Downloading file...");
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Saves into the public Downloads directory under a name that URLUtil.guessFileName
            // derives from the URL, the name argument and the MIME type.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, fileName, getMimeType(url)));
            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            dm.enqueue(request);

            // The receiver is registered after enqueueing and listens for every download-complete
            // broadcast.
            registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            Toast.makeText(getApplicationContext(), "Downloading File", //To notify the Client that the file is being downloaded
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.pdf_url_not_found, Toast.LENGTH_LONG).show();
        }
    }

    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            if (isFromShare) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    // Falls back to id 0 when the broadcast carries no id, and the lookup then
                    // finds nothing to open.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                    openDownloadedAttachment(LibraryDetailActivity.this, downloadId);
                }
            } else {
                Toast.makeText(LibraryDetailActivity.this, "File downloaded", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Looks up the finished download by id and proceeds only if its status is successful and a
     * local URI is present. Otherwise it does nothing, with no message.
     */
    private void openDownloadedAttachment(final Context context, final long downloadId) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String downloadLocalUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            String downloadMimeType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
            if ((downloadStatus == DownloadManager.STATUS_SUCCESSFUL) && downloadLocalUri != null) {
                openDownloadedAttachment(context, Uri.parse(downloadLocalUri), downloadMimeType);
            }
        }
        // Runs whether or not a row was found, so the cursor is closed on both paths.
        cursor.close();
    }

    private void openDownloadedAttachment(final Context context, Uri attachmentUri, final String attachmentMimeType) {
        if (attachmentUri != null) {
            // Get Content Uri.
            Uri contentUri;
            if (ContentResolver.SCHEME_FILE.equals(attachmentUri.getScheme())) {
                // FileUri - Convert it to contentUri.
                File file = new File(attachmentUri.getPath());
                contentUri = FileProvider.getUriForFile(this, "com.vmc.myvadodara.provider", file);

            } else {
                contentUri = attachmentUri;
            }
            Intent sendIntent = new Intent("android.intent.action.SEND");
            // The type is always set to application/pdf, whatever MIME type the download reported.
            sendIntent.setType("application/pdf");
            sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(Intent.createChooser(sendIntent, "Share PDF!"));
            } catch (ActivityNotFoundException e) {
                // Reached when no installed app can handle the share intent.
                Toast.makeText(context, context.getString(R.string.pdf_url_not_found), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the web view's history first and leaves the screen only when there is
        // none. webView is bound in setContent for every media type, so it is never null here.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Required by the scanner client interface. Only scan completion is acted on.
     */
    @Override
    public void onMediaScannerConnected() {
    }
}
