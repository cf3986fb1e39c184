package app.chat.api;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Hands a JSON reply to ChannelLoader.parseChannels; a parse error is only printed, leaving
 * accounts partly filled.
 */
public class ProfileResponse implements Response.Listener {

    private final ChannelLoader channelLoader;

    public ProfileResponse(ChannelLoader channelLoader){
        this.channelLoader = channelLoader;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            channelLoader.parseChannels(jsonObject);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
