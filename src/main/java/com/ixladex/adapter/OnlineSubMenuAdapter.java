/*
 * Lists the ChildLink entries of a tax service response as text rows from row_service_submenu and
 * reports a tapped row back to the caller. The caller's list is held by reference and its size
 * sets the row count; each tap hands the whole ChildLink at that row to the
 * ServiceSubMenuInterface given at construction.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.interfaces.ServiceSubMenuInterface;
import com.ixladex.model.TaxServiceResponse;

import java.util.ArrayList;

public class OnlineSubMenuAdapter extends RecyclerView.Adapter<OnlineSubMenuAdapter.MyViewHolder> {

    private  ServiceSubMenuInterface subMenuInterface;
    private ArrayList<TaxServiceResponse.ChildLink> arrayList=new ArrayList<>();
    private Context context;
    /**
     * The interface passed here receives every row tap, so it has to be non-null before any row is
     * clicked.
     */
    public OnlineSubMenuAdapter(Context context, ArrayList<TaxServiceResponse.ChildLink> arrayList, ServiceSubMenuInterface subMenuInterface) {
        this.arrayList=arrayList;
        this.context=context;
        this.subMenuInterface=subMenuInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.row_service_submenu, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // A null or empty name clears the text, so a recycled row does not keep the name it
        // showed before.
        if(arrayList.get(position).getName()!=null && arrayList.get(position).getName().length()!=0){
            holder.textView.setText(arrayList.get(position).getName());
        }else{
            holder.textView.setText("");
        }

        // The listener is set again on every bind, replacing the one a recycled row carried, and
        // it reads the item at the position captured for this bind.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subMenuInterface.getServiceSubMenu(arrayList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public MyViewHolder(View view) {
            super(view);

            textView =  view.findViewById(R.id.textView);

        }
    }

}
