/*
 * Binds grievance search results to cards that show the complaint number, status and citizen name.
 * Tapping a card passes the item at that position to
 * GrievanceSearchInterface.getGrievanceSearchData. The constructor also copies the incoming items
 * into filterArrayList, while rows draw from the caller's list itself.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.interfaces.GrievanceSearchInterface;
import com.ixladex.model.GrievanceSearchResponse;

import java.util.ArrayList;

public class GrievanceSearchAdapter extends RecyclerView.Adapter<GrievanceSearchAdapter.MyViewHolder> {
    /**
     * Holds the caller's list object directly, so the rows reflect that list's current contents.
     */
    private ArrayList<GrievanceSearchResponse> arrayList = new ArrayList<>();

    private Context context;
    private GrievanceSearchInterface grievanceSearchInterface;
    ArrayList<GrievanceSearchResponse> filterArrayList = new ArrayList<>();

    public GrievanceSearchAdapter(Context context, ArrayList<GrievanceSearchResponse> arrayList, GrievanceSearchInterface grievanceSearchInterface) {
        this.arrayList = arrayList;
        this.context = context;
        filterArrayList = new ArrayList<>();
        // Copy of the items present at construction; later changes to the caller's list do not
        // reach it.
        filterArrayList.addAll(arrayList);
        this.grievanceSearchInterface = grievanceSearchInterface;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout linId, linComplainer, linStatus;
        public TextView txtId, txtComplainer, txtStatus;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            linId = (LinearLayout) view.findViewById(R.id.linId);
            txtId = (TextView) view.findViewById(R.id.txtId);
            linComplainer = (LinearLayout) view.findViewById(R.id.linComplainer);
            linStatus = (LinearLayout) view.findViewById(R.id.linStatus);
            txtComplainer = (TextView) view.findViewById(R.id.txtComplainer);
            txtStatus = (TextView) view.findViewById(R.id.txtStatus);
            cardView = view.findViewById(R.id.cardView);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_grievenaces_search, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final GrievanceSearchResponse grievanceSearchResponse = arrayList.get(position);
        // A row is shown only for a non-empty value. Each row is hidden both when its value is
        // null and when it is empty.
        if (grievanceSearchResponse.getComplainNumber() != null) {
            if (grievanceSearchResponse.getComplainNumber().length() != 0) {
                // VISIBLE is set explicitly because a recycled holder may have had this row hidden
                // for an earlier item.
                holder.linId.setVisibility(View.VISIBLE);
                holder.txtId.setText(grievanceSearchResponse.getComplainNumber());
            } else {
                holder.linId.setVisibility(View.GONE);
            }
        } else {
            holder.linId.setVisibility(View.GONE);
        }
        // Status follows the same null-or-empty rule, controlling linStatus and txtStatus.
        if (grievanceSearchResponse.getStatus() != null) {
            if (grievanceSearchResponse.getStatus().length() != 0) {
                holder.linStatus.setVisibility(View.VISIBLE);
                holder.txtStatus.setText(grievanceSearchResponse.getStatus());
            } else {
                holder.linStatus.setVisibility(View.GONE);
            }
        } else {
            holder.linStatus.setVisibility(View.GONE);
        }
        // The citizen name fills the complainer row under the same rule.
        if (grievanceSearchResponse.getCitizenName() != null) {
            if (grievanceSearchResponse.getCitizenName().length() != 0) {
                holder.linComplainer.setVisibility(View.VISIBLE);
                holder.txtComplainer.setText(grievanceSearchResponse.getCitizenName());
            } else {
                holder.linComplainer.setVisibility(View.GONE);
            }
        } else {
            holder.linComplainer.setVisibility(View.GONE);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the list at click time using the position captured at bind, rather than
                // using the object bound above.
                grievanceSearchInterface.getGrievanceSearchData(arrayList.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        // The count follows the caller's list, so items the caller adds show up after the next
        // notify.
        return arrayList.size();
    }
}
