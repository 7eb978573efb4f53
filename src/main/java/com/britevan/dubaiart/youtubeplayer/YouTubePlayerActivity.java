/*
 * Plays the YouTube video whose key arrives in the "video_key" intent extra. onCreate sets the
 * layout, reads the key, and starts initializing the player view with api_key. On success the
 * video is loaded and started, and on failure a toast is shown.
 */
package com.britevan.dubaiart.youtubeplayer;

import android.os.Bundle;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YouTubePlayerActivity extends YouTubeBaseActivity  {
    String api_key="YOUR_YOUTUBE_API_KEY";
    String videoKey ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        // If the extra is absent, the empty default is replaced by null.
        videoKey = getIntent().getStringExtra("video_key");
        YouTubePlayerView youTubePlayerView = findViewById(R.id.ytPlayer);

        // Initialization completes asynchronously; only the listener below gets the player.
        youTubePlayerView.initialize(api_key, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                youTubePlayer.loadVideo(videoKey);
                // Playback starts right after loading rather than waiting for a user tap.
                youTubePlayer.play();
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                DialogHelper.showToast(getApplicationContext(),"Video player Failed");

            }
        });
    }
}
