/*
 * Checks ChangePassActivity's save: each rule failure shows its own toast and leaves the screen
 * open, and each passing save closes it after sending a command chosen by the user's level. Each
 * test sets a login, a room and a LocalChatServer, and tearDown clears the shared statics so later
 * tests start clean. save opens a fresh screen for every attempt and clicks save, so toasts pile
 * up in ShadowToast across calls. line builds the expected sent text from the command and its
 * extra, wrapped around the stored password, the new password "abcd", room 42, the user "me" and
 * "key".
 */
package com.BrivaNor.chat;

import static com.BrivaNor.chat.PasswordScreensTest.d;
import static com.BrivaNor.chat.PasswordScreensTest.user;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.chat.AppGlobals;
import app.chat.model.Badge;
import app.chat.model.Endpoint;

/**
 * ChangePassActivity's save (ChangePasswordClickListener): its rules and the command chosen by level.
 * The screen is opened directly; in the app ChatActivity's R.id.change_password opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePassActivityTest {
    private LocalChatServer server;

    @Before
    public void setUp() throws Exception {
        // The second argument is the stored password that the old-password input is checked
        // against; the test later sets it to null through login.password.
        AppGlobals.login = new Endpoint("me", "secret", "me", "0");
        // The room id 42 reappears in every expected line.
        AppGlobals.currentRoom = new Badge(42, "room", "", 0, 0, 0, 0);
        server = new LocalChatServer();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        AppGlobals.login = null;
        AppGlobals.currentRoom = null;
        AppGlobals.currentUser = null;
        ChangePassActivity.instance = null;
    }

    /**
     * The activity is returned so the caller can check isFinishing to see whether the save went
     * through.
     */
    private static ChangePassActivity save(String old, String newPass, String confirm, String code) {
        ChangePassActivity s = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        s.oldPasswordInput.setText(old);
        s.newPasswordInput.setText(newPass);
        s.confirmPasswordInput.setText(confirm);
        s.codeInput.setText(code);
        s.findViewById(R.id.save).performClick();
        return s;
    }

    private static String line(String command, String extra) {
        return command + d(-2438436492336151051L) + "secret" + d(-2438436530990856715L) + "abcd"
                + d(-2438436569645562379L) + extra + d(-2438436608300268043L) + 42 + d(-2438436646954973707L)
                + "me" + d(-2438436685609679371L) + "key" + d(-2438436724264385035L);
    }

    /**
     * First failing rule wins (level 6 also needs the code), without a stored password nothing happens, and none
     * of that sends; then level 6 sends its command with the code, level 7 its own, others the default.
     */
    @Test
    public void rulesThenCommandByWeight() throws Exception {
        AppGlobals.currentUser = user("6");
        // Every rule fails here, but only the first failing rule's toast is shown.
        save("wrong", "ab", "cd", "");
        assertEquals(d(-2438435560328247819L), ShadowToast.getTextOfLatestToast());
        save("secret", "abc", "abd", "");
        assertEquals(d(-2438435641932626443L), ShadowToast.getTextOfLatestToast());
        save("secret", "abcd", "abce", "");
        assertEquals(d(-2438435800846416395L), ShadowToast.getTextOfLatestToast());
        // All the inputs are valid, but a level-6 user with no code still gets a toast, and the
        // screen stays open.
        assertFalse(save("secret", "abcd", "abcd", "").isFinishing());
        assertEquals(d(-2438435938285369867L), ShadowToast.getTextOfLatestToast());
        AppGlobals.login.password = null;
        // With no stored password, even a complete save shows nothing: the count stays at the four
        // toasts shown above.
        assertFalse(save("", "abcd", "abcd", "c0de").isFinishing());
        assertEquals(4, ShadowToast.shownToastCount());

        AppGlobals.login.password = "secret";
        assertTrue(save("secret", "abcd", "abcd", "c0de").isFinishing());
        AppGlobals.currentUser = user("7");
        assertTrue(save("secret", "abcd", "abcd", "").isFinishing());
        AppGlobals.currentUser = user("3");
        assertTrue(save("secret", "abcd", "abcd", "").isFinishing());
        // None of the three successful saves adds a toast.
        assertEquals(4, ShadowToast.shownToastCount());
        // The expected lines follow the send order: level 6 with its code, then level 7, then
        // level 3, the last two sharing the same extra.
        String lines = line(d(-2438436191688440331L), "c0de")
                + line(d(-2438436346307262987L), d(-2438436187393473035L))
                + line(d(-2438436037069617675L), d(-2438436187393473035L));
        assertEquals(lines, server.received(lines.length()));
    }
}
