package com.ixladex.adapter;

import android.content.Context;

import com.ixladex.model.SkillResponse;

import java.util.ArrayList;

/**
 * Spinner of skills by name; position i is item i of the list.
 */
public class SkillSearchSpinnerAdapter extends SpinnerTextAdapter<SkillResponse> {

    public SkillSearchSpinnerAdapter(Context context, ArrayList<SkillResponse> arrayList) {
        super(context, arrayList);
    }

    @Override
    protected String getText(SkillResponse item) {
        return item.getSkillName();
    }
}
