/*
 * Passes a reply, cast to JSONObject, to ConfigLoader.parseConfig. Any exception, including a
 * failed cast or NumberFormatException, is only printed, so config stays null.
 */
package app.chat.api;

import com.android.volley.Response;

import org.json.JSONObject;

public class ConfigResponse implements Response.Listener {

    private final ConfigLoader configLoader;

    public ConfigResponse(ConfigLoader configLoader){
        this.configLoader = configLoader;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            configLoader.parseConfig(jsonObject);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
