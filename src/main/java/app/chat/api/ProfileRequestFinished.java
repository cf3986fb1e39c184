/*
 * Passes the loader's profile to the callback once the request ends, whether it succeeded or not,
 * so the callback must accept a null profile; without a callback nothing is called.
 */
package app.chat.api;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class ProfileRequestFinished implements RequestQueue.RequestFinishedListener<Object> {

    private final ProfileLoader profileLoader;
    public ProfileRequestFinished(ProfileLoader profileLoader) {
        this.profileLoader = profileLoader;
    }

    @Override
    public void onRequestFinished(Request<Object> request) {
        if (profileLoader.callback != null) {
            profileLoader.callback.onProfileLoaded(profileLoader.profile);
        }
    }
}
