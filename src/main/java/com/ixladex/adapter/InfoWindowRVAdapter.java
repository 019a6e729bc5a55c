/*
 * Shows a growing list of strings in single text rows. The adapter owns its own list, which starts
 * empty. addData and addItem only append, and each one refreshes the whole list. Nothing removes
 * items.
 */
package com.ixladex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;

import java.util.ArrayList;
import java.util.List;

public class InfoWindowRVAdapter extends RecyclerView.Adapter<InfoWindowRVAdapter.ItemViewHolder> {

    /**
     * Owned by the adapter. addData copies elements into this list rather than adopting the
     * caller's list.
     */
    private List<String> data = new ArrayList<>();

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);

        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        viewHolder.textView.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Appends after the existing rows rather than replacing them. Adding the same strings twice
     * shows them twice.
     */
    public void addData(List<String> data) {
        this.data.addAll(data);
        // A full refresh rebinds every visible row, not just the appended ones.
        notifyDataSetChanged();
    }

    public void addItem(String title) {
        data.add(title);
        notifyDataSetChanged();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public ItemViewHolder(View view) {
            super(view);

            // Looked up once per holder, so binds only set text.
            textView = (TextView) view.findViewById(R.id.listItemTextView);
        }
    }
}
