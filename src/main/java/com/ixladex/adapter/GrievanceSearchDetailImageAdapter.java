/*
 * Shows a list of strings as images by passing each one to Utils.loadImageFromBase64, using the
 * same row layout that GrievancesImageAdapter uses. The remove button in that layout is hidden on
 * every bind, so these rows offer no removal.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.util.Utils;

import java.util.ArrayList;

public class GrievanceSearchDetailImageAdapter extends RecyclerView.Adapter<GrievanceSearchDetailImageAdapter.MyViewHolder> {
    private ArrayList<String> arrayList = new ArrayList<>();
    private Context context;
    ArrayList<String> filterArrayList = new ArrayList<>();

    public GrievanceSearchDetailImageAdapter(Context context, ArrayList<String> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        filterArrayList = new ArrayList<>();
        // Copy of the strings present at construction; it is separate from the list the rows draw
        // from.
        filterArrayList.addAll(arrayList);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView, ivRemove;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            ivRemove = view.findViewById(R.id.ivRemove);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_grievances_image, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        String url = arrayList.get(position);
        // Hidden on each bind because row_grievances_image includes a remove button that this list
        // does not use.
        holder.ivRemove.setVisibility(View.GONE);
        // Null entries skip the image load; non-null strings are handed to the helper unchanged.
        if (url != null) {
            Utils.loadImageFromBase64(context, url, holder.imageView);
        }
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
