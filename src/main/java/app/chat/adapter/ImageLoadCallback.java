/*
 * Picasso load callback that keeps the message row holder it was made for; its success and error
 * hooks change nothing on the row.
 */
package app.chat.adapter;

import com.squareup.picasso.Callback;

public class ImageLoadCallback implements Callback {

    public final MessageAdapter.MessageViewHolder holder;

    public ImageLoadCallback(final MessageAdapter messageAdapter, final MessageAdapter.MessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
    }

}
