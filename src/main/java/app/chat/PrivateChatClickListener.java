/*
 * Handles a tap on the private chat entry in a user's popup. It uses the user's block flag, the
 * configured private chat mode and the current user's level to decide between two outcomes. Either
 * it opens a private chat with the adapter item at index, or it shows a message saying why not.
 * The popup is dismissed on every path.
 */
package app.chat;

import android.view.View;

import com.BrivaNor.chat.ChatActivity;
import com.BrivaNor.chat.R;

import app.chat.model.Server;

public class PrivateChatClickListener implements View.OnClickListener {
    public final UsersAdapterListener owner;
    public final Server user;
    public final int index;

    public PrivateChatClickListener(UsersAdapterListener owner2, Server user2, int index2) {
        owner = owner2;
        user = user2;
        index = index2;
    }

    @Override
    public void onClick(View view) {
        String infoMessage = null;
        // A privateBlocked of 1 blocks private chat whatever the mode.
        if (user.privateBlocked == 1) {
            infoMessage = owner.fragment.getString(R.string.this_user_is_blocked_from_private);
        }
        else {
            // Mode 0 opens the chat for anyone, 1 needs level 1 or more, 2 needs level 2 or more,
            // and 3 shows the disabled message. Any other value only dismisses the popup. For
            // example, mode 2 with level 1 gives the moderators-only message.
            int i = AppGlobals.config.privateChatMode;
            if (i != 0) {
                if (i == 1) {
                    if (AppGlobals.currentUser.level >= 1) {
	                ((ChatActivity)owner.fragment.getActivity()).showPrivateChat(owner.fragment.adapter.getItem(index));                        
                    }
                    else {
                        infoMessage = owner.fragment.getString(R.string.private_chat_members_moderators);
	            }
		}
                else if (i != 2) {
                    if (i == 3) {
                        infoMessage = owner.fragment.getString(R.string.private_chat_disabled);
                    }
                }
                else {
                    if (AppGlobals.currentUser.level >= 2) {
	                ((ChatActivity)owner.fragment.getActivity()).showPrivateChat(owner.fragment.adapter.getItem(index));
                    }
                    else {
                        infoMessage = owner.fragment.getString(R.string.private_chat_moderators_only);
	            }
		} 
	    }
	    else {
	        ((ChatActivity)owner.fragment.getActivity()).showPrivateChat(owner.fragment.adapter.getItem(index));
	    }
	}
	if (infoMessage != null) {
            // At most one message is set on any path, and it is shown before the popup is
            // dismissed.
            new ConfirmDialog(infoMessage, 1, null).show(owner.fragment.getParentFragmentManager(), null);
        }
	owner.fragment.popup.dismiss();
    }
}
