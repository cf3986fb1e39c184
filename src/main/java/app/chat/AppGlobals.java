/*
 * Holds the app's shared mutable state in public static fields that other classes read and write
 * directly, and offers lookups over it. Name searches scan UsersFragment.users or privateChats in
 * list order and take the first exact, case-sensitive match. The exceptions are setGroupStatus and
 * incrementPrivateUnread, which touch every match. speakingTimeFor feeds findUserByName into
 * config, so config and a known user must be present first. The drawable helpers build press-only
 * StateListDrawables from a color string.
 */
package app.chat;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;

import app.chat.model.Badge;
import app.chat.model.ChatSettings;
import app.chat.model.ChatState;
import app.chat.model.Config;
import app.chat.model.Endpoint;
import app.chat.model.Message;
import app.chat.model.ProfileData;
import app.chat.model.Server;
import app.chat.model.Stats;
import app.strings.StringDecryptor;

public class AppGlobals {

    static {
        // Decoded value is discarded
        StringDecryptor.decrypt(-2438434374917274123L);
    }

    public static ArrayList<Badge> rooms = new ArrayList<Badge>();
    public static ArrayList<Badge> cityRooms = new ArrayList<Badge>();
    public static ArrayList<Badge> filteredRooms = new ArrayList<Badge>();
    public static ArrayList<Stats> homeCities = new ArrayList<Stats>();
    public static ArrayList<Stats> moreCities = new ArrayList<Stats>();
    /**
     * Each ChatState is found by server.name. Nothing here stops two states from sharing a name.
     * In that case addPrivateMessage and getPrivateMessages use only the first, while unread
     * counts and status reach all of them.
     */
    public static ArrayList<ChatState> privateChats = new ArrayList<ChatState>();

    public static int pendingCount = 0;
    public static int loadingCount = 0;

    public static Endpoint login;
    public static Config config;

    public static Badge currentRoom;
    public static ChatSettings chatSettings;

    public static String defaultLabel;

    public static String cachedId;
    public static String cachedNickname;
    public static String cachedName;
    public static String generalMessageText;
    public static String generalMessageTitle;
    public static String cachedTheme;

    /**
     * Starts as a decoded string when the class loads; as a public non-final field it can be
     * reassigned later.
     */
    public static String language = StringDecryptor.decrypt(-2438434404982045195L);

    /**
     * Null until assigned elsewhere. Code that reads currentUser.name, as ChatRefreshTask does,
     * throws NullPointerException before then.
     */
    public static Server currentUser = null;
    public static boolean connected = false;
    public static int secondsLeft = 0;

    public static ProfileData ownProfile;
    public static ProfileData viewedProfile;

    /**
     * Returns the level of the first user named userName. It also returns 0 when no user matches,
     * so 0 does not prove the user exists.
     */
    public static int getUserLevel(String userName) {
        for (Server chat : UsersFragment.users) {
            if (chat.name.equals(userName)) {
                return chat.level;
            }
        }
        return 0;
    }

    /**
     * A match returns the state's own list, so adding to it changes that chat. With no match, the
     * fresh empty list is stored nowhere, and anything added to it is lost.
     */
    public static ArrayList<Message> getPrivateMessages(String userName) {
        for (ChatState state : privateChats) {
            if (state.server.name.equals(userName)) {
                return state.messages;
            }
        }
        return new ArrayList<Message>();
    }

    public static boolean hasPrivateChat(String userName) {
        for (ChatState state : privateChats) {
            if (state.server.name.equals(userName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums unreadCount over all chats: counts 3 and 4 give 7, and no chats give 0.
     */
    public static int totalUnread() {
        int total = 0;
        for (int i = 0; i < privateChats.size(); i++) {
            total += privateChats.get(i).unreadCount;
        }
        return total;
    }

    /**
     * talkState 1 marks the selected user. The first match in list order wins, and the result is null if
     * no user holds 1.
     */
    public static Server findCurrentSpeaker() {
        for (Server chat : UsersFragment.users) {
            if (chat.talkState == 1) {
                return chat;
            }
        }
        return null;
    }

    public static boolean hasUser(String query) {
        for (Server chat : UsersFragment.users) {
            if (chat.name.equals(query)) {
                return true;
            }
        }
        return false;
    }

    public static Server findUserByName(String userName) {
        // Scans a copy, so changes to users during the loop cannot disturb it. Unlike
        // ChatRefreshTask, it takes no lock on the list.
        ArrayList<Server> copy = new ArrayList<>(UsersFragment.users);
        for (Server chat : copy) {
            if (chat.name.equals(userName)) {
                return chat;
            }
        }
        return null;
    }

    /**
     * Levels 0 to 3 each pick their own config field, and any other level falls back to
     * config.masterTime. An unknown userName makes findUserByName return null, which throws
     * NullPointerException on level.
     */
    public static int speakingTimeFor(String userName) {
        Server chat = findUserByName(userName);
        int type = chat.level;
        if (type == 0) {
            return config.visitorTime;
        } else if (type == 1) {
            return config.memberTime;
        } else if (type == 2) {
            return config.adminTime;
        } else if (type == 3) {
            return config.superAdminTime;
        } else {
            return config.masterTime;
        }
    }

    /**
     * Adds only to the first group with a matching name. Messages with type 1 also go into
     * pending. If no group matches, nothing happens.
     */
    public static void addPrivateMessage(Message model, String group) {
        for (int i = 0; i < privateChats.size(); i++) {
            if (privateChats.get(i).server.name.equals(group)) {
                ChatState state = privateChats.get(i);
                state.messages.add(model);
                if (model.type == 1) {
                    state.pending.add(model);
                }
                return;
            }
        }
    }

    /**
     * Writes the same decoded color to every chat with this name, not just the first. An unknown
     * name changes nothing.
     */
    public static void setGroupStatus(String group) {
        for (int i = 0; i < privateChats.size(); i++) {
            if (privateChats.get(i).server.name.equals(group)) {
                ChatState state = privateChats.get(i);
                state.backgroundColor = StringDecryptor.decrypt(-2438477328885201419L);
            }
        }
    }

    /**
     * Bumps every matching chat by one, so totalUnread grows by the number of matches.
     */
    public static void incrementPrivateUnread(String group) {
        for (int i = 0; i < privateChats.size(); i++) {
            if (privateChats.get(i).server.name.equals(group)) {
                ChatState state = privateChats.get(i);
                state.unreadCount++;
            }
        }
    }

    /**
     * Only the pressed state gets a drawable, filled with the theme's primary color, so an
     * unpressed view shows no background from it. Color.parseColor throws IllegalArgumentException
     * on a malformed color, and config must already be set.
     */
    public static StateListDrawable pressedDrawable() {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor(config.theme.primaryColor)));
        return drawable;
    }

    /**
     * Same as pressedDrawable, but with a caller color such as #FF0000 in place of the theme's.
     */
    public static StateListDrawable pressedDrawableFromColor(String hexColor) {
        StateListDrawable drawable = new StateListDrawable();
        int color = Color.parseColor(hexColor);
        ColorDrawable colorDrawable = new ColorDrawable(color);
        drawable.addState(new int[]{android.R.attr.state_pressed}, colorDrawable);
        return drawable;
    }
}
