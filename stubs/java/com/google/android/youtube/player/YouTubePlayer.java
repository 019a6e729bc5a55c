// Stand-in for YouTubePlayer of the YouTube Android Player API (not served by any registry).
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void setPlayerStyle(PlayerStyle style);

    /** Loads the video without playing it. */
    void cueVideo(String videoId);

    enum PlayerStyle { DEFAULT }

    interface Provider {
    }

    interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
