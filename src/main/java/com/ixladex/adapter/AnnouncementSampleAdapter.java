/*
 * Binds announcement items to feed cards that show the author's avatar and name, a reformatted
 * creation date, an optional media image, a title, a description and the like state. Tapping the
 * like area sends the inverted like value through LikeService. On a "Success" status it flips the
 * item's liked flag, and it repaints the row only if the holder still shows that item. Tapping
 * share builds a plain-text message from the item and opens the system chooser. getPollAnswer
 * posts a poll answer through PollAnswerService and reports completion through a PollSubmitted
 * callback. The adapter keeps the caller's list itself rather than a copy.
 */
package com.ixladex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixladex.R;
import com.ixladex.interfaces.APICallback;
import com.ixladex.interfaces.PlantInterface;
import com.ixladex.interfaces.PollSubmitted;
import com.ixladex.model.AnnouncementItemResponse;
import com.ixladex.services.LikeService;
import com.ixladex.services.PollAnswerService;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnouncementSampleAdapter extends RecyclerView.Adapter<AnnouncementSampleAdapter.MyViewHolder> {
    Context context;
    /**
     * Replaced by the constructor's argument; every position used by getItemCount,
     * onBindViewHolder and the click handlers indexes into this list.
     */
    private ArrayList<AnnouncementItemResponse> arrayList = new ArrayList<>();
    private boolean isSearch = false;
    private AnnouncementItemResponse announcementItemResponse;
    LayoutInflater inflater;
    View layout;
    /**
     * Read only in getPollAnswer's success callback, which dismisses it when it is non-null and
     * showing.
     */
    private Dialog dialog;
    SessionManager sessionManager;
    private PlantInterface plantInterface;


    /**
     * Looks up every row view once per inflated row_feed_annoucement layout, so rebinding a
     * recycled holder needs no further findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivProfile, imageView,ivLike;
        private final TextView txtName, txtDate, txtTitle, txtContent, txtLikeCount, txtCommentCount,txtLike;
        private final LinearLayout linLike, linComment, linShare;
        private final CardView cvImage,cardView;

        public MyViewHolder(View view) {
            super(view);
            ivProfile = itemView.findViewById(R.id.ivProfile);
            txtName = itemView.findViewById(R.id.edName);
            txtDate = itemView.findViewById(R.id.txtDate);
            imageView = itemView.findViewById(R.id.imageView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtContent = itemView.findViewById(R.id.txtContent);
            txtLikeCount = itemView.findViewById(R.id.txtLikeCount);
            txtLike = itemView.findViewById(R.id.txtLike);
            txtCommentCount = itemView.findViewById(R.id.txtCommentCount);
            linLike = itemView.findViewById(R.id.linLike);
            linComment = itemView.findViewById(R.id.linComment);
            linShare = itemView.findViewById(R.id.linShare);
            cardView = itemView.findViewById(R.id.cardView);
            ivLike = itemView.findViewById(R.id.ivLike);
            cvImage = itemView.findViewById(R.id.cvImage);
        }
    }

    public AnnouncementSampleAdapter(Context context, ArrayList<AnnouncementItemResponse> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public AnnouncementSampleAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed_annoucement, viewGroup, false);
        return new AnnouncementSampleAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AnnouncementSampleAdapter.MyViewHolder holder, int position) {


        if (arrayList.get(position).getAnnouncementAuthorResponse().getAvatarUrl() != null) {
            Utils.loadImage(context, arrayList.get(position).getAnnouncementAuthorResponse().getAvatarUrl(), holder.ivProfile);
        }

        if (arrayList.get(position).getAnnouncementAuthorResponse().getName() != null) {
            holder.txtName.setText(arrayList.get(position).getAnnouncementAuthorResponse().getName());
        }

        if (arrayList.get(position).getCreatedTime() != null) {
            // Parses the timestamp with pattern yyyy-MM-dd'T'HH:mm:ss and rewrites it as full
            // month name, two-digit day and four-digit year, so the time of day is dropped.
            holder.txtDate.setText(Utils.changeDateFormat(arrayList.get(position).getCreatedTime(), "yyyy-MM-dd'T'HH:mm:ss", "MMMM dd, yyyy"));
        }

        // The image card is shown only when both the media object and its URL are non-null; both
        // other branches set GONE explicitly because a recycled holder may still be visible from
        // an earlier item.
        if (arrayList.get(position).getMedia() != null) {
            if (arrayList.get(position).getMedia().getUrl() != null) {
                holder.cvImage.setVisibility(View.VISIBLE);
                Utils.loadImage(context, arrayList.get(position).getMedia().getUrl(), holder.imageView);
            } else {
                holder.cvImage.setVisibility(View.GONE);
            }
        } else {
            holder.cvImage.setVisibility(View.GONE);
        }

        // Null title and description are reset to empty text so a recycled row does not keep the
        // previous item's text.
        if (arrayList.get(position).getTitle() != null){
            holder.txtTitle.setText(arrayList.get(position).getTitle());
        } else {
            holder.txtTitle.setText("");
        }

        if (arrayList.get(position).getDescription() != null) {
            Utils.printLog("printLog", "=========description=======" + arrayList.get(position).getDescription());
            holder.txtContent.setText(arrayList.get(position).getDescription());
        } else {
            holder.txtContent.setText("");
        }

        // The label names the action a tap will perform: a liked item shows the filled icon with
        // the "unlike" text, and an unliked item shows the outline icon with "like".
        if (arrayList.get(position).getLiked()){
            holder.ivLike.setImageResource(R.drawable.ic_like);
            holder.txtLike.setTextColor(context.getResources().getColor(R.color.text_like));
            holder.txtLike.setText(context.getResources().getString(R.string.unlike));
        }else {
            holder.txtLike.setText(context.getResources().getString(R.string.like));
            holder.ivLike.setImageResource(R.drawable.ic_unlike);
            holder.txtLike.setTextColor(context.getResources().getColor(R.color.text_unlike));
        }


        holder.linLike.setOnClickListener(view -> {
            // The position is read at click time, not taken from the bind-time position, because
            // rows can move after binding; NO_POSITION means the holder no longer maps to an item,
            // so the tap is ignored.
            final int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            final AnnouncementItemResponse item = arrayList.get(adapterPosition);
            final String id = item.getId();
            final String likeValue;
            // The request carries the opposite of the current state as the string "true" or
            // "false", and the success path parses that same string back with Boolean.valueOf.
            if (item.getLiked()){
                likeValue = "false";
            }else {
                likeValue = "true";
            }
            LikeService.getLikeService(context, id, likeValue, new APICallback() {
                @Override
                public void onResponse(JSONObject jsonResponse, String likeStatus) {
                    // Local state changes only on the exact status "Success"; any other status
                    // leaves both the item and the row as they were, with no message.
                    if (likeStatus.equals("Success")) {
                        item.setLiked(Boolean.valueOf(likeValue));
                        // The item's flag is updated first in every success case. The holder is
                        // repainted only if it still shows this item at this index, so a recycled
                        // holder is left for its next bind, which reads the updated flag.
                        int index = arrayList.indexOf(item);
                        if (index == -1 || index != holder.getAdapterPosition()) {
                            return;
                        }
                        if (likeValue.equals("true")){
                            holder.ivLike.setImageResource(R.drawable.ic_like);
                            holder.txtLike.setTextColor(context.getResources().getColor(R.color.text_like));
                            holder.txtLike.setText(context.getResources().getString(R.string.unlike));
                        }else {
                            holder.ivLike.setImageResource(R.drawable.ic_unlike);
                            holder.txtLike.setTextColor(context.getResources().getColor(R.color.text_unlike));
                            holder.txtLike.setText(context.getResources().getString(R.string.like));
                        }
                    }
                }

                @Override
                public void onResponse(JSONArray resultArray, String Status) {

                }

                @Override
                public void onFailure(String fault_message) {
                    // On failure the liked flag is not touched, so the row keeps its previous
                    // state and the toast shows the service's message.
                    Toast.makeText(context, "" + fault_message, Toast.LENGTH_LONG).show();
                }
            });

        });

        holder.linShare.setOnClickListener(view -> {
            // Joins title, description and avatar URL with blank lines between them; string
            // concatenation turns any null value into the text "null".
            String message = "Title :- " + arrayList.get(position).getTitle() + "\n\n" + "Description :- " + arrayList.get(position).getDescription()+"\n\n"+arrayList.get(position).getAnnouncementAuthorResponse().getAvatarUrl() ;
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            sendIntent.setType("text/plain");
            // createChooser shows the app picker titled "Send..." every time instead of opening a
            // default share target.
            context.startActivity(Intent.createChooser(sendIntent, "Send..."));
        });
    }

    /**
     * Dismisses the dialog on any JSON-object response. Only a null response calls
     * isPollSubmitted(true) and toasts Status, so a non-null response calls back nothing. Failure
     * also calls isPollSubmitted(true) and toasts the fault message.
     */
    private void getPollAnswer(JSONObject jsonObject, PollSubmitted pollSubmitted) {
        PollAnswerService.getPollAnswerService(context, jsonObject, new APICallback() {
            @Override
            public void onResponse(JSONObject jsonResponse, String Status) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                if (jsonResponse == null) {
                    pollSubmitted.isPollSubmitted(true);
                    Toast.makeText(context, "" + Status, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(JSONArray jsonResponse, String Status) {

            }

            @Override
            public void onFailure(String fault_message) {
                pollSubmitted.isPollSubmitted(true);
                Toast.makeText(context, "" + fault_message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Tracks the list's current size, so items added to or removed from the shared list are
        // reflected once the adapter is notified.
        return arrayList.size();
    }


}
