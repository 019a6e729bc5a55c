/*
 * Shows the skills in arrayList, each with a header id taken from its first letter, so adjacent
 * skills with the same letter share one sticky header. filter rebuilds arrayList in place from
 * filterArrayList, the full copy taken in the constructor, so the list passed in by the caller is
 * itself changed. Every count, row, header and click reads arrayList.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixladex.R;
import com.ixladex.activity.vsafal.SkillSearchActivity;
import com.ixladex.model.SkillResponse;

import java.util.ArrayList;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Skills (sorted by the caller) under sticky first-letter headers, with text filtering as in
 * LocationListAdapter; a tapped skill opens SkillSearchActivity with its id and name.
 */
public class SkillListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Context context;
    private ArrayList<SkillResponse> arrayList;
    /**
     * Snapshot taken at construction; filter never changes it, so an empty query brings back every
     * skill.
     */
    private ArrayList<SkillResponse> filterArrayList = new ArrayList<>();

    public SkillListAdapter(Context context, ArrayList<SkillResponse> arrayList, String title) {
        this.context = context;
        this.arrayList = arrayList;
        filterArrayList.addAll(arrayList);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            // Only a missing view is inflated; a recycled one is refilled and gets a new listener,
            // since its old listener held its previous position.
            view = LayoutInflater.from(context).inflate(R.layout.row_skill_item, parent, false);
        }
        TextView textView = view.findViewById(R.id.textView);
        textView.setText(arrayList.get(position).getSkillName());
        view.setOnClickListener(v -> {
            Intent intent = new Intent(context, SkillSearchActivity.class);
            intent.putExtra("id", arrayList.get(position).getSkillId());
            intent.putExtra("title", arrayList.get(position).getSkillName());
            context.startActivity(intent);
        });
        return view;
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_skill_header, parent, false);
        }
        ((TextView) view.findViewById(R.id.txtHeader)).setText(String.valueOf((char) getHeaderId(position)));
        return view;
    }

    /**
     * The skill's first letter, upper-cased.
     */
    @Override
    public long getHeaderId(int position) {
        // Each skill name must be non-empty. For "plumber" this returns 'P', code 80, which
        // getHeaderView casts back to the letter.
        return Character.toUpperCase(arrayList.get(position).getSkillName().charAt(0));
    }

    public void filter(String charText) {
        // Both sides are lower-cased in the default locale, so matching ignores case; an empty
        // query keeps every skill, since any string contains the empty string.
        charText = charText.toLowerCase(Locale.getDefault());
        arrayList.clear();
        for (SkillResponse skill : filterArrayList) {
            if (skill.getSkillName().toLowerCase(Locale.getDefault()).contains(charText)) {
                arrayList.add(skill);
            }
        }
        // Needed because arrayList was changed in place; the rows and headers are rebuilt from the
        // filtered list.
        notifyDataSetChanged();
    }
}
