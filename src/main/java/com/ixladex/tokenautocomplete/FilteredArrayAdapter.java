/*
 * An ArrayAdapter that narrows a fixed source list by a text mask, leaving the per-item test to
 * subclasses through keepObject. The adapter shows a copy of the source. Each filter pass starts
 * again from the source, keeps the matching items and replaces the shown list with them, so
 * earlier filters never narrow later ones.
 */
package com.ixladex.tokenautocomplete;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * class to use instead of ArrayAdapter to filter any list of objects of type T
 */
public abstract class FilteredArrayAdapter<T> extends ArrayAdapter<T> {
    private Filter filter;
    /**
     * The List constructors store the caller's list itself, so later changes to it reach the next
     * pass; the array constructors store a fresh copy.
     */
    private List<T> originalObjects;

    public FilteredArrayAdapter(Context context, int resource, T[] objects) {
        this(context, resource, 0, objects);
    }

    public FilteredArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        this(context, resource, textViewResourceId, new ArrayList<T>(Arrays.asList(objects)));
    }

    public FilteredArrayAdapter(Context context, int resource, List<T> objects) {
        this(context, resource, 0, objects);
    }

    public FilteredArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, new ArrayList<T>(objects));
        this.originalObjects = objects;
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new AppFilter();
        return filter;
    }

    protected abstract boolean keepObject(T obj, String mask);

    private class AppFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            // Copied before iterating because performFiltering runs on a worker thread.
            ArrayList<T> listClone = new ArrayList<>(originalObjects);
            FilterResults results = new FilterResults();
            // Null or empty text keeps every item. Example: mask "ab" over [x, y, z], where
            // keepObject accepts x and z, gives [x, z] with count 2.
            if (chars != null && chars.length() > 0) {
                String mask = chars.toString();
                ArrayList<T> retainedObjects = new ArrayList<>();
                for (T obj : listClone)
                    if (keepObject(obj, mask))
                        retainedObjects.add(obj);
                results.values = retainedObjects;
                results.count = retainedObjects.size();
            } else {
                results.values = listClone;
                results.count = listClone.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results) {
            clear();
            // With zero matches the shown list stays empty and observers are told the data is
            // invalid instead of changed.
            if (results.count > 0) {

                //noinspection unchecked
                addAll((Collection<? extends T>) results.values);
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
