/*
 * Shows amenities as checkbox rows, each labelled with its name and checked from the item's
 * selected flag. A tap on the row layout does not change the flag here. It asks the callback to
 * set the opposite state for that position, so the model change and any redraw are left to the
 * caller.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.interfaces.AmenitiesInterface;
import com.ixladex.model.AmenitiesResponse;

import java.util.ArrayList;

public class AmenitiesAdapter extends RecyclerView.Adapter<AmenitiesAdapter.MyViewHolder> {

    private ArrayList<AmenitiesResponse> arrayList = new ArrayList<>();
    private Context context;
    private AmenitiesInterface amenitiesInterface;

    /**
     * The list is kept by reference, so flags the callback changes in it are what the next bind
     * reads.
     */
    public AmenitiesAdapter(Context context,ArrayList<AmenitiesResponse> arrayList,AmenitiesInterface amenitiesInterface) {
        this.arrayList = arrayList;
        this.context = context;
        this.amenitiesInterface = amenitiesInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_amenities, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // A null name sets empty text so a recycled checkbox does not keep another amenity's
        // label.
        if (arrayList.get(position).getName() != null)
            holder.checkbox.setText(arrayList.get(position).getName());
        else
            holder.checkbox.setText("");

        // Both states are set explicitly because a reused holder may still carry the previous
        // row's checked state.
        if(arrayList.get(position).isSelected())
                holder.checkbox.setChecked(true);
            else
                holder.checkbox.setChecked(false);

        holder.linMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requested state is the inverse of the current flag: a selected item asks for
                // false, an unselected one for true.
                if(arrayList.get(position).isSelected())
                    amenitiesInterface.amenitiesOptionSelected(position,false);
                else
                    amenitiesInterface.amenitiesOptionSelected(position,true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkbox;
        public LinearLayout linMain;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            this.linMain = (LinearLayout) itemView.findViewById(R.id.linMain);

        }
    }
}
