package com.BrivaNor.chat;

import org.robolectric.RuntimeEnvironment;

import com.BrivaNor.chat.RoomManage.AddAccountActivity;
import com.BrivaNor.chat.RoomManage.EditAccountActivity;
import com.BrivaNor.chat.RoomManage.RoomManagementActivity;

import app.chat.AppGlobals;
import app.chat.command.ChatCommandHandler;
import app.chat.model.Account;
import app.chat.model.Badge;
import app.chat.model.ChatSettings;
import app.chat.model.Config;
import app.chat.model.Option;
import app.chat.model.ProfileData;
import app.chat.model.Server;

/**
 * The state the app has set when it opens its screens: MainActivity's resources and settings row,
 * the room's config and the chat account (from the API and the login), the profiles, the account to
 * edit. The theme has real colours: the app's own themes (Config.getOptions) are hidden strings.
 */
public final class ScreenState {

    private ScreenState() {
    }

    public static void set() {
        MainActivity.appResources = RuntimeEnvironment.getApplication().getResources();
        AppGlobals.chatSettings = new ChatSettings(true, true, true, true, true, true, true, true, "en", "#000000", 16,
                false, false, "", "", "", "");
        // The room's settings: mode fields are indexes into the settings page's radio groups.
        AppGlobals.config = new Config("Room", "owner", "Welcome", null, 50, 0, null, "", 10, 4, 2, 1, "About", 1, "",
                60, 90, 120, 150, 180, 2, 3, 0, "", "", 0, 1, 1);
        AppGlobals.config.theme = new Option(0, "#3F51B5", "#303F9F", "#FFFFFF");
        // Every permission on, level 6 (the room's master), so every section is shown.
        AppGlobals.currentUser = new Server("sam", "", "", "", "", "", 0, "", "", 0, "", "6", "111111111111111", "0", "0",
                "", "10", "1", "1", "1", "1", "", "", "sam", "", 0, 0L, 1);
        AppGlobals.currentRoom = new Badge(7, "Room", "", 3, 0, 0, 0);
        AppGlobals.ownProfile = profile("sam", "");
        AppGlobals.viewedProfile = profile("kim", "");
        EditAccountActivity.accountToEdit = new Account(5, "kim", "", 2, "", "111111111111111");
    }

    public static ProfileData profile(String username, String imageUrl) {
        return new ProfileData("Name", username, "", "", "", "", "", "", imageUrl, 1, "", 1, 0, "1", "");
    }

    public static void reset() {
        MainActivity.appResources = null;
        AppGlobals.chatSettings = null;
        AppGlobals.config = null;
        AppGlobals.currentUser = null;
        AppGlobals.currentRoom = null;
        AppGlobals.ownProfile = null;
        AppGlobals.viewedProfile = null;
        EditAccountActivity.accountToEdit = null;
        // Set by the screens themselves.
        ChatCommandHandler.previewListener = null;
        ChatCommandHandler.profilePicturesListener = null;
        ChatCommandHandler.roomManagementListener = null;
        EditProfileActivity.instance = null;
        ProfileActivity.instance = null;
        SettingsActivity.instance = null;
        ViewImageProfileActivity.instance = null;
        AddAccountActivity.instance = null;
        RoomManagementActivity.instance = null;
    }
}
