/*
 * Shows one CityInfoServiceResponse from the "data" extra, either as a web page or as an image.
 * setContent checks the redirect URL first: a ".pdf" extension loads it through the
 * PDF_LOAD_GOOGLE_DRIVE prefix in the WebView. Otherwise the media type decides. "EmbedWebView"
 * loads the redirect URL directly, and "EnterContent" hides the web view and loads the media file
 * URL with Picasso while a spinner shows. WebViewClientDemo keeps link taps in the same WebView
 * and drives progressBar. Back steps through the WebView history before leaving the screen.
 */
package com.ixladex.activity.tax;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.model.CityInfoServiceResponse;
import com.ixladex.util.Utils;

public class TaxWebViewActivity extends BaseActivity {

    private ProgressBar progressBar;
    private ProgressBar progressBarImage;
    private WebView webView;
    /**
     * Stays null when the "data" extra is absent; then no branch runs and the layout stays as
     * inflated.
     */
    private CityInfoServiceResponse cityInfoServiceResponse;
    private ImageView imageView;
    private LinearLayout linImage;
    private RelativeLayout relWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tax_webview);

        setContent();
    }

    private void setContent() {
        setToolbar(true,"");
        if(getIntent() != null && getIntent().hasExtra("data"))
        {
           cityInfoServiceResponse = (CityInfoServiceResponse) getIntent().getSerializableExtra("data");
        }

        this.webView = (WebView) findViewById(R.id.webView);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.progressBarImage = (ProgressBar) findViewById(R.id.progressBar1);
        this.imageView = (ImageView) findViewById(R.id.imageView);
        this.relWebView = (RelativeLayout)findViewById(R.id.relWebView);
        this.linImage = (LinearLayout)findViewById(R.id.linImage);
        // Marks that the PDF branch ran, so the media-type branches are skipped. A PDF URL wins
        // even when the media type is EnterContent.
        boolean flag = false;
        if(cityInfoServiceResponse!=null) {
            if (cityInfoServiceResponse.getMediaType() != null) {

                // if url contains .pdf extension then it will open in inside webview with google drive docs viewer
                String urlFile = cityInfoServiceResponse.getRedirectUrl();
                // The extension is everything from the last dot. "doc.PDF" gives ".PDF", which
                // matches case-insensitively. A URL with no dot gives "". "a.pdf?x=1" gives
                // ".pdf?x=1", which does not match.
                String extension = (urlFile != null && urlFile.lastIndexOf(".") >= 0) ? urlFile.substring(urlFile.lastIndexOf(".")) : "";
                if(extension != null && extension.length() != 0 && extension.equalsIgnoreCase(".pdf"))
                {
                    this.relWebView.setVisibility(View.VISIBLE);
                    this.linImage.setVisibility(View.GONE);
                    // Hidden here; onPageStarted in WebViewClientDemo shows it again once loading
                    // begins.
                    this.progressBar.setVisibility(View.GONE);
                    this.webView.setWebViewClient(new WebViewClientDemo());
                    this.webView.getSettings().setJavaScriptEnabled(true);
                    // The PDF viewer starts at 75 percent scale, while embedded pages start at
                    // 100.
                    this.webView.setInitialScale(75);

                    WebSettings webSettings = webView.getSettings();
                    webSettings.setBuiltInZoomControls(true);
                    webSettings.setUseWideViewPort(true);


                    // The redirect URL is appended to the prefix exactly as received.
                    this.webView.loadUrl(Utils.PDF_LOAD_GOOGLE_DRIVE +cityInfoServiceResponse.getRedirectUrl());
                    flag = true;
                }
                if(!flag) {
                    // equals is case-sensitive, so only the exact strings "EmbedWebView" and
                    // "EnterContent" select a branch; any other media type leaves the layout as
                    // inflated.
                    if (cityInfoServiceResponse.getMediaType().equals("EmbedWebView")) {
                        this.relWebView.setVisibility(View.VISIBLE);
                        this.linImage.setVisibility(View.GONE);
                        this.progressBar.setVisibility(View.GONE);
                        this.webView.setWebViewClient(new WebViewClientDemo());
                        this.webView.getSettings().setJavaScriptEnabled(true);
                        this.webView.setInitialScale(100);

                        WebSettings webSettings = webView.getSettings();
                        webSettings.setBuiltInZoomControls(true);
                        webSettings.setUseWideViewPort(true);


                        this.webView.loadUrl(cityInfoServiceResponse.getRedirectUrl());
                    } else if (cityInfoServiceResponse.getMediaType().equals("EnterContent")) {
                        this.relWebView.setVisibility(View.GONE);
                        this.linImage.setVisibility(View.VISIBLE);
                        this.progressBarImage.setVisibility(View.VISIBLE);
                        // The image stays hidden and the spinner shows until Picasso reports
                        // success or error.
                        this.imageView.setVisibility(View.GONE);

                        // The shared Picasso instance is used for this load.
                        Picasso picasso = Picasso.with(this);
                        if (cityInfoServiceResponse.getMediaType() != null) {
                            // Loads the media file URL, not the redirect URL. Both callbacks hide
                            // the spinner, but only success shows the image view.
                            picasso.load(cityInfoServiceResponse.getMediaFileUrl())
                                    .error(R.drawable.rounded_place_holder)
                                    .into(imageView, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            progressBarImage.setVisibility(View.GONE);
                                            imageView.setVisibility(View.VISIBLE);
                                        }
                                        @Override
                                        public void onError() {
                                            progressBarImage.setVisibility(View.GONE);
                                            imageView.setVisibility(View.GONE);
                                        }
                                    });
                        }
                    }
                }
            }
        }
    }

    /**
     * Non-static inner class, so it reads the enclosing activity's progressBar field.
     */
    class WebViewClientDemo extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // keep navigation inside this WebView
            view.loadUrl(url);
            // Returning true cancels the WebView's own handling of url, which the loadUrl call
            // above has already started.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar as each page load ends; onPageStarted shows it again for the next
            // load.
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }
    }
    @Override
    public void onBackPressed() {
        // In the image branch, or when nothing was loaded, the WebView has no history, so back
        // closes the screen at once.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
