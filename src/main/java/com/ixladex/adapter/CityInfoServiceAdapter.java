/*
 * Shows city information services as cards with a name and an icon, filters them by a text query,
 * and hands a tapped item to CityInfoServicesInterface. The constructor copies the initial entries
 * into filterArrayList as the master set. filter rebuilds the displayed list from that set in
 * place and then redraws every row.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.interfaces.CityInfoServicesInterface;
import com.ixladex.model.CityInfoServiceResponse;
import com.ixladex.util.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class CityInfoServiceAdapter extends RecyclerView.Adapter<CityInfoServiceAdapter.MyViewHolder> {
    private Context context;
    /**
     * The caller's list instance; filter clears and refills it in place, so the caller sees the
     * filtered contents too.
     */
    private ArrayList<CityInfoServiceResponse> arrayList = new ArrayList<>();
    private CityInfoServicesInterface taxServicesInterface;
    private String title;
    /**
     * Snapshot taken once in the constructor; items added to the caller's list later are dropped
     * by the next filter call and never appear in its results.
     */
    ArrayList<CityInfoServiceResponse> filterArrayList = new ArrayList<>();


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public CardView cardView;
        public ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.textView);
            cardView = (CardView) view.findViewById(R.id.cardView);
            imageView = (ImageView) view.findViewById(R.id.imageView);

        }
    }

    public CityInfoServiceAdapter(Context context, ArrayList<CityInfoServiceResponse> arrayList, CityInfoServicesInterface taxServicesInterface) {
        this.arrayList = arrayList;
        this.context = context;
        this.title = title;
        filterArrayList = new ArrayList<>();
        filterArrayList.addAll(arrayList);
        this.taxServicesInterface = taxServicesInterface;
    }

    @Override
    public CityInfoServiceAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_tax_list, viewGroup, false);
        return new CityInfoServiceAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(CityInfoServiceAdapter.MyViewHolder holder, final int position) {


        if (arrayList.get(position).getName() != null) {
            holder.textView.setText(arrayList.get(position).getName());
        } else {
            holder.textView.setText("");
        }

        // A null icon URL clears the image with resource 0, so a recycled card does not show
        // another service's icon.
        if (arrayList.get(position).getIconUrl() != null) {
            Utils.loadSmallImageWithoutLoader(context, arrayList.get(position).getIconUrl(), holder.imageView);
        } else {
            holder.imageView.setImageResource(0);
        }

        holder.cardView.setOnClickListener(view -> {
            // Hands the item at the bound position to the interface, which decides what opening a
            // service means.
            taxServicesInterface.getCityInfoServiceData(arrayList.get(position));
        });
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Matches case-insensitively using the default locale; for example, "wat" matches "Water
     * Supply". An empty query restores every master item in its original order, and items with a
     * null name never match a non-empty query. notifyDataSetChanged is used because any number of
     * rows may change.
     */
    public void filter(String s) {
        s = s.toLowerCase(Locale.getDefault());
        arrayList.clear();
        if (s.length() == 0) {
            arrayList.addAll(filterArrayList);
        } else {
            for (CityInfoServiceResponse n : filterArrayList) {
                if (n.getName() != null && n.getName().toLowerCase(Locale.getDefault()).contains(s)) {
                    arrayList.add(n);
                }
            }
        }
        notifyDataSetChanged();
    }
}
