/*
 * Shows one heritage media item full-screen in a dialog. The MediaUrl comes from the "data"
 * argument, and its type decides whether the image view loads the picture or the video container
 * hosts a YouTube player. For video, a player fragment is placed in the container and initialized
 * with the developer key; on a fresh start it cues the video id taken from the item's URL. onStart
 * stretches the dialog window to fill its parent in both directions.
 */
package com.ixladex.frgment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.ixladex.R;
import com.ixladex.model.MediaUrl;
import com.ixladex.util.Utils;
import com.ixladex.util.YouTubeHelper;

public class HeritageImageFragmentDialog extends DialogFragment {
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    private YouTubePlayer youTubePlayer;

    private MediaUrl mediaUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_heritage_image, container, false);

        getDialog().setTitle("");

        // The rest of onCreateView reads mediaUrl's type, so callers need to pass a MediaUrl under
        // "data".
        if (getArguments() != null && getArguments().containsKey("data")) {
            mediaUrl = (MediaUrl) getArguments().getSerializable("data");
        }

        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        LinearLayout linVideo = (LinearLayout) view.findViewById(R.id.linVideo);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // If the type matches neither media constant, neither branch runs and both views keep the
        // visibility set in the layout.
        if (mediaUrl.getType().equals(Utils.MEDIA_TYPE_VIDEO)) {
            imageView.setVisibility(View.GONE);
            linVideo.setVisibility(View.VISIBLE);

            youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
            // The player fragment is placed into the linVideo container before
            // initializeYoutubePlayer runs; that method returns early if no fragment was created.
            getChildFragmentManager().beginTransaction().replace(R.id.linVideo, youTubePlayerFragment).commit();
            initializeYoutubePlayer();
        } else if (mediaUrl.getType().equals(Utils.MEDIA_TYPE_IMAGE)) {
            imageView.setVisibility(View.VISIBLE);
            linVideo.setVisibility(View.GONE);

            Utils.loadImage(getActivity(), mediaUrl.getUrl(), imageView);
        }
        return view;
    }

    private void initializeYoutubePlayer() {

        if (youTubePlayerFragment == null) return;

        youTubePlayerFragment.initialize(Utils.DEVELOPER_KEY, new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // When the player reports it was restored, nothing is cued and youTubePlayer stays
                // unset, so the restored player keeps its own state.
                if (!wasRestored) {
                    youTubePlayer = player;

                    //set the player style default
                    youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);

                    //cue the video from the media url
                    YouTubeHelper youTubeHelper = new YouTubeHelper();
                    youTubePlayer.cueVideo(youTubeHelper.extractVideoIdFromUrl(mediaUrl.getUrl()));
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                Log.e("printLog", "Youtube Player View initialization failed");
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null when the fragment is not shown as a dialog, hence the check.
        // MATCH_PARENT in both dimensions makes the window fill the screen.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }
}
