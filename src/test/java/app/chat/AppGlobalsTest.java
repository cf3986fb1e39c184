/*
 * Checks the static lookups that AppGlobals runs over UsersFragment.users and
 * AppGlobals.privateChats: each test fills these shared lists, calls AppGlobals, and asserts which
 * entries were picked or changed. Name matching is case-sensitive. User lookups stop at the first
 * match in list order. Unread counts and status changes reach every private chat with the name.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.chat.model.ChatState;
import app.chat.model.Message;
import app.chat.model.Server;
import app.strings.StringDecryptor;

/** The user and private-chat group lookups that the room's handlers rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppGlobalsTest {

    /**
     * Package-visible so the login and sorting tests can build users too. getUserLevel reads back
     * the weight argument, and a ttl of 1 marks the user as the current speaker.
     */
    static Server user(String name, int weight, int ttl) {
        return new Server(name, "r", "v", "p", "a", "l", 0, "d", "s", 0, "0", String.valueOf(weight),
                "000000000000000", String.valueOf(ttl), "0", "k", "0", "0", "0", "0", "0", "c", "u",
                "acc", "pw", 0, 0L, 0);
    }

    private static Message message(String sender, int serial) {
        return new Message(sender, "me", "hi", "12:00", 0, 0, "c", 0, 0, serial);
    }

    /**
     * Runs both before and after each test, because the two lists are static and would otherwise
     * carry users and chats into the next test.
     */
    @Before
    @After
    public void reset() {
        UsersFragment.users.clear();
        AppGlobals.privateChats.clear();
    }

    @Test
    public void userLookupsTakeTheFirstMatchingUser() {
        // The two users named "ann" have different levels (2 and 5), so a lookup that returned a
        // later match would be caught.
        Server ann = user("ann", 2, 0), bob = user("bob", 3, 1), ann2 = user("ann", 5, 1);
        UsersFragment.users.addAll(Arrays.asList(ann, bob, ann2, user("cy", 0, 1)));

        assertEquals(2, AppGlobals.getUserLevel("ann"));
        // An unknown name yields level 0 rather than an exception.
        assertEquals(0, AppGlobals.getUserLevel("nobody"));
        assertTrue(AppGlobals.hasUser("bob"));
        assertFalse(AppGlobals.hasUser("Bob"));
        assertSame(ann, AppGlobals.findUserByName("ann"));
        assertNull(AppGlobals.findUserByName("nobody"));

        // talkState 1 marks the speaker: the first holder in list order wins, none gives null.
        assertSame(bob, AppGlobals.findCurrentSpeaker());
        // bob (ttl 1) is no longer the speaker, so ann2 becomes the first with talkState 1, ahead
        // of cy.
        bob.talkState = 2;
        assertSame(ann2, AppGlobals.findCurrentSpeaker());
        for (Server s : UsersFragment.users) s.talkState = 0;
        assertNull(AppGlobals.findCurrentSpeaker());
    }

    @Test
    public void messagesGoToTheFirstGroupOfTheSender() {
        // Two chats for the same name, to show that only the first one receives messages.
        ChatState ann = new ChatState(user("ann", 1, 0)), ann2 = new ChatState(user("ann", 1, 0));
        AppGlobals.privateChats.addAll(Arrays.asList(new ChatState(user("bob", 1, 0)), ann, ann2));
        assertTrue(AppGlobals.hasPrivateChat("ann"));
        assertFalse(AppGlobals.hasPrivateChat("zed"));

        Message joined = message("ann", 1), text = message("ann", 2);
        AppGlobals.addPrivateMessage(joined, "ann");
        AppGlobals.addPrivateMessage(text, "ann");
        // zed has no chat, so this message is dropped and no chat is created for it.
        AppGlobals.addPrivateMessage(message("zed", 1), "zed");
        assertEquals(Arrays.asList(joined, text), ann.messages);
        // Only the serial-1 message also lands in pending; the serial-2 one goes to messages only.
        assertEquals(Arrays.asList(joined), ann.pending);
        assertTrue(ann2.messages.isEmpty());
        assertTrue(AppGlobals.privateChats.get(0).messages.isEmpty());

        // The chat's own list is returned, not a copy, so callers that add to it change the chat.
        assertSame(ann.messages, AppGlobals.getPrivateMessages("ann"));
        // An unknown group gets a fresh list: adding to it stores nothing.
        AppGlobals.getPrivateMessages("zed").add(text);
        assertTrue(AppGlobals.getPrivateMessages("zed").isEmpty());
        assertFalse(AppGlobals.hasPrivateChat("zed"));
        assertEquals(3, AppGlobals.privateChats.size());
    }

    @Test
    public void unreadCountsAndStatusChangeEveryGroupOfThatName() {
        ChatState bob = new ChatState(user("bob", 1, 0));
        ChatState ann = new ChatState(user("ann", 1, 0)), ann2 = new ChatState(user("ann", 1, 0));
        AppGlobals.privateChats.addAll(Arrays.asList(ann, bob, ann2));
        // Captured before setGroupStatus so the test can show that bob's chat is left alone.
        String bobTitle = bob.backgroundColor;
        assertEquals(0, AppGlobals.totalUnread());

        AppGlobals.incrementPrivateUnread("ann");
        AppGlobals.incrementPrivateUnread("ann");
        AppGlobals.incrementPrivateUnread("bob");
        AppGlobals.incrementPrivateUnread("zed");
        assertEquals(2, ann.unreadCount);
        assertEquals(2, ann2.unreadCount);
        assertEquals(1, bob.unreadCount);
        // 2 + 2 + 1: the total sums over chats, so both ann chats are counted.
        assertEquals(5, AppGlobals.totalUnread());

        AppGlobals.setGroupStatus("ann");
        assertEquals(StringDecryptor.decrypt(-2438477328885201419L), ann.backgroundColor);
        assertEquals(StringDecryptor.decrypt(-2438477328885201419L), ann2.backgroundColor);
        assertEquals(bobTitle, bob.backgroundColor);
    }
}
