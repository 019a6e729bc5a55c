/*
 * Shows a numbered, editable list of emergency contacts with a name and phone on each row. Each
 * row's overflow icon opens a popup menu to edit or delete that contact. Both actions change the
 * caller's list directly: edit swaps the entry for a new EmergencyContact built from a dialog,
 * delete removes it, and both then redraw every row. The context given must be an Activity,
 * because the menu handler casts it to one before it reads the screen width.
 */
package com.ixladex.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.model.EmergencyContact;

import java.util.ArrayList;

/**
 * A Adapter for the EmergencyAddContactAdapter List details
 * This class responsible for the Displaying EmergencyAddContactAdapter list.
 */

public class EmergencyAddContactAdapter extends RecyclerView.Adapter<EmergencyAddContactAdapter.MyViewHolder> {

    private Context context;
    /**
     * Holds the caller's list after construction, so edits and removals made here are seen by
     * whoever owns it.
     */
    private ArrayList<EmergencyContact> arrayList = new ArrayList<>();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtNumber, txtName, txtPhone;
        public ImageView ivMore;

        public MyViewHolder(View view) {
            super(view);
            txtNumber = view.findViewById(R.id.txtNumber);
            // txtName is bound to the view with id edName in the row layout.
            txtName = view.findViewById(R.id.edName);
            txtPhone = view.findViewById(R.id.txtPhone);
            ivMore = view.findViewById(R.id.ivMore);

        }
    }


    public EmergencyAddContactAdapter(Context context, ArrayList<EmergencyContact> itemsData) {
        this.arrayList = itemsData;
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_add_contact, parent, false);

        // create ViewHolder

        MyViewHolder viewHolder = new MyViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Rows are numbered from 1, so position 0 shows "1".
        holder.txtNumber.setText((position + 1) + "");


        // A null name or phone is shown as empty text, so a reused row drops the previous
        // contact's values.
        if (arrayList.get(position).getName() != null) {
            holder.txtName.setText(arrayList.get(position).getName());
        } else {
            holder.txtName.setText("");
        }

        if (arrayList.get(position).getPhone() != null) {
            holder.txtPhone.setText(arrayList.get(position).getPhone());
        } else {
            holder.txtPhone.setText("");
        }

        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This cast throws ClassCastException unless the adapter was built with an
                // Activity context.
                Activity activity = (Activity) context;
                //Creating the instance of PopupMenu

                PopupMenu popup = new PopupMenu(context, holder.ivMore);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.menu_emergency_contact);

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The chosen menu id selects edit or delete. Any other id falls through
                        // with no action.
                        int id = item.getItemId();

                        switch (id) {
                            case R.id.edit:
                                final Dialog dialogAddContact = new Dialog(context);
                                final View v = new View(context);
                                dialogAddContact.addContentView(v, new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                // The dialog window is stretched to the full screen width in
                                // pixels, and its height follows its content.
                                int width = activity.getResources().getDisplayMetrics().widthPixels;
                                dialogAddContact.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                                dialogAddContact.setContentView(R.layout.dialog_emercy_add_contact);


                                final EditText edName = dialogAddContact.findViewById(R.id.edName);
                                final EditText edPhone = dialogAddContact.findViewById(R.id.edPhone);
                                Button btnAdd = dialogAddContact.findViewById(R.id.btnAdd);

                                // The fields start out with the contact's current values, so the
                                // user edits them instead of typing them again.
                                edName.setText(arrayList.get(position).getName());
                                edPhone.setText(arrayList.get(position).getPhone());


                                btnAdd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Name and phone are checked after trimming, so input of
                                        // only spaces is refused with a toast and the dialog stays
                                        // open.
                                        if (edName.getText().toString().trim().length() == 0) {
                                            Toast.makeText(context, "Enter Name", Toast.LENGTH_LONG).show();
                                        } else if (edPhone.getText().toString().trim().length() == 0) {
                                            Toast.makeText(context, "Enter phone Number", Toast.LENGTH_LONG).show();
                                        } else {
                                            // The name is stored trimmed but the phone is stored
                                            // as typed. The entry at the bound position is
                                            // replaced by a new object rather than changed in
                                            // place.
                                            arrayList.set(position, new EmergencyContact(edName.getText().toString().trim(),
                                                    edPhone.getText().toString()));
                                            // Redrawing the whole list refreshes the edited row's
                                            // text before the dialog closes.
                                            notifyDataSetChanged();
                                            dialogAddContact.dismiss();
                                        }
                                    }
                                });
                                dialogAddContact.show();
                                break;
                            case R.id.delete:
                                // Removing an entry moves every later entry up by one, and the
                                // full redraw renumbers them. For example, deleting the second of
                                // three makes the old third row show "2".
                                arrayList.remove(position);
                                notifyDataSetChanged();
                                break;

                        }

                        // Returning false reports the menu click as not consumed.
                        return false;
                    }
                });
                //displaying the popup
                popup.show();
            }
        });


    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
