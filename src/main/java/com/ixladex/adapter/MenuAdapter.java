/*
 * Shows menu entries, each with an icon and a title, and passes the tapped MenuData to a
 * MenuInterface. Two constructors differ only in the isFromMain flag. That flag picks row_menu
 * when true and row_menu_item otherwise, for every row. A bind sets the icon from a drawable
 * resource id, where 0 means no icon, and sets the title only when it is non-empty. Rows read the
 * caller's list directly.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.interfaces.MenuInterface;
import com.ixladex.model.MenuData;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MyViewHolder> {


    private Context context;
    private ArrayList<MenuData> arrayList = new ArrayList<MenuData>();
    /**
     * Stays false with the three-argument constructor, which gives the row_menu_item layout.
     */
    private boolean isFromMain =  false;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
         public LinearLayout linMain;
        public ImageView imageView;


        public MyViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.textView);
            imageView = view.findViewById(R.id.imageView);
            linMain = view.findViewById(R.id.linMain);
        }
    }

    private MenuInterface menuInterface;

    public MenuAdapter(Context context, ArrayList<MenuData> arrayList, MenuInterface menuInterface) {
        this.context = context;
        this.arrayList = arrayList;
        this.menuInterface = menuInterface;
    }


    public MenuAdapter(Context context, ArrayList<MenuData> arrayList, boolean isFromMain , MenuInterface menuInterface) {
        this.context = context;
        this.arrayList = arrayList;
        this.isFromMain = isFromMain;
        this.menuInterface = menuInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The flag is fixed at construction, so all rows in one adapter use the same layout.
        View itemView = null;
        if (isFromMain) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_menu, parent, false);
        }else{
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_menu_item, parent, false);
        }

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // A resource id of 0 means the item has no icon. Setting 0 clears whatever a recycled row
        // showed.
        if(arrayList.get(position).getImageRes() != 0){
            holder.imageView.setImageResource(0);
            holder.imageView.setImageResource(arrayList.get(position).getImageRes());
        }else{
            holder.imageView.setImageResource(0);
        }

        // A null or empty title leaves the TextView's current text unchanged.
        if (arrayList.get(position).getTitle() !=null && arrayList.get(position).getTitle().length() !=0) {
            holder.textView.setText(arrayList.get(position).getTitle());
        }
        // The tap is taken on the row container, and the item at the bound position goes to
        // getSelectedMenu.
        holder.linMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuInterface.getSelectedMenu(arrayList.get(position));
            }
        });

    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
