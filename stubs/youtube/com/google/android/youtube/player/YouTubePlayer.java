/*
 * Stand-in for the YouTube Android Player API (not served by any registry reached here): the
 * player handed to the app once a YouTubePlayerView is initialised.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {

    /** Something that can initialise a player (a YouTubePlayerView). */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    void loadVideo(String videoId);

    void play();
}
