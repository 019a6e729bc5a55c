/*
 * Shows a plain list of bus routes, one card per BusRouteLatLongToList.LIST entry, with the route
 * name as the only text. A null route name is shown as empty text so a recycled card does not keep
 * the name it showed before.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.model.BusRouteLatLongToList;

import java.util.ArrayList;

public class BusRouteListAdapter extends RecyclerView.Adapter<BusRouteListAdapter.MyViewHolder> {
    private Context context;
    /**
     * The caller's list, held by reference; positions index directly into it.
     */
    private ArrayList<BusRouteLatLongToList.LIST> arrayList = new ArrayList<>();
    private String title;
    ArrayList<BusRouteLatLongToList> filterArrayList = new ArrayList<>();


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.textView);
            cardView = (CardView) view.findViewById(R.id.cardView);

        }
    }

    public BusRouteListAdapter(Context context, ArrayList<BusRouteLatLongToList.LIST> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public BusRouteListAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_but_route_list, viewGroup, false);
        return new BusRouteListAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(BusRouteListAdapter.MyViewHolder holder, int position) {


        // Both branches set the text because holders are reused between entries.
        if (arrayList.get(position).getROUTE() != null) {
            holder.textView.setText(arrayList.get(position).getROUTE());
        } else {
            holder.textView.setText("");
        }

        holder.cardView.setOnClickListener(view -> {

        });
    }


    @Override
    public int getItemCount() {
        // Counts the caller's list as it currently stands.
        return arrayList.size();
    }
}
