/*
 * Lists heritage sites as cards with a header image, name and address. Each card has call and
 * locate actions. The call button is shown only when the site has a non-empty phone number. A tap
 * on it goes through the static HeritagesActivity instance, which must be non-null. Locate opens
 * map directions to the site's latitude and longitude through Utils. A tap on the card forwards
 * the HeritagesListResponse to the HeritageDetailsInterface. Rows read the caller's list directly,
 * and the constructor also keeps a copy in filterArrayList.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.activity.heritages.HeritagesActivity;
import com.ixladex.interfaces.HeritageDetailsInterface;
import com.ixladex.model.HeritagesListResponse;
import com.ixladex.util.Utils;

import java.util.ArrayList;

public class HeritageSiteListAdapter extends RecyclerView.Adapter<HeritageSiteListAdapter.MyViewHolder> {


    private Context context;
    private ArrayList<HeritagesListResponse> arrayList = new ArrayList<HeritagesListResponse>();
    /**
     * A copy taken in the constructor. The displayed rows come from arrayList, not this list.
     */
    ArrayList<HeritagesListResponse> filterArrayList = new ArrayList<HeritagesListResponse>();


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public ImageView ivHeader;
        public LinearLayout linCall, linLocate;
        public CardView cardView;
        public TextView txtAddress;

        public MyViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardView);
            ivHeader = view.findViewById(R.id.ivHeader);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtAddress = view.findViewById(R.id.txtAddress);
            linCall = view.findViewById(R.id.linCall);
            linLocate = view.findViewById(R.id.linLocate);
        }
    }


    /**
     * Called only from the card's click listener.
     */
    HeritageDetailsInterface heritageDetailsInterface;

    public HeritageSiteListAdapter(Context context, ArrayList<HeritagesListResponse> arrayList , HeritageDetailsInterface heritageDetailsInterface) {

        this.arrayList = arrayList;
        this.context = context;
        filterArrayList = new ArrayList<HeritagesListResponse>();
        filterArrayList.addAll(arrayList);
        this.heritageDetailsInterface = heritageDetailsInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_heritage_site_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Image, title and address are cleared when null, so a recycled row does not show the
        // previous site's values.
        if (arrayList.get(position).getAvatarUrl() != null) {
            Utils.loadImage(context, arrayList.get(position).getAvatarUrl(), holder.ivHeader);
        } else {
            // Resource id 0 clears any image a recycled row still shows.
            holder.ivHeader.setImageResource(0);
        }

        if (arrayList.get(position).getHeritageName() != null) {
            holder.txtTitle.setText(arrayList.get(position).getHeritageName());
        } else {
            holder.txtTitle.setText("");
        }
        if (arrayList.get(position).getAddress() != null) {
            holder.txtAddress.setText(arrayList.get(position).getAddress());
        } else {
            holder.txtAddress.setText("");
        }
        // Hide the call button when no phone number is available
        if (arrayList.get(position).getPhone() != null) {

            // An empty phone string hides the button like a null one does. For example, "" hides
            // it and any non-empty number shows it.
            if(arrayList.get(position).getPhone() .length() == 0){
                holder.linCall.setVisibility(View.GONE);
            }else {
                holder.linCall.setVisibility(View.VISIBLE);
            }
        }else {
            holder.linCall.setVisibility(View.GONE);
        }

        // The listener is set even when the button is hidden, but a hidden view receives no taps.
        holder.linCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // The call is skipped when getInstance returns null.
                 if(HeritagesActivity.getInstance() !=null)
                 HeritagesActivity.getInstance().makeCall(arrayList.get(position));
            }
        });

        holder.linLocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coordinates are passed exactly as the item returns them.
                Utils.openMapDirection(context,arrayList.get(position).getLatitude(),arrayList.get(position).getLongitude());
            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item at the position captured at bind time is forwarded.
                heritageDetailsInterface.getHeritageDetailsInterface(arrayList.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }


}
