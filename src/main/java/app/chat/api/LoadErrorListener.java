package app.chat.api;

import android.view.View;

import app.chat.HomeFragment.FragmentHolder;

import app.strings.StringDecryptor;

/**
 * When the load fails, this logs a message and shows the home fragment's retry layout.
 */
public class LoadErrorListener implements c.b.b.q.a_2 {

    public final RoomDataParser loader;

    public LoadErrorListener(RoomDataParser loader) {
        this.loader = loader;
    }

    @Override
    public void a(c.b.b.v error) {
        System.out.println(StringDecryptor.decrypt(-2438431587483499019L));

        // loader.listener must be a FragmentHolder, or this cast throws.
        FragmentHolder listener = (FragmentHolder) loader.listener;
        listener.homeFragment.retryLayout.setVisibility(View.VISIBLE);
    }
}
