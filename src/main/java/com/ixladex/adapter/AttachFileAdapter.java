/*
 * Lists attached files as rows that each show a file name in an EditText, with the text "File Name
 * not Found" when a name is null or empty. A tap on a row forwards that row's position and the
 * flag false to AmenitiesInterface.amenitiesOptionSelected. The adapter never edits the list
 * itself; any change to the list, and the notification, is left to the callback's owner.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.interfaces.AmenitiesInterface;
import com.ixladex.model.AttachFileData;

import java.util.ArrayList;

public class AttachFileAdapter extends RecyclerView.Adapter<AttachFileAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<AttachFileData> arrayList = new ArrayList<>();
    /**
     * Receives row taps; the adapter passes only the index and the false flag, and the receiver
     * decides what they mean.
     */
    private AmenitiesInterface amenitiesInterface;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public EditText editText;
        public LinearLayout linMain;
        public ImageView ivRemove;

        public MyViewHolder(View view) {
            super(view);
            editText = (EditText) view.findViewById(R.id.editText);
            linMain = (LinearLayout) view.findViewById(R.id.linMain);
            ivRemove = (ImageView) view.findViewById(R.id.ivRemove);
        }
    }

    public AttachFileAdapter(Context context, ArrayList<AttachFileData> arrayList, AmenitiesInterface amenitiesInterface) {
        this.arrayList = arrayList;
        this.context = context;
        this.amenitiesInterface = amenitiesInterface;
    }

    @Override
    public AttachFileAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_attach_file, viewGroup, false);
        return new AttachFileAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(AttachFileAdapter.MyViewHolder holder, final int position) {

        // A null name and a zero-length name both fall through to the same placeholder text.
        if (arrayList.get(position).getFileName() != null) {
            if (arrayList.get(position).getFileName().length() != 0) {
                holder.editText.setText(arrayList.get(position).getFileName());
            } else {
                holder.editText.setText("File Name not Found");
            }
        } else {
            holder.editText.setText("File Name not Found");
        }


        // Reports the position this row had when it was bound, together with the fixed flag false.
        holder.linMain.setOnClickListener(view -> {
            amenitiesInterface.amenitiesOptionSelected(position, false);
        });

    }


    @Override
    public int getItemCount() {
        // Follows the size of the caller's list, which this adapter holds directly.
        return arrayList.size();
    }
}
