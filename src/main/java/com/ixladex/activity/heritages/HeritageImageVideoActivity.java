/*
 * Shows one media item passed as the "data" extra: an image loaded with Picasso or a YouTube
 * player cued to the video from the item's URL. A spinner covers both views while the image loads.
 * The media type, checked in every outcome, then picks which view is shown. The player is set up
 * in parallel and cues the video once the YouTube fragment reports success.
 */
package com.ixladex.activity.heritages;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.ixladex.R;
import com.ixladex.activity.BaseActivity;
import com.ixladex.model.MediaUrl;
import com.ixladex.util.Utils;
import com.ixladex.util.YouTubeHelper;

public class HeritageImageVideoActivity extends BaseActivity {
    /**
     * Null if the "data" extra is missing, yet both setContent and the player callback read it
     * without a check.
     */
    private MediaUrl mediaUrl;

    // YouTube player fragment
    private YouTubePlayerSupportFragment youTubePlayerFragment;

    /**
     * Assigned only on a fresh initialization, so it stays null when the player was restored.
     */
    private YouTubePlayer youTubePlayer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heritage_image_video);
        setContent();
    }

    private void setContent() {
        setToolbar(true, "");


        if (getIntent() != null && getIntent().hasExtra("data"))
            mediaUrl = (MediaUrl) getIntent().getSerializableExtra("data");

        ImageView imageView = findViewById(R.id.imageView);
        LinearLayout linVideo = findViewById(R.id.linVideo);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        // Player setup starts before the views settle; its callback reads mediaUrl asynchronously.
        initializeYoutubePlayer();

        // Only the spinner shows until Picasso reports back, or until just below with no url. Then
        // the media type, not the load result, picks the visible view.
        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        linVideo.setVisibility(View.GONE);

        // Picasso loads the URL into the image view even for videos. For a video the image stays
        // hidden, and the load only decides when the spinner goes away. On error the placeholder
        // drawable is shown.
        if (mediaUrl.getUrl() != null) {
            Picasso.with(this).load(mediaUrl.getUrl()).error(R.drawable.rounded_place_holder).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                    // equals is case-sensitive. A type such as "Video" or "audio" matches neither
                    // constant and leaves both views hidden once the spinner hides.
                    if (mediaUrl.getType().equals(Utils.MEDIA_TYPE_VIDEO)) {
                        imageView.setVisibility(View.GONE);
                        linVideo.setVisibility(View.VISIBLE);
                    } else if (mediaUrl.getType().equals(Utils.MEDIA_TYPE_IMAGE)) {
                        imageView.setVisibility(View.VISIBLE);
                        linVideo.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                    if (mediaUrl.getType().equals(Utils.MEDIA_TYPE_VIDEO)) {
                        imageView.setVisibility(View.GONE);
                        linVideo.setVisibility(View.VISIBLE);
                    } else if (mediaUrl.getType().equals(Utils.MEDIA_TYPE_IMAGE)) {
                        imageView.setVisibility(View.VISIBLE);
                        linVideo.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            // With no URL there is nothing to wait for, so the spinner hides at once.
            progressBar.setVisibility(View.GONE);
            if (mediaUrl.getType().equals(Utils.MEDIA_TYPE_VIDEO)) {
                linVideo.setVisibility(View.VISIBLE);
            } else if (mediaUrl.getType().equals(Utils.MEDIA_TYPE_IMAGE)) {
                imageView.setVisibility(View.VISIBLE);
            }
        }

    }

    private void initializeYoutubePlayer() {
        // Initializing video player with developer key
        youTubePlayerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.youtube_player_fragment);
        // A layout without the player fragment skips the YouTube setup entirely.
        if (youTubePlayerFragment == null)
            return;
        youTubePlayerFragment
                .initialize(Utils.DEVELOPER_KEY, new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                        // When wasRestored is true the player brings back its own state, so no
                        // video is cued again.
                        if (!wasRestored) {
                            youTubePlayer = player;

                            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

                            YouTubeHelper youTubeHelper = new YouTubeHelper();
                            // cueVideo loads the video without starting playback. The id comes
                            // from YouTubeHelper parsing the item URL.
                            youTubePlayer.cueVideo(youTubeHelper.extractVideoIdFromUrl(mediaUrl.getUrl()));
                        }
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                        // YouTube error
                        Log.e("printLog", "Youtube Player View initialization failed");
                    }
                });
    }
}
