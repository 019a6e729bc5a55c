/*
 * Shows a list of polls, each row with its question, a nested list of options and a submit button.
 * Binding hands each poll's options to a PollOptionAdapter, marking the option the user already
 * answered, and hides the submit button once the user has participated. Tapping the question shows
 * or hides the options panel. Tapping submit finds the first selected option and posts its id
 * through PollAnswerService via getPollAnswer. On success it asks the running PollFragment to
 * reload and collapses the panel.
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
import com.ixladex.interfaces.PollSubmitted;
import com.ixladex.model.PollItemResponse;
import com.ixladex.model.PollOptionResponse;
import com.ixladex.services.PollAnswerService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollSimpleAdapter extends RecyclerView.Adapter<PollSimpleAdapter.MyViewHolder> {

    /**
     * Replaced by the constructor argument, so the adapter reads the caller's own list rather than
     * a copy of it.
     */
    private ArrayList<PollItemResponse> arrayList = new ArrayList<>();
    private Context context;
    private Dialog dialog;
    private String title;

    public PollSimpleAdapter(Context context, ArrayList<PollItemResponse> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    /**
     * Caches the four views found once per inflated row_feed_poll row; linOption is the panel that
     * the question tap shows or hides.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtQuestion;
        private LinearLayout linOption;
        private RecyclerView recyclerView;
        private TextView txtSubmit;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtQuestion = itemView.findViewById(R.id.txtQuestion);
            linOption = itemView.findViewById(R.id.linOption);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            txtSubmit = itemView.findViewById(R.id.txtSubmit);
        }
    }

    @Override
    public PollSimpleAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_feed_poll, parent, false);

        return new PollSimpleAdapter.MyViewHolder(itemView);


    }

    @Override
    public void onBindViewHolder(final PollSimpleAdapter.MyViewHolder holder, final int position) {
        // A null question clears the text from whatever poll this recycled row showed before.
        if (arrayList.get(position).getQuestion() != null)
            holder.txtQuestion.setText(arrayList.get(position).getQuestion());
        else
            holder.txtQuestion.setText("");

        // With a recorded answer the list is rebuilt: the answered option becomes a new
        // PollOptionResponse built with true as its last argument, and every other entry is the
        // same object as in the poll's own list. getYourAnswer() must be non-null, since its id is
        // read unconditionally.
        ArrayList<PollOptionResponse> pollOptionResponses = new ArrayList<>();
        if (arrayList.get(position).getYourAnswer().getId() != null) {
            for (int i = 0; i < arrayList.get(position).getOptions().size(); i++) {
                if (arrayList.get(position).getYourAnswer().getId().equals(arrayList.get(position).getOptions().get(i).getId())) {
                    pollOptionResponses.add(new PollOptionResponse(arrayList.get(position).getOptions().get(i).getId(),
                            arrayList.get(position).getOptions().get(i).getContent(), arrayList.get(position).getOptions().get(i).getTotalAnswer(), true));
                } else {
                    pollOptionResponses.add(arrayList.get(position).getOptions().get(i));
                }
            }
        } else {
            // Without an answer the poll's own list is passed, so the option adapter and the
            // submit handler below work on the same option objects.
            pollOptionResponses = arrayList.get(position).getOptions();
        }

        // A new option adapter and layout manager are set on every bind, so a recycled row never
        // keeps the previous poll's options.
        PollOptionAdapter pollOptionAdapter = new PollOptionAdapter(context, pollOptionResponses, arrayList.get(position).getTotalAnswer(), arrayList.get(position).getParticipated(), arrayList.get(position).getYourAnswer());
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        holder.recyclerView.setAdapter(pollOptionAdapter);

        // Submit is offered only until the poll reports the user has participated.
        if (arrayList.get(position).getParticipated()) {
            holder.txtSubmit.setVisibility(View.GONE);
        } else {
            holder.txtSubmit.setVisibility(View.VISIBLE);
        }

        // Only visibility toggles; nothing is fetched or reset when the panel opens or closes.
        holder.txtQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.linOption.getVisibility() == View.VISIBLE) {
                    holder.linOption.setVisibility(View.GONE);
                } else {
                    holder.linOption.setVisibility(View.VISIBLE);
                }
            }
        });

        holder.txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = "";
                // Takes the first option whose isSelected is true, read from the poll's own list.
                // If none is selected, id stays empty and only the toast is shown; for example,
                // options A and B with neither selected send nothing.
                for (int i = 0; i < arrayList.get(position).getOptions().size(); i++) {
                    if (arrayList.get(position).getOptions().get(i).isSelected()) {
                        id = arrayList.get(position).getOptions().get(i).getId();
                        break;
                    }
                }

                if (id.length() > 0) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("pollOptionId", id);

                        // Only a true result refreshes the fragment and collapses this row's
                        // options. A false result leaves the row unchanged, with submit still
                        // visible.
                        getPollAnswer(jsonObject, new PollSubmitted() {
                            @Override
                            public void isPollSubmitted(boolean isSubmitted) {
                                if (isSubmitted) {
                                    // getInstatnce() can return null, and then the refresh is
                                    // skipped.
                                    if (PollFragment.getInstatnce() != null) {
                                        PollFragment.getInstatnce().updateData();
                                    }
                                    holder.linOption.setVisibility(View.GONE);
                                }
                            }
                        });

                    } catch (JSONException e) {
                        // A failed put only prints the stack trace; no request is sent and no
                        // toast shows.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(context, "Select any one option.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per poll in the backing list.
        return arrayList.size();
    }

    /**
     * Sends {"pollOptionId": id}, dismissing any showing dialog when the object response arrives.
     * Submitted is reported as true for a null object response (the server's message-only answer)
     * and as false on failure, each with a toast of the message. Array responses are ignored.
     */
    private void getPollAnswer(JSONObject jsonObject, final PollSubmitted pollSubmitted) {
        PollAnswerService.getPollAnswerService(context, jsonObject, new APICallback() {
            @Override
            public void onResponse(JSONObject response, String setErrorMessage) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                if (response == null) {
                    pollSubmitted.isPollSubmitted(true);
                    Toast.makeText(context, "" + setErrorMessage, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(JSONArray response, String setMessage) {

            }

            @Override
            public void onFailure(String msg) {
                pollSubmitted.isPollSubmitted(false);
                Toast.makeText(context, "" + msg, Toast.LENGTH_LONG).show();
            }
        });
    }

}
