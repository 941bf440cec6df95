package com.soltator.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The promo page's HTML: the progress view goes once the page has loaded. */
public class PromoWebViewClient extends WebViewClient {
    public final PromosLandingActivity activity;
    public final View progress;

    public PromoWebViewClient(PromosLandingActivity activity, View progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        progress.setVisibility(View.GONE);
    }
}
