/*
 * Stand-in for the YouTube Android Player API (not served by any registry reached here). A video
 * player is a renderer, so this view renders nothing: initialising it hands over a player that
 * keeps the video it was asked to load and whether it plays. Without an API key it fails as the
 * real one does.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String apiKey, YouTubePlayer.OnInitializedListener listener) {
        post(() -> {
            if (apiKey == null || apiKey.isEmpty()) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.INTERNAL_ERROR);
            } else {
                listener.onInitializationSuccess(this, new Player(), false);
            }
        });
    }

    static class Player implements YouTubePlayer {
        String videoId;
        boolean playing;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
        }

        @Override
        public void play() {
            playing = videoId != null;
        }
    }
}
