/*
 * Binds each TaxServiceResponse to a row_tax_list card showing its name. Tapping the card hands
 * that service object to the TaxServicesInterface given at construction, which picks what to open.
 * The list is held by reference, and the row count is its size.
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
import com.ixladex.interfaces.TaxServicesInterface;
import com.ixladex.model.TaxServiceResponse;

import java.util.ArrayList;

/**
 * Grid of online services by name (row_tax_list, as CityInfoServiceAdapter); a tapped
 * cell goes to TaxServicesInterface, which routes it.
 */
public class TaxOnlineServiceAdapter extends RecyclerView.Adapter<TaxOnlineServiceAdapter.MyViewHolder> {
    private ArrayList<TaxServiceResponse> arrayList;
    private TaxServicesInterface taxServicesInterface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.textView);
            cardView = view.findViewById(R.id.cardView);
        }
    }

    public TaxOnlineServiceAdapter(Context context, ArrayList<TaxServiceResponse> arrayList, TaxServicesInterface taxServicesInterface) {
        this.arrayList = arrayList;
        this.taxServicesInterface = taxServicesInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_tax_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A null name becomes empty text, so a recycled cell cannot keep the previous service's
        // name.
        holder.textView.setText(arrayList.get(position).getName() != null ? arrayList.get(position).getName() : "");
        // The click listener is replaced on every bind; the service is fetched from arrayList when
        // tapped, at the position captured here.
        holder.cardView.setOnClickListener(view -> taxServicesInterface.getTaxServiceData(arrayList.get(position)));
    }

    @Override
    public int getItemCount() {
        // No header or footer cells: one cell per service.
        return arrayList.size();
    }
}
