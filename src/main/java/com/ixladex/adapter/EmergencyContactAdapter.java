/*
 * Lists emergency service categories as cards, each with an icon, a title, an optional phone row
 * and a background color taken from its entry. Tapping either the call area or the whole card
 * hands that row's entry to the EmergencyInterface listener, so both paths lead to the same
 * callback. Entries are read from the caller's list, and a second copy of its contents is taken at
 * construction.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.interfaces.EmergencyInterface;
import com.ixladex.model.EmergencyContactResponse;
import com.ixladex.util.Utils;

import java.util.ArrayList;

/**
 * A Adapter for the EmergencyContactAdapter List details
 * This class responsible for the Displaying EmergencyContactAdapter list.
 */

public class EmergencyContactAdapter extends RecyclerView.Adapter<EmergencyContactAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<EmergencyContactResponse> arrayList = new ArrayList<>();
    private ArrayList<EmergencyContactResponse> filterArrayList = new ArrayList<>();
    private EmergencyInterface emergencyInterface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView imageView;
        public TextView txtTitle, txtDescription;
        public TextView txtPhone;
        public LinearLayout linCall, linMain, linPhone;

        public MyViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardView);
            imageView = view.findViewById(R.id.imageView);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtDescription = view.findViewById(R.id.txtDescription);
            txtPhone = view.findViewById(R.id.txtPhone);
            linCall = view.findViewById(R.id.linCall);
            linMain = view.findViewById(R.id.linMain);
            linPhone = view.findViewById(R.id.linPhone);


        }
    }


    public EmergencyContactAdapter(Context context, ArrayList<EmergencyContactResponse> itemsData, EmergencyInterface emergencyInterface) {
        this.arrayList = itemsData;
        this.context = context;
        // The copy is filled once here, so it reflects only the entries present at this moment,
        // and later changes to the caller's list do not reach it.
        this.filterArrayList = new ArrayList<>();
        this.filterArrayList.addAll(arrayList);
        this.emergencyInterface = emergencyInterface;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_emegency_contact, parent, false);

        // create ViewHolder

        MyViewHolder viewHolder = new MyViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData

        if (arrayList.get(position).getIcon() != null) {
            // The icon is loaded only when a URL is present. A null icon puts back the default
            // icon the row layout starts with.
            Utils.loadSmallImage(context, arrayList.get(position).getIcon(), holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.ic_menu_emergency);
        }

        if (arrayList.get(position).getCategory() != null) {
            holder.txtTitle.setText(arrayList.get(position).getCategory());
        } else {
            holder.txtTitle.setText("");
        }

        // The phone row is hidden for a null or empty phone and shown otherwise. Both cases set
        // the visibility, so a reused card does not carry over the state of another entry.
        if (arrayList.get(position).getPhone() != null) {
            if (arrayList.get(position).getPhone().length() != 0) {
                holder.linPhone.setVisibility(View.VISIBLE);
                holder.txtPhone.setText(arrayList.get(position).getPhone());
            } else {
                holder.linPhone.setVisibility(View.GONE);
            }
        } else {
            holder.linPhone.setVisibility(View.GONE);
        }
        // Logs each entry's category with its raw color, then with the color's length, or 0 when
        // the color is null.
        Utils.printLog("printLog", "========" + arrayList.get(position).getCategory() + "==========" + arrayList.get(position).getColor());
        Utils.printLog("printLog", "========" + arrayList.get(position).getCategory() + "==========" + (arrayList.get(position).getColor() != null ? arrayList.get(position).getColor().length() : 0));

        // The color string is trimmed first. A 7-character value is parsed as is, for example
        // "#1A2B3C". A 6-character value gets a leading '#', so "1A2B3C" becomes "#1A2B3C". Any
        // other length falls back to black.
        if (arrayList.get(position).getColor() != null) {
            if (arrayList.get(position).getColor().trim().length() == 7) {
                holder.linMain.setBackgroundColor(Color.parseColor(arrayList.get(position).getColor().trim()));
            } else if (arrayList.get(position).getColor().trim().length() == 6) {
                holder.linMain.setBackgroundColor(Color.parseColor("#" + arrayList.get(position).getColor().trim()));
            } else {
                holder.linMain.setBackgroundColor(Color.parseColor("#000000"));
            }
        }


        // Both listeners send the same entry, looked up by the bound position, so the call area
        // and the card behave alike.
        holder.linCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emergencyInterface.getEmergencyContactData(arrayList.get(position));
            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emergencyInterface.getEmergencyContactData(arrayList.get(position));
            }
        });

    }


    // Return the size arrayList
    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
