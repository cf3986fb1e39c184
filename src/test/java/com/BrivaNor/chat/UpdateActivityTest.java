package com.BrivaNor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** UpdateActivity: opened by the chat server's update command (ChatCommandHandler), its update button. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    /** On a device with no app for the store intent, the update button shows an error and the screen stays. */
    @Test
    public void updateWithNoAppForTheStoreIntentShowsAnError() {
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        // Robolectric then starts only what an installed app would handle: nothing handles the store intent.
        shadowOf(update.getApplication()).checkActivities(true);

        update.findViewById(R.id.update).performClick();

        assertNull(shadowOf(update).getNextStartedActivity());
        assertEquals(update.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(update.isFinishing());
    }
}
