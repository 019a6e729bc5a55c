/*
 * Shows a list of options as checkboxes, one for each GroupListResponse, and reports taps to an
 * AmenitiesInterface. A bind sets the checkbox label and checked state from the item. A tap on the
 * row does not change the item or the checkbox. Instead it calls amenitiesOptionSelected with the
 * position and the opposite of the item's current selected flag. The listener must update the list
 * and refresh the adapter before the checkbox changes. The constructor keeps the caller's list by
 * reference, so changes the listener makes to that list are what later binds read.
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
import com.ixladex.interfaces.GroupListResponse;

import java.util.ArrayList;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.MyViewHolder>  {

    /**
     * The empty initial list is replaced by the constructor's argument.
     */
    private ArrayList<GroupListResponse> arrayList = new ArrayList<GroupListResponse>();
    private Context context;
    private AmenitiesInterface amenitiesInterface;



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkbox;
        public LinearLayout linMain;


        public MyViewHolder(View view) {
            super(view);
            checkbox = view.findViewById(R.id.checkbox);
            linMain = view.findViewById(R.id.linMain);
        }
    }


    public GroupListAdapter(Context context, ArrayList<GroupListResponse> arrayList, AmenitiesInterface amenitiesInterface ) {
        this.arrayList = arrayList;
        this.context = context;
        this.amenitiesInterface = amenitiesInterface;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_group_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // A null name clears the label, so a recycled row does not keep the previous option's
        // text.
        if(arrayList.get(position).getName() !=null){
            holder.checkbox.setText(arrayList.get(position).getName());
        }else {
            holder.checkbox.setText("");
        }

        // Both branches set the checked state, so a recycled checkbox never keeps the previous
        // row's state.
        if (arrayList.get(position).isSelected()) {
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }

        // The click is on the row container, and the listener reads the index captured when the
        // row was bound.
        holder.linMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Report the toggled selection state; the listener updates the data
                if(arrayList.get(position).isSelected()){
                    amenitiesInterface.amenitiesOptionSelected(position, false);

                }else{
                    amenitiesInterface.amenitiesOptionSelected(position, true);
                }

            }
        });
    }


    /**
     * The row count always matches the size of the caller's list.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }






}
