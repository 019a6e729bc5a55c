/*
 * Shows food images in a RecyclerView, with a header tile for adding images. Position 0 always
 * uses the header type, and the item count equals the list size, so the list's first entry is
 * never drawn as an image. Later positions load getAbsoluteUrl through Glide and have a remove
 * button that deletes the entry from the shared list. Tapping the header asks the current
 * ShareFoodActivity instance to pick an image, unless the list has grown past 10 entries.
 */
package com.ixladex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixladex.R;
import com.ixladex.activity.hungerfreevadodara.ShareFoodActivity;
import com.ixladex.model.UploadImageResponse;

import java.util.ArrayList;

public class FoodImageAdapter extends RecyclerView.Adapter {
    /**
     * Same object as the caller's list, so removals made by the remove button are visible to the
     * caller.
     */
    private ArrayList<UploadImageResponse> arrayList = new ArrayList<>();
    private Activity context;

    public FoodImageAdapter(Activity context, ArrayList<UploadImageResponse> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which returns 0 only for position 0.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_grievances_header_image, parent, false);
            MyHeaderViewHolder myHeaderViewHolder = new MyHeaderViewHolder(view);
            return myHeaderViewHolder;
        } else {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_grievances_image, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            MyHeaderViewHolder myHeaderViewHolder = (MyHeaderViewHolder) holder;
            myHeaderViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The check counts every entry, including index 0. A size of 10 still opens
                    // the picker; a size of 11 shows the toast instead.
                    if (arrayList.size() <= 10) {
                        // When no ShareFoodActivity instance is available, the tap does nothing.
                        if (ShareFoodActivity.getInstance() != null) {
                            ShareFoodActivity.getInstance().selectImage();
                        }
                    } else {
                        Toast.makeText(context, "Upload Maximum 10 Images.", Toast.LENGTH_LONG).show();
                    }

                }
            });
        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            if (arrayList.get(position) != null) {

                // A null entry skips the load. Otherwise the URL is loaded with a loading drawable
                // as thumbnail, and DiskCacheStrategy.ALL caches both the source image and the
                // transformed result on disk.
                Glide.with(context).load(arrayList.get(position).getAbsoluteUrl())
                        .thumbnail(Glide.with(context).load(R.drawable.loading))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .thumbnail(0.5f)
                        .into(myViewHolder.imageView);
            }
            myViewHolder.ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the position captured at bind. notifyDataSetChanged then rebinds
                    // every row, so each remove listener picks up its row's new position.
                    arrayList.remove(position);
                    notifyDataSetChanged();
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
        // Only the first position is the header; every other position is an image row.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView, ivRemove;

        MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            ivRemove = view.findViewById(R.id.ivRemove);
        }
    }

    class MyHeaderViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        MyHeaderViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
        }
    }
}
