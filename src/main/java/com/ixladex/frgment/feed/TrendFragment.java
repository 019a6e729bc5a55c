/*
 * Shows an external social feed page in a WebView with JavaScript and zoom enabled. A private
 * WebViewClient sends each link the page tries to open to an outside app through an ACTION_VIEW
 * intent instead of loading it in place. The same client shows the progress bar when a page starts
 * loading and hides it when the page finishes.
 */
package com.ixladex.frgment.feed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixladex.R;
import com.ixladex.frgment.BaseFragment;

public class TrendFragment extends BaseFragment {

    private Context mContext;
    private View rootView;
    private ProgressBar progressBar;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_trend, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            } else {
                if (rootView.getParent() != null) {
                    ((ViewGroup) rootView.getParent()).removeView(rootView);
                }
                rootView = inflater.inflate(R.layout.fragment_trend, container, false);
                super.initializeFragment(rootView, savedInstanceState);
            }
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return rootView;
    }


    @Override
    public void initializeComponents(View rootView, Bundle savedInstanceState) {
        mContext = getActivity();
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        // Stays hidden until onPageStarted reports the first load.
        progressBar.setVisibility(View.GONE);
        webView = (WebView) rootView.findViewById(R.id.webView);
        super.initializeComponents(rootView, savedInstanceState);
    }

    @Override
    public void bindEvents(View rootView) {
        webView.setWebViewClient(new WebViewClientDemo());
        webView.getSettings().setJavaScriptEnabled(true);
        // Starts at 100 percent scale. The wide viewport and built-in zoom controls let the page
        // lay out at its own width and be zoomed.
        webView.setInitialScale(100);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        // The feed page is loaded again each time bindEvents runs.
        webView.loadUrl("https://www.juicer.io/examplecityfeed");
        super.bindEvents(rootView);
    }

    // Opens every link tapped inside the feed in an external viewer.
    private class WebViewClientDemo extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each tapped link becomes an ACTION_VIEW intent for whichever app handles its URI.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                // When no app handles the link, the error is printed and the tap does nothing.
                e.printStackTrace();
            }
            // Returning true tells the WebView the load was handled, so the link never opens
            // inside this view.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden once the page finishes; the progress is set to full before the next show.
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            // Shown and reset to zero at the start of each load, including the first one from
            // bindEvents.
            progressBar.setProgress(0);
        }
    }

}
