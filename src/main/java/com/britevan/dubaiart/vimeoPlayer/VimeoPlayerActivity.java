package com.britevan.dubaiart.vimeoPlayer;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.britevan.dubaiart.R;

/**
 * Plays the Vimeo video whose page URL comes in the extra "vimeo_rul": the video's id is the last
 * segment of that URL, and Vimeo's own web player for that id runs in a WebView.
 */
public class VimeoPlayerActivity extends AppCompatActivity {

    private WebView wv_player;
    private TextView tv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vimeo_player);
        wv_player = findViewById(R.id.wv_player);
        tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String url = getIntent().getStringExtra("vimeo_rul");
        String videoId = url == null ? null : Uri.parse(url).getLastPathSegment();
        WebSettings settings = wv_player.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        wv_player.loadUrl("https://player.vimeo.com/video/" + videoId + "?autoplay=1");
    }
}
