package com.ixladex.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixladex.R;

/**
 * Shows an outside web page (online services, taxes, forms): the "title" extra in the toolbar
 * (blank without it) and the "url" extra in the WebView, whose links stay inside it. Back steps
 * through the WebView's history first.
 */
public class PropertyWebViewActivity extends BaseActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setContent();
    }

    private void setContent() {
        setToolbar(true, getIntent().getStringExtra("title"));
        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        loadPage();
    }

    /**
     * Loads the "url" extra; a screen that gets its page elsewhere overrides this.
     */
    protected void loadPage() {
        if (getIntent().getStringExtra("url") != null) {
            webView.loadUrl(getIntent().getStringExtra("url"));
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
