/*
 * Shows happiness categories as image cards and hands the tapped item to a HappinessInterface. It
 * reuses the plant row layout and hides that layout's extra linView section on every bind. The
 * title comes from the category share name. The image URL is built by joining the category base
 * URL to the item's relative path. A tap on the card passes the whole HappinessResponse at that
 * position to getHappinessData. Rows are read straight from the list given to the constructor.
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
import com.ixladex.interfaces.HappinessInterface;
import com.ixladex.model.HappinessResponse;
import com.ixladex.util.Utils;

import java.util.ArrayList;

public class HappinessListAdapter extends RecyclerView.Adapter<HappinessListAdapter.MyViewHolder> {


    private Context context;
    private ArrayList<HappinessResponse> arrayList = new ArrayList<HappinessResponse>();
    /**
     * Nothing in this adapter adds to this list.
     */
    private ArrayList<HappinessResponse> filterArrayList = new ArrayList<HappinessResponse>();


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle,txtSubTitle;
        public ImageView imageView;
        public CardView cardView;
        public LinearLayout linView;

        public MyViewHolder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtSubTitle = view.findViewById(R.id.txtSubTitle);
            imageView = view.findViewById(R.id.imageView);
            cardView = view.findViewById(R.id.cardView);
            linView = view.findViewById(R.id.linView);
        }
    }


    /**
     * Set once in the constructor and called from each card's click listener.
     */
    HappinessInterface happinessInterface;

    public HappinessListAdapter(Context context, ArrayList<HappinessResponse> arrayList , HappinessInterface happinessInterface) {

        this.context = context;
        this.arrayList = arrayList;
        this.happinessInterface = happinessInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_plant, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // Hidden on every bind, because this list uses the shared row layout without that section.
        holder.linView.setVisibility(View.GONE);

        // A null name gives an empty title, so a recycled card does not show the previous
        // category.
        if(arrayList.get(position).getNameCategoryShare() !=null){
            holder.txtTitle.setText(arrayList.get(position).getNameCategoryShare());
        }else {
            holder.txtTitle.setText("");
        }

        // The path is relative and is joined to the category base URL. A null path skips loading
        // and shows the layout's placeholder.
        if(arrayList.get(position).getPathImage() !=null){
            Utils.loadImage(context,Utils.HAPPINESS_IMAGE_CAT_BASE_URL+arrayList.get(position).getPathImage() , holder.imageView);
        }else {
            holder.imageView.setImageResource(R.drawable.rounded_place_holder);
        }

        // The listener captures the position at bind time and forwards the item at that index.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                happinessInterface.getHappinessData (arrayList.get(position));
            }
        });
    }


    /**
     * The card count is the size of the list given to the constructor.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
