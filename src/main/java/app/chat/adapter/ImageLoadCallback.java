package app.chat.adapter;

import c.f.b.e_2;

/**
 * Holds the row holder for an image load; the adapter argument is not kept.
 */
public class ImageLoadCallback implements e_2 {

    public final MessageAdapter.MessageViewHolder holder;

    public ImageLoadCallback(final MessageAdapter messageAdapter, final MessageAdapter.MessageViewHolder holder) {
        this.holder = holder;
    }

}
