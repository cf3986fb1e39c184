package com.BrivaNor.chat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** RoomService's life when a client only binds to it (its start stops at the hidden power service's name). */
@RunWith(RobolectricTestRunner.class)
public class RoomServiceTest {

    @Test
    public void aServiceThatWasOnlyBoundIsDestroyedWithoutAWakeLockToRelease() {
        // No start command ran, so no wake lock was taken: onDestroy must not release one.
        Robolectric.buildService(RoomService.class).create().bind().unbind().destroy();
    }
}
