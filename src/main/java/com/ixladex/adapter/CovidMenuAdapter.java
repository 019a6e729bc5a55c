/*
 * Builds a menu from a list of string maps, one row per map, with the text taken from the "title"
 * entry. A tap hands the whole map for that row to CovidMenuInterface.getItem, so any other keys
 * reach the callback unchanged. The adapter only reads the list and never changes it.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.interfaces.CovidMenuInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class CovidMenuAdapter extends RecyclerView.Adapter<CovidMenuAdapter.MyViewHolder> {
    private Context context;
    /**
     * Each map should carry a "title" key for its label; any other entries matter only to the
     * interface's receiver.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
    private CovidMenuInterface covidMenuInterface;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public LinearLayout linMain;

        public MyViewHolder(View view) {
            super(view);

            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            linMain = (LinearLayout) view.findViewById(R.id.linMain);

        }
    }

    public CovidMenuAdapter(Context context, ArrayList<HashMap<String, String>> arrayList, CovidMenuInterface covidMenuInterface) {
        this.arrayList = arrayList;
        this.context = context;
        this.covidMenuInterface = covidMenuInterface;
    }

    @Override
    public CovidMenuAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_covid, viewGroup, false);
        return new CovidMenuAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(CovidMenuAdapter.MyViewHolder holder, final int position) {

        // A missing "title" key and an empty title both end up as empty text, which also clears
        // any label left on a recycled row.
        if (arrayList.get(position).get("title") != null) {
            if (arrayList.get(position).get("title").length() != 0) {
                holder.txtTitle.setText(arrayList.get(position).get("title"));
            } else {
                holder.txtTitle.setText("");
            }
        } else {
            holder.txtTitle.setText("");
        }


        holder.linMain.setOnClickListener(view -> {
            // Passes the map at the position bound to this row, not a copy of it.
            covidMenuInterface.getItem(arrayList.get(position));
        });

    }


    @Override
    public int getItemCount() {
        // Row count equals the number of maps in the caller's list.
        return arrayList.size();
    }
}
