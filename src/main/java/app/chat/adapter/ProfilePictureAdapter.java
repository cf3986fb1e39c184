/*
 * Shows rows of profile pictures, and Picasso loads each picture from its Tag's label over a fixed
 * asset image set in every row. A tap on a picture goes through ProfilePictureClickListener to
 * listener.onPictureClick, along with the shown bitmap and its Tag.
 */
package app.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.HexUtils;
import app.chat.model.Tag;

import com.BrivaNor.chat.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.util.text.format.ChatMessageFormatter;
import app.strings.StringDecryptor;

public class ProfilePictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty and is filled from outside; getItemCount reads its size directly.
     */
    public ArrayList<Tag> items = new ArrayList<>();
    public Context context;
    public OnPictureClickListener listener;

    public ProfilePictureAdapter(Context context) {
        this.context = context;
    }

    public interface OnPictureClickListener {
        void onPictureClick(Bitmap bitmap, Tag tag);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ChatMessageFormatter.inflate(parent, R.layout.profile_picture_item, parent, false);
        // The holder gets a null row listener, so tapping the row itself calls nothing. Picture
        // taps are wired in onBindViewHolder instead.
        return new ProfilePictureViewHolder(view, null);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ProfilePictureViewHolder profilePictureViewHolder = (ProfilePictureViewHolder) holder;
        // The asset image is set before the try, so it is in place even if the load below throws.
        profilePictureViewHolder.image.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438422830045182475L)));
        try {
            Tag item = items.get(position);
            // Picasso loads item.label into profilePicture asynchronously, with no callback. If
            // anything in this block throws, the stack trace is printed and the picture keeps
            // whatever click listener it had before, if any.
            Picasso.get().load(item.label).into(profilePictureViewHolder.profilePicture, null);
            profilePictureViewHolder.profilePicture.setOnClickListener(new ProfilePictureClickListener(this, profilePictureViewHolder, item));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public static class ProfilePictureViewHolder extends RecyclerView.ViewHolder {
        public ImageView profilePicture, image;

        public ProfilePictureViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            profilePicture = itemView.findViewById(R.id.profile_picture);
            image = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                int position = getAdapterPosition();
                                // -1 means the holder has no adapter position
                                if (position != -1) {
                                    listener.onItemClick(position, itemView);
                                }
                            }
                        }
                    });
        }
    }
}
