/*
 * Shows heritage gallery media as thumbnails loaded with Picasso. Each tap opens
 * HeritageGalleryDetailActivity with the full list and the tapped index. For video items it loads
 * the thumbnail URL and shows a play icon. For any other type it loads the media URL and hides the
 * icon. Each bind first shows the progress bar and hides the image. The Picasso callback then
 * swaps them on success or error, so the image, and its click listener, appear only once a load
 * finishes. The constructor copies the list into filterArrayList and keeps the original by
 * reference for display.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.ixladex.R;
import com.ixladex.activity.heritages.HeritageGalleryDetailActivity;
import com.ixladex.model.MediaUrl;
import com.ixladex.util.Utils;

import java.util.ArrayList;
import java.util.Random;

public class HeritageGalleryAdapter extends RecyclerView.Adapter<HeritageGalleryAdapter.MyViewHolder> {


    private Context context;
    private final Picasso picasso;
    /**
     * Filled with a copy of the constructor's list, so later changes to the caller's list are not
     * seen here.
     */
    ArrayList<MediaUrl> filterArrayList = new ArrayList<MediaUrl>();


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, ivPlay;
        public ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            ivPlay = view.findViewById(R.id.ivPlay);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    /**
     * The list actually read by each bind and by getItemCount, shared with the caller.
     */
    private ArrayList<MediaUrl> arrayList = new ArrayList<MediaUrl>();

    public HeritageGalleryAdapter(Context context, ArrayList<MediaUrl> arrayList) {

        this.arrayList = arrayList;
        this.context = context;
        filterArrayList = new ArrayList<MediaUrl>();
        filterArrayList.addAll(arrayList);
        // Every bind loads through the app-wide Picasso instance.
        picasso = Picasso.with(context);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_heritages_gallery, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // Resets a recycled row to its loading state. Only a Picasso callback makes the image
        // visible again.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.imageView.setVisibility(View.GONE);
        holder.ivPlay.setVisibility(View.GONE);

        // getType is dereferenced directly, so every item needs a non-null type. The match ignores
        // case.
        if (arrayList.get(position).getType().equalsIgnoreCase(Utils.MEDIA_TYPE_VIDEO)) {

            // With a null or empty thumbnail URL no load starts, so the progress bar stays visible
            // and the image stays hidden.
            if (arrayList.get(position).getThumbnailUrl() != null && arrayList.get(position).getThumbnailUrl().length() != 0) {

                picasso.load(arrayList.get(position).getThumbnailUrl())
                        .error(R.drawable.rounded_place_holder)
                        .into(holder.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.imageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.imageView.setVisibility(View.VISIBLE);

                        // On error the configured error drawable is shown in the image view. The
                        // play icon follows the item's type, as in the branches below.
                        if(arrayList.get(position).getType().equalsIgnoreCase(Utils.MEDIA_TYPE_VIDEO)) {
                            holder.ivPlay.setVisibility(View.VISIBLE);
                        }else{
                            holder.ivPlay.setVisibility(View.GONE);
                        }

                        Log.e("TAG", "onerror");

                    }
                });
            }
            // Set right after the load is queued, so a video row shows the play icon whether or
            // not the thumbnail has loaded.
            holder.ivPlay.setVisibility(View.VISIBLE);
        } else {

            // A null or empty URL skips loading, which leaves the progress bar showing and the
            // image hidden.
            if (arrayList.get(position).getUrl() != null && arrayList.get(position).getUrl().length() != 0) {

                picasso.load(arrayList.get(position).getUrl()).error(R.drawable.rounded_place_holder)
                        .into(holder.imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.imageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        holder.progressBar.setVisibility(View.GONE);
                        holder.imageView.setVisibility(View.VISIBLE);

                        if(arrayList.get(position).getType().equalsIgnoreCase(Utils.MEDIA_TYPE_VIDEO)) {
                            holder.ivPlay.setVisibility(View.VISIBLE);
                        }else{
                            holder.ivPlay.setVisibility(View.GONE);
                        }

                        Log.e("TAG", "onerror");

                    }
                });
            }
            // Non-video rows never show the play icon, because this runs after the load is queued.
            holder.ivPlay.setVisibility(View.GONE);
        }

        // Attached to the image view, which stays hidden until a load callback fires.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HeritageGalleryDetailActivity.class);
                // The ArrayList goes in as a Serializable extra, so the detail screen receives a
                // serialized copy and every MediaUrl must be serializable.
                intent.putExtra("arrayList", arrayList);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });
    }

    private Random mRandom = new Random();

    /**
     * Returns a value in [min, max] inclusive. For example, min 2 and max 5 give nextInt(4), which
     * is 0 to 3, plus 2, which is 2 to 5. If max is less than min, the bound is zero or negative
     * and nextInt throws IllegalArgumentException.
     */
    protected int getRandomIntInRange(int min, int max) {
        return mRandom.nextInt(max - min + 1) + min;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


}
