package com.ixladex.adapter;

import android.content.Context;

import com.ixladex.model.FoodCategoryResponse;

import java.util.ArrayList;

/**
 * Spinner rows of food categories, one per list item in list order, each showing its name.
 */
public class FoodCategoryAdapter extends SpinnerTextAdapter<FoodCategoryResponse> {

    public FoodCategoryAdapter(Context context, ArrayList<FoodCategoryResponse> arrayList) {
        super(context, arrayList);
    }

    @Override
    protected String getText(FoodCategoryResponse item) {
        return item.getName();
    }
}
