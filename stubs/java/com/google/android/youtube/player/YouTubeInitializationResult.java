// Stand-in for YouTubeInitializationResult of the YouTube Android Player API (not served by any
// registry); the stand-in player never fails to start.
package com.google.android.youtube.player;

public final class YouTubeInitializationResult {

    private YouTubeInitializationResult() {
    }
}
