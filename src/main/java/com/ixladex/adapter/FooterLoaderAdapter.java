/*
 * Backs a paged RecyclerView. The row count is the subclass's items plus one footer row while
 * showLoader is set. getItemViewType sends each position either to the loader layout or to the
 * subclass hooks for creating, binding and ids. mItems and showLoader are the only shared state.
 * showLoading and setItems just assign them and notify nothing, so the caller must tell the
 * RecyclerView about the change afterwards.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;

import java.util.ArrayList;

/**
 * Base of the paged lists: the items of a subclass, then a loading row (row_footer_loader) while
 * showLoading(true) is in force.
 */
public abstract class FooterLoaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int VIEWTYPE_ITEM = 1;
    protected static final int VIEWTYPE_LOADER = 2;

    protected boolean showLoader;
    protected ArrayList<T> mItems = new ArrayList<>();
    protected LayoutInflater mInflater;

    public FooterLoaderAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public abstract RecyclerView.ViewHolder getYourItemViewHolder(ViewGroup parent);

    public abstract void bindYourViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract long getYourItemId(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_LOADER) {
            return new LoaderViewHolder(mInflater.inflate(R.layout.row_footer_loader, parent, false));
        }
        return getYourItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A loader row shows only its static layout, so nothing is bound for it; item positions
        // map straight to mItems indexes.
        if (!(holder instanceof LoaderViewHolder)) {
            bindYourViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // With 10 items and the loader on this gives 11, and isPositionFooter(10) is true.
        return mItems.size() + (showLoader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isPositionFooter(position) ? VIEWTYPE_LOADER : VIEWTYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        // The footer comes after every item, so it never takes an item's id.
        return isPositionFooter(position) ? Long.MAX_VALUE : getYourItemId(position);
    }

    public boolean isPositionFooter(int position) {
        return showLoader && position == mItems.size();
    }

    public void showLoading(boolean status) {
        showLoader = status;
    }

    public void setItems(ArrayList<T> items) {
        // Keeps the caller's list itself, so later edits to that list change the rows.
        mItems = items;
    }
}
