/*
 * Robolectric tests for the two password screens, sharing static state through AppGlobals and each
 * screen's static instance. setUp stores a login and a current user; tearDown closes the local
 * server if one was opened and clears every static the screens touch. screensOpen checks that each
 * screen opens, registers itself, finds its fields and finishes on back.
 * changePasswordRulesThenOneLine drives the save button through three rejected inputs, each ending
 * in a toast, then a valid one, and reads back the single line it writes through LocalChatServer.
 */
package com.BrivaNor.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.chat.AppGlobals;
import app.chat.model.*;
import app.strings.StringDecryptor;

/** ChangePasswordActivity (from EditProfileActivity) and ChangePassActivity open; ProfilePasswordClickListener's rules and line. */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {
    /**
     * Captured when the test instance is built, before any screen runs, so tearDown can restore
     * it.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * Stays null unless a test starts it, so tearDown closes it only in that case.
     */
    private LocalChatServer server;

    @Before
    public void setUp() {
        // The save that uses "secret" as the current password gets past the first toast, and "me"
        // ends the line that is sent.
        AppGlobals.login = new Endpoint("me", "secret", "me", "0");
        AppGlobals.currentUser = user("0");
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.close();
        AppGlobals.login = null;
        AppGlobals.currentUser = null;
        AppGlobals.config = null;
        AppGlobals.ownProfile = null;
        ChangePasswordActivity.instance = null;
        ChangePassActivity.instance = null;
        EditProfileActivity.instance = null;
        Locale.setDefault(locale); // EditProfileActivity sets it
    }

    /**
     * Every field is blank or zero except the name, the weight, the fifteen-character string and
     * "key"; setUp passes "0".
     */
    static Server user(String weight) {
        return new Server("me", "", "", "", "", "", 0, "", "", 0, "", weight, "000000000000000", "0", "0",
                "key", "0", "0", "0", "0", "0", "", "", "", "", 0, 0L, 0);
    }

    /**
     * Expected toasts and line pieces are compared against what the decryptor returns, not against
     * literals.
     */
    static String d(long id) {
        return StringDecryptor.decrypt(id);
    }

    @Test
    public void screensOpen() {
        // ChangePasswordActivity opens from EditProfileActivity's button. Its colours are hidden; real ones stand in.
        AppGlobals.config = new Config("", "", "", "", 0, 0, "", "", 0, 0, 0, 0, "", 0, "", 0, 0, 0, 0, 0, 0, 0, 0, "", "", -1, 0, 0);
        AppGlobals.config.theme = new Option(0, "#112233", "#445566", "#778899");
        AppGlobals.ownProfile = new ProfileData("", "", "", "", "", "", "", "", "", 0, "", 0, 0, "", "");
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        profile.changePasswordButton.performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        // The screen stores itself in a static on creation; tearDown nulls it so a later test does
        // not find this finished activity.
        assertSame(change, ChangePasswordActivity.instance);
        assertOpen(change, change.usernameField, change.currentPassword, change.newPassword, change.confirmPassword);

        // ChatActivity's change-password control (R.id.change_password) opens ChangePassActivity; started directly here.
        ChangePassActivity pass = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        assertSame(pass, ChangePassActivity.instance);
        assertOpen(pass, pass.oldPasswordInput, pass.newPasswordInput, pass.confirmPasswordInput, pass.codeInput);
    }

    /** The fields are found and the back control closes the screen. */
    private static void assertOpen(Activity screen, EditText... fields) {
        for (EditText field : fields) assertNotNull(field);
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * The username is always "newname", which shows up in the sent line once a save succeeds.
     */
    private static void change(ChangePasswordActivity s, String current, String newPass, String confirm) {
        s.currentPassword.setText(current);
        s.usernameField.setText("newname");
        s.newPassword.setText(newPass);
        s.confirmPassword.setText(confirm);
        s.findViewById(R.id.save).performClick();
    }

    /** The first failing rule's message shows and nothing is sent; good input sends one line and closes. */
    @Test
    public void changePasswordRulesThenOneLine() throws Exception {
        // Started before the screen so that SocketService.clientThread is already connected when
        // save writes.
        server = new LocalChatServer();
        // Opened directly; EditProfileActivity's change-password button opens it (screensOpen).
        ChangePasswordActivity s = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        change(s, "wrong", "ab", "cd");
        assertEquals(d(-2438436801573796363L), ShadowToast.getTextOfLatestToast());
        change(s, "secret", "abc", "abd");
        assertEquals(d(-2438436883178174987L), ShadowToast.getTextOfLatestToast());
        change(s, "secret", "abcd", "abce");
        assertEquals(d(-2438437042091964939L), ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());

        change(s, "secret", "abcd", "abcd");
        // The three toasts come from the rejected attempts; the accepted save adds none.
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(s.isFinishing());
        // Fixed pieces surround the current password, the new username, the new password twice and
        // "me".
        String line = d(-2438437179530918411L) + "secret" + d(-2438437347034642955L) + "newname"
                + d(-2438437385689348619L) + "abcd" + d(-2438437424344054283L) + "abcd"
                + d(-2438437462998759947L) + "me" + d(-2438437501653465611L);
        // received waits for this many characters, then 200 ms more, so an extra write would fail
        // the equality.
        assertEquals(line, server.received(line.length()));
    }
}
