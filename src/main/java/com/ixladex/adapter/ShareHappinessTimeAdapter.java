package com.ixladex.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixladex.model.Items;

import java.util.ArrayList;

/**
 * Spinner of the share form's pick-up time slots; each row shows the slot's label.
 */
public class ShareHappinessTimeAdapter extends ArrayAdapter<Items> {

    public ShareHappinessTimeAdapter(Context context, ArrayList<Items> arrayList) {
        super(context, android.R.layout.simple_spinner_item, arrayList);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
