/*
 * Shows poll items as expandable rows: the question text toggles an option panel holding a nested
 * list driven by PollOptionAdapter, and a submit button sends the chosen option. Each bind builds
 * the nested option list and its adapter afresh from the item's options and the user's earlier
 * answer. Submitting scans the item's options for the first selected one, posts its id through
 * PollAnswerService, and on success asks the current PollFragment instance to reload and collapses
 * the panel. setHomeActivitiesList supplies the session manager and interface after construction.
 */
package com.ixladex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.frgment.feed.PollFragment;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.PlantInterface;
import com.ixladex.interfaces.PollSubmitted;
import com.ixladex.model.AnnouncementItemResponse;
import com.ixladex.model.PollItemResponse;
import com.ixladex.model.PollOptionResponse;
import com.ixladex.services.PollAnswerService;
import com.ixladex.util.SessionManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollAdapter extends FooterLoaderAdapter<PollItemResponse> {

    private boolean isSearch;
    private PlantInterface plantInterface;
    private AnnouncementItemResponse announcementItemResponse;
    private Dialog dialog;

    Context context;
    LayoutInflater inflater;
    View layout;
    SessionManager sessionManager;
    PollItemResponse pollItemResponse;
    /**
     * Only stores the context and turns search mode off; the session manager is created later by
     * setHomeActivitiesList.
     */
    public PollAdapter(Context context) {
        super(context);
        this.isSearch = false;
        this.context = context;
    }

    public void setHomeActivitiesList(Context context, boolean isSearch, PlantInterface plantInterface) {


        this.context = context;
        this.isSearch = isSearch;
        sessionManager = new SessionManager(context);
        this.plantInterface = plantInterface;

    }

    @Override
    public RecyclerView.ViewHolder getYourItemViewHolder(ViewGroup parent) {

            // One layout serves all poll rows; isSearch plays no part in choosing it.
            return new ViewHolder(mInflater.inflate(R.layout.row_feed_poll, parent, false));
    }

    @Override
    public void bindYourViewHolder(RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;


            // Stores the item in the adapter-wide pollItemResponse field, which ends up holding
            // the last row bound.
            viewHolder.bindContent(mItems.get(position));


            // A null question leaves the text view as it is.
            if (mItems.get(position).getQuestion() != null) {
                viewHolder.txtQuestion.setText(mItems.get(position).getQuestion());
            }

            ArrayList<PollOptionResponse> arrayList=new ArrayList<>();

            // Every item must return a non-null answer object here; only its id decides the
            // branch.
            if(mItems.get(position).getYourAnswer().getId()!=null)
            {
                // Mark the option the user already answered as selected
                for (int i=0;i<mItems.get(position).getOptions().size();i++)
                {


                    if(mItems.get(position).getYourAnswer().getId().equals(mItems.get(position).getOptions().get(i).getId()))
                    {
                        // The matching option is replaced by a new PollOptionResponse with the
                        // same id, content and answer count but marked selected, so the nested
                        // list starts with the earlier answer checked. For example options A, B, C
                        // with an earlier answer B give a list of A, a selected copy of B, and C,
                        // where A and C are the same objects as in the item.
                        arrayList.add(new PollOptionResponse(mItems.get(position).getOptions().get(i).getId(),mItems.get(position).getOptions().get(i).getContent(),mItems.get(position).getOptions().get(i).getTotalAnswer(),true));
                    }else {
                        arrayList.add(mItems.get(position).getOptions().get(i));
                    }

                }

            }else {
                // Without an earlier answer the nested adapter gets the item's own list, so
                // selections made there change the very objects the submit handler scans below.
                arrayList=mItems.get(position).getOptions();
            }

            // A new option adapter and layout manager are attached on every bind; the poll's total
            // answer count, participation flag and earlier answer decide whether options or result
            // bars are shown.
            PollOptionAdapter pollOptionAdapter = new PollOptionAdapter(context, arrayList,mItems.get(position).getTotalAnswer(),mItems.get(position).getParticipated(),mItems.get(position).getYourAnswer());
            viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            viewHolder.recyclerView.setAdapter(pollOptionAdapter);

            // Participants see no submit button, matching the nested list, which then shows
            // results instead of choices.
            if(mItems.get(position).getParticipated())
            {
                viewHolder.txtSubmit.setVisibility(View.GONE);
            }else {
                viewHolder.txtSubmit.setVisibility(View.VISIBLE);
            }

            viewHolder.txtQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(viewHolder.linOption.getVisibility()==View.VISIBLE)
                    {
                        viewHolder.linOption.setVisibility(View.GONE);
                    }else {
                        viewHolder.linOption.setVisibility(View.VISIBLE);
                    }
                }
            });

            viewHolder.txtSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty id means no option is selected; the loop stops at the first
                    // selected option, so at most one id is sent.
                    String selectedOptionId="";
                    for(int i=0;i<mItems.get(position).getOptions().size();i++)
                    {
                        if(mItems.get(position).getOptions().get(i).isSelected())
                        {
                             selectedOptionId=mItems.get(position).getOptions().get(i).getId();
                            break;
                        }
                    }
                    if(selectedOptionId.length()>0)
                    {
                        JSONObject jsonObject=new JSONObject();
                        try {
                            // The request body holds a single field, for example
                            // {"pollOptionId":"7"} for the option with id 7.
                            jsonObject.put("pollOptionId",selectedOptionId);
                            getPollAnswer(jsonObject, new PollSubmitted() {
                                @Override
                                public void isPollSubmitted(boolean isSubmit) {
                                    if(isSubmit)
                                    {
                                        // The fragment is reached through its static accessor and
                                        // may be absent, so the refresh is skipped when it returns
                                        // null.
                                        if(PollFragment.getInstatnce()!=null)
                                        {
                                            PollFragment.getInstatnce().updateData();
                                        }
                                        viewHolder.linOption.setVisibility(View.GONE);

                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        Toast.makeText(context,"Select any one option.", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

    }




    @Override
    public long getYourItemId(int position) {
        return position;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtQuestion,txtSubmit;
        private LinearLayout linOption;
        private RecyclerView recyclerView;


        public ViewHolder(final View convertView) {
            super(convertView);

            txtQuestion = convertView.findViewById(R.id.txtQuestion);
            linOption = convertView.findViewById(R.id.linOption);
            recyclerView= convertView.findViewById(R.id.recyclerView);
            txtSubmit= convertView.findViewById(R.id.txtSubmit);

        }

        public void bindContent(PollItemResponse pollItemResponse) {

            PollAdapter.this.pollItemResponse = pollItemResponse;
        }
    }
    /**
     * Sends the answer body and reports the outcome to pollSubmitted; a dialog that is showing is
     * closed once an object response arrives.
     */
    private void getPollAnswer(JSONObject jsonObject, final PollSubmitted pollSubmitted) {

        PollAnswerService.getPollAnswerService(context, jsonObject, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String message) {

                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // The caller gets true when the object response is null and false on failure. A
                // non-null object response calls nothing back.
                if (response == null) {
                        pollSubmitted.isPollSubmitted(true);
                    Toast.makeText(context, message + "", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(String msg) {
                pollSubmitted.isPollSubmitted(false);
                Toast.makeText(context, msg + "", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(JSONArray response, String msg) {

            }
        });
    }
}
