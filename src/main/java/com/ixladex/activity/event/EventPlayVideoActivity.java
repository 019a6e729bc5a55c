/*
 * Plays a YouTube video whose URL comes in the "url" extra, in a player fragment found in the
 * layout. setContent reads the extras, then initializes the fragment with the app's developer key.
 * Once initialization succeeds, the video id is extracted from the URL with YouTubeHelper and cued
 * in the player. Initialization failure is only logged.
 */
package com.ixladex.activity.event;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.util.Utils;
import com.ixladex.util.YouTubeHelper;

public class EventPlayVideoActivity extends BaseActivity {
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    private YouTubePlayer youTubePlayer;
    private String url;
    private int resourceId;
    private ImageView ivHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heritage_image_video);
        setContent();
    }


    private void setContent() {
        setToolbar(true, "");
        // url stays null when the extra is missing, and resourceId keeps its default of 0.
        if (getIntent() != null && getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }
        if (getIntent() != null && getIntent().hasExtra("resourceId")) {
            resourceId = getIntent().getIntExtra("resourceId", 0);
        }

        initializeYoutubePlayer(url);

    }

    private void initializeYoutubePlayer(final String url) {
        youTubePlayerFragment =
                (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_player_fragment);
        // Without the player fragment in the layout the method returns and no player is set up.
        if (youTubePlayerFragment == null)
            return;

        youTubePlayerFragment.initialize(Utils.DEVELOPER_KEY,
                new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                        YouTubePlayer player, boolean wasRestored) {
                        // A restored player keeps its earlier state, so the video is cued only on
                        // a fresh start; in the restored case the youTubePlayer field stays null.
                        if (!wasRestored) {
                            youTubePlayer = player;

                            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                            YouTubeHelper helper = new YouTubeHelper();
                            // cueVideo loads the video without starting it, so playback waits for
                            // the user to press play.
                            youTubePlayer.cueVideo(helper.extractVideoIdFromUrl(url));
                        }
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                        YouTubeInitializationResult result) {
                        Log.e("printLog", "Youtube Player View initialization failed");
                    }
                });

    }

}
