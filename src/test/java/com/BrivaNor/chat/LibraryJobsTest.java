package com.BrivaNor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.yalantis.ucrop.UCropActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import app.chat.AppGlobals;
import app.strings.StringDecryptor;

/** Library jobs of the profile and settings screens: Picasso's images, uCrop; and the font colour swatches. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
    private HttpServer server;

    @Before
    public void setUp() {
        ScreenState.set();
        // Android creates the manifest's providers as the app starts (Picasso takes its context from
        // its own); Robolectric does it when one is first asked for.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.BrivaNor.chat.com.squareup.picasso").close();
    }

    @After
    public void tearDown() {
        ScreenState.reset();
        if (server != null) {
            server.stop(0);
        }
    }

    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    /** Idles the main looper (Picasso's dispatcher waits on its clock) until done, for 10 s at most. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean fromPicasso(ImageView view) {
        return view.getDrawable() != null && view.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    @Test
    public void profileImagesLoadFromTheirUrlThroughPicasso() throws Exception {
        byte[] image = png();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(image);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

        // The profile: the picture in its circle, and blurred (a Picasso transformation) as the cover.
        AppGlobals.viewedProfile = ScreenState.profile("kim", url + "kim.png");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        await(() -> fromPicasso(profile.profileImage) && fromPicasso(profile.coverImage));

        // The zoomable view gets the picture through its Target.
        AppGlobals.viewedProfile = ScreenState.profile("kim", url + "kim-large.png");
        ViewImageProfileActivity large = Robolectric.buildActivity(ViewImageProfileActivity.class).setup().get();
        await(large.profileImage::hasImage);
    }

    @Test
    public void aPickedPictureOpensTheCropScreen() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            out.write(png());
        }
        ProfilePicturesActivity screen = Robolectric.buildActivity(ProfilePicturesActivity.class).setup().get();
        screen.onActivityResult(ProfilePicturesActivity.NO_CODE + 5, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // uCrop (built on the old support library) runs on androidx once the build has pointed it there.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        assertFalse(cropScreen.isFinishing());
    }

    @Test
    public void theFontColourControlOpensTheSwatchesAndASwatchStopsAtItsHiddenColour() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        screen.findViewById(R.id.pick_color2).performClick(); // ColorPickerOpener
        PopupWindow swatches = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(swatches.isShowing());
        int preview = screen.testMessage.getCurrentTextColor();

        try {
            swatches.getContentView().findViewById(R.id.color3).performClick();
            fail("the swatch's hidden colour parsed");
        } catch (IllegalArgumentException stopped) {
            // SettingsActivity.onClick takes the swatch's colour, then parsing it for the preview stops.
        }
        assertEquals(StringDecryptor.decrypt(-2438497321957964299L), screen.currentColor);
        assertEquals(preview, screen.testMessage.getCurrentTextColor());
        assertTrue(swatches.isShowing());
    }
}
