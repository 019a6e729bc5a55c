/*
 * Shows a list of crowdsourcing types as rows with an icon, a name and a radio button, and lets
 * the user pick one of them. The choice is kept in each item's selected flag inside the list
 * passed in, so the rows and the caller share that state. A row tap rewrites every flag, redraws
 * the whole list from those flags and then hands the tapped item to the listener.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.interfaces.CrowdSourcingFilterInterface;
import com.ixladex.model.CrowdSourcingType;
import com.ixladex.util.Utils;

import java.util.ArrayList;

/**
 * A Adapter for the CrowdSourcingFilterAdapter List details
 * This class responsible for the Displaying CrowdsourcingFilter list.
 */
public class CrowdSourcingFilterAdapter extends RecyclerView.Adapter<CrowdSourcingFilterAdapter.MyViewHolder> {

    private Context context;
    /**
     * Replaced by the caller's list in the constructor, so the adapter reads and writes that same
     * list and selection changes made here are visible to its owner.
     */
    private ArrayList<CrowdSourcingType> arrayList = new ArrayList<>();
    /**
     * Receives the tapped item only after the selection flags have been rewritten.
     */
    private CrowdSourcingFilterInterface crowdSourcingFilterInterface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView txtTitle;
        public LinearLayout linearLayout;
        public RadioButton radioButton;

        /**
         * Looks up the row's four views once, so each later bind reuses them without searching the
         * layout again.
         */
        public MyViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.ivIcon);
            txtTitle = view.findViewById(R.id.txtTitle);
            linearLayout = view.findViewById(R.id.linearLayout);
            radioButton = view.findViewById(R.id.radioButton);
        }
    }


    public CrowdSourcingFilterAdapter(Context context, ArrayList<CrowdSourcingType> itemsData, CrowdSourcingFilterInterface crowdSourcingFilterInterface) {
        this.arrayList = itemsData;
        this.context = context;
        this.crowdSourcingFilterInterface = crowdSourcingFilterInterface;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_filter, parent, false);

        // create ViewHolder

        MyViewHolder viewHolder = new MyViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData
        if (arrayList.get(position).getName() != null) {
            // A null name clears the text, so a recycled row does not show the previous name.
            holder.txtTitle.setText(arrayList.get(position).getName());
        } else {
            holder.txtTitle.setText("");
        }

        Utils.loadSmallImage(context, arrayList.get(position).getIconUrl(), holder.ivIcon);

        // Both branches set the radio state, because a recycled holder keeps the checked state of
        // the item it showed before.
        if (arrayList.get(position).isSelected()) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }


        // A new listener is attached on every bind, so a recycled row's tap acts on the position
        // it was last bound to.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Marks the tapped item and clears the rest. For example, with three items and a
                // tap on index 1, the flags become false, true, false.
                for (int i = 0; i < arrayList.size(); i++) {

                    if (position == i) {
                        arrayList.get(i).setSelected(true);
                    } else {
                        arrayList.get(i).setSelected(false);
                    }
                }
                // The whole list is redrawn because the row whose radio button was checked before
                // can be anywhere in the list.
                notifyDataSetChanged();
                // Called after the flags change, so the listener sees the tapped item already
                // marked as selected.
                crowdSourcingFilterInterface.getSelectedFilterPosition(arrayList.get(position));

            }
        });
    }

    // Return the size arrayList
    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
