/*
 * Lists location names and supports live text filtering. Tapping a location opens
 * LocationSearchActivity. arrayList is the displayed list and is the caller's own list.
 * filterArrayList is a full copy taken at construction. filter clears arrayList and rebuilds it
 * from that copy, so the caller's list changes too. Each tap sends the location id and name
 * together with the full unfiltered copy, whatever filter is active.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.activity.vsafal.LocationSearchActivity;
import com.ixladex.model.LocationResponse;

import java.util.ArrayList;
import java.util.Locale;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.MyViewHolder>  {

    private ArrayList<LocationResponse> arrayList = new ArrayList<LocationResponse>();
    private Context context;
    private String title;
    /**
     * The unfiltered snapshot. filter and the click extras read it, and nothing else writes to it
     * after construction.
     */
    ArrayList<LocationResponse> filterArrayList = new ArrayList<LocationResponse>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView textView;


        public MyViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.textView);
            cardView = view.findViewById(R.id.cardView);
        }
    }


    public LocationListAdapter(Context context, ArrayList<LocationResponse> arrayList, String title) {
        this.arrayList = arrayList;
        this.context = context;
        this.title = title;
        // Copied before any filter runs, so the snapshot holds every location the caller passed
        // in.
        filterArrayList = new ArrayList<LocationResponse>();
        filterArrayList.addAll(arrayList);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_location_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // A null name gives empty text, so a recycled row does not show the previous location.
        if(arrayList.get(position).getLocationName() !=null){
            holder.textView.setText(arrayList.get(position).getLocationName());
        }else {
            holder.textView.setText("");
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent (context, LocationSearchActivity.class);
                // The id and name come from the displayed, possibly filtered, list at the tapped
                // position.
                intent.putExtra("id",arrayList.get(position).getLocationId());
                intent.putExtra("title",arrayList.get(position).getLocationName());
                // Sends the full snapshot, not the filtered rows, as a Serializable extra.
                intent.putExtra("list",filterArrayList);
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Case-insensitive substring match in the default locale; for example, "st" keeps "Station
     * Road". A null query throws, and an empty query restores every item. As in
     * onBindViewHolder, a null location name is tolerated; it matches no non-empty query.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing the shown list first means a query with no matches leaves zero rows.
        arrayList.clear();
        if (charText.length() == 0) {
            arrayList.addAll(filterArrayList);
        } else {
            for (LocationResponse wp : filterArrayList) {
                if (wp.getLocationName() != null
                        && wp.getLocationName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    arrayList.add(wp);
                }
            }
        }
        // Rebinds all rows, because the list can shrink or grow by any amount.
        notifyDataSetChanged();
    }
}
