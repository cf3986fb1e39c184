package com.BrivaNor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.chat.model.Tag;

/** PreviewPictureActivity: opened by a tap on one of the own pictures in ProfilePicturesActivity, its set-as-profile button. */
@RunWith(RobolectricTestRunner.class)
public class PreviewPictureActivityTest {

    @Before
    public void setUp() {
        ScreenState.set();
    }

    @After
    public void tearDown() {
        ScreenState.reset();
        PreviewPictureActivity.pendingPicture = null;
    }

    /** The profile it sends back fails to load (its URL is hidden): the loading dialog closes with an error. */
    @Test
    public void setAsProfileWithAFailedProfileLoadClosesItsDialog() throws Exception {
        PreviewPictureActivity.pendingPicture = new Tag(3, "pic.png");
        PreviewPictureActivity preview = Robolectric.buildActivity(PreviewPictureActivity.class).setup().get();

        preview.findViewById(R.id.set_as_profile_image).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 200 && loading.isShowing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(loading.isShowing());
        assertEquals(preview.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }
}
