/*
 * Renders food-distribution entries as cards showing the contact name, phone, address, pickup
 * window, creation date and a colored status label. Rows are created and bound through the hook
 * methods of FooterLoaderAdapter, which supplies the item list mItems and the inflater mInflater
 * used here. Before any card is tapped, the caller must pass a listener through
 * setHomeActivitiesList, because a tap forwards that card's entry to it. Each bind also stores its
 * entry in one field shared by all rows, so that field holds whichever row was bound last.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.interfaces.DistributeFoodInterface;
import com.ixladex.model.DistributeFoodItemResponse;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;

/**
 * A Adapter for the DistributeFoodAdapter List details
 * This class responsible for the Displaying DistributeFoodAdapter list.
 */

public class DistributeFoodAdapter extends FooterLoaderAdapter<DistributeFoodItemResponse> {

    LayoutInflater inflater;
    Context context;
    View layout;
    private int screenWidth;
    SessionManager sessionManager;
    /**
     * Overwritten by bindContent on every bind, so it holds the entry of the most recently bound
     * row, not of any particular row.
     */
    private DistributeFoodItemResponse plantItemResponse;
    private DistributeFoodInterface distributeFoodInterface;

    public DistributeFoodAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Replaces the context and builds the SessionManager from it. The listener stored here is what
     * the card click handler calls, so this must run before a card can be tapped.
     */
    public void setHomeActivitiesList(Context context, DistributeFoodInterface distributeFoodInterface) {
        this.context = context;
        sessionManager = new SessionManager(context);
        this.distributeFoodInterface = distributeFoodInterface;
    }

    @Override
    public RecyclerView.ViewHolder getYourItemViewHolder(ViewGroup parent) {
        // mInflater comes from the parent adapter. The row is inflated against the parent but not
        // attached, so the RecyclerView can add it itself.
        return new ViewHolder(mInflater.inflate(R.layout.row_distributed_food, parent, false));
    }

    @Override
    public void bindYourViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The instanceof check means only holders of this class are cast and bound here.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.bindContent(mItems.get(position));

            // The first name resets the text, or clears it when missing, and a non-empty last name
            // is then appended after a space. For example, "A" and "B" give "A B", and a missing
            // first name gives " B".
            if (mItems.get(position).getContactPerson().getFirstName() != null && mItems.get(position).getContactPerson().getFirstName().length() != 0) {
                viewHolder.txtName.setText(mItems.get(position).getContactPerson().getFirstName());
            } else {
                viewHolder.txtName.setText("");
            }

            if (mItems.get(position).getContactPerson().getLastName() != null && mItems.get(position).getContactPerson().getLastName().length() != 0) {
                viewHolder.txtName.append(" " + mItems.get(position).getContactPerson().getLastName());
            }

            if (mItems.get(position).getContactPerson().getPhone() != null && mItems.get(position).getContactPerson().getPhone().length() != 0) {
                viewHolder.txtMobile.setText(mItems.get(position).getContactPerson().getPhone());
            }

            if (mItems.get(position).getAddress() != null && mItems.get(position).getAddress().length() != 0) {
                viewHolder.txtAddress.setText(mItems.get(position).getAddress());
            }

            // The pickup line starts with the start time in the getDispFoodDate1 form, and the end
            // part is appended below it.
            if (mItems.get(position).getPickupStart() != null && mItems.get(position).getPickupStart().length() != 0) {
                viewHolder.txtPickupTime.setText(Utils.getDispFoodDate1(mItems.get(position).getPickupStart()));
            }

            if (mItems.get(position).getPickupStart() != null) {
                if (mItems.get(position).getPickupEnd() != null && mItems.get(position).getPickupStart().length() != 0) {
                    if (mItems.get(position).getPickupEnd().length() != 0) {
                        // Both timestamps are cut down to their year-month-day part and compared
                        // ignoring case. If they fall on the same day, the end is appended in the
                        // getDispFoodDate2 form, otherwise in the getDispFoodDate1 form, which
                        // gives "start - end".
                        if (Utils.changeDateFormat(mItems.get(position).getPickupStart(), "yyyy-MM-dd'T'hh:mm:ss", "yyyy-MM-dd").equalsIgnoreCase(
                                Utils.changeDateFormat(mItems.get(position).getPickupEnd(), "yyyy-MM-dd'T'hh:mm:ss", "yyyy-MM-dd"))) {
                            viewHolder.txtPickupTime.append(" - " + Utils.getDispFoodDate2(mItems.get(position).getPickupEnd()));
                        } else {
                            viewHolder.txtPickupTime.append(" - " + Utils.getDispFoodDate1(mItems.get(position).getPickupEnd()));
                        }
                    }
                }
            }

            if (mItems.get(position).getCreatedDate() != null && mItems.get(position).getCreatedDate().length() != 0) {
                viewHolder.txtDate.setText(Utils.getDispFoodDate(mItems.get(position).getCreatedDate()));
            }

            // Only a non-empty status changes the label color: "available" or "Available" gives
            // green, and any other value gives light blue.
            if (mItems.get(position).getStatus() != null && mItems.get(position).getStatus().length() != 0) {
                switch (mItems.get(position).getStatus()) {
                    case "available":
                    case "Available":
                        viewHolder.txtType.setBackgroundColor(context.getResources().getColor(R.color.green));
                        break;
                    default:
                        viewHolder.txtType.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
                        break;
                }
            }
            // The label text is taken from the status even when the color step was skipped.
            viewHolder.txtType.setText(mItems.get(position).getStatus());


            // The click looks up the entry in mItems by the position captured at bind time and
            // passes it to the listener set in setHomeActivitiesList.
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    distributeFoodInterface.getData(mItems.get(position));
                }
            });
        }


    }

    @Override
    public long getYourItemId(int i) {
        return i;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtDate, txtMobile, txtAddress, txtType, txtPickupTime;
        CardView cardView;


        public ViewHolder(View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txtName);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtMobile = itemView.findViewById(R.id.txtMobile);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtType = itemView.findViewById(R.id.txtType);
            txtPickupTime = itemView.findViewById(R.id.txtPickupTime);
            cardView = itemView.findViewById(R.id.cardView);

        }

        /**
         * Writes into the outer adapter's field rather than keeping the entry in this holder.
         */
        public void bindContent(DistributeFoodItemResponse plantItemResponse) {
            DistributeFoodAdapter.this.plantItemResponse = plantItemResponse;
        }
    }
}
