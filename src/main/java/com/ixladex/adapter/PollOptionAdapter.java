/*
 * Renders one poll's options either as selectable radio rows or, once the user has taken part, as
 * result bars showing each option's share of the total answers. Selection state lives in the
 * isSelected flag of each option object in the list passed in, and tapping a row rewrites those
 * flags so at most one option is selected before the whole list is rebound.
 */
package com.ixladex.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.model.PollOptionResponse;
import com.ixladex.model.YourAnswerResponse;

import java.util.ArrayList;

public class PollOptionAdapter extends RecyclerView.Adapter<PollOptionAdapter.MyViewHolder> {

    private boolean isParticipant=false;
    private ArrayList<PollOptionResponse> arrayList=new ArrayList<>();
    private Context context;
    private Number totalAnswer;
    private YourAnswerResponse yourAnswerResponse;
    /**
     * Keeps the list by reference, so changes to selection flags are visible to any other holder
     * of the same option objects; yourAnswerResponse must be non-null when isParticipant is true.
     */
    public PollOptionAdapter(Context context, ArrayList<PollOptionResponse> arrayList, Number totalAnswer, boolean isParticipant, YourAnswerResponse yourAnswerResponse) {
        this.arrayList=arrayList;
        this.context=context;
        this.isParticipant=isParticipant;
        this.yourAnswerResponse=yourAnswerResponse;
        this.totalAnswer=totalAnswer;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.row_poll_option, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {



        if(isParticipant)
        {
            // Show the result bar with this option's share of all answers
            holder.linMain.setVisibility(View.GONE);
            holder.linProgress.setVisibility(View.VISIBLE);
            holder.txtQuestion.setText(arrayList.get(position).getContent());
            // The option's answer count is converted to a float, divided by the poll total, scaled
            // to a percentage and truncated. For example 3 answers out of 12 give 0.25 × 100 =
            // 25.0, shown as "25%" and set as progress 25; 2 out of 3 give 66.66…, shown as "66%".
            Number result = (Float.valueOf(Integer.valueOf(arrayList.get(position).getTotalAnswer())) / totalAnswer.floatValue() ) * 100;
            holder.txtPercentage.setText(result.intValue()+"%");
            holder.progressBar.setProgress(result.intValue());
            // The black drawable is set on each bind before the answer check, so a recycled bar
            // starts from the default look.
            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.black_progress_drawable));
            // A null earlier answer id means no option is highlighted.
            if(yourAnswerResponse.getId()!=null && arrayList.get(position).getId().equals(yourAnswerResponse.getId()))
            {
                holder.progressBar.getProgressDrawable().setColorFilter(context.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_IN);
                holder.txtQuestion.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.txtPercentage.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.yellow_progress_drawable));
            }

        }else {
            holder.linMain.setVisibility(View.VISIBLE);
            holder.linProgress.setVisibility(View.GONE);
        }

        // The option text is set in both modes; a null content shows an empty string.
        if (arrayList.get(position).getContent() != null) {
            holder.textView.setText(arrayList.get(position).getContent());
        }else {
            holder.textView.setText("");
        }

        // The radio check and text colour follow the option's isSelected flag on every bind, so
        // they stay in step after notifyDataSetChanged.
        if(arrayList.get(position).isSelected()){
            holder.radioButton.setChecked(true);
            holder.textView.setTextColor(context.getResources().getColor(R.color.yellow));
        }else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.black));
            holder.radioButton.setChecked(false);
        }

        holder.linMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected option clears every flag, leaving nothing selected; tapping
                // any other clears all flags and selects just that one. notifyDataSetChanged then
                // rebinds every row so the radios and colours match the new flags.
                if(arrayList.get(position).isSelected()){
                    for(int i=0;i<arrayList.size();i++)
                    {
                        arrayList.get(i).setSelected(false);
                    }
                    arrayList.get(position).setSelected(false);
                    notifyDataSetChanged();
                }else {
                    for(int i=0;i<arrayList.size();i++)
                    {
                        arrayList.get(i).setSelected(false);
                    }
                    arrayList.get(position).setSelected(true);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public LinearLayout linMain;
        public RadioButton radioButton;
        public LinearLayout linProgress;
        public TextView txtQuestion;
        public TextView txtPercentage;
        public ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);

            textView =  view.findViewById(R.id.textView);
            linMain =  view.findViewById(R.id.linMain);
            radioButton =  view.findViewById(R.id.radioButton);
            linProgress =  view.findViewById(R.id.linProgress);
            txtQuestion =  view.findViewById(R.id.txtQuestion);
            txtPercentage =  view.findViewById(R.id.txtPercentage);
            progressBar =  view.findViewById(R.id.progressBar);

        }
    }

}
