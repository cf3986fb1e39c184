package com.BrivaNor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.chat.BannerMenuClickListener;
import app.strings.StringDecryptor;

/** AboutActivity: opened from MainActivity's banner menu, server info, terms, rate and back controls. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @After
    public void tearDown() {
        AboutActivity.instance = null;
    }

    /** The banner menu's "about" entry opens AboutActivity and closes the menu; the screen shows the server info. */
    @Test
    public void bannerMenuOpensAboutWithServerInfo() throws InterruptedException {
        // MainActivity's own onCreate stops at the hidden SQL, so the banner listener it installs runs here directly.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        ImageView anchor = new ImageView(main);
        new BannerMenuClickListener(main, anchor).onClick(anchor);
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.about_app).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(popup.isShowing());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, opened).setup().get();
        assertSame(about, AboutActivity.instance);
        // The API's address is hidden, so both fetches fail and report the fallback host.
        String host = StringDecryptor.decrypt(-2438428868769200651L);
        long end = System.currentTimeMillis() + 10000;
        while (about.serverInfoView.getText().length() == 0 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        String shown = about.serverInfoView.getText().toString();
        assertTrue(shown, shown.equals(StringDecryptor.decrypt(-2438418109876124171L) + host)
                || shown.equals(StringDecryptor.decrypt(-2438418341804358155L) + host));
    }

    /** Terms opens TermsOfUseActivity, rate opens this app's store link, back closes the screen. */
    @Test
    public void controls() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        about.findViewById(R.id.terms_of_use).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(TermsOfUseActivity.class.getName(), terms.getComponent().getClassName());
        Robolectric.buildActivity(TermsOfUseActivity.class, terms).setup();

        about.findViewById(R.id.rate_app).performClick();
        Intent rate = shadowOf(about).getNextStartedActivity();
        assertEquals(StringDecryptor.decrypt(-2438418135645927947L), rate.getAction());
        assertEquals(Uri.parse(StringDecryptor.decrypt(-2438418251610044939L) + about.getPackageName()), rate.getData());

        assertFalse(about.isFinishing());
        about.findViewById(R.id.back).performClick();
        assertTrue(about.isFinishing());
    }
}
