/*
 * Shows a row of media images, using each item's thumbnail URL when it has one and its full URL
 * otherwise, and reports a tapped image to a HeritageInterface listener. The list passed in is the
 * data source, and a copy of its contents is kept in filterArrayList from construction on.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.interfaces.HeritageInterface;
import com.ixladex.model.MediaUrl;
import com.ixladex.util.Utils;

import java.util.ArrayList;

/**
 * A Adapter for the EventDetailImageAdapter List details
 * This class responsible for the Displaying EventDetailImageAdapter list.
 */

public class EventDetailImageAdapter extends RecyclerView.Adapter<EventDetailImageAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<MediaUrl> arrayList = new ArrayList<>();
    ArrayList<MediaUrl> filterArrayList = new ArrayList<>();
    private HeritageInterface heritageInterface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);

        }
    }


    public EventDetailImageAdapter(Context context, ArrayList<MediaUrl> itemsData, HeritageInterface heritageInterface) {
        this.arrayList = itemsData;
        this.context = context;
        this.filterArrayList = new ArrayList<>();
        // The copy holds the entries present at this moment, and later changes to the caller's
        // list do not reach it.
        this.filterArrayList.addAll(arrayList);
        this.heritageInterface = heritageInterface;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_heritages_about, parent, false);

        // create ViewHolder

        MyViewHolder viewHolder = new MyViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData
        if (arrayList.get(position).getThumbnailUrl() != null) {
            // The thumbnail is used only when it is neither null nor empty. In both of those cases
            // the full URL is loaded instead.
            if (arrayList.get(position).getThumbnailUrl().length() != 0) {
                Utils.loadImage(context, arrayList.get(position).getThumbnailUrl(), holder.imageView);
            } else {
                Utils.loadImage(context, arrayList.get(position).getUrl(), holder.imageView);
            }
        } else {
            Utils.loadImage(context, arrayList.get(position).getUrl(), holder.imageView);
        }


        // The tap passes the whole MediaUrl at the bound position to the listener, not just one of
        // its URLs.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                heritageInterface.getSelectedHeritageData(arrayList.get(position));
            }
        });

    }


    // Return the size arrayList
    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
