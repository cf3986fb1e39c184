/*
 * Looks through AppGlobals.rooms for the first room whose number is 15023 and opens a LoginDialog
 * for it, then dismisses the popup. If no room matches, nothing happens and the popup stays open.
 */
package app.chat;

import android.view.View;
import android.widget.PopupWindow;

import com.BrivaNor.chat.MainActivity;

import java.util.Iterator;

import app.chat.model.Badge;

public final class ShowFeatureClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final PopupWindow popup;

    @Override
    public final void onClick(View view) {
        Iterator<Badge> iterator = AppGlobals.rooms.iterator();

        Badge chatRoom;
        // The loop ends with chatRoom set to the first match, or to null once the rooms run out.
        while (true) {
            if (!iterator.hasNext()) {
                chatRoom = null;
                break;
            }

            chatRoom = iterator.next();
            if (chatRoom.number == 15023) {
                break;
            }
        }

        if (chatRoom != null) {
            // The dialog is kept in the activity's loginDialog before it is shown.
            activity.loginDialog = new LoginDialog(activity.getApplicationContext(), activity, chatRoom);
            activity.loginDialog.show(activity.getSupportFragmentManager(), null);
            popup.dismiss();
        }
    }

    public ShowFeatureClickListener(MainActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }
}
