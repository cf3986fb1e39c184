/*
 * Removes the private chat at the position captured when the row was bound, then redraws the whole
 * list.
 */
package app.chat.adapter;

import android.view.View;

import app.chat.AppGlobals;

public class RemoveClickListener implements View.OnClickListener {
    public final int position;
    public final PrivateChatAdapter privateChatAdapter;

    public RemoveClickListener(PrivateChatAdapter privateChatAdapter, int position) {
        this.privateChatAdapter = privateChatAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Later entries shift down by one; an out-of-range position throws
        // IndexOutOfBoundsException.
        AppGlobals.privateChats.remove(position);
        privateChatAdapter.notifyDataSetChanged();
    }
}
