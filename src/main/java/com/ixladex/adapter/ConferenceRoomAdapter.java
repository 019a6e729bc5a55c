package com.ixladex.adapter;

import android.content.Context;

import com.ixladex.model.ConferenceRoomResponse;

import java.util.ArrayList;

/**
 * Spinner rows of conference rooms, one per list item in list order, each showing the room's name.
 */
public class ConferenceRoomAdapter extends SpinnerTextAdapter<ConferenceRoomResponse> {

    public ConferenceRoomAdapter(Context context, ArrayList<ConferenceRoomResponse> arrayList) {
        super(context, arrayList);
    }

    @Override
    protected String getText(ConferenceRoomResponse item) {
        return item.getName();
    }
}
