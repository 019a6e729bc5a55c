/*
 * Binds a list of events to RecyclerView cards. Each card shows the first date split into day,
 * date and month, plus the name, address and a from-to time range. Rows whose values are null or
 * empty are hidden. Two lists are kept: arrayList is what the rows draw from, and filterArrayList
 * is a snapshot taken in the constructor. filter rebuilds arrayList from that snapshot by
 * case-insensitive name match and then redraws. Tapping a card hands the event at that position to
 * EventInterface.getEventData.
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
import com.ixladex.interfaces.EventInterface;
import com.ixladex.model.EventResponse;
import com.ixladex.util.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.MyViewHolder> {
    /**
     * This is the very list object the caller passed in, not a copy, so the clear and add calls in
     * filter also change the caller's list.
     */
    private ArrayList<EventResponse> arrayList = new ArrayList<>();

    private Context context;
    private EventInterface eventInterface;
    /**
     * Snapshot of the items present at construction; filter reads it but does not change it, so
     * items added to the caller's list afterwards never appear in filter results.
     */
    ArrayList<EventResponse> filterArrayList = new ArrayList<>();

    public EventListAdapter(Context context, ArrayList<EventResponse> arrayList, EventInterface eventInterface) {
        this.arrayList = arrayList;
        this.context = context;
        filterArrayList = new ArrayList<>();
        // Copied before any filtering happens, so an empty search can restore the full set even
        // after arrayList has been cleared.
        filterArrayList.addAll(arrayList);
        this.eventInterface = eventInterface;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtDay, txtDate, txtMonth, txtName, txtAddress, txtTime;
        public LinearLayout linAddress, linTime;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            txtDay = (TextView) view.findViewById(R.id.txtDay);
            txtDate = (TextView) view.findViewById(R.id.txtDate);
            txtMonth = (TextView) view.findViewById(R.id.txtMonth);
            txtName = (TextView) view.findViewById(R.id.edName);
            txtAddress = (TextView) view.findViewById(R.id.txtAddress);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            linAddress = (LinearLayout) view.findViewById(R.id.linAddress);
            linTime = (LinearLayout) view.findViewById(R.id.linTime);
            cardView = view.findViewById(R.id.cardView);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_event, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final EventResponse eventResponse = arrayList.get(position);
        // Only the first date is used. A null or empty date list blanks all three labels, so a
        // recycled holder does not keep an earlier event's date.
        if (eventResponse.getDates() != null && eventResponse.getDates().size() != 0) {
            if (eventResponse.getDates().size() > 0) {
                holder.txtDay.setText(Utils.getDayFromDate(eventResponse.getDates().get(0)));
                holder.txtDate.setText(Utils.getDateFromDate(eventResponse.getDates().get(0)));
                holder.txtMonth.setText(Utils.getMonthFromDate(eventResponse.getDates().get(0)));
            }
        } else {
            holder.txtDay.setText("");
            holder.txtDate.setText("");
            holder.txtMonth.setText("");
        }
        // Each branch sets visibility explicitly because holders are reused, and a row hidden for
        // one event must be shown again for the next.
        if (eventResponse.getName() != null) {
            if (eventResponse.getName().length() != 0) {
                holder.txtName.setVisibility(View.VISIBLE);
                holder.txtName.setText(eventResponse.getName());
            } else {
                holder.txtName.setVisibility(View.GONE);
            }
        } else {
            holder.txtName.setVisibility(View.GONE);
        }
        if (eventResponse.getAddress() != null) {
            if (eventResponse.getAddress().length() != 0) {
                holder.linAddress.setVisibility(View.VISIBLE);
                holder.txtAddress.setText(eventResponse.getAddress());
            } else {
                holder.linAddress.setVisibility(View.GONE);
            }
        } else {
            holder.linAddress.setVisibility(View.GONE);
        }
        // The time row appears only when both ends are non-empty; for example "10:00" and "12:00"
        // produce "10:00 - 12:00", while an empty "to" value hides the whole row.
        if (eventResponse.getTime().getFrom() != null && eventResponse.getTime().getTo() != null) {
            if (eventResponse.getTime().getFrom().length() != 0 && eventResponse.getTime().getTo().length() != 0) {
                holder.linTime.setVisibility(View.VISIBLE);
                holder.txtTime.setText(eventResponse.getTime().getFrom() + " - " + eventResponse.getTime().getTo());
            } else {
                holder.linTime.setVisibility(View.GONE);
            }
        } else {
            holder.linTime.setVisibility(View.GONE);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the list at the position captured at bind time when the click happens, so
                // it reports whatever item sits at that index in arrayList at that moment.
                eventInterface.getEventData(arrayList.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public void filter(String charText) {
        // Lower-cased with the default locale, the same way each name is lower-cased below, so
        // matching ignores case: "fair" matches "Spring Fair".
        charText = charText.toLowerCase(Locale.getDefault());
        arrayList.clear();
        // Empty text restores every snapshot item in snapshot order. Otherwise only items whose
        // name contains the text anywhere are kept.
        if (charText.length() == 0) {
            arrayList.addAll(filterArrayList);
        } else {
            for (EventResponse vo : filterArrayList) {
                if (vo.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    arrayList.add(vo);
                }
            }
        }
        // Full redraw, since filtering can remove, add or reorder any number of rows.
        notifyDataSetChanged();
    }
}
