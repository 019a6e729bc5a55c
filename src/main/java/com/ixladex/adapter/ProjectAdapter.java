/*
 * Binds each ProjectResponse to a row_project row showing its title with code, status, approved
 * cost and completion percentage. Every field is written on every bind, including the empty
 * fallbacks, so a recycled row never shows values left from an earlier project.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.model.ProjectResponse;

import java.util.ArrayList;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.MyViewHolder> {

    /**
     * Replaced by the constructor argument, so rows read the caller's own list.
     */
    private ArrayList<ProjectResponse> arrayList = new ArrayList<>();
    private Context context;

    public ProjectAdapter(Context context, ArrayList<ProjectResponse> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    /**
     * Caches the four text views found once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle, txtStatus, txtCost, txtCompletion;

        public MyViewHolder(View view) {
            super(view);

            txtTitle = view.findViewById(R.id.txtTitle);
            txtStatus = view.findViewById(R.id.txtStatus);
            txtCost = view.findViewById(R.id.txtCost);
            txtCompletion = view.findViewById(R.id.txtCompletion);
        }
    }

    @Override
    public ProjectAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_project, parent, false);

        return new ProjectAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ProjectAdapter.MyViewHolder holder, final int position) {

        // Each field is written only when non-null and non-empty. Otherwise the view is reset to
        // its layout text.
        if (arrayList.get(position).getName() != null && arrayList.get(position).getName().length() != 0) {
            holder.txtTitle.setText(arrayList.get(position).getName());
        } else {
            holder.txtTitle.setText("");
        }

        // The code is appended after whatever the name step wrote, with no space. Name "Ring Road"
        // and code "RR1" show "Ring Road(RR1)", and an empty name with that code shows just
        // "(RR1)".
        if (arrayList.get(position).getCode() != null && arrayList.get(position).getCode().length() != 0) {
            holder.txtTitle.append("(" + arrayList.get(position).getCode() + ")");
        }

        if (arrayList.get(position).getStatusName() != null && arrayList.get(position).getStatusName().length() != 0) {
            holder.txtStatus.setText(arrayList.get(position).getStatusName());
        } else {
            holder.txtStatus.setText("");
        }

        // Cost and completion follow their labels. Completion gets a "%" suffix, so "45" shows
        // as "45%".
        if (arrayList.get(position).getCostApproved() != null && arrayList.get(position).getCostApproved().length() != 0) {
            // The label string is joined directly to the raw value with no unit added, so "250"
            // shows as the label followed by 250.
            holder.txtCost.setText(context.getString(R.string.projects_cost) + arrayList.get(position).getCostApproved());
        } else {
            // A missing cost shows the label alone.
            holder.txtCost.setText(R.string.projects_cost);
        }

        if (arrayList.get(position).getCompletionPercentage() != null && arrayList.get(position).getCompletionPercentage().length() != 0) {
            holder.txtCompletion.setText(context.getString(R.string.projects_completion) + arrayList.get(position).getCompletionPercentage() + "%");
        } else {
            // Missing completion shows the label alone, with no percent sign.
            holder.txtCompletion.setText(R.string.projects_completion);
        }
    }

    @Override
    public int getItemCount() {
        // One row per project in the backing list.
        return arrayList.size();
    }


}
