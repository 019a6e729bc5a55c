/*
 * Shows grievance images as Base64 strings in a RecyclerView, with a header tile for adding
 * images. Position 0 is always the header, and the item count equals the list size, so the list's
 * first entry is never drawn as an image. Later entries are decoded to bytes and loaded with
 * Glide, and each has a remove button that changes the shared list. Tapping the header asks the
 * current GrievancesAddComplainFragment to pick an image while the list has at most 5 entries.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixladex.R;
import com.ixladex.frgment.grievances.GrievancesAddComplainFragment;

import java.util.ArrayList;

public class GrievancesImageAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list object itself, so removals made here change the caller's data.
     */
    private ArrayList<String> arrayList = new ArrayList<>();
    private Context context;

    public GrievancesImageAdapter(Context context, ArrayList<String> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // A viewType of 0 comes only from position 0 in getItemViewType.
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
                    // The count includes entry 0. A size of 5 still opens the picker; a size of 6
                    // shows the toast.
                    if (arrayList.size() <= 5) {
                        // With no fragment instance available, the tap does nothing.
                        if (GrievancesAddComplainFragment.getInstance() != null) {
                            GrievancesAddComplainFragment.getInstance().selectImage();
                        }
                    } else {
                        Toast.makeText(context, "Upload Maximum 5 Images.", Toast.LENGTH_LONG).show();
                    }

                }
            });
        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            if (arrayList.get(position) != null) {
                // android.util.Base64.decode throws IllegalArgumentException on malformed input,
                // so every non-null entry must be valid Base64.
                byte[] bytes = Base64.decode(arrayList.get(position), Base64.DEFAULT);
                // Glide loads the decoded byte array directly, with a loading drawable as
                // thumbnail and DiskCacheStrategy.ALL caching.
                Glide.with(context).load(bytes)
                        .thumbnail(Glide.with(context).load(R.drawable.loading))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .thumbnail(0.5f)
                        .into(myViewHolder.imageView);
            }
            myViewHolder.ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by the position captured at bind, then rebinds every row so each
                    // listener holds its row's new position.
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
