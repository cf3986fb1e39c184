package com.BrivaNor.chat.view;

import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The emoticon text view's animated emoticons: their frames come through its drawable callback. */
@RunWith(RobolectricTestRunner.class)
public class EmoticonTextViewTest {

    @Test
    public void anAnimatedEmoticonShowsItsNextFrameWhenItsTimeComes() {
        // The chat rows' message text (message_view.xml), shown on its own: the emoticon codes it
        // turns into pictures are hidden, so no chat line reaches a GIF emoticon here.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EmoticonTextView view = new EmoticonTextView(host, null);
        host.setContentView(view);
        view.setText("hi");
        // The device has been up for an hour.
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);

        // As a GIF emoticon does: the drawable gets the view's callback and asks it for each next frame.
        ColorDrawable first = new ColorDrawable(Color.RED), second = new ColorDrawable(Color.BLUE);
        AnimationDrawable emoticon = new AnimationDrawable();
        emoticon.addFrame(first, 100);
        emoticon.addFrame(second, 100);
        emoticon.setOneShot(true);
        emoticon.setCallback(view.drawableCallback);
        emoticon.start();
        assertSame(first, emoticon.getCurrent());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertSame(second, emoticon.getCurrent());
    }
}
