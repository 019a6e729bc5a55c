package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.model.FoodItemResponse;

import java.util.ArrayList;

/**
 * A Adapter for the DistributeFoodItemAdapter List details
 * This class responsible for the Displaying DistributeFoodItemAdapter list.
 */

public class DistributeFoodItemAdapter extends RecyclerView.Adapter<DistributeFoodItemAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<FoodItemResponse> arrayList = new ArrayList<>();
    ArrayList<FoodItemResponse> filterArrayList = new ArrayList<>();
    private String title;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtCategory, txtShelf, txtPerson;

        public MyViewHolder(View view) {
            super(view);
            txtCategory = view.findViewById(R.id.txtCategory);
            txtShelf = view.findViewById(R.id.txtShelf);
            txtPerson = view.findViewById(R.id.txtPerson);


        }
    }


    public DistributeFoodItemAdapter(Context context, ArrayList<FoodItemResponse> itemsData) {
        // The adapter shares the caller's list instead of copying it, so changes to that list
        // appear after the next notify.
        this.arrayList = itemsData;
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_distribute_food_item, parent, false);

        // create ViewHolder

        MyViewHolder viewHolder = new MyViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // - get data from your itemsData at this position
        // - replace the contents of the view with that itemsData

        if (arrayList.get(position).getCategoryName() != null && arrayList.get(position).getCategoryName().length() != 0) {
            // Each field is written only when it is non-null and non-empty. Otherwise the reused
            // row's text is cleared.
            holder.txtCategory.setText(arrayList.get(position).getCategoryName());
        } else {
            holder.txtCategory.setText("");
        }

        if (arrayList.get(position).getShelfLife() != null && arrayList.get(position).getShelfLife().length() != 0) {
            holder.txtShelf.setText(arrayList.get(position).getShelfLife());
        } else {
            holder.txtShelf.setText("");
        }
        if (arrayList.get(position).getNumberOfPersons() != null && arrayList.get(position).getNumberOfPersons().length() != 0) {
            // The number of persons is a String and is shown as received, with no formatting.
            holder.txtPerson.setText(arrayList.get(position).getNumberOfPersons());
        } else {
            holder.txtPerson.setText("");
        }

    }


    // Return the size arrayList
    @Override
    public int getItemCount() {
        // The row count always follows the shared list's current size.
        return arrayList.size();
    }
}
