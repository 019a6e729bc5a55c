/*
 * Binds each LibraryResponse to a row_library card showing its name, and hands the tapped entry
 * itself to the LibraryInterface given at construction.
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
import com.ixladex.interfaces.LibraryInterface;
import com.ixladex.model.LibraryResponse;

import java.util.ArrayList;

/**
 * Lists library entries by name; a tapped row goes to LibraryInterface, which decides how to open it.
 */
public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.MyViewHolder> {
    /**
     * Held by reference, so the row count and contents follow any change the caller makes, once
     * the caller notifies the adapter.
     */
    private ArrayList<LibraryResponse> arrayList;
    private LibraryInterface libraryInterface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtName;
        public CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            cardView = view.findViewById(R.id.cardView);
        }
    }

    public LibraryAdapter(Context context, ArrayList<LibraryResponse> arrayList, LibraryInterface libraryInterface) {
        this.arrayList = arrayList;
        this.libraryInterface = libraryInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_library, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A null name is set as empty text so a recycled row does not keep the previous entry's
        // name.
        holder.txtName.setText(arrayList.get(position).getName() != null ? arrayList.get(position).getName() : "");
        // The entry is looked up when the card is tapped, using the position captured at bind
        // time.
        holder.cardView.setOnClickListener(view -> libraryInterface.getLibraryData(arrayList.get(position)));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
