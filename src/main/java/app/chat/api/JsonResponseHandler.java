package app.chat.api;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Hands the JSON reply to ProfileLoader.parseProfile; a parse failure is printed, and the profile
 * stays null for the finished listener.
 */
public class JsonResponseHandler implements Response.Listener {

    private final ProfileLoader profileLoader;

    public JsonResponseHandler(ProfileLoader profileLoader) {
        this.profileLoader = profileLoader;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            profileLoader.parseProfile(jsonObject);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
