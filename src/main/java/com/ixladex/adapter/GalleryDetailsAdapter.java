/*
 * Builds ViewPager pages for a list of MediaUrl items. A case-insensitive match of getType against
 * Utils.MEDIA_TYPE_VIDEO picks the page kind: a video thumbnail with a play button, or a full
 * image. Images load through Picasso while a progress bar is shown, and both the success and error
 * callbacks hide the bar. The play button starts HeritageImageVideoActivity with the item under
 * the "data" extra. Each page's view is also its key object, which is what destroyItem and
 * isViewFromObject rely on.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.ixladex.R;
import com.ixladex.activity.heritages.HeritageImageVideoActivity;
import com.ixladex.model.MediaUrl;
import com.ixladex.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;

public class GalleryDetailsAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<MediaUrl> arrayList = new ArrayList<>();
    private Picasso picasso;
    private SparseArray<YouTubePlayerSupportFragment> fragments = new SparseArray<>();
    private SparseArray<YouTubePlayer> players = new SparseArray<>();

    public GalleryDetailsAdapter(Context context, ArrayList<MediaUrl> arrayList) {
        mContext = context;
        this.arrayList = arrayList;
        // Every page load uses the app-wide Picasso instance.
        picasso = Picasso.with(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ViewGroup rowView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.row_gallery_details, container, false);
        final ImageView imageView = rowView.findViewById(R.id.imageView);
        final ImageView ivVideo = rowView.findViewById(R.id.ivVideo);
        final ProgressBar progressBar = rowView.findViewById(R.id.progressBar);
        final ImageView ivPlay = rowView.findViewById(R.id.ivPlay);
        // Starts in the loading state; the Picasso callbacks below end it once a load finishes or
        // fails.
        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);

        // getType must return non-null, or equalsIgnoreCase is called on null and throws.
        if (arrayList.get(position).getType().equalsIgnoreCase(Utils.MEDIA_TYPE_VIDEO)) {
            imageView.setVisibility(View.GONE);
            ivVideo.setVisibility(View.VISIBLE);
            // With a null or empty thumbnail URL no load starts, neither callback runs, and the
            // progress bar keeps its visible state.
            if (arrayList.get(position).getThumbnailUrl() != null && arrayList.get(position).getThumbnailUrl().length() != 0) {
                // On failure Picasso puts rounded_place_holder into the view. onError still hides
                // the spinner and shows the view, so the placeholder is what the user sees.
                picasso.load(arrayList.get(position).getThumbnailUrl()).error(R.drawable.rounded_place_holder).into(ivVideo, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                        ivVideo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.GONE);
                        ivVideo.setVisibility(View.VISIBLE);
                        Log.e("TAG", "onerror");
                    }
                });
            }
            // The play button is shown only on video pages; image pages hide it in the else
            // branch.
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.GONE);
            if (arrayList.get(position).getUrl() != null && arrayList.get(position).getUrl().length() != 0) {
                // Same loading flow as the video branch, but it loads getUrl into the full-size
                // image view.
                picasso.load(arrayList.get(position).getUrl()).error(R.drawable.rounded_place_holder).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        progressBar.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        Log.e("TAG", "onerror");
                    }
                });
            }
            ivPlay.setVisibility(View.GONE);
        }
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, HeritageImageVideoActivity.class);
                // Casting to Serializable requires MediaUrl to implement it; otherwise this throws
                // ClassCastException when tapped.
                intent.putExtra("data", (Serializable) arrayList.get(position));
                mContext.startActivity(intent);
            }
        });
        // PagerAdapter expects the page to be added to the container here. The returned view is
        // the key that destroyItem removes and that isViewFromObject compares.
        container.addView(rowView);
        return rowView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title.
        return "";
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Reference equality works because instantiateItem returns the page view itself as the
        // key.
        return arg0 == arg1;
    }
}
