/*
 * Shows one web page in a WebView under a title bar, with a back label that closes the screen.
 * openActivity passes the url and title as extras, and onCreate loads them. A progress HUD shown
 * during setup stays up until onFinish dismisses it. MyWebViewClient receives this activity as its
 * WebViewOnFinish callback, which is how the page client reaches onFinish.
 */
package com.britevan.dubaiart;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.britevan.dubaiart.utils.MyWebViewClient;
import com.britevan.dubaiart.utils.WebViewOnFinish;
import com.britevan.dubaiart.utils.view.KProgressHUD;

public class WebViewActivity extends AppCompatActivity implements WebViewOnFinish {
    private KProgressHUD progressHUD;
    private WebView webView;
    private TextView tv_back, tv_title;

    /**
     * url and title are read back by key in onCreate.
     */
    public static void openActivity(Activity activity, String url,String title) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title",title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);

        // On API 23 and above the translucent flag is cleared and bar backgrounds are drawn, so
        // the white1 status bar colour takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white1));
        }

        setContentView(R.layout.activity_web_view);

        webView = findViewById(R.id.webview);
        tv_back = findViewById(R.id.tv_back);
        tv_title = findViewById(R.id.tv_title);
        WebSettings webSettings = webView.getSettings();

        // JavaScript, DOM storage, content access and windows opened by script are all enabled for
        // the loaded page.
        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(false);
        }

        webView.setWebViewClient(new MyWebViewClient(this, this));
        webView.loadUrl(getIntent().getStringExtra("url"));
        tv_title.setText(getIntent().getStringExtra("title"));
        // The HUD is created once and shown only if it is not already showing, so setup never
        // stacks a second spinner.
        if (progressHUD == null)
            progressHUD = KProgressHUD.create(WebViewActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setMaxProgress(100);

        if (!progressHUD.isShowing()) {
            progressHUD.show();
        }
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * WebViewOnFinish callback; the null check covers a call that arrives before the HUD exists.
     */
    @Override
    public void onFinish(String url) {
        if (progressHUD != null)
            progressHUD.dismiss();
    }
}
