package app.chat.api;

import android.view.View;

import app.chat.HomeFragment.FragmentHolder;

import app.strings.StringDecryptor;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * When the load fails, this logs a message and shows the home fragment's retry layout.
 */
public class LoadErrorListener implements Response.ErrorListener {

    public final RoomDataParser loader;

    public LoadErrorListener(RoomDataParser loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println(StringDecryptor.decrypt(-2438431587483499019L));

        // loader.listener must be a FragmentHolder, or this cast throws.
        FragmentHolder listener = (FragmentHolder) loader.listener;
        listener.homeFragment.retryLayout.setVisibility(View.VISIBLE);
    }
}
