/*
 * Controls WebView navigation: mailto links go to MailHelper.openMailIntent and are consumed.
 * Other links load in the view only when it has no original URL yet or the link equals that URL.
 * Page start and page finish both report the URL to the same WebViewOnFinish callback.
 */
package com.britevan.dubaiart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {

    private Context context;
    private WebViewOnFinish webViewOnFinish;

    public MyWebViewClient(Context context, WebViewOnFinish webViewOnFinish) {
        this.context = context;
        this.webViewOnFinish = webViewOnFinish;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:")) {
            MailHelper.openMailIntent(context, url, "");
            return true;
        }
        // Returning true stops the WebView from loading any URL that differs from the original
        // one, compared ignoring case.
        return view.getOriginalUrl() != null && !view.getOriginalUrl().equalsIgnoreCase(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webViewOnFinish.onFinish(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // onFinish also fires at page start, so the callback runs on both the start and the finish
        // events.
        webViewOnFinish.onFinish(url);
    }
}
