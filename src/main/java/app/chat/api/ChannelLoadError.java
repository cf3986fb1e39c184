package app.chat.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs only; accounts then hold just the seed account added by the constructor.
 */
public class ChannelLoadError implements Response.ErrorListener{

    public ChannelLoadError(ChannelLoader channelLoader){

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        System.out.println(app.strings.StringDecryptor.decrypt(-2438426914559080971L));
    }
}
