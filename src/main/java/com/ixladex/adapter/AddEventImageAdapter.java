/*
 * Shows event images as a list whose position 0 is always an "add image" tile, with every later
 * position showing an image URL from the list passed in. Tapping the tile calls the upload
 * callback. Tapping a row's remove icon passes that row's position to the remove callback. The
 * list is kept by reference and getItemCount counts all of it, but element 0 is never read, so the
 * caller must reserve index 0 for the tile. An empty list shows no tile at all.
 */
package com.ixladex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixladex.R;
import com.ixladex.interfaces.RemoveEventImageInterface;
import com.ixladex.interfaces.UploadEventImageInterface;

import java.util.ArrayList;

public class AddEventImageAdapter extends RecyclerView.Adapter {

    private Activity context;
    private ArrayList<String> arrayList = new ArrayList<>();
    private UploadEventImageInterface uploadEventImageInterface;
    private RemoveEventImageInterface removeEventImage;

    public AddEventImageAdapter(Activity context, ArrayList<String> arrayList, UploadEventImageInterface uploadEventImageInterface, RemoveEventImageInterface removeEventImage) {
        this.arrayList = arrayList;
        this.context = context;
        this.uploadEventImageInterface = uploadEventImageInterface;
        this.removeEventImage = removeEventImage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 0 comes only from getItemViewType for position 0, so exactly one tile holder
        // is built for the first slot and every other slot gets the image row layout.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_grievances_header_image, parent, false);
            return new MyHeaderViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_food_item, parent, false);
            return new MyViewHolder(itemView);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {


        // This tests the position rather than the holder's view type, which stays consistent only
        // because getItemViewType uses the same position 0 rule; otherwise the casts below would
        // fail.
        if (position == 0) {
            MyHeaderViewHolder holder = (MyHeaderViewHolder) holder1;
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadEventImageInterface.uploadEventImage();
                }
            });

        } else {

            MyViewHolder holder = (MyViewHolder) holder1;
            // Null entries leave the image view empty.
            if (arrayList.get(position) != null) {
                // The URL is loaded with the loader drawable requested as a thumbnail, and all
                // disk cache variants are kept so a rebind can reuse them.
                Glide.with(context)
                        .load(arrayList.get(position))
                        .thumbnail(Glide.with(context).load(R.drawable.loader))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .thumbnail(0.5f)
                        .into(holder.imageView);
            } else {
                // Clearing cancels any pending load on a recycled view, so an image requested for
                // an earlier row cannot land here after the view is reused.
                Glide.with(context).clear(holder.imageView);
                holder.imageView.setImageDrawable(null);
            }

            // on delete button click
            holder.ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed is the one captured when this row was bound, not looked
                    // up at click time.
                    removeEventImage.removeEventImage(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Only index 0 is a header; every other index, including 1 in a two-entry list, is an
        // image row.
        if (position == 0)
            return 0;
        return 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView, ivRemove;


        MyViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageView);
            this.ivRemove = (ImageView) itemView.findViewById(R.id.ivRemove);

        }
    }


    class MyHeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;


        MyHeaderViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
