/*
 * Runs when ItemFeedLoader delivers users. It logs the count, installs a copy as
 * UsersFragment.users, then starts the dialog's ChatLauncher.
 */
package app.chat;

import java.util.ArrayList;

import app.chat.api.ItemFeedLoader;
import app.chat.model.Server;
import app.strings.StringDecryptor;

// Stores the loaded list and starts the chat launcher on a new thread.
public class ListLoadHandler implements ItemFeedLoader.ItemsCallback {
    public final LoginDialog dialog;

    @Override
    public void onItemsLoaded(ArrayList<Server> result) {
        HexUtils.logWithValue(StringDecryptor.decrypt(-2438472655960783371L), result.size());
        // The list is replaced before the thread starts, so ChatLauncher sees the new users.
        // Copying keeps later changes to result out of it.
        UsersFragment.users = new ArrayList<>(result);
        LoginDialog.ChatLauncher launcher = dialog.new ChatLauncher();
        new Thread(launcher).start();
    }

    public ListLoadHandler(LoginDialog dialog) {
        this.dialog = dialog;
    }
}
