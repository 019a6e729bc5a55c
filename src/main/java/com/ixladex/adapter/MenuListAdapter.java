/*
 * Renders a list of MenuData entries as rows inflated from row_mange_fav, each showing the entry's
 * title and an icon picked from its menu id. The adapter keeps the caller's list by reference and
 * reads it on every bind, so the row count and bound values follow its current contents. The
 * holder also looks up linMain and radioButton, which the bind step leaves untouched.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.model.MenuData;
import com.ixladex.util.MenuSessionManager;

import java.util.ArrayList;

public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.MyViewHolder> {

    private final MenuSessionManager sessionManager;
    private ArrayList<MenuData> arrayList = new ArrayList<>();
    private Context context;

    /**
     * Stores the given list itself, not a copy, and builds a MenuSessionManager from the same
     * context when the adapter is constructed.
     */
    public MenuListAdapter(Context context, ArrayList<MenuData> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        sessionManager = new MenuSessionManager(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; parent is
        // passed so the row's layout params are resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mange_fav, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // A null title is shown as an empty string so a recycled row does not keep the title of
        // the item it showed before.
        if (arrayList.get(position).getTitle() != null) {
            holder.textView.setText(arrayList.get(position).getTitle());
        }else {
            holder.textView.setText("");
        }

        // Menu ids 1 to 20 each select one fixed drawable; for example id 5 sets ic_menu_zoo.
        // There is no default branch, so any other id leaves the image view as it was, which on a
        // recycled row means the previous item's icon stays visible.
        switch (arrayList.get(position).getMenuId())
        {
            case 1:
                holder.imageView.setImageResource(R.drawable.ic_menu_heritage);
                break;
            case 2:
                holder.imageView.setImageResource(R.drawable.ic_menu_event);
                break;
            case 3:
                holder.imageView.setImageResource(R.drawable.ic_menu_emergency);
                break;
            case 4:
                holder.imageView.setImageResource(R.drawable.ic_menu_plants);
                break;
            case 5:
                holder.imageView.setImageResource(R.drawable.ic_menu_zoo);
                break;
            case 6:
                holder.imageView.setImageResource(R.drawable.ic_menu_shop_establisment);
                break;
            case 7:
                holder.imageView.setImageResource(R.drawable.ic_menu_happiness);
                break;
            case 8:
                holder.imageView.setImageResource(R.drawable.ic_menu_smartang);
                break;
            case 9:
                holder.imageView.setImageResource(R.drawable.ic_menu_seniorcitizens);
                break;
            case 10:
                holder.imageView.setImageResource(R.drawable.ic_menu_online_service);
                break;
            case 11:
                holder.imageView.setImageResource(R.drawable.ic_menu_crowd);
                break;
            case 12:
                holder.imageView.setImageResource(R.drawable.ic_menu_safal);
                break;
            case 13:
                holder.imageView.setImageResource(R.drawable.ic_add_new_contact_bg);
                break;
            case 14:
                holder.imageView.setImageResource(R.drawable.ic_menu_grievances);
                break;
            case 15:
                holder.imageView.setImageResource(R.drawable.ic_menu_weather);
                break;
            case 16:
                holder.imageView.setImageResource(R.drawable.ic_menu_toilet);
                break;
            case 17:
                holder.imageView.setImageResource(R.drawable.ic_menu_feed);
                break;
            case 18:
                holder.imageView.setImageResource(R.drawable.ic_menu_city_info);
                break;
            case 19:
                holder.imageView.setImageResource(R.drawable.ic_menu_library);
                break;
            case 20:
                holder.imageView.setImageResource(R.drawable.ic_menu_garbage);
                break;
        }


    }

    @Override
    public int getItemCount() {
        // The count comes straight from the backing list, so adding or removing entries there
        // changes which positions RecyclerView asks to bind.
        return arrayList.size();
    }

    /**
     * Caches the row's child views once at creation so each bind only sets text and image without
     * repeated findViewById lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout linMain;
        public TextView textView;
        public ImageView imageView;
        public RadioButton radioButton;

        public MyViewHolder(View view) {
            super(view);

            linMain = view.findViewById(R.id.linMain);
            textView = view.findViewById(R.id.textView);
            imageView = view.findViewById(R.id.imageView);
            radioButton = view.findViewById(R.id.radioButton);
        }
    }

}
