/*
 * Shows plant items in a footer-loading list, each row with an image, a name and a scientific
 * name, and forwards a tapped card to a PlantInterface. The items and the inflater come from the
 * FooterLoaderAdapter parent, whose hooks getYourItemViewHolder, bindYourViewHolder and
 * getYourItemId are filled in here. setHomeActivitiesList has to run after construction and before
 * rows are bound, since it supplies the click interface and picks the search or regular row
 * layout.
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
import com.ixladex.interfaces.PlantInterface;
import com.ixladex.model.PlantItemResponse;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;

public class PlantGridAdapter extends FooterLoaderAdapter<PlantItemResponse> {

    LayoutInflater inflater;
    View layout;
    SessionManager sessionManager;
    float imgWidthInDp = 0;
    float margin = 49.0f;
    private PlantInterface plantInterface;
    private int screenWidth;
    private PlantItemResponse plantItemResponse;

    private boolean isSearch;

    Context context;

    /**
     * Starts in non-search mode with no click interface; the session manager and interface are
     * only set by setHomeActivitiesList.
     */
    public PlantGridAdapter(Context context) {
        super(context);
        this.isSearch = false;
        this.context = context;
    }

    public void setHomeActivitiesList(Context context, boolean isSearch, PlantInterface plantInterface) {


        this.context = context;
        this.isSearch = isSearch;
        sessionManager = new SessionManager(context);
        this.plantInterface = plantInterface;

    }

    @Override
    public RecyclerView.ViewHolder getYourItemViewHolder(ViewGroup parent) {

        // The layout is chosen when a holder is created, so changing isSearch later only affects
        // holders made after the change.
        if (isSearch) {
            return new ViewHolder(mInflater.inflate(R.layout.row_plant_search, parent, false));
        } else {
            return new ViewHolder(mInflater.inflate(R.layout.row_plant, parent, false));
        }
    }

    @Override
    public void bindYourViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;


            // Records this item in the adapter-wide plantItemResponse field; with many rows that
            // field holds whichever row was bound last.
            viewHolder.bindContent(mItems.get(position));

            // A null image URL shows the placeholder, and a null name or scientific name clears
            // that text, so a recycled row does not show the previous plant's value.
            if (mItems.get(position).getAvatarUrl() != null) {
                // Image loading is delegated to Utils.loadImage with the adapter's context and
                // this row's image view.
                Utils.loadImage(context,mItems.get(position).getAvatarUrl(),viewHolder.imageView);
            } else {
                viewHolder.imageView.setImageResource(R.drawable.rounded_place_holder);
            }

            if (mItems.get(position).getName() != null) {
                viewHolder.txtTitle.setText(mItems.get(position).getName());
            } else {
                viewHolder.txtTitle.setText("");
            }
            if (mItems.get(position).getSciencetificName() != null) {
                viewHolder.txtSubTitle.setText(mItems.get(position).getSciencetificName());
            } else {
                viewHolder.txtSubTitle.setText("");
            }
            // A new listener replaces the recycled one on every bind; it reads mItems at the
            // position captured here.
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    plantInterface.getPlantData(mItems.get(position));
                }
            });



        }

    }

    @Override
    public long getYourItemId(int position) {
        // Ids equal list positions, so an item that moves to another position gets a different id.
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView txtTitle, txtSubTitle;
        CardView cardView;

        public ViewHolder(final View convertView) {
            super(convertView);

            imageView = convertView.findViewById(R.id.imageView);
            txtTitle = convertView.findViewById(R.id.txtTitle);
            txtSubTitle = convertView.findViewById(R.id.txtSubTitle);
            cardView = convertView.findViewById(R.id.cardView);
        }

        public void bindContent(PlantItemResponse plantItemResponse) {

            PlantGridAdapter.this.plantItemResponse = plantItemResponse;

        }
    }

}
