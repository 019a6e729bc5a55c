/*
 * Binds each Labour result to a row_skill_search row showing name and phone. Only the call text is
 * clickable. It passes the whole Labour entry to the SkillSearchInterface given at construction,
 * which decides what to do with it.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.interfaces.SkillSearchInterface;
import com.ixladex.model.LocationSearchResultResponse;

import java.util.List;

/**
 * Workers found by a skill and location search: name and phone; the row's call button goes to
 * SkillSearchInterface.
 */
public class SkillSearchAdapter extends RecyclerView.Adapter<SkillSearchAdapter.MyViewHolder> {
    /**
     * Kept by reference, so the rows follow the caller's list once the caller notifies the
     * adapter.
     */
    private List<LocationSearchResultResponse.Labour> arrayList;
    private SkillSearchInterface skillSearchInterface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName, txtPhone, txtCall;

        public MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            txtPhone = view.findViewById(R.id.txtPhone);
            txtCall = view.findViewById(R.id.txtCall);
        }
    }

    public SkillSearchAdapter(Context context, List<LocationSearchResultResponse.Labour> arrayList, SkillSearchInterface skillSearchInterface) {
        this.arrayList = arrayList;
        this.skillSearchInterface = skillSearchInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_skill_search, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.txtName.setText(arrayList.get(position).getName());
        holder.txtPhone.setText(arrayList.get(position).getPhone());
        // The listener is set again on every bind, replacing the one from the view's earlier
        // position; the entry is read when tapped, at the bind-time position.
        holder.txtCall.setOnClickListener(view -> skillSearchInterface.getSkillData(arrayList.get(position)));
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, with no extra rows.
        return arrayList.size();
    }
}
