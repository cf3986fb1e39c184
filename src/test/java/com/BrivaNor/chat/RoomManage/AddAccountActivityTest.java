package com.BrivaNor.chat.RoomManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.BrivaNor.chat.R;
import com.BrivaNor.chat.ScreenState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.chat.AppGlobals;
import app.chat.logs.RoomManageFragment;
import app.chat.model.Permissions;

/**
 * The add-account form offers only the account types the room lets this user make.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAccountActivityTest {

    @Before
    public void setUp() {
        ScreenState.set();
    }

    @After
    public void tearDown() {
        RoomManageFragment.pendingAccount = null;
        ScreenState.reset();
    }

    /**
     * A user below master whose only account right is masters' (upload) gets an empty type list:
     * the masters' types also need the room's full access. Adding then says so and leaves no account.
     */
    @Test
    public void addingWithNoTypeToChooseSaysSo() {
        AppGlobals.currentUser.permissions = new Permissions("000000000000100");
        AppGlobals.currentUser.level = 3;
        AppGlobals.config.allowAddMaster = false;
        // The accounts page's add control (R.id.add_account) opens it; started directly here.
        AddAccountActivity form = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        assertEquals(0, form.userTypeSpinner.getCount());

        ((TextView) form.findViewById(R.id.username)).setText("lee");
        ((TextView) form.findViewById(R.id.password)).setText("secret");
        form.findViewById(R.id.add).performClick();

        assertEquals(form.getString(R.string.you_dont_have_permission), ShadowToast.getTextOfLatestToast());
        assertNull(RoomManageFragment.pendingAccount);
        assertFalse(form.isFinishing());
    }
}
