/*
 * Binds announcement items into feed cards with author avatar and name, a formatted date, an
 * optional image, title, description, a like toggle and a share action. Items come from the
 * inherited mItems list and views are inflated with the inherited mInflater. A like tap sends the
 * opposite of the item's current liked state through LikeService. Only a "Success" reply flips the
 * model flag, and the row is repainted only if it still shows that item. Sharing builds a
 * plain-text send intent from the item's title and description.
 */
package com.ixladex.adapter;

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
import com.ixladex.model.AnnouncementItemResponse;
import com.ixladex.services.LikeService;
import com.ixladex.util.SessionManager;
import com.ixladex.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Item views are supplied through getYourItemViewHolder and bindYourViewHolder. Items are
 * identified through getYourItemId.
 */
public class AnnouncementAdapter extends FooterLoaderAdapter<AnnouncementItemResponse> {

    Context context;
    private AnnouncementItemResponse announcementItemResponse;
    private boolean isSearch = false;
    SessionManager sessionManager;
    LayoutInflater inflater;
    View layout;
    private PlantInterface plantInterface;

    public AnnouncementAdapter(Context context) {
        super(context);

        this.context = context;
    }

    /**
     * Replaces the context given at construction, and keeps the search flag and the callback. It
     * also creates the adapter's SessionManager from the new context.
     */
    public void setHomeActivitiesList(Context context, boolean isSearch, PlantInterface plantInterface) {
        this.context = context;
        this.isSearch = isSearch;
        sessionManager = new SessionManager(context);
        this.plantInterface = plantInterface;
    }

    @Override
    public RecyclerView.ViewHolder getYourItemViewHolder(ViewGroup parent) {
        return new ViewHolder(mInflater.inflate(R.layout.row_feed_annoucement, parent, false));
    }

    @Override
    public void bindYourViewHolder(final RecyclerView.ViewHolder viewHolder, final int pos) {
        // Only holders built by getYourItemViewHolder are bound here; any other holder type is
        // left untouched.
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            holder.bindContent(mItems.get(pos));
            // A null avatar URL falls back to the default user icon so a recycled row never shows
            // the previous author's picture.
            if(mItems.get(pos).getAnnouncementAuthorResponse().getAvatarUrl() != null){
                Utils.loadImage(context, mItems.get(pos).getAnnouncementAuthorResponse().getAvatarUrl(), holder.ivProfile);
            } else {
                holder.ivProfile.setImageResource(R.drawable.ic_user);
            }

            if(mItems.get(pos).getAnnouncementAuthorResponse().getName() != null){
                holder.txtName.setText(mItems.get(pos).getAnnouncementAuthorResponse().getName());
            } else {
                holder.txtName.setText("");
            }

            // Parses a 24-hour server time (any fractional seconds are ignored) and shows it as full
            // month name, two-digit day and four-digit year.
            if(mItems.get(pos).getCreatedTime() != null){
                holder.txtDate.setText(Utils.changeDateFormat(mItems.get(pos).getCreatedTime(),"yyyy-MM-dd'T'HH:mm:ss","MMMM dd, yyyy"));
            } else {
                holder.txtDate.setText("");
            }

            // The image card is shown only when both the media object and its URL are non-null;
            // either missing hides it with GONE, so it takes no space.
            if(mItems.get(pos).getMedia() != null){
                if(mItems.get(pos).getMedia().getUrl() != null) {
                    holder.cvImage.setVisibility(View.VISIBLE);
                    Utils.loadImage(context, mItems.get(pos).getMedia().getUrl(), holder.imageView);
                } else
                    holder.cvImage.setVisibility(View.GONE);
            }else {
                holder.cvImage.setVisibility(View.GONE);
            }

            if(mItems.get(pos).getTitle() != null){
                holder.txtTitle.setText(mItems.get(pos).getTitle());
            } else {
                holder.txtTitle.setText("");
            }

            if(mItems.get(pos).getDescription() != null){
                Utils.printLog("printLog","=========description======="+mItems.get(pos).getDescription());
                holder.txtContent.setText(mItems.get(pos).getDescription());
            } else {
                holder.txtContent.setText("");
            }

            // The label names the action a tap will take: a liked item shows the liked icon with
            // the "unlike" text, an unliked one the outline icon with "like".
            if(mItems.get(pos).getLiked()){
                ((ViewHolder) holder).ivLike.setImageResource(R.drawable.ic_like);
                ((ViewHolder) holder).txtLike.setTextColor(context.getResources().getColor(R.color.text_like));
                ((ViewHolder) holder).txtLike.setText(context.getResources().getString(R.string.unlike));
            }else {
                ((ViewHolder) holder).txtLike.setText(context.getResources().getString(R.string.like));
                ((ViewHolder) holder).ivLike.setImageResource(R.drawable.ic_unlike);
                ((ViewHolder) holder).txtLike.setTextColor(context.getResources().getColor(R.color.text_unlike));
            }

            // on like click
            holder.linLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time rather than from the bound pos, so the
                    // item matches what the row shows even if the list has shifted. NO_POSITION
                    // means the holder is no longer tied to an item, so the tap is ignored.
                    final int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION)
                        return;
                    final AnnouncementItemResponse item = mItems.get(adapterPosition);
                    String id = item.getId();
                    // The status sent is the opposite of the current flag as a string: a liked
                    // item sends "false", an unliked one "true".
                    final String status;
                    if(item.getLiked())
                        status = "false";
                    else
                        status = "true";

                    // The item object captured here, not a position, is what the reply updates, so
                    // the right entry changes even if rows move before the reply arrives.
                    LikeService.getLikeService(context,id,status, new APICallback() {
                        @Override
                        public void onResponse(JSONObject response, String success) {
                            // Only an exact "Success" updates the model, and the views only while
                            // this row still shows the item. They are changed in place without
                            // notifying the adapter; any other result leaves both unchanged.
                            if(success.equals("Success")) {
                                // parseBoolean turns the sent "true" or "false" back into the
                                // flag, so the model now matches what the server accepted.
                                item.setLiked(Boolean.parseBoolean(status));
                                int index = mItems.indexOf(item);
                                // indexOf finds where the item now sits in the list. A missing
                                // item, or a holder now bound to a different position, skips the
                                // repaint; the model flag is already set and the next bind shows
                                // it.
                                if (index == -1 || index != holder.getAdapterPosition())
                                    return;

                                if(status.equals("true")){
                                    ((ViewHolder) holder).ivLike.setImageResource(R.drawable.ic_like);
                                    ((ViewHolder) holder).txtLike.setTextColor(context.getResources().getColor(R.color.text_like));
                                    ((ViewHolder) holder).txtLike.setText(context.getResources().getString(R.string.unlike));
                                }else{
                                    ((ViewHolder) holder).ivLike.setImageResource(R.drawable.ic_unlike);
                                    ((ViewHolder) holder).txtLike.setTextColor(context.getResources().getColor(R.color.text_unlike));
                                    ((ViewHolder) holder).txtLike.setText(context.getResources().getString(R.string.like));
                                }
                            }
                        }

                        @Override
                        public void onResponse(JSONArray response, String success) {

                        }

                        @Override
                        public void onFailure(String message) {
                            // A failure only shows the message; the liked flag is unchanged, so
                            // tapping again sends the same status.
                            Toast.makeText(context,""+message,Toast.LENGTH_LONG).show();
                        }
                    });

                }
            });

            // on share button click
            holder.linShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the like handler, this uses the pos captured at bind time to build
                    // the shared text from the title and description.
                    String title = mItems.get(pos).getTitle()+"\n\n"+mItems.get(pos).getDescription();
                    String bodyText = title + "\n\n" + context.getResources().getString(R.string.announcement_share_message);
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodyText);
                    // The chooser lets the user pick which app receives the plain-text body, which
                    // ends with the announcement share message resource.
                    context.startActivity(Intent.createChooser(sharingIntent, "Share"));
                }
            });

        }

    }
    @Override
    public long getYourItemId(int position) {
        // The id is just the position, so it identifies a slot in the list rather than a
        // particular announcement.
        return position;
    }

    /**
     * Looks up every card view once per inflated row; the name field comes from the edName id.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivProfile;
        private final TextView txtName;
        private final TextView txtDate;
        private final ImageView imageView;
        private final TextView txtTitle;
        private final TextView txtContent;
        private final TextView txtLikeCount;
        private final TextView txtLike;
        private final TextView txtCommentCount;
        private final LinearLayout linLike;
        private final LinearLayout linComment;
        private final LinearLayout linShare;
        private final CardView cardView;
        private final ImageView ivLike;
        private final CardView cvImage;

        public ViewHolder(View v) {
            super(v);

            this.ivProfile = (ImageView) v.findViewById(R.id.ivProfile);
            this.txtName = (TextView) v.findViewById(R.id.edName);
            this.txtDate = (TextView) v.findViewById(R.id.txtDate);
            this.imageView = (ImageView) v.findViewById(R.id.imageView);
            this.txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            this.txtContent = (TextView) v.findViewById(R.id.txtContent);
            this.txtLikeCount = (TextView) v.findViewById(R.id.txtLikeCount);
            this.txtLike = (TextView) v.findViewById(R.id.txtLike);
            this.txtCommentCount = (TextView) v.findViewById(R.id.txtCommentCount);
            this.linLike = (LinearLayout) v.findViewById(R.id.linLike);
            this.linComment = (LinearLayout) v.findViewById(R.id.linComment);
            this.linShare = (LinearLayout) v.findViewById(R.id.linShare);
            this.cardView = (CardView) v.findViewById(R.id.cardView);
            this.ivLike = (ImageView) v.findViewById(R.id.ivLike);
            this.cvImage = (CardView) v.findViewById(R.id.cvImage);
        }

        /**
         * Stores the item being bound in the adapter-wide field, so that field always holds
         * whichever item was bound most recently, not this holder's item.
         */
        public void bindContent(AnnouncementItemResponse announcementItemResponse) {
            AnnouncementAdapter.this.announcementItemResponse = announcementItemResponse;

        }


    }

}
