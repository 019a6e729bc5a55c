/*
 * Shows nearest-bus-stop results, one card per NearestBusStopResponse.BUSLIST entry, with the
 * route as the name, the bus value as the number and the distance with a " km" suffix. Each field
 * is set to empty text when its value is null, so recycled cards never keep an earlier entry's
 * text. The list is the caller's own instance and is only read here.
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
import com.ixladex.model.NearestBusStopResponse;

import java.util.ArrayList;

public class BusNearestStopAdapter extends RecyclerView.Adapter<BusNearestStopAdapter.MyViewHolder> {
    private Context context;
    /**
     * Held as passed to the constructor; positions from onBindViewHolder index straight into it.
     */
    private ArrayList<NearestBusStopResponse.BUSLIST> arrayList = new ArrayList<>();
    private String title;
    ArrayList<BusRouteLatLongToList> filterArrayList = new ArrayList<>();


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtBusName, txtBusNumber, txtKm;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            txtBusName = (TextView) view.findViewById(R.id.txtBusName);
            txtBusNumber = (TextView) view.findViewById(R.id.txtBusNumber);
            txtKm = (TextView) view.findViewById(R.id.txtKm);
            cardView = (CardView) view.findViewById(R.id.cardView);

        }
    }

    public BusNearestStopAdapter(Context context, ArrayList<NearestBusStopResponse.BUSLIST> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public BusNearestStopAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_nearest_bus_stop, viewGroup, false);
        return new BusNearestStopAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(BusNearestStopAdapter.MyViewHolder holder, int position) {

        // The route value fills the name field, and the bus value fills the number field below.
        if (arrayList.get(position).getROUTE() != null) {
            holder.txtBusName.setText(arrayList.get(position).getROUTE());
        } else {
            holder.txtBusName.setText("");
        }

        if (arrayList.get(position).getBUS() != null) {
            holder.txtBusNumber.setText(arrayList.get(position).getBUS());
        } else {
            holder.txtBusNumber.setText("");
        }

        if (arrayList.get(position).getDISTANCE() != null) {
            // The unit is appended as text, so a distance of 1.2 displays as "1.2 km"; no rounding
            // or unit conversion happens here.
            holder.txtKm.setText(arrayList.get(position).getDISTANCE()+" km");
        } else {
            holder.txtKm.setText("");
        }


        holder.cardView.setOnClickListener(view -> {

        });
    }


    @Override
    public int getItemCount() {
        // Reports the live size of the caller's list.
        return arrayList.size();
    }
}
